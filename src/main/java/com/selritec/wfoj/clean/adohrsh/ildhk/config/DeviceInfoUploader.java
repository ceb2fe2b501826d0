/*
 * Builds a flat JSON description of the app and device, posts it through DataRequester, and hands
 * a non-empty server reply to KeyguardHelper.applyConfig. The three static methods are meant to
 * run in that order: build the body, post it, then apply the text that comes back.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Sends the device's facts to the config server and applies the settings it answers.
 */
public class DeviceInfoUploader {

    /**
     * Fields are the given key, package name, version name and code, country code, default locale
     * language, SDK level, device model and current time in seconds, in that order. The Context
     * argument is not used.
     */
    public static String buildDeviceJson(Context context, String key) throws Exception {
        JSONObject object = new JSONObject();
        object.put(StringDecoder.decode(""), key);
        object.put(StringDecoder.decode(""), AppUtils.getPackageName());
        object.put(StringDecoder.decode(""), AppUtils.getVersionName());
        object.put(StringDecoder.decode(""), AppUtils.getVersionCode());
        object.put(StringDecoder.decode(""), SystemInfo.getCountryCode());
        object.put(StringDecoder.decode(""), Locale.getDefault().getLanguage());
        object.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
        object.put(StringDecoder.decode(""), Build.MODEL);
        object.put(StringDecoder.decode(""), AppUtils.getCurrentTimeSeconds());
        return object.toString();
    }

    /**
     * Only delegates, so the result, including what a failed request gives, is whatever
     * DataRequester.postJson returns.
     */
    public static String postJson(Context context, String url, String jsonData) {
        return DataRequester.postJson(context, url, jsonData);
    }

    /**
     * A null or empty response leaves the settings untouched. Text that is not valid JSON throws
     * JSONException from the constructor before applyConfig runs.
     */
    public static void applyServerConfig(Context context, String response) throws JSONException {
        if (!TextUtils.isEmpty(response)) {
            KeyguardHelper.applyConfig(context, new JSONObject(response));
        }
    }
}
