package com.nd.old.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class Md5 {

	/**
	 * The 16-character MD5 of the UTF-8 bytes of str: the middle half (hex digits 8 to 24) of its
	 * 32-character lowercase hex digest.
	 */
	public static String getMD5Str16(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff gives 0 to 255, so each byte becomes exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			// Characters 8 to 23, which is 16 of the 32.
			return sb.substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
