/*
 * Chooses option index 3, the fourth, on the parent's options page.
 */
package com.bridetra.platform.single.pages.options;

class ExtraOption4Of5Listener extends OptionClickListener {
	ExtraOption4Of5Listener(MoreButtonClickListener parent) {
		super(parent.owner, 3);
	}
}
