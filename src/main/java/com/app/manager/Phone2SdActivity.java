package com.app.manager;

import android.os.Bundle;

public final class Phone2SdActivity extends AppListFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStorageMode(MoveMode.phone2sd);
    }
}
