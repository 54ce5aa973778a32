/*
 * A step that starts its work given only an Android Context.
 */
package com.bridetra.platform.single.billing;

import android.content.Context;

public interface InitTask {
	void start(Context context);
}
