/*
 * Requests one AdMob interstitial for a placement and reports success or failure through the
 * Callback, using the placement name as the ad unit id. The InterstitialAd is stored in an
 * AdmobInterstitialAd item only once loading succeeds, and showing it is left to whoever holds the
 * item. Open, leave-application and close events then become shown, click and dismiss records in
 * AdManager for that same item.
 */
package com.selritec.cleaner.clean.ads.core.network.loader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.AdmobInterstitialAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;

public class AdMobInterstitialLoader extends Job {
    public AdMobInterstitialLoader(Placement placement) {
        super(placement);
    }

    @Override
    public void execute(Context context, final Callback callback) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(placement.getName());
        final AdmobInterstitialAd item = new AdmobInterstitialAd(placement);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The item carries the SDK object itself, which the holder later uses to show the
                // ad.
                item.setData(interstitialAd);
                callback.onLoaded(AdMobInterstitialLoader.this, item);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Shown is recorded when the SDK opens the ad, not when it loads.
                AdManager.recordShown(item);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.recordClick(item);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The integer error code is converted to a string, e.g. 2 becomes "2".
                callback.onError(AdMobInterstitialLoader.this, item, "" + i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.recordDismiss(item);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts after the listener is set, so every result reaches the callback.
        interstitialAd.loadAd(adRequest);
    }
}
