/*
 * Tests ProcessProtecter, which takes a JSON list with onOff and cheat_list package names. While
 * on, it runs a background thread that reports an installed listed package to Unity as
 * OnProtectProcess(0&label). Packages are installed in Robolectric's package manager, and
 * stopThread interrupts the thread, waits for it to end and checks that IS_STARTED is cleared.
 */
package com.melrerix.processprotecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.melrerix.baiduadapter.GameTestBase;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProcessProtecterTest extends GameTestBase {
	/**
	 * The list holds one package and one empty entry; the test with nothing installed expects the
	 * empty entry to match no package.
	 */
	private static final String LIST = "{\"onOff\":1,\"cheat_list\":[{\"list\":\"com.cheat.one\"},{\"list\":\"\"}]}";

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ProcessProtecter protecter = new ProcessProtecter();

	private void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private void stopThread() throws InterruptedException {
		protecter.m_ProtectThread.interrupt();
		protecter.m_ProtectThread.join(2000);
		// IS_STARTED is static, so it has to be false after the thread ends, or the next test
		// would start with it set.
		assertFalse(ProcessProtecter.IS_STARTED);
	}

	@Test
	public void anInstalledListedPackageIsReported() throws Exception {
		install("com.cheat.one", "Cheat One");
		protecter.Initialize(activity);
		protecter.ProtectProcess(LIST);
		await(() -> !UnityPlayer.messages.isEmpty());
		assertEquals("[AndroidProcessProtecter.OnProtectProcess(0&Cheat One)]", UnityPlayer.messages.toString());
		// ExitThread comes before the interrupt; the second test shows that an interrupt alone
		// does not end the thread.
		protecter.ExitThread();
		stopThread();
	}

	@Test
	public void nothingIsSentWithoutAMatchOrAList() throws Exception {
		protecter.Initialize(activity);
		// Without cheat_list no thread is created.
		protecter.ProtectProcess("{\"onOff\":1}");
		assertNull(protecter.m_ProtectThread);
		protecter.ProtectProcess(LIST);
		// The pause lets the thread make a pass, and idling delivers anything it posted; nothing
		// arrives because com.cheat.one is not installed.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, UnityPlayer.messages.size());
		// After onOff 0 and then the list again, an interrupt without ExitThread leaves the thread
		// alive 200 ms later.
		protecter.ProtectProcess("{\"onOff\":0,\"cheat_list\":[]}");
		protecter.ProtectProcess(LIST);
		protecter.m_ProtectThread.interrupt();
		Thread.sleep(200);
		assertTrue(protecter.m_ProtectThread.isAlive());
		protecter.ExitThread();
		stopThread();
	}
}
