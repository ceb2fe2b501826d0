/*
 * Turns a Placement into a Job loader with two switches: the placement index picks the ad format
 * (banner, sized AdMob banner, native or interstitial), and the placement kind then picks the
 * loader class. Kinds 2, 8 and 12 go to the Facebook loaders, 3 and 9 to AdMob, and 14 to MoPub,
 * while 11, 13 and 17 reach only AdMob banner or interstitial loaders. Any unmatched index or kind
 * gives null.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.ads;

import com.google.android.gms.ads.AdSize;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.cleaner.clean.ads.core.network.loader.AdMobBannerLoader;
import com.selritec.cleaner.clean.ads.core.network.loader.AdMobInterstitialLoader;
import com.selritec.cleaner.clean.ads.core.network.loader.AdMobNativeExpressLoader;
import com.selritec.cleaner.clean.ads.core.network.loader.FacebookBannerLoader;
import com.selritec.cleaner.clean.ads.core.network.loader.FacebookInterstitialLoader;
import com.selritec.cleaner.clean.ads.core.network.loader.FacebookNativeLoader;
import com.selritec.cleaner.clean.ads.core.network.loader.MoPubInterstitialLoader;
import com.selritec.cleaner.clean.ads.core.network.loader.MoPubNativeLoader;

public class AdFactory {

    // Picks a loader by the placement index, then by the ad network kind.
    public static Job create(Placement placement) {
        Job result = null;
        // An index outside 1 to 4 matches no case, so result stays null and null is returned.
        switch (placement.getIndex()) {
            case 1:
                result = createBanner(placement);
                break;
            case 2:
                // Index 2 accepts only kinds 11, 13 and 17, and passes AdSize.BANNER explicitly.
                result = createAdMobBanner(placement);
                break;
            case 3:
                result = createNative(placement);
                break;
            case 4:
                result = createInterstitial(placement);
                break;
        }
        return result;
    }


    /**
     * Native has no case for kinds 11, 13 or 17, so for example index 3 with kind 11 returns null.
     */
    private static Job createNative(Placement placement) {
        switch (placement.getKind()) {
            case 2:
            case 8:
            case 12:
                return new FacebookNativeLoader(placement);
            case 3:
            case 9:
                return new AdMobNativeExpressLoader(placement);
            case 14:
                return new MoPubNativeLoader(placement);
        }
        return null;
    }

    /**
     * Kinds 11, 13 and 17 share the AdMob interstitial loader with 3 and 9, and any kind not
     * listed returns null.
     */
    private static Job createInterstitial(Placement placement) {
        switch (placement.getKind()) {
            case 2:
            case 8:
            case 12:
                return new FacebookInterstitialLoader(placement);
            case 3:
            case 9:
            case 11:
            case 13:
            case 17:
                return new AdMobInterstitialLoader(placement);
            case 14:
                return new MoPubInterstitialLoader(placement);
        }
        return null;
    }

    private static Job createAdMobBanner(Placement placement) {
        Job result = null;
        switch (placement.getKind()) {
            case 11:
            case 13:
            case 17:
                result = new AdMobBannerLoader(placement, AdSize.BANNER);
                break;
        }

        return result;
    }

    /**
     * Unlike createAdMobBanner, this uses the AdMobBannerLoader constructor without a size and
     * also covers kinds 3, 9 and the Facebook kinds.
     */
    private static Job createBanner(Placement placement) {
        Job result = null;
        switch (placement.getKind()) {
            case 2:
            case 8:
            case 12:
                result = new FacebookBannerLoader(placement);
                break;
            case 3:
            case 9:
            case 11:
            case 13:
            case 17:
                result = new AdMobBannerLoader(placement);
                break;
        }

        return result;
    }
}
