/*
 * Holds the SDK's shared state behind one lazily created instance and runs each public call from
 * it. invokeBDInitApplication copies the app id and key from the manifest meta-data into
 * DKSingleSDKSettings, and init and login read them from there. Login posts the stored uid through
 * NetClient and answers the caller with a hand-built JSON string carrying a function code. The pay
 * centre hands an intent and the caller's callback to the shared router, and DKContainerActivity
 * fetches that same router. APP_ID stays null until invokeBDInitApplication runs, so that call has
 * to come first.
 */
package com.bridetra.platform.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bridetra.platform.single.billing.CmInitFlagQuery;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.callback.InitCallback;
import com.bridetra.platform.single.dispatch.DKContainerRouter;
import com.bridetra.platform.single.dispatch.RequestEvent;
import com.bridetra.platform.single.dispatch.listener.RequestEventListener;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.net.NetClient;
import com.bridetra.platform.single.net.response.LoginResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.DKLogger;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.SharedUtil;

import org.json.JSONObject;

/**
 * The SDK's entry: init, login, the floating account button, the pay centre, exit and statistics.
 */
public class DKPlatform {
	/**
	 * Created on the first getInstance and kept for the life of the process, so every caller
	 * shares one router and one button field.
	 */
	private static DKPlatform instance;
	private static DKLogger log = DKLogger.getLogger(DKPlatform.class.getSimpleName());

	/**
	 * DKContainerActivity fetches this same object in onCreate, so pay results and the callback
	 * given to start pass through one router.
	 */
	private final DKContainerRouter router = new DKContainerRouter();
	/**
	 * Non-null only while a floating button is attached; stopSuspenstionService detaches it and
	 * clears the field.
	 */
	private Button suspensionButton;
	/**
	 * elapsedRealtime at the latest resume; the pause log subtracts it to get the stay in ms.
	 */
	private long pageResumeTime;

	/**
	 * Synchronized so that two threads racing on the first call cannot build two platforms.
	 */
	public static synchronized DKPlatform getInstance() {
		if (instance == null) {
			instance = new DKPlatform();
		}
		return instance;
	}

	public DKContainerRouter getRouter() {
		return router;
	}

	public void invokeBDInitApplication(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Bundle.get returns null for a missing key, and String.valueOf turns that into the
			// text "null", not a null field.
			DKSingleSDKSettings.APP_ID = String.valueOf(metaData.get("dk_appid"));
			DKSingleSDKSettings.APP_KEY = String.valueOf(metaData.get("dk_appkey"));
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the settings keep their earlier values and only a log line is written.
			log.info("no meta-data: " + e);
		}
	}

	public void init(Activity activity, boolean isLandscape, DKPlatformSettings.SdkMode mode, DKCMMMData mmData,
			DKCMGBData gbData, String channelId, final IDKSDKCallBack callback) {
		// The sensor variants let the screen turn between the two landscape, or the two portrait,
		// directions; DKContainerActivity applies this value whenever it is non-zero.
		DKSingleSDKSettings.SCREEN_ORIENT = isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		// Only SDK_PAY starts the billing query; any other mode, null included, leaves the
		// callback unanswered.
		if (mode == DKPlatformSettings.SdkMode.SDK_PAY) {
			CmInitFlagQuery query = CmInitFlagQuery.getInstance();
			// APP_ID and APP_KEY are read at this moment, so invokeBDInitApplication must have run
			// before.
			query.setAppIds(DKSingleSDKSettings.APP_ID, DKSingleSDKSettings.APP_KEY);
			query.setMmData(mmData);
			query.setGbData(gbData);
			query.setCallback(new InitCallback() {
				@Override
				public void onInitFinished() {
					// Answered when the query reports it has finished, with function code 5001 and
					// no other fields.
					callback.onResponse("{\"function_code\":5001}");
				}
			});
			query.start(activity);
		}
	}

	/**
	 * Logs in with the uid stored at the last login: 7007 for a new account, 7000 with a token,
	 * 7001 on a server or network error.
	 */
	public void invokeBDLogin(final Activity activity, final IDKSDKCallBack listener) {
		final SharedUtil shared = SharedUtil.getInstance(activity);
		// Sends the uid saved by the last successful login with the app id; on a first login it is
		// whatever SharedUtil returns for a key not yet saved.
		String body = RequestBuilder.getInstance().build(RequestBuilder.TAG_LOGIN,
				new String[] { DKSingleSDKSettings.APP_ID, shared.getString("bd_uid") });
		NetClient.getInstance().post(DKSingleSDKSettings.SERVER + "/standalone/login", RequestBuilder.TAG_LOGIN,
				body, new RequestEvent(new RequestEventListener() {
					@Override
					public void onRequestError(RequestEvent reqEvent, int errorCode, int taskId) {
						// Network failures, replies that are not JSON, and non-zero error codes
						// all end here with 7001 and no uid.
						listener.onResponse("{\"function_code\":7001}");
					}

					@Override
					public void onRequestSuccess(RequestEvent responseEvent, Object requestData, int requestType) {
						LoginResponse login = (LoginResponse) requestData;
						if (login.getErrorCode() != 0) {
							// Sends a server-side error_code down the same 7001 path as a network
							// failure.
							onRequestError(responseEvent, login.getErrorCode(), requestType);
							return;
						}
						// Saved before the listener is answered, so the next login sends this uid.
						shared.saveString("bd_uid", login.getUid());
						// JSONObject.quote adds the quotes and escapes the value, e.g. ab"c
						// becomes "ab\"c", which keeps the hand-built JSON valid.
						String uid = ",\"bd_uid\":" + JSONObject.quote(login.getUid());
						// optString returns an empty string when token is missing, so a reply
						// without a token counts as a new account (7007).
						if (login.getToken().isEmpty()) {
							listener.onResponse("{\"function_code\":7007" + uid + "}");
						} else {
							listener.onResponse("{\"function_code\":7000" + uid + ",\"bd_token\":"
									+ JSONObject.quote(login.getToken()) + "}");
						}
					}
				}));
	}

	/**
	 * Shows the floating account button; a tap logs in and answers the given listener.
	 */
	public void invokeBDInit(final Activity activity, final IDKSDKCallBack listener) {
		// The field keeps this button so that stopSuspenstionService can detach it later.
		suspensionButton = new Button(activity);
		suspensionButton.setText(ResourceUtil.getStringId(activity, "dk_suspension"));
		suspensionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sends a new login request, and the listener is answered once for each
				// reply.
				invokeBDLogin(activity, listener);
			}
		});
		// addContentView lays the button over the activity's current content rather than replacing
		// it.
		activity.addContentView(suspensionButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void stopSuspenstionService(Context context) {
		// Setting the field to null at the end makes a second call do nothing.
		if (suspensionButton != null) {
			((ViewGroup) suspensionButton.getParent()).removeView(suspensionButton);
			suspensionButton = null;
		}
	}

	/**
	 * The five string arguments are ignored; the null channel makes DKContainerActivity show the
	 * options page instead of ordering at once.
	 */
	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, String unused1, String unused2,
			String unused3, String unused4, String unused5, IDKSDKCallBack callback) {
		invokePayCenterActivity(activity, props, callback, null);
	}

	/**
	 * Opens the pay centre; with a channel the order goes at once, without the options.
	 */
	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, IDKSDKCallBack callback,
			String channel) {
		Intent intent = new Intent(activity, DKContainerActivity.class);
		// GamePropsInfo is Serializable, which is what lets it travel as an intent extra.
		intent.putExtra("props", props);
		intent.putExtra("channel", channel);
		router.start(activity, intent, callback);
	}

	// 统计服务不在本工程内，只记录页面与停留时间
	public void resumeBaiduMobileStatistic(Activity activity) {
		// A monotonic clock, so changes to the wall clock cannot skew the stay time.
		pageResumeTime = SystemClock.elapsedRealtime();
		log.info("page start: " + activity.getLocalClassName());
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
		// Measured from the latest resume; with no earlier resume pageResumeTime is 0 and the
		// figure is the time since boot.
		log.info("page end: " + activity.getLocalClassName() + " stayed "
				+ (SystemClock.elapsedRealtime() - pageResumeTime) + " ms");
	}

	// 广告服务不在本工程内
	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		// Answers at once with 5001 on the calling thread and does nothing else.
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameExit(final Activity activity, final IDKSDKCallBack callback) {
		// Nothing happens until the player confirms; cancel only closes the dialog and the
		// callback is never called.
		new AlertDialog.Builder(activity).setMessage(ResourceUtil.getStringId(activity, "dk_exit_message"))
				.setPositiveButton(ResourceUtil.getStringId(activity, "dk_exit_confirm"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The router is released before the callback runs, so it is
								// already let go when the game receives 6001.
								router.release(activity);
								callback.onResponse("{\"function_code\":6001}");
							}
						})
				.setNegativeButton(ResourceUtil.getStringId(activity, "dk_exit_cancel"), null).show();
	}
}
