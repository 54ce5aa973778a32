/*
 * Reads the fields of the card check reply; optString makes each getter return an empty string
 * when its field is missing.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

public class CardVerifyResponse extends BaseResponse {
	public CardVerifyResponse(JSONObject data) {
		super(data);
	}

	public String getStatus() {
		return data.optString("status");
	}

	public String getToken() {
		return data.optString("token");
	}

	public String getData() {
		return data.optString("data");
	}

	public String getType() {
		return data.optString("type");
	}
}
