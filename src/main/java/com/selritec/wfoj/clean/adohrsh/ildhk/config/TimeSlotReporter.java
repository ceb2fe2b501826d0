/*
 * Singleton that posts the current time to AppConfig.timeSlotUrl on a new thread. If the reply
 * carries the expected field, it stores a value derived from that field plus
 * AppUtils.getTimeZoneOffset in timeSlot. currentTimeSlot computes its result from the local clock
 * through AppUtils.parseDateField.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.config;

import android.content.Context;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.startup.AppConfig;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.SystemInfo;

import org.json.JSONObject;

public class TimeSlotReporter {
    private static TimeSlotReporter instance = null;
    private Context appContext;
    /**
     * Stays 0 until a reply has been parsed, and is written only from the reporting thread.
     */
    private int timeSlot = 0;

    private TimeSlotReporter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized TimeSlotReporter getInstance(Context context) {
        if (instance == null) {
            instance = new TimeSlotReporter(context);
        }
        return instance;
    }

    public void reportTimeSlot() {
        if (SystemInfo.isNetworkConnected()) {
            (new Thread() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The payload is the local System.currentTimeMillis() value.
                        jsonObject.put(StringDecoder.decode(""), System.currentTimeMillis());
                        String respond = DeviceInfoUploader.postJson(appContext, AppConfig.timeSlotUrl, jsonObject.toString());
                        if (respond != null) {
                            JSONObject answer = new JSONObject(respond);
                            // Only a reply that parses as JSON and has this field updates
                            // timeSlot. Otherwise timeSlot keeps its previous value, and a
                            // malformed reply ends in the silent catch below.
                            if (answer.has(StringDecoder.decode(""))) {
                                timeSlot = AppUtils.parseDateField(answer.getInt(StringDecoder.decode("")));
                                timeSlot += AppUtils.getTimeZoneOffset();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
    }

    /**
     * Computed on each call from the current millisecond clock, independent of any server reply.
     */
    public int currentTimeSlot() {
        return AppUtils.parseDateField(System.currentTimeMillis());
    }
}
