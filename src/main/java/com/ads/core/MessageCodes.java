/*
 * Holds the base of the banner handler's message codes; each code is base() plus its offset, so ad
 * received is 0x1001.
 */
package com.ads.core;

/**
 * Message codes of the banner handler are offsets from base(): 0 switch provider, 1 ad received,
 * 2 ad failed.
 */
public final class MessageCodes
{
    private static final int BASE = 0x1000;

    private MessageCodes()
    {
    }

    public static int base()
    {
        return BASE;
    }
}
