// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK), not rebuilt here:
// an error code and message; NO_FILL is what the stand-in network answers.
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No Fill");

    private final int errorCode;
    /**
     * This stub cannot read it back; the SDK returns it from getErrorMessage().
     */
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
