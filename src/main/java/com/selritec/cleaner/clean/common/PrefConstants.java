/*
 * Exposes one preference-file name, set from IntentKeys.keyA when this class is initialised, so
 * both names hold the same string.
 */
package com.selritec.cleaner.clean.common;

import com.selritec.wfoj.clean.common.IntentKeys;

/**
 * Preference names of the promo code. The stored location lives in the file RemoteDataFetcher
 * writes it to.
 */
public class PrefConstants {
    public static final String LOCATION_PREFS_NAME = IntentKeys.keyA;
}
