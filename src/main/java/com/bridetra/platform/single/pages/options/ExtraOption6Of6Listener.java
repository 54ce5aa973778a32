/*
 * Chooses option index 5, the sixth, on the parent's options page.
 */
package com.bridetra.platform.single.pages.options;

class ExtraOption6Of6Listener extends OptionClickListener {
	ExtraOption6Of6Listener(MoreButtonClickListener parent) {
		super(parent.owner, 5);
	}
}
