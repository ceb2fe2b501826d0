/*
 * Stores the context given to init in a static field, along with a LocationInfoBean built from it;
 * each init call replaces both.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;

import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;

public class AppContextHolder {
    private static LocationInfoBean locationInfo;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(context);
    }
}
