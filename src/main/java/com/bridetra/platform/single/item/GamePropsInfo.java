/*
 * Describes the item being bought and is Serializable so it can travel as an intent extra;
 * thirdPay is the only field that can change after construction.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

public class GamePropsInfo implements Serializable {
	public final String propsId;
	public final String price;
	public final String title;
	public final String userdata;
	public String thirdPay;

	public GamePropsInfo(String propsId, String price, String title, String userdata) {
		this.propsId = propsId;
		this.price = price;
		this.title = title;
		this.userdata = userdata;
	}

	public void setThirdPay(String thirdPay) {
		this.thirdPay = thirdPay;
	}
}
