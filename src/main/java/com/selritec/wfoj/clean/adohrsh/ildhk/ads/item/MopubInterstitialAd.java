/*
 * Holds a MoPubInterstitial in data and shows it full screen when its renderer binds, with no
 * layout of its own.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.ads.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubInterstitial;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;

public class MopubInterstitialAd extends AdItem {

    public MopubInterstitialAd(Placement placement) {
        super(placement);
    }

    @Override
    protected Renderer createRenderer(Context context) {
        return new Renderer(this, context) {
            @Override
            public View inflate(ViewGroup root) {
                // There is no layout to inflate, so no view is returned.
                return null;
            }

            @Override
            public View bind(Object data) {
                // data must be a MoPubInterstitial or the cast throws, and bind returns null so
                // the caller places no view.
                MoPubInterstitial interstitial = (MoPubInterstitial) data;
                interstitial.show();
                return null;
            }
        };
    }

    /**
     * Nothing is destroyed on removal, and the MoPubInterstitial is left in data.
     */
    @Override
    public void onRemoved() {
        super.onRemoved();
    }
}
