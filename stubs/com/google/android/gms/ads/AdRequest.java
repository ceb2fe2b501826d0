// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), not rebuilt here:
// a request with nothing in it, and the no-fill error code the stand-in views answer with.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
