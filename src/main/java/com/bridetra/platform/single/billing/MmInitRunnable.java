package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.item.DKCMMMData;

/**
 * China Mobile MM billing init; the MM SDK itself is not part of this build.
 */
class MmInitRunnable implements Runnable {
	final CmInitFlagQuery query;
	final DKCMMMData mmData;
	final long start;

	MmInitRunnable(CmInitFlagQuery query, DKCMMMData mmData, long start) {
		this.query = query;
		this.mmData = mmData;
		this.start = start;
	}

	@Override
	public void run() {
		query.mmCallbackReady = true;
		query.finishWhenReady("MM", start);
	}
}
