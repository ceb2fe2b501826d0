package com.selritec.cleaner.clean.promo.ads.db;

import com.selritec.cleaner.clean.StringDecoder;

public class LocationRecord {
	public String text = StringDecoder.decode("");
	public String label = "";
	public int kind = 0;
	public int level = 0;
	public int order = 0;
	public int flags = 0;

	public LocationRecord() {
	}

	public LocationRecord(int kind, int order, int level) {
		this.kind = kind;
		this.level = level;
		this.order = order;
		this.flags = 0;
	}

}
