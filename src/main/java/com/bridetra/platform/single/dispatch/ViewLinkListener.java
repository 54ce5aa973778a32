package com.bridetra.platform.single.dispatch;

public interface ViewLinkListener {
	void onViewRequestResult(ViewLink obj, RequestEvent responseEvent, Object requestData, int requestType);

	void onViewLink(ViewLink obj, Object linkData);
}
