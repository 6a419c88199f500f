package com.app.manager;

import android.os.Bundle;

public final class UnlinkFromSdActivity extends AppListFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStorageMode(MoveMode.unlinkfromsd);
    }
}
