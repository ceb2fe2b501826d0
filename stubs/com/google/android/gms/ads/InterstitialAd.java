// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK), not rebuilt here:
// its load answers as a network with no ad to give (onAdFailedToLoad, NO_FILL); nothing is loaded to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // This stub loads without a unit id; the SDK throws IllegalStateException until
        // setAdUnitId is called.
        NoFill.answer(adListener);
    }

    public void show() {
    }
}
