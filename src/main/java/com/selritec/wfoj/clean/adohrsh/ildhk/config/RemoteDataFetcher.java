/*
 * Singleton that, when the network is connected, downloads a document on a new thread with
 * HttpFetcher. Any non-empty result is stored as a preference under IntentKeys.keyA. Each
 * fetchAndSave call starts its own thread. A failure or empty result leaves the previously stored
 * value in place.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.config;

import android.content.Context;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.util.HttpFetcher;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.SystemInfo;

public class RemoteDataFetcher {
    private static RemoteDataFetcher instance = null;
    private Context appContext;

    /**
     * Only the first context passed in is used. Its application context is kept, so the static
     * reference does not keep an activity alive.
     */
    public static synchronized RemoteDataFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteDataFetcher(context);
        }
        return instance;
    }

    private RemoteDataFetcher(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void fetchAndSave() {
        if (SystemInfo.isNetworkConnected()) {
            (new Thread() {
                @Override
                public void run() {
                    try {
                        String address = StringDecoder.decode("");
                        HttpFetcher fetcher = new HttpFetcher(appContext, address, null);
                        String data = fetcher.fetch();
                        // Null and zero-length results are both skipped, so a failed fetch never
                        // overwrites the saved value.
                        if (data != null && data.length() > 0) {
                            AppUtils.putPreference(appContext, IntentKeys.keyA, StringDecoder.decode(""), data);
                        }
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
    }
}
