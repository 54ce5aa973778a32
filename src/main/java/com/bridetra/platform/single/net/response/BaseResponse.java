/*
 * Wraps a parsed reply; getErrorCode reads error_code and gives 0 when it is missing.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

public class BaseResponse {
	protected final JSONObject data;

	public BaseResponse(JSONObject data) {
		this.data = data;
	}

	public int getErrorCode() {
		return data.optInt("error_code");
	}
}
