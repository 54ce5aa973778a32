/*
 * Turns a container view's outcome into the JSON string handed to the SDK callback. setSdkCallback
 * has to be called before handleViewResult, since the answer goes straight to that field.
 */
package com.bridetra.platform.single.dispatch.listener;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.dispatch.RequestEvent;
import com.bridetra.platform.single.dispatch.ViewLink;
import com.bridetra.platform.single.net.response.OrderResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the SDK callback with a view's result: 3010 paid, 3011 unpaid, 3014 closed without an order.
 */
public class CallbackManager {
	/**
	 * Each field is copied with a bd_ prefix, e.g. order_id becomes bd_order_id; optString turns
	 * missing fields into empty strings.
	 */
	private static final String[] ORDER_FIELDS = { "order_id", "order_status", "order_product_id",
			"order_pay_channel", "order_price" };

	private IDKSDKCallBack sdkCallback;

	public void setSdkCallback(IDKSDKCallBack sdkCallback) {
		this.sdkCallback = sdkCallback;
	}

	public void handleViewResult(ViewLink view, RequestEvent responseEvent, Object requestData, int requestType) {
		Map<String, Object> result = new HashMap<String, Object>();
		// Any data that is not an order, null included, is reported as 3014.
		if (requestData instanceof OrderResponse) {
			OrderResponse order = (OrderResponse) requestData;
			// isPaid needs error_code 0 and order_status "1"; anything else, even a server error,
			// gives 3011.
			result.put("function_status_code", order.isPaid() ? 3010 : 3011);
			for (String field : ORDER_FIELDS) {
				result.put("bd_" + field, order.get(field));
			}
		} else {
			result.put("function_status_code", 3014);
		}
		sdkCallback.onResponse(new JSONObject(result).toString());
	}
}
