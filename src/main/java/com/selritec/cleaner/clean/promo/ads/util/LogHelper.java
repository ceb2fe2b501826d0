/*
 * log takes a tag and a message and does nothing with them.
 */
package com.selritec.cleaner.clean.promo.ads.util;

/**
 * 日志
 * 
 * 
 */
public class LogHelper {

	public static void log(String tag, String str) {
	}

}
