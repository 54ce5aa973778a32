/*
 * The single method through which the SDK hands results back as JSON text.
 */
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String params);
}
