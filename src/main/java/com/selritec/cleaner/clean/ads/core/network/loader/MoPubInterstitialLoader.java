/*
 * Loads a MoPub interstitial for a placement, whose name is the ad unit id, and reports the result
 * through the Callback. On success the MoPubInterstitial is stored in a MopubInterstitialAd item.
 * Shown, clicked and dismissed events are recorded in AdManager for that item. There is no
 * throttle or blocked-placement check here.
 */
package com.selritec.cleaner.clean.ads.core.network.loader;

import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.MopubInterstitialAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;

public class MoPubInterstitialLoader extends Job {
    public MoPubInterstitialLoader(Placement placement) {
        super(placement);
    }

    @Override
    public void execute(Context context, final Callback callback) {
        // The item is made first so the listener below can capture it.
        final MopubInterstitialAd item = new MopubInterstitialAd(placement);
        MoPubInterstitial interstitialAd = new MoPubInterstitial(context, placement.getName());
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                // The item stores the instance passed to the callback, which is the same object
                // created above.
                item.setData(moPubInterstitial);
                callback.onLoaded(MoPubInterstitialLoader.this, item);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                // The error is reported by its enum constant name, e.g. NETWORK_NO_FILL becomes
                // "NETWORK_NO_FILL".
                callback.onError(MoPubInterstitialLoader.this, item, moPubErrorCode.name());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                // Shown, click and dismiss records all refer to the one item created for this
                // call.
                AdManager.recordShown(item);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                AdManager.recordClick(item);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                AdManager.recordDismiss(item);
            }
        });
        // Loading starts only after the listener is attached.
        interstitialAd.load();
    }
}
