/*
 * Hashes bytes with MD5; every Java platform must provide MD5, so the checked exception is
 * rethrown unchecked and callers need not declare it.
 */
package com.ads.sdk.util.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the input: 16 bytes.
 */
public final class Digest
{
    private Digest()
    {
    }

    public static byte[] digest(byte[] data)
    {
        try
        {
            return MessageDigest.getInstance("MD5").digest(data);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
