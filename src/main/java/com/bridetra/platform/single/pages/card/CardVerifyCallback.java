/*
 * Handles the reply to a card verification request for the page owned by a CardSubmitAction. The
 * loading indicator is always dismissed first. A status of "1" stores the response data and hands
 * the token to the type-one or type-two handler. Any other status shows the card-invalid message.
 * A network error shows the page's error UI with a retry listener built on this callback.
 */
package com.bridetra.platform.single.pages.card;

import com.bridetra.platform.single.net.NetListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.CardVerifyResponse;
import com.bridetra.platform.single.util.ResourceUtil;

class CardVerifyCallback implements NetListener {
	
	final CardSubmitAction submitAction;
	
	CardVerifyCallback(CardSubmitAction submitAction) {
		this.submitAction = submitAction;
	}

	@Override
	public void onNetResponse(int tag, BaseResponse response, int taskId) {
		this.submitAction.page.dismissLoading();
		CardVerifyResponse verifyRes = (CardVerifyResponse) response;
		// Any status other than the string "1", including null, counts as an invalid card.
		if ("1".equals(verifyRes.getStatus())) {
			String token = verifyRes.getToken();
			this.submitAction.page.verifyData = verifyRes.getData();
			// A type other than "1" or "2" still stores verifyData but calls neither handler.
			if ("1".equals(verifyRes.getType())) {
				this.submitAction.page.onCardTypeOne(token);
			}
			
			if ("2".equals(verifyRes.getType())) {
				this.submitAction.page.onCardTypeTwo(token);
			}
		} else {
			this.submitAction.page.showMessage(this.submitAction.page.context.getString(
					ResourceUtil.getStringId(this.submitAction.page.context, "dk_dialog_string_card_invalid")));
		}
	}

	@Override
	public void onNetError(int tag, int protocol, int netResCode,
			String netResHint) {
		this.submitAction.page.dismissLoading();
		// The retry listener is given this callback, so it can reach the same submit action and
		// page.
		this.submitAction.page.showNetError(tag, protocol, netResCode, netResHint,
				new CardVerifyRetryListener(this));
	}


	@Override
	public void onStatusChanged(NetListener.Status status, int taskId) {
	}

	@Override
	public void onProgress(long totalSize, long currentSize, int taskId) {
	}

}
