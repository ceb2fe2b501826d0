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
    public static final String encodedKeyB = StringDecoder.decode("");
    public static final String encodedKeyC = StringDecoder.decode("");
    public static final String encodedKeyD = StringDecoder.decode("");
    public static final String encodedKeyE = StringDecoder.decode("");
}
