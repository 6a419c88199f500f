/*
 * Package list screen in systemUpdateApp mode, set right after the base fragment's
 * onActivityCreated runs.
 */
package com.app.manager;

import android.os.Bundle;

public final class SystemUpdateActivity extends AppListFragment {
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStorageMode(MoveMode.systemUpdateApp);
    }
}
