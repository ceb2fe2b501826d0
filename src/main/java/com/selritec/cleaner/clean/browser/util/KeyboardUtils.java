package com.selritec.cleaner.clean.browser.util;

/**
 * The same soft-keyboard helper, under the name the browser home uses.
 */

public class KeyboardUtils extends com.selritec.wfoj.clean.wdgp.util.KeyboardUtils {
}
