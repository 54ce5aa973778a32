/*
 * Builds keys by joining prefix and name with "_": ("a", "b") gives "a_b".
 */
package com.bridetra.platform.single.util;

public class KeyUtil {
	public static String buildKey(String prefix, String name) {
		return prefix + "_" + name;
	}
}
