/*
 * Tests the pay centre (DKContainerActivity) that StartPay opens after a Payment call. It checks
 * how the pay_show options are laid out over the collapsed panel and the expanded extra buttons,
 * and it covers the card flow with its dialogs. Results come from the messages sent to Unity, from
 * the last order the server received and from the latest AlertDialog.
 */
package com.melrerix.baiduadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.SettingsStore;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayCentreTest extends GameTestBase {
	private DKContainerActivity centre;

	private void openCentre(String payShow) throws Exception {
		// pay_show is set on the server before launch, so start-up stores it before the centre
		// reads it.
		server.support.put("pay_show", payShow);
		launch();
		game.Payment("gold60", 60, "60 gold", "role7");
		BaiduAdapter.StartPay(0);
		centre = openContainer();
	}

	private TextView button(int panel, int id) {
		return centre.findViewById(panel).findViewById(id);
	}

	private String order(String field) throws Exception {
		// requests keeps only the latest body for each path, so this reads the last order posted.
		return server.requests.get("/standalone/order").getString(field);
	}

	private String submitCard() {
		// Resetting first keeps a dialog from an earlier submit from being taken as this submit's
		// answer.
		ShadowAlertDialog.reset();
		((TextView) centre.findViewById(R.id.dk_card_password)).setText("9876");
		centre.findViewById(R.id.dk_card_submit).performClick();
		return awaitDialog();
	}

	private static String awaitDialog() {
		// Waits for a dialog that is not a progress dialog still showing. It returns null when the
		// last dialog is a progress dialog, meaning no message followed; otherwise it returns that
		// dialog's message.
		await(() -> {
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			return shown != null && !(shown instanceof ProgressDialog && shown.isShowing());
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
	}

	private static void pressOk() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Resetting before the click lets the next awaitDialog see only the dialogs that the click
		// produces.
		ShadowAlertDialog.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void moreShowsTheExtraOptionsAndAnExtraOptionPays() throws Exception {
		// With five options the first three go on the collapsed panel, with "card" as the third.
		// The fourth option (unionpay) goes on extra_1 and the fifth (mm) on extra_2.
		openCentre("alipay,tencentmm,card,unionpay,mm");
		assertEquals("充值卡", button(R.id.dk_panel_collapsed, R.id.dk_option_3).getText().toString());
		TextView more = centre.findViewById(R.id.dk_more_toggle);
		more.performClick();
		assertEquals("收起   ∧", more.getText().toString());
		assertEquals("mm", button(R.id.dk_panel_expanded, R.id.dk_extra_2).getText().toString());
		assertEquals(View.GONE, centre.findViewById(R.id.dk_panel_collapsed).getVisibility());
		// A second toggle hides the extra buttons again.
		more.performClick();
		assertEquals(View.GONE, button(R.id.dk_panel_expanded, R.id.dk_extra_1).getVisibility());
		more.performClick();
		button(R.id.dk_panel_expanded, R.id.dk_extra_1).performClick();
		// The server leaves the order unpaid by default, so the extra option answers OnPayment(1).
		awaitMessage("OnPayment(1)");
		assertEquals("unionpay", order("channel"));
	}

	@Test
	public void fourFiveAndSixOptionsBindTheirExtraButtons() throws Exception {
		int[] extras = { R.id.dk_extra_1, R.id.dk_extra_2, R.id.dk_extra_3 };
		openCentre("");
		// Option i (counted from 0, for i from 3 up) goes on extra i-3, and unused extras are
		// GONE. For "a,b,c,d,e", extra_1 pays d, extra_2 pays e and extra_3 is GONE.
		for (String options : new String[] { "a,b,c,d", "a,b,c,d,e", "a,b,c,d,e,f" }) {
			// The stored pay_show is rewritten between rounds without a relaunch, so the centre
			// reads the setting each time it opens.
			SettingsStore.getInstance(game).setValue("pay_show", options);
			BaiduAdapter.StartPay(0);
			centre = openContainer();
			centre.findViewById(R.id.dk_more_toggle).performClick();
			for (int i = 3; i < 6; i++) {
				TextView extra = button(R.id.dk_panel_expanded, extras[i - 3]);
				if (i < options.split(",").length) {
					// Each click adds one payment answer, so the test waits for the message count
					// to grow instead of waiting for a fixed text.
					int answers = UnityPlayer.messages.size();
					extra.performClick();
					await(() -> UnityPlayer.messages.size() > answers);
					assertEquals(options.split(",")[i], order("channel"));
				} else {
					assertEquals(View.GONE, extra.getVisibility());
				}
			}
		}
	}

	@Test
	public void cardPaysOnceTheServerAcceptsIt() throws Exception {
		openCentre("card");
		button(R.id.dk_panel_collapsed, R.id.dk_option_1).performClick();
		// The default empty card answer gives the invalid-card message. Once the server accepts
		// the card (status 1, type 1), no message dialog follows and the order carries the card
		// token.
		assertEquals("充值卡无效", submitCard());
		server.card = new JSONObject().put("status", "1").put("type", "1").put("token", "t1");
		server.paid = true;
		assertNull(submitCard());
		awaitMessage("OnPayment(0)");
		assertEquals("card t1", order("channel") + " " + order("token"));
	}

	@Test
	public void typeTwoWaitsForTheDialogAndRetryUsesTheSameCallback() throws Exception {
		openCentre("card");
		button(R.id.dk_panel_collapsed, R.id.dk_option_1).performClick();
		// For type 2 the answer's data is shown in a dialog, and no order is placed until OK is
		// pressed; the order then carries token t2.
		server.card = new JSONObject().put("status", "1").put("type", "2").put("token", "t2").put("data", "6.0元");
		assertEquals("6.0元", submitCard());
		assertNull(server.requests.get("/standalone/order"));
		pressOk();
		awaitMessage("OnPayment(1)");
		assertEquals("t2", order("token"));

		String live = DKSingleSDKSettings.SERVER;
		// With the dead port the submit ends in the network error dialog. Restoring the server
		// before OK lets the retry reach it, and the empty card answer then gives the invalid-card
		// message.
		DKSingleSDKSettings.SERVER = "http://127.0.0.1:1";
		server.card = new JSONObject();
		assertEquals("网络错误，请重新选择", submitCard());
		DKSingleSDKSettings.SERVER = live;
		pressOk();
		assertEquals("充值卡无效", awaitDialog());
	}
}
