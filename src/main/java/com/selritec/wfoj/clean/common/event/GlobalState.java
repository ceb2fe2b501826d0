/*
 * Exposes two static mode numbers and a static counter starting at zero, read through getCounter.
 */
package com.selritec.wfoj.clean.common.event;

public class GlobalState {
    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;
    private static int counter = 0;

    public static int getCounter() {
        return counter;
    }
}
