package com.selritec.wfoj.clean.adohrsh.ildhk.ads.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;

/**
 * Neither onRemoved nor isExpired is overridden, so both keep the AdItem behaviour.
 */
public class AdmobInterstitialAd extends AdItem {

    public AdmobInterstitialAd(Placement placement) {
        super(placement);
    }

    @Override
    public Renderer createRenderer(Context context) {
        return new Renderer(this, context) {
            // show() displays the ad full screen on its own, so inflate and bind return null and
            // no view is placed.
            @Override
            public View inflate(ViewGroup root) {
                return null;
            }

            @Override
            public View bind(Object data) {
                InterstitialAd adView = (InterstitialAd) data;
                adView.show();
                return null;
            }
        };
    }
}
