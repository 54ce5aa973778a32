/*
 * Wraps android.util.Log with a fixed tag per logger; each getLogger call makes a new instance.
 */
package com.bridetra.platform.single.util;

import android.util.Log;

public class DKLogger {
	private final String tag;

	private DKLogger(String tag) {
		this.tag = tag;
	}

	public static DKLogger getLogger(String tag) {
		return new DKLogger(tag);
	}

	public void debug(String msg) {
		Log.d(tag, msg);
	}

	public void info(String msg) {
		Log.i(tag, msg);
	}
}
