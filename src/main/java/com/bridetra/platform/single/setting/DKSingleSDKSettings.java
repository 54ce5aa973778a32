/*
 * Settings for the whole process that DKPlatform fills and the pages and requests read.
 */
package com.bridetra.platform.single.setting;

public class DKSingleSDKSettings {
	// 0: 未设置
	public static int SCREEN_ORIENT = 0;
	public static String SERVER = "https://gamesdk.example";
	public static String APP_ID;
	public static String APP_KEY;
}
