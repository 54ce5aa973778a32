/*
 * Wraps one private SharedPreferences file for string reads and writes; apply() updates memory at
 * once and writes to disk later, and a key never set reads as an empty string.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
	protected final SharedPreferences prefs;

	SharedUtil(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// SharedPreferences are kept by the system, so each call shares them.
	public static SharedUtil getInstance(Context context) {
		return new SharedUtil(context, "dk_shared");
	}

	public void saveString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}
}
