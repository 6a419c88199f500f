// Stand-in for the AdMob SDK's AdRequest: an empty request built by AdRequest.Builder.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The SDK's error code for "the request succeeded but no ad was returned". */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
