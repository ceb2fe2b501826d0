/*
 * Shows a MoPub NativeAd held by an ad item inside an inflated frame layout. inflate must run
 * before bind, because bind places the ad view into the container that inflate looks up. bind
 * attaches a click listener that records clicks in AdManager. If the ad's renderer is a
 * MoPubNativeRenderer, bind gives it a ViewBinder chosen by item type and cached per instance. It
 * then creates, prepares and renders the ad view, replaces the container's contents and records
 * the ad as shown.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.selritec.cleaner.clean.R;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.startup.CodeFilter;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.wfoj.clean.adohrsh.ildhk.mopub.MoPubNativeRenderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.mopub.ViewBinder;

public class MoPubNativeView extends Renderer {
    /**
     * Root of the inflated layout, set by inflate and returned by bind.
     */
    private View rootView;
    /**
     * Holder for the rendered ad view; stays null until inflate runs.
     */
    private FrameLayout adContainer;
    private ViewBinder viewBinder;

    public MoPubNativeView(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View inflate(ViewGroup parent) {
        // attachToRoot is false, so the caller decides where the returned root is added.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = (FrameLayout) this.rootView.findViewById(R.id.ad_container);
        return this.rootView;
    }

    @Override
    public View bind(Object data) {
        NativeAd nativeAd = (NativeAd) data;
        // Clicks are forwarded to AdManager, while the impression callback does nothing; shown is
        // recorded by bind instead.
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {
                AdManager.recordClick(item);
            }
        });
        MoPubAdRenderer adRenderer = nativeAd.getMoPubAdRenderer();
        // The binder is set only for a MoPubNativeRenderer; any other renderer keeps its own
        // binding.
        if (adRenderer instanceof MoPubNativeRenderer) {
            ((MoPubNativeRenderer) adRenderer).setViewBinder(getViewBinder());
        }
        // Creation, prepare and render run in this order on the same view before it is placed in
        // the container.
        View adView = nativeAd.createAdView(context, adContainer);
        nativeAd.prepare(adView);
        nativeAd.renderAdView(adView);
        // Clearing first means binding again replaces the previous ad instead of stacking views.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Shown is recorded on every bind, independent of the SDK's impression callback.
        AdManager.recordShown(item);
        return rootView;
    }

    /**
     * Lazily built and cached: the first call picks the layout from item.getType(), and every
     * later call returns that same binder.
     */
    public ViewBinder getViewBinder() {
        if (viewBinder != null) {
            return viewBinder;
        }
        // Both branches use the same view ids and differ only in the layout resource.
        if (CodeFilter.usesNoImageLayout(item.getType())) {
            viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads_no_image)
                    .setTitleId(R.id.tv_ad_title)
                    .setTextId(R.id.tv_ad_desc)
                    .setMainImageId(R.id.iv_big_image)
                    .setIconId(R.id.iv_little_image)
                    .setPrivacyIconId(R.id.iv_privacy_icon)
                    .setCtaId(R.id.btn_ad_download)
                    .build();
            return viewBinder;
        } else {
            viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads)
                    .setTitleId(R.id.tv_ad_title)
                    .setTextId(R.id.tv_ad_desc)
                    .setMainImageId(R.id.iv_big_image)
                    .setIconId(R.id.iv_little_image)
                    .setPrivacyIconId(R.id.iv_privacy_icon)
                    .setCtaId(R.id.btn_ad_download)
                    .build();
            return viewBinder;
        }
    }
}
