/*
 * Rate gate: allow returns true at most once per interval, measured from the last call that
 * returned true.
 */
package com.selritec.cleaner.clean.promo.ads.util;

import android.content.Context;

import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;

public class ThrottleGate {

	private long lastTime;
	private long currentTime;
	/**
	 * 30 seconds is kept unless KeyguardHelper gives a positive number of seconds for this
	 * timeIndex.
	 */
	private long intervalMillis = 30 * 1000L;
	private Context context;

	public ThrottleGate(Context context, int timeIndex) {
		long seconds = KeyguardHelper.getThrottleSeconds(context, timeIndex);
		if (seconds > 0) {
			intervalMillis = seconds * 1000L;
		}
		this.context = context;
	}

	public boolean allow() {
		boolean ret = false;
		currentTime = System.currentTimeMillis();
		// lastTime starts at 0, so the first call passes; with a 30 s interval, calls at t, t+10 s
		// and t+30 s return true, false, true.
		if (currentTime - lastTime >= intervalMillis) {
			ret = true;
			lastTime = currentTime;
		}
		return ret;
	}

}
