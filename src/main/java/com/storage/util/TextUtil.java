/*
 * Small string helpers used across the app: null-tolerant tests, byte-to-text and byte-to-hex
 * conversion, and display formatting for sizes and timestamps.
 */
package com.storage.util;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Null-safe text helpers. bytesToText and hexToBytes receive the code's hidden strings: they give
 * the bytes back as text (one char per byte) and decode nothing, so the result only serves as an
 * opaque key.
 */
public final class TextUtil {

	/**
	 * Lowercase digits, indexed by a 4-bit value.
	 */
	private static final char[] HEX = "0123456789abcdef".toCharArray();
	/**
	 * The units step by 1024, and formatSize never goes past TB.
	 */
	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	private TextUtil() {
	}

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean equalsText(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}

	// An empty part (a hidden table left empty) is found nowhere.
	public static boolean contains(String text, String part) {
		return text != null && part != null && part.length() > 0 && text.contains(part);
	}

	public static String bytesToText(byte[] data) {
		// ISO-8859-1 maps every byte to exactly one char, so the length and each value from 0 to
		// 255 are kept.
		return data == null ? null : new String(data, StandardCharsets.ISO_8859_1);
	}

	public static String hexToBytes(byte[] data) {
		// Returns the same as bytesToText; no hex parsing takes place.
		return bytesToText(data);
	}

	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return null;
		}
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// Shifting a negative byte extends its sign, so & 0x0f keeps only the high nibble:
			// byte 0xA5 gives a, then 5, so "a5".
			out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[data[i] & 0x0f];
		}
		return new String(out);
	}

	/**
	 * Human-readable size ("1.5 MB"). A negative size is unknown and gives unknownText back.
	 */
	public static String formatSize(long size, String unknownText) {
		if (size < 0) {
			return unknownText;
		}
		// Below 1024 the plain count is shown without decimals, for example 512 B.
		if (size < 1024) {
			return size + " " + UNITS[0];
		}
		double value = size;
		int unit = 0;
		// Example: 1536 is divided once to 1.5 and gives 1.5 KB. Sizes of 1024 TB and more stay in
		// TB, for example 2048.0 TB.
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US fixes the decimal separator as '.', whatever the device locale is.
		return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
	}

	public static String formatDateTime(long millis) {
		// Uses the device's default locale and time zone.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(millis));
	}
}
