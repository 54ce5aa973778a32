/*
 * Drives the game activity under Robolectric against the local SdkServer: start-up settings,
 * login, the floating button, Back to exit and pause logging. Results are read from the messages
 * sent to Unity, from the log and from the "dk_settings" file.
 */
package com.melrerix.baiduadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.unity3d.player.UnityPlayer;

import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class BaiduAdapterTest extends GameTestBase {
	/**
	 * Takes the floating view to be the last child of the content frame, which holds only while
	 * nothing is added after it.
	 */
	private TextView suspension() {
		ViewGroup content = game.findViewById(android.R.id.content);
		return (TextView) content.getChildAt(content.getChildCount() - 1);
	}

	/**
	 * Back opens a confirm dialog, and the given button of the latest dialog is clicked.
	 */
	private void pressBackAndAnswer(int button) {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	@Test
	public void gameStartStoresTheServerSettingsAndInitsLoginAndAds() throws Exception {
		// Although mm_flag and gb_flag are sent as 1, the expected file keeps only the ybk flag at
		// 1. billing_sequence is expected under dk_sequence_of_mobile_billing.
		server.support.put("ybk_flag", 1).put("mm_flag", 1).put("gb_flag", 1).put("pay_show", "alipay,card")
				.put("pay_show_second", "tencentmm").put("payorder_discount", "95").put("billing_sequence", "mm,gb");
		launch();
		JSONObject request = server.requests.get("/standalone/queryGbAndMmSupport");
		assertEquals("8801327 mRx7cQ2pLk9sVb4n", request.get("app_id") + " " + request.get("app_key"));
		// A TreeMap sorts the keys, so the compared string does not depend on map order.
		assertEquals("{com.melrerix.baiduadapter_ybkcm=0, dk_flag_support_gb_sdk=0, dk_flag_support_mm=0, "
				+ "dk_flag_support_ybk_sdk=1, dk_sequence_of_mobile_billing=mm,gb, pay_show=alipay,card, "
				+ "pay_show_second=tencentmm, payorder_discount=95}",
				new TreeMap<>(game.getSharedPreferences("dk_settings", Context.MODE_PRIVATE).getAll()).toString());
		assertTrue(ShadowLog.getLogsForTag(BaiduAdapter.LOG_TAG).stream().anyMatch(l -> l.msg.equals("bdgameInit success")));
		assertEquals("账号", suspension().getText().toString());
	}

	@Test
	public void gameStartWithoutServerStillInits() {
		// Nothing listens on port 1, so every request fails; launch still has to see the login
		// listener set.
		DKSingleSDKSettings.SERVER = "http://127.0.0.1:1";
		launch();
	}

	@Test
	public void loginRegistersThenLogsInWithAToken() {
		launch();
		// The first login sends no uid, so the server registers "u1" and answers with no token.
		// The second login gets a token, which becomes a third field of the message.
		game.Login();
		awaitMessage("OnLogin(0&u1)");
		game.Login();
		await(() -> UnityPlayer.messages.size() == 2);
		assertTrue(UnityPlayer.messages.get(1).matches("AndroidSDKAdapter\\.OnLogin\\(0&u1&.+\\)"));
	}

	@Test
	public void loginFailsWhenTheServerIsDown() {
		launch();
		// The server stops after launch, so the login request fails and Unity gets OnLogin(1).
		server.stop();
		game.Login();
		awaitMessage("OnLogin(1)");
	}

	@Test
	public void floatingButtonLogsInAndGoesWithTheGame() {
		launch();
		game.Login();
		awaitMessage("OnLogin(0&u1)");
		TextView button = suspension();
		button.performClick();
		await(() -> UnityPlayer.messages.size() == 2);
		assertTrue(UnityPlayer.messages.get(1).matches("AndroidSDKAdapter\\.OnDobberLogin\\(0&u1&.+\\)"));
		// onDestroy has to detach the floating button from its parent.
		game.onDestroy();
		assertNull(button.getParent());
	}

	@Test
	public void backAsksBeforeTheGameExits() {
		launch();
		// The negative answer keeps the game open; the positive answer sends OnExit() and finishes
		// the activity.
		pressBackAndAnswer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		pressBackAndAnswer(AlertDialog.BUTTON_POSITIVE);
		awaitMessage("OnExit()");
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseLogsThePageAndItsStay() {
		launch();
		// Clearing the log makes the first DKPlatform entry the one written by onPause.
		ShadowLog.clear();
		game.onPause();
		assertTrue(ShadowLog.getLogsForTag("DKPlatform").get(0).msg.matches("page end: BaiduAdapter stayed \\d+ ms"));
	}
}
