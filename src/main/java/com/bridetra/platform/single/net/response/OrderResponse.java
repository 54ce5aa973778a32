/*
 * Reads an order reply's fields by name, with missing ones read as empty strings; isPaid also
 * requires error_code 0.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

public class OrderResponse extends BaseResponse {
	public OrderResponse(JSONObject data) {
		super(data);
	}

	public boolean isPaid() {
		return getErrorCode() == 0 && "1".equals(get("order_status"));
	}

	public String get(String field) {
		return data.optString(field);
	}
}
