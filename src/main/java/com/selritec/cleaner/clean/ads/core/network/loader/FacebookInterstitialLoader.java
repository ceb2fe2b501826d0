/*
 * Loads a Facebook Audience Network interstitial, but only after AdThrottle.consumeExpired allows
 * it; otherwise the Callback gets onNoFill at once. From there the steps match the banner loader:
 * build the name and prefix, check for a blocked placement, log an analytics request event, then
 * load. Display, dismissal and click become shown, dismiss and click records in AdManager. Two
 * specific error codes cause follow-up bookkeeping in AdThrottle and AppUtils after the Callback
 * has been told of the error.
 */
package com.selritec.cleaner.clean.ads.core.network.loader;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selritec.cleaner.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.EventReporter;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.FacebookInterstitialAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.wfoj.clean.adohrsh.ildhk.mopub.AdThrottle;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FacebookInterstitialLoader extends Job {

    public FacebookInterstitialLoader(Placement placement) {
        super(placement);
    }

    @Override
    public void execute(final Context context, final Callback callback) {
        // Only a true result lets the request proceed. On false, onNoFill is reported and nothing
        // else runs: no block check, no event, no load.
        if (!AdThrottle.consumeExpired(context)) {
            callback.onNoFill(FacebookInterstitialLoader.this);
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
        final FacebookInterstitialAd item = new FacebookInterstitialAd(placement);
        // A blocked placement is recorded as skipped and reported as an error before any
        // InterstitialAd is created.
        if (AdThrottle.isBlockedPlacement(context, name)) {
            AppUtils.addSkippedPlacement(context, name);
            callback.onError(this, item, StringDecoder.decode(""));
            return;
        }
        // Built with the local name, which may differ from placement.getName() after the fallback
        // step above.
        final InterstitialAd interstitial = new InterstitialAd(context,
                name);
        // Analytics label: package name, separator and prefix, logged once per request that passes
        // both gates.
        String requestLabel = context.getPackageName() + StringDecoder.decode("") + namePrefix;
        Map<String, String> map = new HashMap();
        map.put(StringDecoder.decode(""), requestLabel);
        MobclickAgent.onEvent(context, EventReporter.adRequestEvent, map);
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The display and dismissal callbacks give the shown and dismiss records for this
                // item.
                AdManager.recordShown(item);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdManager.recordDismiss(item);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The Callback hears of the error first and the bookkeeping below runs after, so
                // any work the receiver does inside onError happens before markShown or the skip
                // record.
                callback.onError(FacebookInterstitialLoader.this, item,
                        "" + adError.getErrorCode());
                if (adError.getErrorCode() == 1002) {
                    // Error code 1002 calls AdThrottle.markShown for this context.
                    AdThrottle.markShown(context);
                }
                if(adError.getErrorCode() == 1203){
                    // Error code 1203 records placement.getName(), not the possibly replaced local
                    // name, as a skipped placement.
                    AppUtils.addSkippedPlacement(context, placement.getName());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The item stores the InterstitialAd built above rather than the Ad parameter.
                item.setData(interstitial);
                callback.onLoaded(FacebookInterstitialLoader.this, item);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.recordClick(item);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitial.loadAd();
    }
}
