/*
 * Plain holder for one location row; its public fields map one-to-one to the LocationDbHelper
 * columns.
 */
package com.selritec.cleaner.clean.promo.ads.db;

import com.selritec.cleaner.clean.StringDecoder;

public class LocationRecord {
	public String text = StringDecoder.decode("");
	public String label = "";
	public int adType = 0;
	public int index = 0;
	public int kind = 0;
	public int flags = 0;

	public LocationRecord() {
	}

	/**
	 * Note the argument order is adType, kind, index; text and label keep their defaults and flags
	 * is set to 0.
	 */
	public LocationRecord(int adType, int kind, int index) {
		this.adType = adType;
		this.index = index;
		this.kind = kind;
		this.flags = 0;
	}

}
