// Stand-in for com.facebook.ads.InterstitialAdListener (Facebook Audience Network SDK), not rebuilt here.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
