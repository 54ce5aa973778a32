/*
 * Posts the typed card number and password, together with the item price, to the card check
 * endpoint, showing the loading dialog first. The body fields follow the TAG_CARD_VERIFY order
 * card_no, card_pwd, price.
 */
package com.bridetra.platform.single.pages.card;

import android.view.View;

import com.bridetra.platform.single.net.NetClient;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

class CardSubmitAction implements View.OnClickListener {
	final CardPage page;

	CardSubmitAction(CardPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		// Each tap makes a new CardVerifyCallback; a retry reuses that same callback through send.
		send(new CardVerifyCallback(this));
	}

	void send(CardVerifyCallback callback) {
		page.showLoading();
		String body = RequestBuilder.getInstance().build(RequestBuilder.TAG_CARD_VERIFY, new String[] {
				page.cardNumber.getText().toString(), page.cardPassword.getText().toString(),
				page.activity.getProps().price });
		NetClient.getInstance().post(DKSingleSDKSettings.SERVER + "/standalone/verifyCard",
				RequestBuilder.TAG_CARD_VERIFY, body, callback);
	}
}
