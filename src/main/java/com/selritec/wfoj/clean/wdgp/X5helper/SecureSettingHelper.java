/*
 * Reads one entry from the system secure settings table and returns it lowercased. If the read or
 * the lowercasing throws, for instance when the entry is absent and null comes back, the exception
 * is printed and an empty string is returned.
 */
package com.selritec.wfoj.clean.wdgp.X5helper;

import android.content.Context;
import android.provider.Settings;

import com.selritec.wfoj.clean.StringDecoder;

public class SecureSettingHelper {

    public static String getSecureSetting(Context context) {
        String value = "";
        try {
            value = Settings.Secure.getString(context.getContentResolver(),
                    StringDecoder.decode("")).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getFallbackValue(Context context) {
        // Ignores its context and always returns an empty string.
        return "";
    }
}
