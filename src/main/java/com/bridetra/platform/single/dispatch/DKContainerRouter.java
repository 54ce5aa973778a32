/*
 * Routes SDK request and view events to the container activity. start stores the intent and
 * context, hands the SDK callback to CallbackManager, and launches the activity. Request results
 * reach the activity only once setContainerActivity has attached it; until then they are dropped.
 * onViewLink relaunches the stored intent with a viewId extra when no activity is attached, and
 * otherwise shows the view directly.
 */
package com.bridetra.platform.single.dispatch;

import android.content.Context;
import android.content.Intent;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.dispatch.listener.CallbackManager;
import com.bridetra.platform.single.dispatch.listener.RequestEventListener;
import com.bridetra.platform.single.net.NetClient;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.DKLogger;

public final class DKContainerRouter implements RequestEventListener, ViewLinkListener {
	private Context context;
	private DKContainerActivity containerActivity;
	private CallbackManager callbackManager; // 界面回调管理器
	private Intent intent;
	private static DKLogger log = DKLogger.getLogger(DKContainerRouter.class.getName());

	public DKContainerActivity getContainerActivity() {
		return containerActivity;
	}

	public void setContainerActivity(DKContainerActivity containerActivity) {
		this.containerActivity = containerActivity;
	}

	public CallbackManager getCallbackManager() {
		return this.callbackManager;
	}

	public DKContainerRouter() {
		this.callbackManager = new CallbackManager();
	}

	/**
	 * Clears the shared RequestBuilder and NetClient state used by every request.
	 */
	public void release(Context context) {
		RequestBuilder.clear();
		NetClient.releaseAll();
	}

	public void start(Context context, Intent intent, IDKSDKCallBack cb) {
		this.intent = intent;
		this.context = context;
		this.callbackManager.setSdkCallback(cb);
		this.context.startActivity(this.intent);
	}

	@Override
	public void onRequestError(RequestEvent reqEvent, int errorCode, int taskId) {
		// Null check: errors that arrive before the activity attaches, or after it is cleared, are
		// silently dropped.
		if (this.containerActivity != null)
			this.containerActivity.getErrorListener().onError(reqEvent, errorCode);
	}

	@Override
	public void onRequestSuccess(RequestEvent responseEvent, Object requestData,
			int requestType) {

		if (this.containerActivity != null)
			this.containerActivity.handleResponse(responseEvent, requestData,
					requestType);
	}

	@Override
	public void onViewRequestResult(ViewLink view, RequestEvent responseEvent, Object requestData,
			int requestType) {
		// Both bounds are exclusive: viewId 150 is forwarded, while 100 and 200 are ignored.
		if ((view.getViewId() > 100) && (view.getViewId() < 200))
			this.callbackManager.handleViewResult(view, responseEvent, requestData,
					requestType);
	}

	@Override
	public void onViewLink(ViewLink view, Object linkData) {
		// Relies on start having set intent and context; calling this before start with no
		// activity attached would dereference null.
		if (this.containerActivity == null) {
			this.intent.putExtra("viewId", view.getViewId());
			this.context.startActivity(this.intent);
		} else {
			this.containerActivity.showView(view, linkData);
		}
	}
}
