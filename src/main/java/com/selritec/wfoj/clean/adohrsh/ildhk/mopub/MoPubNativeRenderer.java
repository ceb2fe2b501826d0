/*
 * Renders MoPub static native ads into views described by a ViewBinder: createAdView inflates the
 * binder's layout, and renderAdView fills that view from a StaticNativeAd, caching the looked-up
 * child views per root view. setViewBinder must be called before either method, since both read
 * viewBinder directly.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class MoPubNativeRenderer implements MoPubAdRenderer {

    private ViewBinder viewBinder;

    /**
     * Keyed weakly by root view, so a cached holder is dropped once its view is no longer
     * referenced elsewhere, while a reused view skips the findViewById lookups.
     */
    private WeakHashMap<View, NativeViewHolder> holders = new WeakHashMap<>();

    /**
     * 根据contentView绘制界面
     */
    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
        // The cast throws ClassCastException for any other ad type; supports() is the check that
        // keeps such ads out.
        StaticNativeAd nativeAd = (StaticNativeAd) ad;
        renderNativeAd(view, nativeAd);
    }

    /**
     * 创建 contentView
     */
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the parent only supplies layout params and the caller decides
        // where the view is attached.
        View adView = inflater.inflate(viewBinder.layoutId, parent, false);
        return adView;
    }

    /**
     * 针对加载完成的 NativeAd 的绘制
     */
    public void renderNativeAd(View adView, StaticNativeAd nativeAd) {
        NativeViewHolder holder = holders.get(adView);
        if (holder == null) {
            // A binder whose ids point at views of the wrong type yields the shared EMPTY holder,
            // which is cached like any other.
            holder = NativeViewHolder.fromView(adView, viewBinder);
            holders.put(adView, holder);
        }

        updateViews(holder, nativeAd);

        NativeRendererHelper.updateExtras(holder.rootView, viewBinder.extras,
                nativeAd.getExtras());

        // Runs last, after text, images and extras are set; with the EMPTY holder rootView is
        // null, so visibility stays as it was.
        setVisibility(holder, View.VISIBLE);
    }

    /**
     * 设置根视图的可见性
     */
    private void setVisibility(NativeViewHolder holder, int visibility) {
        if (holder.rootView != null) {
            holder.rootView.setVisibility(visibility);
        }
    }

    /**
     * 更新 holder 中相关的 View
     */
    private void updateViews(NativeViewHolder holder, StaticNativeAd nativeAd) {
        NativeRendererHelper.addTextView(holder.titleView, nativeAd.getTitle());
        NativeRendererHelper.addTextView(holder.textView, nativeAd.getText());
        NativeRendererHelper.addTextView(holder.ctaView, nativeAd.getCallToAction());

        NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), holder.mainImageView);
        NativeImageHelper.loadImageView(nativeAd.getIconImageUrl(), holder.iconView);

        NativeRendererHelper.addPrivacyInformationIcon(holder.privacyIconView,
                nativeAd.getPrivacyInformationIconImageUrl(),
                nativeAd.getPrivacyInformationIconClickThroughUrl()
        );
    }

    /**
     * NativeAd is only supported if it's a StaticNativeAd
     *
     * @return 检测是否支持 nativeAd 的类型
     */
    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof StaticNativeAd;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
