/*
 * Builds the pay options page from the comma-separated pay_show setting and labels up to three
 * buttons in the collapsed panel. A tap on the card option goes to the router as a switch to the
 * card page; any other tap goes straight to the activity's pay with the option's key. With more
 * than three options, the more text gets a MoreButtonClickListener holding the expanded panel's
 * extra buttons; otherwise the more text is hidden.
 */
package com.bridetra.platform.single.pages.options;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.dispatch.ViewLink;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.SettingsStore;

import java.util.Arrays;
import java.util.List;

/**
 * The pay options from the setting "pay_show": three at first, the rest behind the "more" text.
 */
public class OptionsPage extends ViewLink {
	final DKContainerActivity activity;
	final List<String> optionNames;
	final TextView moreToggleText;
	final View collapsedPanel;
	final View expandedPanel;

	public OptionsPage(DKContainerActivity activity) {
		super(OPTIONS);
		this.activity = activity;
		activity.setContentView(ResourceUtil.getLayoutId(activity, "dk_options_page"));
		// e.g. "x,card,y" gives three keys; TextUtils.split returns no keys for an empty string,
		// so all three buttons are then hidden.
		optionNames = Arrays.asList(TextUtils.split(SettingsStore.getInstance(activity).getValue("pay_show"), ","));
		View page = activity.getWindow().getDecorView();
		moreToggleText = (TextView) find(page, "dk_more_toggle");
		collapsedPanel = find(page, "dk_panel_collapsed");
		expandedPanel = find(page, "dk_panel_expanded");
		refreshPanel(collapsedPanel);
		if (optionNames.size() > 3) {
			moreToggleText.setOnClickListener(new MoreButtonClickListener(this, find(expandedPanel, "dk_extra_1"),
					find(expandedPanel, "dk_extra_2"), find(expandedPanel, "dk_extra_3")));
		} else {
			moreToggleText.setVisibility(View.GONE);
		}
	}

	private View find(View parent, String name) {
		return parent.findViewById(ResourceUtil.getId(activity, name));
	}

	/**
	 * Binds the panel's three option buttons to the first three options.
	 */
	void refreshPanel(View panel) {
		// There are always three slots; slot i uses view dk_option_(i+1), and slots past the end
		// of the list are hidden.
		for (int i = 0; i < 3; i++) {
			View button = find(panel, "dk_option_" + (i + 1));
			if (i < optionNames.size()) {
				bindOptionButton(button, optionNames.get(i));
				button.setOnClickListener(new OptionClickListener(this, i));
			} else {
				button.setVisibility(View.GONE);
			}
		}
	}

	void bindOptionButton(View button, String key) {
		// An id of 0 means there is no dk_pay_ label for this key, so the raw key is shown
		// instead.
		int label = ResourceUtil.getStringId(activity, "dk_pay_" + key);
		((TextView) button).setText(label != 0 ? activity.getString(label) : key);
	}

	void chooseOption(int index) {
		String key = optionNames.get(index);
		// The card option needs a card number first, so it switches views instead of ordering.
		if ("card".equals(key)) {
			DKPlatform.getInstance().getRouter().onViewLink(new ViewLink(CARD), null);
		} else {
			activity.pay(key, null);
		}
	}
}
