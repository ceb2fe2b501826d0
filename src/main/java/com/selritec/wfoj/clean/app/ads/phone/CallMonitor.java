/*
 * Keeps one process-wide listener that stores the latest telephony call state in callState once
 * register is called. unregister stops the updates. The state starts as idle and is written only
 * by the listener.
 */
package com.selritec.wfoj.clean.app.ads.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches the phone's call state while JuPowerBoostService runs.
 */
public class CallMonitor {
    private static CallMonitor instance;
    private final TelephonyManager telephonyManager;
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only stores the state, and nothing in this class reads it back.
            callState = state;
        }
    };
    private int callState = TelephonyManager.CALL_STATE_IDLE;

    private CallMonitor(Context context) {
        // The application context is used so the singleton keeps no screen alive. If the service
        // lookup gives null, register and unregister do nothing.
        telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized CallMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CallMonitor(context);
        }
        return instance;
    }

    public void register() {
        if (telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void unregister() {
        if (telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
