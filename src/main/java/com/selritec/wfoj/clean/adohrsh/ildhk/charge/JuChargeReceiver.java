/*
 * Listens for power broadcasts. When a charger is connected it posts a launch of ChargeActivity to
 * the current thread's looper; a disconnect is only logged. The launch goes ahead only when the
 * charge screen is enabled and more time than the configured interval has passed since
 * ChargeActivity last stored its close time.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.DebugLog;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;

public class JuChargeReceiver extends BroadcastReceiver {
    public static final String TAG = StringDecoder.decode("");

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            DebugLog.logError(TAG, StringDecoder.decode(""));
            // Looper.myLooper() is the looper of the thread running onReceive, so the posted
            // launch runs after onReceive has returned.
            Handler handler = new Handler(Looper.myLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    launchChargeActivity(context);
                }
            });
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            DebugLog.logError(TAG, StringDecoder.decode(""));
        }
    }

    private void launchChargeActivity(Context context) {
        boolean shouldLaunch = shouldLaunchCharge(context);
        if (shouldLaunch) {
            Intent intent = new Intent(context, ChargeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private boolean shouldLaunchCharge(Context context) {
        boolean screenEnabled = KeyguardHelper.isChargeScreenEnabled(context);
        DebugLog.logError(TAG, StringDecoder.decode("") + screenEnabled);
        if (screenEnabled) {
            // interval is given in seconds
            long interval = KeyguardHelper.getChargeScreenIntervalSeconds(context);
            long lastCloseTime = KeyguardHelper.getChargeCloseTime(context);
            // The interval is converted from seconds to milliseconds. For example, with a 300 s
            // interval and a close 200,000 ms ago, 200000 > 300000 is false, so nothing launches.
            // The test is strict, so a gap of exactly the interval also skips.
            return System.currentTimeMillis() - lastCloseTime > interval * 1000;
        }
        return false;
    }
}
