/*
 * Loads an AdMob native express ad whose size is derived from the device's screen width, and
 * reports the result through the Callback. The width in pixels of the default display is converted
 * to dp and reduced by a padding on both sides. Width and height are then clamped to fixed ranges
 * before the AdSize is built. A new view and a new AdmobNativeExpressAd item are made per call.
 * Load, error, close and leave-application events go to the Callback or AdManager the same way as
 * for the banner loader.
 */
package com.selritec.cleaner.clean.ads.core.network.loader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.AdmobNativeExpressAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.cleaner.clean.promo.ads.loader.DensityUtil;

public class AdMobNativeExpressLoader extends Job {
    public AdMobNativeExpressLoader(Placement placement) {
        super(placement);
    }

    @Override
    public void execute(Context context, final Callback callback) {
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        String id = placement.getName();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Raw pixel width of the default display; AdSize expects dp, so it is converted on the
        // next step.
        int width = dm.widthPixels;

        int widthInDp = DensityUtil.toDp(context, width);
        //保留10dp的padding
        float adWidth = widthInDp - 10 * 2;
        // Width is clamped to the range 280 to 1200 after the 20 dp of total side padding is
        // removed.
        if (adWidth < 280) {
            adWidth = 280;
        } else if (adWidth > 1200) {
            adWidth = 1200;
        }
        // Height is width × 159 / 320 in float arithmetic, minus 20, then clamped to 250–1200.
        // Example: if toDp gives 360, the width is 340 and the height is 340 × 159 / 320 = 168.94,
        // then 148.94, which is raised to 250, giving AdSize(340, 250). At the 1200 width limit
        // the height is 596.25 − 20 = 576.25.
        float adHeight = adWidth * 159 / 320;
        adHeight -= 10 * 2;
        if (adHeight < 250) {
            adHeight = 250;
        } else if (adHeight > 1200) {
            adHeight = 1200;
        }

        // The int casts drop fractions, so a height of 576.25 becomes 576.
        AdSize adSize = new AdSize((int) adWidth, (int) adHeight);
        AdRequest request = new AdRequest.Builder().build();
        adView.setAdUnitId(id);
        adView.setAdSize(adSize);
        final AdmobNativeExpressAd item = new AdmobNativeExpressAd(placement);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.recordDismiss(item);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The error code is reported as its decimal string.
                callback.onError(AdMobNativeExpressLoader.this, item, "" + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.recordClick(item);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The view is attached to the item before onLoaded so the receiver gets
                // displayable content.
                item.setData(adView);
                callback.onLoaded(AdMobNativeExpressLoader.this, item);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // The request is issued last, after id, size and listener are all set.
        adView.loadAd(request);
    }
}
