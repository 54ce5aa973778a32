/*
 * Sends the card check again with the same callback and the fields' current text when retry is
 * pressed.
 */
package com.bridetra.platform.single.pages.card;

import android.content.DialogInterface;

class CardVerifyRetryListener implements DialogInterface.OnClickListener {
	final CardVerifyCallback callback;

	CardVerifyRetryListener(CardVerifyCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.submitAction.send(callback);
	}
}
