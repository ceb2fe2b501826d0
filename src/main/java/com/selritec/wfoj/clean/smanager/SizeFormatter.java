/*
 * Turns a byte count into text using 1024-based thresholds, with one decoded format pattern for
 * each range. The MB and KB ranges switch patterns once the scaled value is above 100.
 */
package com.selritec.wfoj.clean.smanager;

import com.selritec.wfoj.clean.StringDecoder;

public class SizeFormatter {
	public static String format(long value) {
		long gb = 1024 * 1024 * 1024;
		long mb = 1024 * 1024;
		long kb = 1024;
		String showSize;

		if (value >= gb) {
			showSize = String.format(StringDecoder.decode(""), (float) value / gb);
		} else if (value >= mb) {
			float f = (float) value / mb;
			// For example, 157,286,400 bytes gives f = 150, which is above 100, so the first
			// pattern is used; 5,242,880 gives 5.0 and the second.
			showSize = String.format(f > 100 ? StringDecoder.decode("") : StringDecoder.decode(""),
					f);
		} else if (value >= kb) {
			float f = (float) value / kb;
			showSize = String.format(f > 100 ? StringDecoder.decode("") : StringDecoder.decode(""),
					f);
		} else {
			// Below 1024, the raw long is passed, not a float.
			showSize = String.format(StringDecoder.decode(""), value);
		}

		return showSize;
	}
}
