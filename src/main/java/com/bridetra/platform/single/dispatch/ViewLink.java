package com.bridetra.platform.single.dispatch;

/**
 * A view of the container activity: 101 the pay options, 102 the card page.
 */
public class ViewLink {
	public static final int OPTIONS = 101;
	public static final int CARD = 102;

	private final int viewId;

	public ViewLink(int viewId) {
		this.viewId = viewId;
	}

	public int getViewId() {
		return viewId;
	}
}
