package com.galleza.windmoon;

import java.security.MessageDigest;

public class Md5Utils {
	/**
	 * Returns 32 lowercase hex chars, or null if the digest fails.
	 */
	public static String md5Hex(byte[] bytes) {
		MethodTrace.enter(89228);
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			String md5 = toHex(digest.digest());
			MethodTrace.exit(89228);
			return md5;
		} catch (Exception e) {
			e.printStackTrace();
		}
		MethodTrace.exit(89228);
		return null;
	}

	private static char[] hexDigits = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	public static String toHex(byte[] bytes){
		MethodTrace.enter(89231);
		int len = bytes.length;
		char buffer[] = new char[len * 2];
		for (int i = 0, k = 0; i < len; i++) {
			// Widening a byte sign-extends it, so the mask is needed to keep only the high nibble.
			// For example, 0xA5 gives 'a' then '5'.
			buffer[k++] = hexDigits[((bytes[i]) >>> 4) & 0x0f];
			buffer[k++] = hexDigits[bytes[i] & 0x0f];
		}
		String result = new String(buffer);
		MethodTrace.exit(89231);
		return result;
	}
}
