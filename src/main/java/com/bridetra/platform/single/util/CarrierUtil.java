/*
 * Returns "cm" when the SIM's operator code (MCC plus MNC) is in the fixed list and an empty
 * string otherwise; e.g. "46000" gives "cm".
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

public class CarrierUtil {
	// 中国移动的SIM运营商代码
	private static final String[] CHINA_MOBILE = { "46000", "46002", "46004", "46007", "46008" };

	public static String getCarrierName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return Arrays.asList(CHINA_MOBILE).contains(tm.getSimOperator()) ? "cm" : "";
	}
}
