package com.selritec.wfoj.clean.adohrsh.ildhk.ads.item;

import android.content.Context;

import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.nativead.FacebookInterstitialAdView;
import com.selritec.wfoj.clean.adohrsh.ildhk.nativead.FacebookNativeAdCardView;
import com.selritec.wfoj.clean.adohrsh.ildhk.nativead.FacebookNativeAdView;
import com.selritec.wfoj.clean.main.JuApplication;

/**
 * The renderer depends on the type field alone. Nothing is released on removal.
 */
public class PlacementAd extends AdItem {

    public PlacementAd(Placement placement) {
        super(placement);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
    }

    @Override
    public boolean isExpired() {
        boolean result = false;
        // Never expired before it has been loaded. The configured value is seconds, multiplied by
        // 1000 to compare with milliseconds.
        if(this.loadTime != 0){
            int expireSeconds = KeyguardHelper.getAdExpireSeconds(JuApplication.getContext());
            if(System.currentTimeMillis() - this.loadTime > expireSeconds * 1000){
                result = true;
            }
        }

        return result;
    }

    // These placement types use the interstitial-style view, type 1 the card view.
    @Override
    public Renderer createRenderer(Context context) {
        // The interstitial list is checked before type 1. Every other type, listed or not, falls
        // back to FacebookNativeAdView.
        if (type == 5 ||
                type == 16 ||
                type == 11 ||
                type == 13 ||
                type == 15 ||
                type == 25 ||
                type == 26 ||
                type == 27 ||
                type == 47) {
            return new FacebookInterstitialAdView(this,context);
        }else if(type == 1){
            return new FacebookNativeAdCardView(this,context);
        }

        return new FacebookNativeAdView(this,context);
    }

}
