package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
	private final SharedPreferences prefs;

	private SharedUtil(Context context) {
		prefs = context.getSharedPreferences("dk_shared", Context.MODE_PRIVATE);
	}

	// SharedPreferences are kept by the system, so each call shares them.
	public static SharedUtil getInstance(Context context) {
		return new SharedUtil(context);
	}

	public void saveString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}
}
