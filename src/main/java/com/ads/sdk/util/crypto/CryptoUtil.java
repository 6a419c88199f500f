/*
 * Turns text into encrypted Base64 and back. The key text's UTF-8 bytes are hashed into an AES
 * key, and the IV travels in front of the cipher text, so decrypt needs only the text and the same
 * key.
 */
package com.ads.sdk.util.crypto;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC of UTF-8 text under a key text that is used only through its digest. The result is
 * Base64 of a random IV followed by the cipher text. Without a key, or on any failure, the result
 * is null.
 */
public final class CryptoUtil
{
    private static final String TRANSFORM = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;

    private CryptoUtil()
    {
    }

    private static SecretKeySpec keyFor(String key) throws Exception
    {
        // Digest gives 16 bytes, which makes a 128-bit AES key.
        return new SecretKeySpec(Digest.digest(key.getBytes("UTF-8")), "AES");
    }

    public static String encrypt(String text, String key)
    {
        if (text == null || key == null || key.length() == 0)
        {
            return null;
        }
        try
        {
            byte[] iv = new byte[IV_SIZE];
            // A fresh IV per call makes two encryptions of one text differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORM);
            cipher.init(Cipher.ENCRYPT_MODE, keyFor(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
            // copyOf puts the IV first and fills with zeros to the full length; the body then
            // overwrites the rest. Example: a 5-byte text pads to one 16-byte block, giving 32
            // bytes and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, IV_SIZE + body.length);
            System.arraycopy(body, 0, out, IV_SIZE, body.length);
            return Base64Encoder.encodeToString(out);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static String decrypt(String text, String key)
    {
        if (text == null || key == null || key.length() == 0)
        {
            return null;
        }
        try
        {
            byte[] in = Base64Encoder.decode(text.trim());
            // At or below 16 bytes there is no cipher block after the IV, so the input is refused.
            if (in.length <= IV_SIZE)
            {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORM);
            cipher.init(Cipher.DECRYPT_MODE, keyFor(key), new IvParameterSpec(in, 0, IV_SIZE));
            return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), "UTF-8");
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
