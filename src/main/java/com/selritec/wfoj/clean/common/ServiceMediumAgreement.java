/*
 * Holds one mutable static page address that other code sets and reads.
 */
package com.selritec.wfoj.clean.common;

/**
 * Address of the user experience agreement page that {@link WebActivity} shows.
 */
public class ServiceMediumAgreement {
	public static String url = "";
}
