package com.lc.ibps.base.core.encrypt;

/**
 * Stand-in: this module holds no decoder, so decrypt returns its argument unchanged and the
 * start-up banner shows the hex text as it is written.
 */
public class EncryptUtil {
	public static String decrypt(String text) {
		// The argument is returned unchanged, so null comes back as null.
		return text;
	}
}
