package com.selritec.wfoj.clean.adohrsh.ildhk.ads.item;

import android.content.Context;

import com.mopub.nativeads.NativeAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.nativead.MoPubNativeView;

public class MopubNativeAd  extends AdItem {

    public MopubNativeAd(Placement placement) {
        super(placement);
    }

    @Override
    protected Renderer createRenderer(Context context) {
        return new MoPubNativeView(this, context);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // data must be a MoPub NativeAd. After destroy on removal it must not be bound again.
        NativeAd adView = (NativeAd) this.data;
        adView.destroy();
    }
}
