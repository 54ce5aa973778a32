/*
 * Asks the server which China Mobile billing SDKs this app may use, stores the answer, and starts
 * the matching SDK inits. start posts appId and appKey as request tag 144 to the
 * queryGbAndMmSupport endpoint. onNetResponse then writes the support flags, per-SDK settings,
 * billing sequence and cashier display values into SettingsStore. It starts the MM and GB inits,
 * but only on the "cm" carrier. The callback, data and app ids must be set before start.
 * InitCallback.onInitFinished fires either straight from the response or error handler, or from
 * finishWhenReady when both inits were started and have to be waited for.
 */
package com.bridetra.platform.single.billing;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.bridetra.platform.single.bdpass.BdPassConfig;
import com.bridetra.platform.single.callback.InitCallback;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.net.NetClient;
import com.bridetra.platform.single.net.NetListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.CmSupportResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.CarrierUtil;
import com.bridetra.platform.single.util.DKLogger;
import com.bridetra.platform.single.util.KeyUtil;
import com.bridetra.platform.single.util.PackageUtil;
import com.bridetra.platform.single.util.SettingsStore;

public class CmInitFlagQuery implements NetListener, InitTask {
	/**
	 * Lazily created singleton; the synchronized getInstance makes concurrent first calls share
	 * one instance.
	 */
	private static CmInitFlagQuery instance = null;
	private SettingsStore sdkFlagStore;
	private DKCMGBData gbData; // 移动游戏基地接入相关参数
	private DKCMMMData mmData; // 移动MM接入相关参数
	private String appId;
	private String appKey;
	InitCallback callback;
	private long queryStartTime;
	private long queryEndTime;
	private long callbackTime;

	/**
	 * When both inits have started, these two flags and responseReceived must all be true before
	 * the callback fires.
	 */
	boolean gbCallbackReady = false;
	boolean mmCallbackReady = false;

	Context context = null;
	DKLogger log = DKLogger.getLogger(CmInitFlagQuery.class.getSimpleName());

	// 144请求是否已返回
	boolean responseReceived = false;
	/**
	 * Set only after the carrier check in startMmInit or startGbInit passes; onNetResponse uses
	 * them to decide whether to wait.
	 */
	boolean mmInitStarted = false;
	boolean gbInitStarted = false;

	private CmInitFlagQuery() {
	}

	public synchronized static CmInitFlagQuery getInstance() {
		if (instance == null) {
			instance = new CmInitFlagQuery();
		}
		return instance;
	}

	/**
	 * Does nothing unless the carrier name is "cm", so off that carrier gbInitStarted stays false
	 * and the callback is never held back for GB.
	 */
	private void startGbInit(final DKCMGBData gbData) {
		if ("cm"
				.equals(CarrierUtil.getCarrierName(context))) {
			gbInitStarted = true;

			long start = System.currentTimeMillis();
			log.debug("QueryInitCmFlag gb:" + start);
			// new Handler() binds to the calling thread's Looper, so the runnable runs later on
			// that thread's queue, after gbInitStarted is already true.
			new Handler().post(new GbInitRunnable(this, gbData, start));
		}


	}

	/**
	 * 启动MM sdk初始化操作
	 */
	private void startMmInit(final DKCMMMData mmData) {
		if (
				"cm"
				.equals(CarrierUtil.getCarrierName(context))) {

			mmInitStarted = true;

			long start = System.currentTimeMillis();
			log.debug("QueryInitCmFlag MM:" + start);
			new Handler().post(new MmInitRunnable(this, mmData, start));
		}
	}


	@Override
	public void onNetError(int tag, int protocol,
	                              int netResCode, String netResHint) {
		// Only tag 144 is handled. After a network error, handleFailure starts whatever inits have
		// data, and the callback fires at once without waiting for them.
		if (tag == 144) {
			handleFailure();
			callback.onInitFinished();
		}

	}

	@Override
	public void onNetResponse(int tag, BaseResponse response, int taskId) {
		if (tag == 144) {
			queryEndTime = SystemClock.elapsedRealtime();
			log.debug("QueryInitCmFlag  res"
					+ (queryEndTime - queryStartTime));

			CmSupportResponse queryCmFlagResponse = (CmSupportResponse) response;
			// A null reply or a nonzero error code takes the same path as a network error, through
			// handleFailure.
			if (queryCmFlagResponse != null && response.getErrorCode() == 0) {
				String packageSettingName = PackageUtil.getSettingsName(context);

				// 当前支持mm并且设置对象不为空才会选择用mm来做计费。
				int flag = queryCmFlagResponse.getMmFlag();
				// MM is chosen only when mmData is set and the server flag is exactly 1. Otherwise
				// 0 is stored, which overwrites any earlier 1.
				if (mmData != null && flag == 1) {
					sdkFlagStore.setFlag("dk_flag_support_mm",
							1);

					sdkFlagStore
							.setFlag(KeyUtil.buildKey(packageSettingName,
									"MM"), queryCmFlagResponse.getMmSetting());
					startMmInit(mmData);
				} else {
					sdkFlagStore.setFlag("dk_flag_support_mm",
							0);
				}

				// 当前支持游戏基地而且设置对象不为空才会选择游戏基地来做计费。
				flag = queryCmFlagResponse.getGbFlag();
				if (gbData != null && flag == 1) {
					sdkFlagStore.setFlag(
							"dk_flag_support_gb_sdk", 1);
					sdkFlagStore.setFlag(
							KeyUtil.buildKey(packageSettingName,
									"gb_sdk"), queryCmFlagResponse.getGbSetting());
					startGbInit(gbData);
				} else {
					sdkFlagStore.setFlag(
							"dk_flag_support_gb_sdk", 0);
				}
				
				// Unlike MM and GB, the ybk flag does not depend on local data and starts no init;
				// it only stores a flag and a setting.
				if (queryCmFlagResponse.getYbkFlag()==1){
					//如果支持ybkcmSdk，设置对应标志位
					sdkFlagStore.setFlag("dk_flag_support_ybk_sdk", 1);
					sdkFlagStore.setFlag(
							KeyUtil.buildKey(packageSettingName,
									"ybkcm"), queryCmFlagResponse.getGbSetting());
				}else{
					sdkFlagStore.setFlag("dk_flag_support_ybk_sdk", 0);
				}
				sdkFlagStore.setValue(
						"dk_sequence_of_mobile_billing", queryCmFlagResponse.getBillingSequence());
				
				sdkFlagStore.setValue("payorder_discount", queryCmFlagResponse.getPayOrderDiscount());
				
				sdkFlagStore.setValue("pay_show", queryCmFlagResponse.getPayShow());
				sdkFlagStore.setValue("pay_show_second", queryCmFlagResponse.getPayShowSecond());	
				
				
				log.info("总计费顺序：" + queryCmFlagResponse.getPayOrderDiscount()+
				" 一级收银台:" +	queryCmFlagResponse.getPayShow() +
						" 二级收银台：" + queryCmFlagResponse.getPayShowSecond());
				
				
				
				
				// Copies the pass flag into a static field, where it is visible process-wide.
				BdPassConfig.passFlag = queryCmFlagResponse.getPassFlag();
			} else {
				handleFailure();
			}

			callbackTime = SystemClock.elapsedRealtime();
			log.debug("QueryInitCmFlag callback"
					+ (callbackTime - queryEndTime));
			// Set before the wait check, so a finishWhenReady call that arrives later sees that
			// the reply is in.
			responseReceived = true;
			
			// The callback is held back only when both inits started. Example: MM flag 1 and GB
			// flag 0 starts only MM, so the else branch fires the callback now.
			if (mmInitStarted && gbInitStarted) {
				if (gbCallbackReady && mmCallbackReady) {
					callback.onInitFinished();
				}
			}else{
				
				callback.onInitFinished();
			}

		}
	}

	@Override
	public void onProgress(long totalSize, long currentSize,
	                              int taskId) {

	}

	@Override
	public void start(Context context) {
		this.context = context;
		sdkFlagStore = SettingsStore.getInstance(context);
		// elapsedRealtime is used for the query timings because wall-clock changes do not affect
		// it.
		queryStartTime = SystemClock.elapsedRealtime();
		log.debug("QueryInitCmFlag start"
				+ queryStartTime);
		String body = RequestBuilder.getInstance().build(
				144, new String[] { appId, appKey });
		NetClient.getInstance().post(DKSingleSDKSettings.SERVER + "/standalone/queryGbAndMmSupport",
				144, body, this);
	}

	/**
	 * Called by each init runnable once it is ready: with both inits started, the callback waits
	 * for the 144 reply and for both of them.
	 */
	void finishWhenReady(String init, long start) {
		log.debug("QueryInitCmFlag " + init + " ready:" + (System.currentTimeMillis() - start));
		// Fires only when all three conditions hold. Each ready call re-checks them, so whichever
		// of the response and the two inits finishes last triggers the callback.
		if (responseReceived && gbCallbackReady && mmCallbackReady) {
			callback.onInitFinished();
		}
	}

	public void setCallback(
			InitCallback callback) {
		this.callback = callback;
	}


	@Override
	public void onStatusChanged(NetListener.Status status, int taskId) {

	}

	public void setGbData(DKCMGBData gbData) {
		this.gbData = gbData;
	}

	public void setMmData(DKCMMMData mmData) {
		this.mmData = mmData;
	}

	public void setAppIds(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/**
	 * Each start method still applies the carrier check, so failing off the "cm" carrier starts
	 * nothing.
	 */
	public void handleFailure() {
		if (mmData != null) {
			log.info("tag 144 request failure and china mobile mm is init");
			startMmInit(mmData);
		}
		if (gbData != null) {
			log.info("tag 144 request failure and china mobile gameBase is init");
			startGbInit(gbData);
		}else{
			log.info("tag 144 request failure , china mobile mm and gameBase both nil~~~~~~~~~~");
		}
	}

}
