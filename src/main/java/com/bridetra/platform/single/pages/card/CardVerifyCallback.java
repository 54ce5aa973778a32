package com.bridetra.platform.single.pages.card;

import com.bridetra.platform.single.net.NetListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.CardVerifyResponse;
import com.bridetra.platform.single.util.ResourceUtil;

/**
 * Handles the card verification reply for the page owned by CardSubmitAction.
 */
class CardVerifyCallback implements NetListener {
	
	final CardSubmitAction outer;
	
	CardVerifyCallback(CardSubmitAction submitAction) {
		outer = submitAction;
	}

	@Override
	public void onNetResponse(int tag, BaseResponse response, int taskId) {
		// The loading indicator is dismissed on both the success and the error path.
		this.outer.page.dismissLoading();
		CardVerifyResponse verifyRes = (CardVerifyResponse) response;
		if ("1".equals(verifyRes.getStatus())) {
			String token = verifyRes.getToken();
			// verifyData is stored whenever status is "1", even when type is neither "1" nor "2"
			// and no handler runs.
			this.outer.page.verifyData = verifyRes.getData();
			if ("1".equals(verifyRes.getType())) {
				this.outer.page.onCardTypeOne(token);
			}
			
			if ("2".equals(verifyRes.getType())) {
				this.outer.page.onCardTypeTwo(token);
			}
		} else {
			this.outer.page.showMessage(this.outer.page.context.getString(
					ResourceUtil.getStringId(this.outer.page.context, "dk_dialog_string_card_invalid")));
		}
	}

	@Override
	public void onNetError(int tag, int protocol, int netResCode,
			String netResHint) {
		this.outer.page.dismissLoading();
		// The retry listener wraps this callback, so a retry reuses the same response handling.
		this.outer.page.showNetError(tag, protocol, netResCode, netResHint,
				new CardVerifyRetryListener(this));
	}


	@Override
	public void onStatusChanged(NetListener.Status status, int taskId) {
	}

	@Override
	public void onProgress(long totalSize, long currentSize, int taskId) {
	}

}
