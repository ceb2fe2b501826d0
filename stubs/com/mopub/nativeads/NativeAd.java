// Stand-in for com.mopub.nativeads.NativeAd (MoPub SDK), not rebuilt here: a loaded native ad that
// hands its view to the renderer it was loaded with. The stand-in network never loads one.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubAdRenderer moPubAdRenderer;
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener eventListener;

    public NativeAd(MoPubAdRenderer moPubAdRenderer, BaseNativeAd baseNativeAd) {
        this.moPubAdRenderer = moPubAdRenderer;
        this.baseNativeAd = baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return moPubAdRenderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return moPubAdRenderer.createAdView(context, parent);
    }

    /**
     * This stub sets up no tracking, so the event listener is never called; the SDK tracks
     * impressions and clicks on the view.
     */
    public void prepare(View view) {
    }

    public void renderAdView(View view) {
        moPubAdRenderer.renderAdView(view, baseNativeAd);
    }

    public void destroy() {
        eventListener = null;
    }
}
