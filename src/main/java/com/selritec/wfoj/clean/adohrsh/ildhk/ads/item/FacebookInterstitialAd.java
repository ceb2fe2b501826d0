/*
 * Wraps a Facebook InterstitialAd in data, shows it full screen when bound, and places no view. It
 * expires once the configured number of seconds has passed since it loaded.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.ads.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.main.JuApplication;

public class FacebookInterstitialAd extends AdItem {

    public FacebookInterstitialAd(Placement placement) {
        super(placement);
    }

    @Override
    public void onRemoved() {
        // Only the base removal runs, and the InterstitialAd in data is not destroyed here.
        super.onRemoved();
    }

    @Override
    public boolean isExpired() {
        boolean result = false;
        // Never expired before it has been loaded, and after that only once the configured
        // seconds have passed.
        if(this.loadTime != 0){
            // Read again on each call rather than stored with the ad.
            int expireSeconds = KeyguardHelper.getAdExpireSeconds(JuApplication.getContext());
            // Seconds are turned into milliseconds, so 600 becomes 600,000, and the ad expires
            // only when strictly more time has passed.
            if(System.currentTimeMillis() - this.loadTime > expireSeconds * 1000){
                result = true;
            }
        }

        return result;
    }

    @Override
    public Renderer createRenderer(Context context) {
        return new Renderer(this, context) {
            @Override
            public View inflate(ViewGroup root) {
                return null;
            }

            @Override
            public View bind(Object data) {
                // data must be an InterstitialAd; unlike the banners, no show is recorded with
                // AdManager.
                InterstitialAd adView = (InterstitialAd) data;
                adView.show();
                return null;
            }
        };
    }
}
