/*
 * Gives each test a new SdkServer on a free loopback port, points DKSingleSDKSettings.SERVER at it
 * and empties the Unity message list. launch runs the full lifecycle of the game activity, and
 * await polls a condition while running main-looper tasks, failing if the condition never holds.
 */
package com.melrerix.baiduadapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.melrerix.stub.SdkServer;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the server stand-in and launches the game as Android does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected SdkServer server;
	protected BaiduAdapter game;

	@Before
	public void startServer() throws Exception {
		UnityPlayer.messages.clear();
		server = new SdkServer();
		// SERVER is static, so a test that changes it keeps its value until the next @Before.
		DKSingleSDKSettings.SERVER = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void launch() {
		game = Robolectric.buildActivity(BaiduAdapter.class).setup().get();
		// The login listener is set asynchronously, so launch waits for it.
		await(() -> game.loginListener != null);
	}

	protected DKContainerActivity openContainer() {
		// Builds the container from the intent the game started last, so call this only after
		// something has started it.
		return Robolectric.buildActivity(DKContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup()
				.get();
	}

	protected static void awaitMessage(String message) {
		await(() -> UnityPlayer.messages.contains("AndroidSDKAdapter." + message));
	}

	public static void await(BooleanSupplier done) {
		// Up to 500 tries, 10 ms apart (about 5 s). Each try idles the main looper so that
		// callbacks posted from other threads run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			LockSupport.parkNanos(10000000);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
