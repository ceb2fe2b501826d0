package com.selritec.wfoj.clean.common;

import com.selritec.wfoj.clean.StringDecoder;

public class PrefKeys {
    static final String keyA;
    public static final String keyB;
    public static final String keyC;

    static {
        keyA = StringDecoder.decode("");
        keyB = StringDecoder.decode("");
        keyC = StringDecoder.decode("");
    }

    public PrefKeys() {
    }
}
