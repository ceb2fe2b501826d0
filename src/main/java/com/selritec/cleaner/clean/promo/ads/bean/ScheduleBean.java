package com.selritec.cleaner.clean.promo.ads.bean;

import com.selritec.cleaner.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.StringUtil;

public class ScheduleBean {
	public int startHour = 0;
	public int startMinute = 0;
	public int endHour = 24;
	public int interval = 1;
	public int repeat = 1;

	public ScheduleBean() {
	}

	public ScheduleBean(String configString) {
		if (StringUtil.isEmptyText(configString)) {
			return;
		}
		String[] tt = configString.split(StringDecoder.decode(""));
		if (tt == null || tt.length != 5) {
			return;
		}
		int index = 0;
		try {
			startHour = Integer.valueOf(tt[index++]);
			startMinute = Integer.valueOf(tt[index++]);
			endHour = Integer.valueOf(tt[index++]);
			interval = Integer.valueOf(tt[index++]);
			repeat = Integer.valueOf(tt[index++]);
		} catch (Exception e) {
		}

	}

	public String toConfigString() {
		String ret = startHour + StringDecoder.decode("") + startMinute
				+ StringDecoder.decode("") + endHour
				+ StringDecoder.decode("") + interval
				+ StringDecoder.decode("") + repeat;
		return ret;
	}

	public void reset() {
		startHour = 0;
		startMinute = 0;
		endHour = 24;
		interval = 1;
		repeat = 1;
	}
}
