/*
 * Chooses option index 4, the fifth, on the parent's options page.
 */
package com.bridetra.platform.single.pages.options;

class ExtraOption5Of6Listener extends OptionClickListener {
	ExtraOption5Of6Listener(MoreButtonClickListener parent) {
		super(parent.owner, 4);
	}
}
