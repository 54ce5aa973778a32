package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK settings from request 144: support flags and values.
 */
public class SettingsStore {
	private final SharedPreferences prefs;

	private SettingsStore(Context context) {
		prefs = context.getSharedPreferences("dk_settings", Context.MODE_PRIVATE);
	}

	public static SettingsStore getInstance(Context context) {
		return new SettingsStore(context);
	}

	public void setFlag(String key, int flag) {
		prefs.edit().putInt(key, flag).apply();
	}

	public void setValue(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String getValue(String key) {
		return prefs.getString(key, "");
	}
}
