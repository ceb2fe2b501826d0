/*
 * Runs a two-stage request on a new thread. It fetches a JSON document through HttpFetcher, fills
 * in default fields, posts the result to AppConfig.dataUrl, stores a non-null reply with
 * AppUtils.putStringValue and passes it to the optional callback. postJson is a blocking HTTP POST
 * helper that returns the body only for status 200. Nothing runs offline, and any exception on the
 * worker thread is swallowed, in which case the callback never fires.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.config;

import android.content.Context;
import android.text.TextUtils;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.startup.AppConfig;
import com.selritec.cleaner.clean.promo.ads.util.HttpFetcher;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.SystemInfo;
import com.selritec.wfoj.clean.main.JuApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRequester {
    /**
     * Eagerly created shared instance; the class holds no per-instance state.
     */
    public static final DataRequester INSTANCE = new DataRequester();

    public interface DataCallback {
        void onResult(String result);
    }

    /**
     * The callback runs on the worker thread, not the main thread. It is skipped when offline,
     * when the fetch is empty or when the post returns null.
     */
    public void requestData(final DataCallback callback) {
        if (SystemInfo.isNetworkConnected()) {
            (new Thread() {
                @Override
                public void run() {
                    try {
                        HttpFetcher fetcher = new HttpFetcher(JuApplication.instance.getApplicationContext(), StringDecoder.decode(""), null);
                        String json = fetcher.fetch();
                        // A null or empty fetch result ends the request without posting anything.
                        if (!TextUtils.isEmpty(json)) {
                            String response = postJson(JuApplication.instance.getApplicationContext(), AppConfig.dataUrl, appendDefaults(json));
                            if (response != null) {
                                AppUtils.putStringValue(JuApplication.instance.getApplicationContext(), response);
                                if (callback != null) {
                                    callback.onResult(response);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
    }

    /**
     * Blocks the calling thread, so it must not run on the main thread. It returns null for any
     * non-200 status or any thrown exception, and callers treat null as no response.
     */
    static String postJson(Context context, String url, String jsonData) {
        String respond = null;
        HttpPost httpPost = new HttpPost(url);
        try {
            // StringEntity built without a charset or content type uses the library defaults.
            httpPost.setEntity(new StringEntity(jsonData));
            HttpResponse response = (new DefaultHttpClient()).execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                respond = EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return respond;
    }

    // Fills in missing default fields of the given JSON
    private String appendDefaults(String json) {
        String respond = "";
        try {
            JSONObject object = new JSONObject(json);
            if (!object.has(StringDecoder.decode(""))) {
                object.put(StringDecoder.decode(""), "");
            }
            if (!object.has(StringDecoder.decode(""))) {
                object.put(StringDecoder.decode(""), AppUtils.getCurrentTimeSeconds());
            }
            // The first two fields are filled only when absent. This third one is also overwritten
            // when it is present but holds an empty string.
            if (!object.has(StringDecoder.decode(""))) {
                object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } else if (TextUtils.isEmpty(object.optString(StringDecoder.decode("")))) {
                object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            respond = object.toString();
        } catch (JSONException e) {
            // Rethrown unchecked; inside requestData it reaches the generic catch and the request
            // is silently dropped.
            throw new IllegalArgumentException(e);
        }
        return respond;
    }
}
