/*
 * Told of a failed request, together with its error code.
 */
package com.bridetra.platform.single.dispatch.listener;

import com.bridetra.platform.single.dispatch.RequestEvent;

public interface ErrorListener {
	void onError(RequestEvent reqEvent, int errorCode);
}
