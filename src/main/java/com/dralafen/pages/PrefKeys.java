/*
 * Keeps a static byte array used for a preference key; the private constructor blocks instances.
 */
package com.dralafen.pages;

/**
 * Encoded preference keys; TextUtil.bytesToText turns one into the key text.
 */
final class PrefKeys {
    static final byte[] usageKey = new byte[]{-12, 61, 64, -64, -30, -106, -85, -58, -2, -21, 77, -113, 107, 121, 104, 71};

    private PrefKeys() {
    }
}
