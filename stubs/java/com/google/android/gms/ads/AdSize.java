// Stand-in for the AdMob SDK's AdSize: only the BANNER size that the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * BANNER carries no width or height in this stub, unlike the SDK's 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
