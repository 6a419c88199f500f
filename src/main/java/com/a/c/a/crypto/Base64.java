/*
 * Thin wrappers over java.util.Base64: the plain encoder for output and the MIME decoder for
 * input.
 */
package com.a.c.a.crypto;

/**
 * Standard Base64 (RFC 4648) on byte arrays, without line breaks.
 */
public final class Base64 {

	private Base64() {
	}

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	/**
	 * Line breaks and other whitespace in the input are skipped. Throws IllegalArgumentException
	 * for data that is not Base64.
	 */
	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
