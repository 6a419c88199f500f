/*
 * Supplies DesCipher with its raw bytes by passing each request's arguments unchanged to
 * DsApp2SDLib.loadParameter; AdServiceFacade reads its strings through an instance of it.
 */
package com.ads.mediation.network;

import com.ads.request.DesCipher;
import com.melriza.DsApp2SDLib;

public final class EncryptedConfigProvider extends DesCipher
{
    public EncryptedConfigProvider(String needle, String salt)
    {
        super(needle, salt);
    }

    @Override
    protected final byte[] readRawBytes(String buffer, int size, int information,
            int originalSize)
    {
        return DsApp2SDLib.getInstance().loadParameter(buffer, size, information, originalSize);
    }
}
