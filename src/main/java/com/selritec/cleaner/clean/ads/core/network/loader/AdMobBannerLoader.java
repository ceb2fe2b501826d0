/*
 * Loads one AdMob banner for a placement and reports the outcome through the Callback given to
 * execute, using the placement name as the ad unit id. Each call builds a new AdView, wraps it in
 * an AdmobBannerAd item and hands that item back only after the SDK reports a successful load.
 * Close and leave-application events later become dismiss and click records in AdManager for the
 * same item.
 */
package com.selritec.cleaner.clean.ads.core.network.loader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.AdmobBannerAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;

public class AdMobBannerLoader extends Job {
    /**
     * Banner size sent to the SDK: MEDIUM_RECTANGLE from the one-argument constructor, otherwise
     * the caller's value as given.
     */
    private AdSize adSize = null;

    public AdMobBannerLoader(Placement placement) {
        super(placement);
        adSize = AdSize.MEDIUM_RECTANGLE;
    }

    public AdMobBannerLoader(Placement placement, AdSize adSize) {
        super(placement);
        this.adSize = adSize;
    }

    @Override
    public void execute(Context context, final Callback callback) {
        // A fresh view per call, so repeated execute calls never share listener or load state.
        final AdView adView = new AdView(context);
        adView.setAdUnitId(placement.getName());
        adView.setAdSize(adSize);
        final AdmobBannerAd item = new AdmobBannerAd(placement);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.recordDismiss(item);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The numeric SDK error code is passed on as a decimal string, e.g. code 3 becomes
                // "3".
                callback.onError(AdMobBannerLoader.this, item, "" + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.recordClick(item);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The loaded view is stored in the item before onLoaded, so the receiver can
                // display it straight away.
                item.setData(adView);
                callback.onLoaded(AdMobBannerLoader.this, item);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // The request is sent only after the listener is attached, so no load or failure event can
        // arrive unobserved.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
