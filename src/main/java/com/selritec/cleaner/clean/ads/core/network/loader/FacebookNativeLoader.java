/*
 * Loads a Facebook Audience Network native ad behind the same two gates as the interstitial
 * loader: an AdThrottle.consumeExpired check that answers onNoFill, and a blocked-placement check
 * that answers onError. Requests that pass both are logged as an analytics event with a
 * package-and-prefix label, then loaded into a plain PlacementAd item. Error codes 1002 and 1203
 * trigger the same AdThrottle and skip bookkeeping as the interstitial loader. This loader also
 * sets its own delay through getDelay.
 */
package com.selritec.cleaner.clean.ads.core.network.loader;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.EventReporter;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.PlacementAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.wfoj.clean.adohrsh.ildhk.mopub.AdThrottle;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FacebookNativeLoader extends Job {
    public FacebookNativeLoader(Placement placement) {
        super(placement);
    }

    /**
     * Returns a fixed 15000 to Job; none of the other loaders shown override getDelay.
     */
    @Override
    public long getDelay() {
        return 15000;
    }

    @Override
    public void execute(final Context context, final Callback callback) {
        // On false, onNoFill is reported and the method stops before any name handling or
        // analytics.
        if (!AdThrottle.consumeExpired(context)) {
            callback.onNoFill(FacebookNativeLoader.this);
            return;
        }
        String name = placement.getName();
        if (KeyguardHelper.getFacebookFallback(context) == 1 &&
                StringUtil.isEmptyText(name)) {
            name = "";
        }
        String namePrefix = com.selritec.cleaner.clean.StringDecoder.decode(
                "");
        if (!StringUtil.isEmptyText(name)) {
            String[] parts = name.split(com.selritec.cleaner.clean.StringDecoder.decode(""));
            if (parts.length > 0) {
                namePrefix = parts[0];
            }
        }
        // A generic PlacementAd item, not a network-specific type, carries the native ad.
        final PlacementAd item = new PlacementAd(placement);
        // Blocked placements are answered with an error and recorded as skipped without creating a
        // NativeAd.
        if (AdThrottle.isBlockedPlacement(context, name)) {
            AppUtils.addSkippedPlacement(context, name);
            callback.onError(this, item, com.selritec.cleaner.clean.StringDecoder.decode(""));
            return;
        }
        final NativeAd nativeAd = new NativeAd(context, name);
        String requestLabel = context.getPackageName() + com.selritec.cleaner.clean.StringDecoder.decode("") + namePrefix;
        Map<String, String> map = new HashMap();
        map.put(com.selritec.cleaner.clean.StringDecoder.decode(""), requestLabel);
        MobclickAgent.onEvent(context, EventReporter.adRequestEvent, map);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The Callback is told first and the code-specific bookkeeping follows.
                callback.onError(FacebookNativeLoader.this, item,
                        "" + adError.getErrorCode());
                if (adError.getErrorCode() == 1002) {
                    // Error code 1002 calls AdThrottle.markShown for this context.
                    AdThrottle.markShown(context);
                }
                if(adError.getErrorCode() == 1203){
                    // Error code 1203 skips the placement's original name rather than the local
                    // name.
                    AppUtils.addSkippedPlacement(context, placement.getName());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The item stores the Ad given by the callback.
                item.setData(ad);
                callback.onLoaded(FacebookNativeLoader.this, item);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.recordClick(item);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }
}
