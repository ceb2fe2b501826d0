// Stand-in for com.mopub.common.MoPub (MoPub SDK), not rebuilt here: keeps the location settings.
package com.mopub.common;

public class MoPub {
    public enum LocationAwareness {PRECISE, TRUNCATED, DISABLED}

    private static volatile LocationAwareness locationAwareness = LocationAwareness.PRECISE;
    private static volatile int locationPrecision = 6;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static void setLocationPrecision(int precision) {
        locationPrecision = precision;
    }
}
