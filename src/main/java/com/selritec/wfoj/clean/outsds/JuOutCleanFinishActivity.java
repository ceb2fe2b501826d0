/*
 * Stores a random-looking byte count when the screen's data is initialised, and supplies the title
 * string and an ad position to the base finish screen.
 */
package com.selritec.wfoj.clean.outsds;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.common.BaseFinishActivity;
import com.selritec.wfoj.clean.main.JuApplication;

public class JuOutCleanFinishActivity extends BaseFinishActivity {

	@Override
	public int getTitleTextId() {
		return R.string.outclean;
	}

	@Override
	public void initData() {
		// (10L << 20) is 10,485,760 and the modulo keeps the clock part in 0..104,857,599, so the
		// stored value is from 10 MiB up to, but not including, 110 MiB. For example, a remainder
		// of 5,242,880 gives 15,728,640 (15 MiB).
		JuApplication.getInstance().setFake_data_pb_clean((10L << 20) + System.currentTimeMillis() % (100L << 20));
	}

	@Override
	public int getAdPosition() {
		return 9;
	}

}
