package com.bridetra.platform.single.pages.card;

import android.content.DialogInterface;

/**
 * Resends the card verification with the same callback.
 */
class CardVerifyRetryListener implements DialogInterface.OnClickListener {
	final CardVerifyCallback callback;

	CardVerifyRetryListener(CardVerifyCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.outer.send(callback);
	}
}
