package com.selritec.wfoj.clean.adohrsh.elhdsfb.startup;

import android.content.Context;

import com.selritec.wfoj.clean.StringDecoder;

/**
 * Shared application context and decoded constants
 */
public class AppConfig {
    // Application context
    public static Context appContext = null;

    // Decoded when the class is loaded
    public static final String configUrl = StringDecoder.decode("");
    public static final String timeSlotUrl = StringDecoder.decode("");
    public static final String dataUrl = StringDecoder.decode("");
    public static final String encodedKeyE = StringDecoder.decode("");
}
