/*
 * Tests the pay screen (BaiduActivity) that game.Payment starts. A pay button opens the container,
 * whose result reaches Unity as OnPayment(0) or OnPayment(1), and the order is posted to the
 * server; Back and late results are checked too.
 */
package com.melrerix.baiduadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.dispatch.ViewLink;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.SharedUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PaymentTest extends GameTestBase {
	private BaiduActivity openPayScreen() {
		launch();
		game.Payment("gold60", 60, "60 gold", "role7");
		// The pay screen is built from the intent that Payment started.
		return Robolectric.buildActivity(BaiduActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	@Test
	public void weChatPaymentReachesUnityAndSavesTheOrder() throws Exception {
		server.paid = true;
		openPayScreen().findViewById(R.id.snake_weixin_payment_btn).performClick();
		DKContainerActivity container = openContainer();
		awaitMessage("OnPayment(0)");
		JSONObject order = server.requests.get("/standalone/order");
		// The amount 60 given to Payment arrives as price "6.0".
		assertEquals("6.0", order.getString("price"));
		assertEquals("tencentmm", order.getString("channel"));
		// "o1" is the server's first order id; it is saved under payment_orderid in the
		// "dk_shared" file.
		assertEquals("o1", SharedUtil.getInstance(game).getString("payment_orderid"));
		assertTrue(container.isFinishing());
	}

	@Test
	public void unpaidClosedAndOtherViewsAreNoPayment() throws Exception {
		// paid is false by default, so the order comes back unpaid and Unity gets OnPayment(1).
		openPayScreen().findViewById(R.id.snake_alipay_payment_btn).performClick();
		openContainer();
		awaitMessage("OnPayment(1)");
		assertEquals("alipay", server.requests.get("/standalone/order").getString("channel"));

		UnityPlayer.messages.clear();
		// Back on the pay screen answers OnPayment(1) at once, with no order.
		openPayScreen().findViewById(R.id.btn_back).performClick();
		assertEquals("[AndroidSDKAdapter.OnPayment(1)]", UnityPlayer.messages.toString());

		UnityPlayer.messages.clear();
		BaiduAdapter.StartPay(0);
		// Back in the container also answers 1 and logs status code 3014.
		openContainer().onBackPressed();
		assertEquals("[AndroidSDKAdapter.OnPayment(1)]", UnityPlayer.messages.toString());
		assertTrue(ShadowLog.getLogsForTag(BaiduAdapter.LOG_TAG).stream().anyMatch(l -> l.msg.equals("mStatusCode : 3014")));

		// A further router result after that answer adds no message to Unity.
		DKPlatform.getInstance().getRouter().onViewRequestResult(new ViewLink(200), null, null, 0);
		assertEquals(1, UnityPlayer.messages.size());
	}
}
