/*
 * Turns bytes into lower-case hexadecimal text, high nibble first.
 */
package com.lorriza.docchat.c.voip.utils;

/**
 * 字节转16进制字符串 (MD5 turns its digests into text with this).
 */
public class HexDump {

	/**
	 * Two lower-case hex digits per byte, e.g. a 16-byte MD5 digest gives 32 characters.
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask drops the sign bits that >> brings in for negative bytes. For example,
			// (byte)0xA5 >> 4 is -6, and masking gives 10, which prints as 'a'.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
