/*
 * Toggles the "more" section of the options page. Each click flips expanded. Visible changes
 * happen only when the page has more than three options. Expanding shows the expanded panel and
 * binds options 4 to 6 to up to three extra buttons, each with its own position-specific listener.
 * Collapsing hides all three extra buttons and shows the collapsed panel again.
 */
package com.bridetra.platform.single.pages.options;

import android.view.View;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;

class MoreButtonClickListener implements View.OnClickListener {
	
	final View firstButton;
	final View secondButton;
	final View thirdButton;	
	/**
	 * Starts false, so the first click expands.
	 */
	boolean expanded;
	
	final OptionsPage owner;
	
	MoreButtonClickListener(OptionsPage parent, View btn1, View btn2, View btn3) {
		owner = parent;
		firstButton = btn1;
		secondButton = btn2;
		thirdButton = btn3;
		expanded = false;
	}
	
	@Override
	public void onClick(View view) {
		// The flip happens even with three or fewer options. The state then changes silently, and
		// the next click after options grow may collapse instead of expand.
		expanded = !expanded;
		if (owner.optionNames.size() > 3) {

			if (expanded) {
				owner.moreToggleText.setText("\u6536\u8d77   \u2227");
				owner.expandedPanel.setVisibility(View.VISIBLE);
				owner.refreshPanel(owner.expandedPanel);
				// When SCREEN_ORIENT is 0, the panel is refreshed but hidden again right away.
				if (DKSingleSDKSettings.SCREEN_ORIENT == 0){
					owner.expandedPanel.setVisibility(View.GONE);
				}
				owner.collapsedPanel.setVisibility(View.GONE);

				int size = owner.optionNames.size();
				// Sizes above 6 match no case, so no extra buttons are bound. With 5 options, only
				// the first two buttons get indexes 3 and 4, and the third button keeps its GONE
				// state from the last collapse.
				switch(size) {
				case 4:
					owner.bindOptionButton(firstButton, owner.optionNames.get(3));
					// 如果按钮数量大于3个，添加显示更多按钮，展示多出来的按钮
					firstButton.setOnClickListener(new ExtraOption4Of4Listener(this));
					firstButton.setVisibility(View.VISIBLE);
					break;
				case 5:
					owner.bindOptionButton(firstButton, owner.optionNames.get(3));
					// 如果按钮数量大于3个，添加显示更多按钮，展示多出来的按钮
					firstButton.setOnClickListener(new ExtraOption4Of5Listener(this));
					firstButton.setVisibility(View.VISIBLE);

					owner.bindOptionButton(secondButton, owner.optionNames.get(4));
					// 如果按钮数量大于3个，添加显示更多按钮，展示多出来的按钮
					secondButton.setOnClickListener(new ExtraOption5Of5Listener(this));
					secondButton.setVisibility(View.VISIBLE);
					break;
				case 6:
					owner.bindOptionButton(firstButton, owner.optionNames.get(3));
					// 如果按钮数量大于3个，添加显示更多按钮，展示多出来的按钮
					firstButton.setOnClickListener(new ExtraOption4Of6Listener(this));
					firstButton.setVisibility(View.VISIBLE);

					owner.bindOptionButton(secondButton, owner.optionNames.get(4));
					// 如果按钮数量大于3个，添加显示更多按钮，展示多出来的按钮
					secondButton.setOnClickListener(new ExtraOption5Of6Listener(this));
					secondButton.setVisibility(View.VISIBLE);

					owner.bindOptionButton(thirdButton, owner.optionNames.get(5));
					// 如果按钮数量大于3个， 添加显示更多按钮，展示多出来的按钮
					thirdButton.setOnClickListener(new ExtraOption6Of6Listener(this));
					thirdButton.setVisibility(View.VISIBLE);
					break;
				}
				
			} else {
				// All three are hidden on collapse, so each expand starts from a clean state and
				// shows only the buttons its case binds.
				firstButton.setVisibility(View.GONE);
				secondButton.setVisibility(View.GONE);
				thirdButton.setVisibility(View.GONE);
				owner.moreToggleText.setText("\u663e\u793a\u66f4\u591a   \u2228");
				owner.expandedPanel.setVisibility(View.GONE);
				owner.collapsedPanel.setVisibility(View.VISIBLE);
				owner.refreshPanel(owner.collapsedPanel);
				if (DKSingleSDKSettings.SCREEN_ORIENT == 0){
					owner.collapsedPanel.setVisibility(View.GONE);
				}
			}
		}
	}
}
