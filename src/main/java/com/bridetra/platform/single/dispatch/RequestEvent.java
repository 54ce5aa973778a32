/*
 * Adapts NetClient's NetListener calls to a RequestEventListener. A parsed response becomes
 * onRequestSuccess with the request tag as requestType. A failure becomes onRequestError, with the
 * HTTP code (or -1) as errorCode and the tag as taskId. Status and progress calls are ignored.
 */
package com.bridetra.platform.single.dispatch;

import com.bridetra.platform.single.dispatch.listener.RequestEventListener;
import com.bridetra.platform.single.net.NetListener;
import com.bridetra.platform.single.net.response.BaseResponse;

public class RequestEvent implements NetListener {
	private final RequestEventListener listener;

	public RequestEvent(RequestEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onNetResponse(int tag, BaseResponse response, int taskId) {
		listener.onRequestSuccess(this, response, tag);
	}

	@Override
	public void onNetError(int tag, int protocol, int netResCode, String netResHint) {
		listener.onRequestError(this, netResCode, tag);
	}

	@Override
	public void onStatusChanged(NetListener.Status status, int taskId) {
	}

	@Override
	public void onProgress(long totalSize, long currentSize, int taskId) {
	}
}
