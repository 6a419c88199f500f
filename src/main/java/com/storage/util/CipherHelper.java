/*
 * Passes an encrypted byte array to TextUtil.bytesToText and returns that text unchanged.
 */
package com.storage.util;

/**
 * Receives the code's encrypted strings. It decodes nothing: the bytes come back as text, which
 * then serves only as an opaque key.
 */
public final class CipherHelper {

	private CipherHelper() {
	}

	public static String decrypt(byte[] data) {
		return TextUtil.bytesToText(data);
	}
}
