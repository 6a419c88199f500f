package com.a.c.a.crypto;

import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

public final class CryptoUtil {

    /**
     * Hashes the platform-default-charset bytes of str; returns null if hashing fails, including
     * for a null str.
     */
    public static byte[] sha1(String str) {
        byte[] mData = null;
        try {
            MessageDigest mMessageDigest = MessageDigest.getInstance("SHA-1");
            mMessageDigest.update(str.getBytes());
            mData = mMessageDigest.digest();
        } catch (Exception ex) {
            Logger.debug(CryptoUtil.class, ErrorInfo.describeError(ex));
        }
        return mData;
    }

    public static byte[] deriveKey(String cipherInstance, byte[] seeds) throws NoSuchAlgorithmException {
        // An unknown cipherInstance still throws. The 128-bit key is the start of the seeds' SHA-256
        // digest, so equal seeds give the same key with every provider.
        KeyGenerator.getInstance(cipherInstance);
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seeds), 16);
    }
}
