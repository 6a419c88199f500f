package com.app.manager;

import android.os.Bundle;

public final class UnlinkFromSdActivity extends AppListFragment {
    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        setStorageMode(MoveMode.unlinkfromsd);
    }
}
