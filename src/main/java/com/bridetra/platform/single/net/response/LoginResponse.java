/*
 * Reads uid and token from a login reply; each reads as empty when it is missing.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

public class LoginResponse extends BaseResponse {
	public LoginResponse(JSONObject data) {
		super(data);
	}

	public String getUid() {
		return data.optString("uid");
	}

	// 新注册的账号没有token
	public String getToken() {
		return data.optString("token");
	}
}
