/*
 * Hosts the pay centre. On create it registers itself with the shared router, applies the stored
 * orientation, and then does one of two things. With a channel extra it sends the order at once;
 * otherwise it builds the page named by the viewId extra, which is the options page unless the
 * card page is asked for. pay posts the order for the intent's props with the router as listener,
 * and handleResponse passes the result to the router for the current view and then closes. A back
 * press reports null data and closes the same way.
 */
package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.dispatch.DKContainerRouter;
import com.bridetra.platform.single.dispatch.RequestEvent;
import com.bridetra.platform.single.dispatch.ViewLink;
import com.bridetra.platform.single.dispatch.listener.ErrorListener;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.net.NetClient;
import com.bridetra.platform.single.pages.card.CardPage;
import com.bridetra.platform.single.pages.options.OptionsPage;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.ResourceUtil;

/**
 * The pay centre: shows the options or the card page, or pays the "channel" extra at once.
 */
public class DKContainerActivity extends Activity {
	private DKContainerRouter router;
	private ViewLink currentView;
	private GamePropsInfo props;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		router = DKPlatform.getInstance().getRouter();
		router.setContainerActivity(this);
		// 0 means DKPlatform.init never set an orientation, so the activity keeps its own.
		if (DKSingleSDKSettings.SCREEN_ORIENT != 0) {
			setRequestedOrientation(DKSingleSDKSettings.SCREEN_ORIENT);
		}
		props = (GamePropsInfo) getIntent().getSerializableExtra("props");
		ViewLink view = new ViewLink(getIntent().getIntExtra("viewId", ViewLink.OPTIONS));
		String channel = getIntent().getStringExtra("channel");
		if (channel == null) {
			showView(view, null);
		} else {
			// No page is built on this path, but currentView is still set so the result carries a
			// view.
			currentView = view;
			pay(channel, null);
		}
	}

	public void showView(ViewLink view, Object linkData) {
		// Any id other than CARD, OPTIONS included, builds the options page; each page replaces
		// the content view.
		currentView = view.getViewId() == ViewLink.CARD ? new CardPage(this) : new OptionsPage(this);
	}

	public GamePropsInfo getProps() {
		return props;
	}

	public void pay(String channel, String token) {
		// The values follow the TAG_ORDER field order, e.g. thirdPay goes out as third_pay and a
		// null token as token.
		String body = RequestBuilder.getInstance().build(RequestBuilder.TAG_ORDER, new String[] { props.propsId,
				props.price, props.title, props.userdata, props.thirdPay, channel, token });
		NetClient.getInstance().post(DKSingleSDKSettings.SERVER + "/standalone/order", RequestBuilder.TAG_ORDER,
				body, new RequestEvent(router));
	}

	public void handleResponse(RequestEvent responseEvent, Object requestData, int requestType) {
		router.onViewRequestResult(currentView, responseEvent, requestData, requestType);
		finish();
	}

	// 网络错误时提示，用户可重新选择
	public ErrorListener getErrorListener() {
		return new ErrorListener() {
			@Override
			public void onError(RequestEvent reqEvent, int errorCode) {
				Toast.makeText(DKContainerActivity.this, ResourceUtil.getStringId(DKContainerActivity.this,
						"dk_net_error"), Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public void onBackPressed() {
		// null data makes CallbackManager report 3014, closed without an order, when the router
		// hands it on.
		router.onViewRequestResult(currentView, null, null, 0);
		finish();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may have registered already, so only this activity's own registration
		// is cleared.
		if (router.getContainerActivity() == this) {
			router.setContainerActivity(null);
		}
		super.onDestroy();
	}
}
