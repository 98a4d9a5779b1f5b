package com.igexin.a.a.a;

/**
 * Stand-in for the push SDK's data cipher: each byte is XORed with the key's bytes in turn, so the
 * same call both encodes and decodes.
 */
public class a {

	public static byte[] a(byte[] data, String key) {
		byte[] keyBytes = key.getBytes();
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
		}
		return result;
	}
}
