package com.selritec.wfoj.clean;

/**
 * The app's own strings are hidden in the sources as {@code StringDecoder.decode("...")} calls.
 * They are not decoded here: {@link #decode(String)} hands back its argument unchanged.
 */
public class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}
