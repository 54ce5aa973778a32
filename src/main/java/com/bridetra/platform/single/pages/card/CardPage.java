/*
 * Builds the card page in the container activity's window and wires its submit button to
 * CardSubmitAction, which posts the card check and reports back through the helpers here. The
 * helpers show a loading dialog, messages, and a retry dialog. onCardTypeOne orders at once with
 * the returned token. onCardTypeTwo first shows verifyData, so that field must be set before it is
 * called.
 */
package com.bridetra.platform.single.pages.card;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.bridetra.platform.single.dispatch.ViewLink;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.ResourceUtil;

/**
 * The card page: a card number and password, verified by the server before the order goes.
 */
public class CardPage extends ViewLink {
	final Context context;
	final DKContainerActivity activity;
	final EditText cardNumber;
	final EditText cardPassword;
	/**
	 * Never set within this class; onCardTypeTwo shows it as the dialog message.
	 */
	String verifyData;
	private ProgressDialog loading;

	public CardPage(DKContainerActivity activity) {
		super(CARD);
		this.activity = activity;
		this.context = activity;
		// setContentView replaces the whole window content, so the options page is gone once this
		// runs.
		activity.setContentView(ResourceUtil.getLayoutId(activity, "dk_card_page"));
		cardNumber = activity.findViewById(ResourceUtil.getId(activity, "dk_card_number"));
		cardPassword = activity.findViewById(ResourceUtil.getId(activity, "dk_card_password"));
		activity.findViewById(ResourceUtil.getId(activity, "dk_card_submit"))
				.setOnClickListener(new CardSubmitAction(this));
	}

	void showLoading() {
		loading = ProgressDialog.show(context, null, context.getString(ResourceUtil.getStringId(context, "dk_loading")));
	}

	void dismissLoading() {
		// Guards against a dismiss before any loading dialog was shown.
		if (loading != null) {
			loading.dismiss();
		}
	}

	void showMessage(String message) {
		showDialog(message, "dk_ok", null);
	}

	void showNetError(int tag, int protocol, int netResCode, String netResHint,
			DialogInterface.OnClickListener retry) {
		// The tag, protocol, code, and hint are not shown; only a generic text with a retry button
		// appears.
		showDialog(context.getString(ResourceUtil.getStringId(context, "dk_net_error")), "dk_retry", retry);
	}

	void onCardTypeOne(String token) {
		activity.pay("card", token);
	}

	// 先展示服务器返回的说明，确认后再下单
	void onCardTypeTwo(final String token) {
		showDialog(verifyData, "dk_ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onCardTypeOne(token);
			}
		});
	}

	private void showDialog(String message, String button, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(ResourceUtil.getStringId(context, button), listener).show();
	}
}
