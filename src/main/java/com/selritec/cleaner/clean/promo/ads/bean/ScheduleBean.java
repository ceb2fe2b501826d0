/*
 * Holds a five-number schedule (mode, start hour, end hour, interval, repeat) that round-trips
 * through a delimited config string. The defaults (0, 0, 24, 1, 1) span the whole day.
 */
package com.selritec.cleaner.clean.promo.ads.bean;

import com.selritec.cleaner.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.StringUtil;

public class ScheduleBean {
	public int mode = 0;
	public int startHour = 0;
	public int endHour = 24;
	public int interval = 1;
	public int repeat = 1;

	public ScheduleBean() {
	}

	public ScheduleBean(String configString) {
		if (StringUtil.isEmptyText(configString)) {
			return;
		}
		String[] fields = configString.split(StringDecoder.decode(""));
		// Input must split into exactly five fields; empty text or any other count keeps every
		// default.
		if (fields == null || fields.length != 5) {
			return;
		}
		int index = 0;
		// Fields are parsed in order, so a bad value stops parsing there; for example, if the
		// fourth field is not a number, mode, startHour and endHour are set while interval and
		// repeat keep 1.
		try {
			mode = Integer.valueOf(fields[index++]);
			startHour = Integer.valueOf(fields[index++]);
			endHour = Integer.valueOf(fields[index++]);
			interval = Integer.valueOf(fields[index++]);
			repeat = Integer.valueOf(fields[index++]);
		} catch (Exception e) {
		}

	}

	/**
	 * Writes the fields in the same order the constructor reads them, so the result can be passed
	 * back to ScheduleBean(String).
	 */
	public String toConfigString() {
		String ret = mode + StringDecoder.decode("") + startHour
				+ StringDecoder.decode("") + endHour
				+ StringDecoder.decode("") + interval
				+ StringDecoder.decode("") + repeat;
		return ret;
	}

	/**
	 * Restores the same values as the field initializers.
	 */
	public void reset() {
		mode = 0;
		startHour = 0;
		endHour = 24;
		interval = 1;
		repeat = 1;
	}
}
