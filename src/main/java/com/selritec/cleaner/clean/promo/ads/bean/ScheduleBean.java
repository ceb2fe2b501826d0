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
		String[] fields = configString.split(StringDecoder.decode(""));
		if (fields == null || fields.length != 5) {
			return;
		}
		int index = 0;
		try {
			startHour = Integer.valueOf(fields[index++]);
			startMinute = Integer.valueOf(fields[index++]);
			endHour = Integer.valueOf(fields[index++]);
			interval = Integer.valueOf(fields[index++]);
			repeat = Integer.valueOf(fields[index++]);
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
