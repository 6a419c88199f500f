/*
 * Process-wide singleton over a native library that is loaded once when the class initializes.
 * getInstance creates the instance lazily under the class lock, and initialize and loadParameter
 * pass their arguments straight to the native init and getParameter.
 */
package com.melriza;

import android.content.Context;

public class DsApp2SDLib {

    static {
        System.loadLibrary("dsapp2sd");
    }

    private static DsApp2SDLib instance;

    public synchronized static DsApp2SDLib getInstance() {
        if (instance == null) {
            instance = new DsApp2SDLib();
        }
        return instance;
    }

    private native byte[] getParameter(String param, int size, int value, int random);

    private native void init(Context context, int menuId);

    public final void initialize(Context context, int menuId) {
        init(context, menuId);
    }
    
    public final byte[] loadParameter(String param, int size, int value, int random) {
        return getParameter(param, size, value, random);
    }
}
