// Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network SDK), not rebuilt here:
// its load answers as a network with no ad to give (onError, NO_FILL); show() has nothing to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        NoFill.answer(this, adListener);
    }

    public boolean show() {
        return false;
    }
}
