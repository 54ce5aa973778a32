/*
 * Tests CmInitFlagQuery against the local SdkServer. Each test sets the SIM operator, puts flags
 * into server.support, builds a new query, gives it MM data, GB data or both, and starts it. It
 * then waits until the callback has run, and checks what was written to "dk_settings" and which
 * inits started.
 */
package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.melrerix.baiduadapter.GameTestBase;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CmInitFlagQueryTest extends GameTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reads the file that SettingsStore writes, so the assertions see what the query saved.
	 */
	private final SharedPreferences store = app.getSharedPreferences("dk_settings", Context.MODE_PRIVATE);
	/**
	 * Each callback run appends one entry, which is whether both ready flags were set at that
	 * moment; the list size is the number of runs.
	 */
	private final List<Boolean> finished = new ArrayList<Boolean>();
	private CmInitFlagQuery query;

	private void start(DKCMMMData mmData, DKCMGBData gbData) throws Exception {
		// Reflection reaches the private no-argument constructor, so each test starts from a new
		// query with its own flags.
		Constructor<CmInitFlagQuery> fresh = CmInitFlagQuery.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		query = fresh.newInstance();
		query.setMmData(mmData);
		query.setGbData(gbData);
		query.setCallback(() -> finished.add(query.mmCallbackReady && query.gbCallbackReady));
		query.start(app);
		// start can return before the callback runs, so the test waits until it has run at least
		// once.
		await(() -> !finished.isEmpty());
	}

	private void onChinaMobile() {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");
	}

	@Test
	public void serverFlagCountsOnlyWithItsData() throws Exception {
		onChinaMobile();
		// Both server flags are 1, but only GB data is given below. GB is stored as flag 1 with
		// setting 4 under the package-prefixed key. MM is stored as flag 0, its setting key is
		// absent, and only the GB init starts.
		server.support.put("mm_flag", 1).put("gb_flag", 1).put("mm_setting", 3).put("gb_setting", 4);
		start(null, new DKCMGBData());
		assertEquals(1, store.getInt("dk_flag_support_gb_sdk", -1));
		assertEquals(4, store.getInt("com.melrerix.baiduadapter_gb_sdk", -1));
		assertEquals(0, store.getInt("dk_flag_support_mm", -1));
		assertFalse(store.contains("com.melrerix.baiduadapter_MM"));
		assertTrue(query.gbInitStarted && !query.mmInitStarted);
	}

	@Test
	public void errorCodeFallsBackLikeANetError() throws Exception {
		onChinaMobile();
		// With error_code set, no field of the answer is stored, yet the MM init still starts.
		server.support.put("error_code", 1).put("mm_flag", 1).put("pay_show", "alipay");
		start(new DKCMMMData(), null);
		assertTrue(query.mmInitStarted);
		assertFalse(store.contains("dk_flag_support_mm"));
		assertFalse(store.contains("pay_show"));
	}

	@Test
	public void bothInitsFinishOnceAfterBothRunnables() throws Exception {
		onChinaMobile();
		server.support.put("mm_flag", 1).put("gb_flag", 1);
		start(new DKCMMMData(), new DKCMGBData());
		assertTrue(query.mmInitStarted && query.gbInitStarted);
		await(() -> query.mmCallbackReady && query.gbCallbackReady);
		// "[true]" means the callback ran once, after both ready flags were set.
		assertEquals("[true]", finished.toString());
	}
}
