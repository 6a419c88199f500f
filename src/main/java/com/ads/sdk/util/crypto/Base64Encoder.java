/*
 * Thin wrappers over android.util.Base64 with NO_WRAP; decode is package-private for CryptoUtil,
 * and bad input makes it throw.
 */
package com.ads.sdk.util.crypto;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public final class Base64Encoder
{
    private Base64Encoder()
    {
    }

    public static String encodeToString(byte[] data)
    {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String text)
    {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
