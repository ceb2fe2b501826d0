/*
 * Renders a Facebook Audience Network NativeAd into the shared ad layout, with a no-image variant
 * chosen by CodeFilter for the item's type. inflate picks the layout and caches the child views in
 * fields; bind fills them on its first call only, sizes the media to the cover image, places the
 * AdChoices icon by the same layout choice, registers the click area and records the impression.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.startup.CodeFilter;
import com.selritec.cleaner.clean.promo.ads.loader.DensityUtil;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdView extends Renderer {


    TextView titleView;
    MediaView mediaView;
    TextView bodyView;
    ImageView iconView;
    Button ctaButton;

    View adView;
    FrameLayout adContainer;
    AdChoicesView choicesView;
    FrameLayout imageContainer;

    public FacebookNativeAdView(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View inflate(ViewGroup viewGroup) {
        // A null viewGroup is allowed and keeps the constructor context; inflation then gets no
        // parent layout params.
        if (viewGroup != null) {
            Context viewContext = viewGroup.getContext();
            if(viewContext !=null && viewContext instanceof Activity) {
                // 父布局属于 Activity 时改用 Application Context
                context = viewContext.getApplicationContext();
            }
        }

        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, viewGroup, false);
        FrameLayout layout = (FrameLayout) adView.findViewById(R.id.ad_container);

        // CodeFilter decides per item type between the layout without an image and the standard
        // one; bind repeats the same test to place the AdChoices icon.
        if (CodeFilter.usesNoImageLayout(item.getType())) {
            adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads_no_image, layout, true);
        } else {
            adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads, layout, true);
        }

        // adContainer is the ad_container frame, since attaching inflation returns its root, so
        // these lookups search whichever layout was just attached.
        iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) adContainer.findViewById(R.id.nativeAdBody);
        mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);
        imageContainer = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);

        return adView;
    }

    @Override
    public View bind(Object o) {
        NativeAd nativeAd = (NativeAd) o;
        // The button tag marks this instance as bound: later calls return the view unchanged,
        // without rebinding or recording another impression.
        if(ctaButton.getTag() != null) {
            return adView;
        }else {
            ctaButton.setTag(nativeAd);
        }

        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);

        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());
        if (TextUtils.isEmpty(nativeAd.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }

        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, iconView);

        // Download and display the cover image.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

        // Create native UI using the ad metadata.
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenW = metrics.widthPixels;
        int margin = DensityUtil.dpToPx(context, 16);
        screenW -= margin;
        // Height follows the cover's aspect ratio over the screen width less 16dp, capped at a
        // third of screen height: at 1080x1920 px with 16dp as 48 px, a 1200x628 cover gives
        // 1032x540. A zero cover width makes the ratio infinite, so the int cast yields
        // Integer.MAX_VALUE and the cap applies; zero width and height give NaN, cast to 0.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenW, (int) ((double) screenW / width * height));
        layoutParams.height = Math.min(layoutParams.height, metrics.heightPixels / 3);
        mediaView.setLayoutParams(layoutParams);
        mediaView.setNativeAd(nativeAd);
        //privacy icon
        if (choicesView == null) {
            choicesView = new AdChoicesView(context, nativeAd, true);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 24), DensityUtil.dpToPx(context, 24));
            lp.gravity = Gravity.END;

            if (CodeFilter.usesNoImageLayout(item.getType())) {
                adContainer.addView(choicesView,lp);
            } else {
                imageContainer.addView(choicesView, lp);
            }
        }

        // 2 makes the button and media clickable, 3 only the button, and 1 or any other value the
        // whole container.
        int clickArea = KeyguardHelper.getClickArea(context, item.getType());

        List<View> clickableViews = new ArrayList<>();
        if (clickArea == 1) {

            nativeAd.registerViewForInteraction(adContainer);
        } else if (clickArea == 2) {
            clickableViews.add(ctaButton);
            clickableViews.add(mediaView);
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        } else if (clickArea == 3) {
            clickableViews.add(ctaButton);
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        } else {
            nativeAd.registerViewForInteraction(adContainer);
        }

        // Only reached on the first bind, after interaction is registered.
        AdManager.recordShown(item);

        return adView;
    }
}
