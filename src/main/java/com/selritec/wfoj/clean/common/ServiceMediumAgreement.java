package com.selritec.wfoj.clean.common;

/**
 * Address of the user experience agreement page that {@link WebActivity} shows.
 * The first commit holds no address for it (as with the privacy page, WebActivity:55).
 */
public class ServiceMediumAgreement {
	public static String url = "";
}
