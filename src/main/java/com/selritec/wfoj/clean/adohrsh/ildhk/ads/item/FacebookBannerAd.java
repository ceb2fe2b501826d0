package com.selritec.wfoj.clean.adohrsh.ildhk.ads.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.wfoj.clean.main.JuApplication;

/**
 * Holds a Facebook AdView in data. It is destroyed on removal, so the item cannot be shown again
 * after that.
 */
public class FacebookBannerAd extends AdItem {

    public FacebookBannerAd(Placement placement) {
        super(placement);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // data must be an AdView, and once destroyed it must not be bound again.
        AdView adView = (AdView) this.data;
        adView.destroy();
    }

    @Override
    public boolean isExpired() {
        boolean result = false;
        // A loadTime of 0 means never loaded, so an ad that was never loaded is never expired.
        if(this.loadTime != 0){
            int expireSeconds = KeyguardHelper.getAdExpireSeconds(JuApplication.getContext());
            // The setting is in seconds. For example, 1800 becomes 1,800,000 ms, and the ad turns
            // expired only after that long since it was loaded.
            if(System.currentTimeMillis() - this.loadTime > expireSeconds * 1000){
                result = true;
            }
        }

        return result;
    }

    @Override
    protected Renderer createRenderer(Context context) {
        return new Renderer(this, context) {
            View layoutView;
            FrameLayout adContainer;

            @Override
            public View inflate(ViewGroup root) {
                layoutView = LayoutInflater.from(context).inflate(R.layout.ad_layout, root, false);
                adContainer = layoutView.findViewById(R.id.ad_container);
                return layoutView;
            }

            @Override
            public View bind(Object data) {
                AdView adView = (AdView) data;
                // A view can have only one parent, so a rebound ad is detached first to keep
                // addView from throwing. The old parent is cast to FrameLayout and loses all of
                // its children.
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((FrameLayout) parent).removeAllViews();
                }

                adContainer.removeAllViews();
                adContainer.addView(adView);
                // Runs on every bind, each time the ad is attached.
                AdManager.recordShown(item);
                return layoutView;
            }
        };
    }
}
