package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.item.DKCMGBData;

/**
 * China Mobile game base billing init; the game base SDK itself is not part of this build.
 */
class GbInitRunnable implements Runnable {
	final CmInitFlagQuery query;
	final DKCMGBData gbData;
	final long start;

	GbInitRunnable(CmInitFlagQuery query, DKCMGBData gbData, long start) {
		this.query = query;
		this.gbData = gbData;
		this.start = start;
	}

	@Override
	public void run() {
		query.gbCallbackReady = true;
		query.finishWhenReady("gb", start);
	}
}
