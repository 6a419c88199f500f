package com.app.manager;

import android.os.Bundle;

public final class Phone2SdActivity extends AppListFragment {
    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        setStorageMode(MoveMode.phone2sd);
    }
}
