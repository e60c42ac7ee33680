package com.draroren.util;

/**
 * Formats protocol bytes for the log.
 */
public class ByteUtils {

	/**
	 * Two upper-case hex digits per byte, separated by spaces; null gives an empty string.
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		if (bytes != null) {
			for (int i = 0; i < bytes.length; i++) {
				if (i > 0) {
					sb.append(' ');
				}
				// The & 0xFF stops sign extension: byte -1 prints FF, not FFFFFFFF. {0x0A, -1}
				// gives "0A FF".
				sb.append(String.format("%02X", bytes[i] & 0xFF));
			}
		}
		return sb.toString();
	}
}
