/*
 * Refuses every licence token, logging one debug line each time; the constructor keeps nothing
 * from its context, so checkToken returns false whatever is passed.
 */
package com.root.license;

import android.content.Context;

import com.storage.util.Logger;

/**
 * Checks the token of a licence file. The app ships no licence key to verify a token against, so
 * every token is refused.
 */
public final class LicenseChecker {

    public LicenseChecker(Context context) {
    }

    public final boolean checkToken(String token) {
        Logger.debug(LicenseChecker.class, "licence token refused");
        return false;
    }
}
