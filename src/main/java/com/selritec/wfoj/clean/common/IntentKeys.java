package com.selritec.wfoj.clean.common;

import com.selritec.wfoj.clean.StringDecoder;

public class IntentKeys {
    public static final String keyA = StringDecoder.decode("");
    public static final String keyB = StringDecoder.decode("");
    public static final String keyC = StringDecoder.decode("");
    public static final String keyD = StringDecoder.decode("");
    public static final String keyE = StringDecoder.decode("");
    public static final String keyF = StringDecoder.decode("");
    public static final String keyG = StringDecoder.decode("");
    public static final String keyH = StringDecoder.decode("");
    public static final String keyI = StringDecoder.decode("");
    public static final String keyJ = StringDecoder.decode("");
    public static final String keyK = StringDecoder.decode("");
    public static final String keyL = StringDecoder.decode("");
    public static final String keyM = StringDecoder.decode("");
    public static final String keyN = StringDecoder.decode("");
    public static final String keyO = StringDecoder.decode("");
    public static final String keyP = StringDecoder.decode("");
    public static final String keyQ = StringDecoder.decode("");
    public static final String keyR = StringDecoder.decode("");
    public static final String keyS = StringDecoder.decode("");
    public static final String keyT = StringDecoder.decode("");
    public static final String keyU = StringDecoder.decode("");
    public static final String keyV = StringDecoder.decode("");
    public static final String keyW = StringDecoder.decode("");
    public static final String keyX = StringDecoder.decode("");
    public static final String keyY = StringDecoder.decode("");
    public static final String keyZ = StringDecoder.decode("");
    public static final String keyUpperA = StringDecoder.decode("");
    public static final String keyUpperB = StringDecoder.decode("");
    public static String currentValue = "";
    public static final String keyUpperD = StringDecoder.decode("");
    public static final String keyUpperE = StringDecoder.decode("");
    public static final String keyUpperF = StringDecoder.decode("");
    public static final String keyUpperG = StringDecoder.decode("");
    public static final String keyUpperH = StringDecoder.decode("");
    public static final String keyUpperI = StringDecoder.decode("");
    public static final String keyUpperJ = StringDecoder.decode("");
    public static final String keyUpperK = StringDecoder.decode("");
    public static final String keyUpperL = StringDecoder.decode("");
    public static final String keyUpperM = StringDecoder.decode("");
    public static final String keyUpperN = StringDecoder.decode("");
}
