/*
 * Requests one MoPub native ad for a placement and passes the result to the Callback, storing the
 * NativeAd in a MopubNativeAd item on success. A MoPubNativeRenderer is registered before the
 * request is made. That renderer is the one MoPubNativeView later gives a ViewBinder.
 */
package com.selritec.cleaner.clean.ads.core.network.loader;

import android.content.Context;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.MopubNativeAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.mopub.MoPubNativeRenderer;

public class MoPubNativeLoader extends Job {
    public MoPubNativeLoader(Placement placement) {
        super(placement);
    }

    @Override
    public void execute(Context context, final Callback callback) {
        final MopubNativeAd item = new MopubNativeAd(placement);
        MoPubNative moPubNative = new MoPubNative(context, placement.getName(), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // The loaded NativeAd goes into the item before onLoaded is called.
                item.setData(nativeAd);
                callback.onLoaded(MoPubNativeLoader.this, item);
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // Failures are reported by the NativeErrorCode constant name.
                callback.onError(MoPubNativeLoader.this, item, nativeErrorCode.name());
            }
        });
        //设置渲染绑定器
        moPubNative.registerAdRenderer(new MoPubNativeRenderer());
        // The request is made after the renderer is registered.
        moPubNative.makeRequest();
    }
}
