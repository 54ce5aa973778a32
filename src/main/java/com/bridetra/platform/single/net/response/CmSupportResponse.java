/*
 * Reads the billing settings reply that NetClient parses for tag 144: six integer flags and
 * settings, and four text fields. Missing integers read as 0 and missing text as empty strings, so
 * an absent flag looks the same as an explicit 0.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

public class CmSupportResponse extends BaseResponse {
	public CmSupportResponse(JSONObject data) {
		super(data);
	}

	public int getMmFlag() {
		return data.optInt("mm_flag");
	}

	public int getMmSetting() {
		return data.optInt("mm_setting");
	}

	public int getGbFlag() {
		return data.optInt("gb_flag");
	}

	public int getGbSetting() {
		return data.optInt("gb_setting");
	}

	public int getYbkFlag() {
		return data.optInt("ybk_flag");
	}

	public int getPassFlag() {
		return data.optInt("pass_flag");
	}

	public String getBillingSequence() {
		return data.optString("billing_sequence");
	}

	public String getPayOrderDiscount() {
		return data.optString("payorder_discount");
	}

	public String getPayShow() {
		return data.optString("pay_show");
	}

	public String getPayShowSecond() {
		return data.optString("pay_show_second");
	}
}
