package com.melrerix.baiduadapter;

import static org.robolectric.Shadows.shadowOf;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start example (not part of the test run): the game is launched as Android launches it, and
 * this class does Unity's part. It prints every message that reaches the Unity stand-in.
 */
public class StartExample extends GameTestBase {
	@Test
	public void run() {
		launch();
		game.Login();
		awaitMessage("OnLogin(0&u1)");
		game.Payment("gold60", 60, "60 gold", "role7");
		Robolectric.buildActivity(BaiduActivity.class, shadowOf(game).getNextStartedActivity()).setup().get()
				.findViewById(R.id.snake_weixin_payment_btn).performClick();
		openContainer();
		awaitMessage("OnPayment(1)");
		for (String message : UnityPlayer.messages) {
			System.out.println("Unity <- " + message);
		}
	}
}
