/*
 * Forwards a tap to the page's chooseOption with the fixed index given at construction.
 */
package com.bridetra.platform.single.pages.options;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
	final OptionsPage owner;
	final int index;

	OptionClickListener(OptionsPage owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		owner.chooseOption(index);
	}
}
