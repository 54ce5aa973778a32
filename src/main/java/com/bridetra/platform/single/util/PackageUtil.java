/*
 * Gives the context's own package name as the settings name.
 */
package com.bridetra.platform.single.util;

import android.content.Context;

public class PackageUtil {
	public static String getSettingsName(Context context) {
		return context.getPackageName();
	}
}
