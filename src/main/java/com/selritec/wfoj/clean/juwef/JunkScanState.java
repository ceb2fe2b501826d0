/*
 * Global static flag that JunkHandler sets when a scan's result is shown.
 */
package com.selritec.wfoj.clean.juwef;

/**
 * Whether the junk screen has shown the result of its current scan.
 */
public final class JunkScanState {
    public static boolean finished = false;
}
