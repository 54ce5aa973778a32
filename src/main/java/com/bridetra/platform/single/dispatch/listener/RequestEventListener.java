/*
 * Receives a request's outcome; RequestEvent passes the request tag as both taskId and
 * requestType.
 */
package com.bridetra.platform.single.dispatch.listener;

import com.bridetra.platform.single.dispatch.RequestEvent;

public interface RequestEventListener {
	void onRequestError(RequestEvent reqEvent, int errorCode, int taskId);

	void onRequestSuccess(RequestEvent responseEvent, Object requestData, int requestType);
}
