package com.app.manager;

import android.os.Bundle;

public final class Sd2PhoneActivity extends AppListFragment {
    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        setStorageMode(MoveMode.sd2phone);
    }
}
