/*
 * Wraps an AdMob AdView kept in data and destroys it when the item is removed. Its renderer
 * inflates ad_layout, then on bind moves the AdView into that layout's container and records the
 * show.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.ads.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;

/**
 * isExpired is not overridden here, so it keeps the AdItem behaviour rather than the timed rule
 * of the Facebook banner.
 */
public class AdmobBannerAd extends AdItem {
    public AdmobBannerAd(Placement placement) {
        super(placement);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // super.onRemoved runs first, then data must be an AdView, which cannot be shown again
        // after destroy.
        AdView adView = (AdView) this.data;
        adView.destroy();
    }

    @Override
    protected Renderer createRenderer(Context context) {
        return new Renderer(this, context) {
            View layoutView;
            FrameLayout adContainer;

            @Override
            public View inflate(ViewGroup root) {
                // The fields set here are used by bind, so inflate must run first on the same
                // renderer or adContainer is null.
                layoutView = LayoutInflater.from(context).inflate(R.layout.ad_layout, root, false);
                adContainer = layoutView.findViewById(R.id.ad_container);
                return layoutView;
            }

            @Override
            public View bind(Object data) {
                AdView adView = (AdView) data;
                ViewParent parent = adView.getParent();
                // A view can have only one parent, so the AdView is detached from an earlier
                // container before it is added, and that parent is assumed to be a FrameLayout.
                if (parent != null) {
                    ((FrameLayout) parent).removeAllViews();
                }

                adContainer.removeAllViews();
                adContainer.addView(adView);
                // Recorded on each bind, so binding the same item again counts again.
                AdManager.recordShown(item);
                return layoutView;
            }
        };
    }
}
