/*
 * Shows an already loaded AdMob NativeExpressAdView inside the ad_container frame of the shared ad
 * layout. inflate must run before bind, which needs adContainer, and bind records the impression
 * through AdManager on every call.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;

/**
 * <pre>
 *     desc   : AdMob Native Express View
 * </pre>
 */
public class AdmobNativeExpressView extends Renderer {

    View adView;
    FrameLayout adContainer;

    public AdmobNativeExpressView(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View inflate(ViewGroup viewGroup) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, viewGroup, false);
        adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View bind(Object o) {
        NativeExpressAdView adView = (NativeExpressAdView) o;
        // A View can have only one parent, so an ad view still attached elsewhere is detached
        // first; the cast assumes that parent is a FrameLayout.
        ViewParent parent = adView.getParent();
        if (parent != null) {
            ((FrameLayout) parent).removeAllViews();
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdManager.recordShown(item);
        // The local adView shadows the field, so this.adView returns the inflated wrapper rather
        // than the ad itself.
        return this.adView;
    }
}
