package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.util.DKLogger;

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
		DKLogger.getLogger("MmInitRunnable").debug("MM init " + (System.currentTimeMillis() - start));
		query.finishWhenReady();
	}
}
