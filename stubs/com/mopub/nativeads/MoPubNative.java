// Stand-in for com.mopub.nativeads.MoPubNative (MoPub SDK), not rebuilt here:
// its request answers as a network with no ad to give (onNativeFail, NETWORK_NO_FILL, posted to
// the main looper).
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context context;
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubAdRenderer adRenderer;

    /**
     * This stub accepts a null listener, which makeRequest then skips; the SDK's constructor
     * throws NullPointerException for it.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer adRenderer) {
        this.adRenderer = adRenderer;
    }

    public void makeRequest() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }
}
