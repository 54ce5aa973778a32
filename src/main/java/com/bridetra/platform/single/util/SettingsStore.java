/*
 * Wraps the private preferences file "dk_settings": flags are written as ints, values as strings
 * through SharedUtil, so a value never set reads as "". getInstance builds a new wrapper on each
 * call.
 */
package com.bridetra.platform.single.util;

import android.content.Context;

/**
 * SDK settings from request 144: support flags and values.
 */
public class SettingsStore extends SharedUtil {
	private SettingsStore(Context context) {
		super(context, "dk_settings");
	}

	public static SettingsStore getInstance(Context context) {
		return new SettingsStore(context);
	}

	public void setFlag(String key, int flag) {
		prefs.edit().putInt(key, flag).apply();
	}

	public void setValue(String key, String value) {
		saveString(key, value);
	}

	public String getValue(String key) {
		return getString(key);
	}
}
