/*
 * Callbacks for one request: a parsed response, a failure with the HTTP code and a hint, status
 * changes, and byte progress.
 */
package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.response.BaseResponse;

public interface NetListener {
	enum Status {
		STARTED, FINISHED
	}

	void onNetResponse(int tag, BaseResponse response, int taskId);

	void onNetError(int tag, int protocol, int netResCode, String netResHint);

	void onStatusChanged(Status status, int taskId);

	void onProgress(long totalSize, long currentSize, int taskId);
}
