/*
 * Told when billing init finishes; DKPlatform.init turns that into code 5001.
 */
package com.bridetra.platform.single.callback;

public interface InitCallback {
	void onInitFinished();
}
