/*
 * Turns bytes into a lower-case hex string.
 */
package com.app.core.slideshow;

class HexUtil {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/** Lower-case hex, two digits a byte. */
	static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; ++i) {
			// Masking drops the sign extension of the shift. Byte -1 gives 15 for both digits, so
			// it becomes "ff".
			chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
			chars[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
		}
		return new String(chars);
	}
}
