/*
 * Receives a view's request results and requests to switch to another view.
 */
package com.bridetra.platform.single.dispatch;

public interface ViewLinkListener {
	void onViewRequestResult(ViewLink view, RequestEvent responseEvent, Object requestData, int requestType);

	void onViewLink(ViewLink view, Object linkData);
}
