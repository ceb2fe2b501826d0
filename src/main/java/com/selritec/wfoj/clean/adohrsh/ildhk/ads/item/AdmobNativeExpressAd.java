package com.selritec.wfoj.clean.adohrsh.ildhk.ads.item;

import android.content.Context;

import com.google.android.gms.ads.NativeExpressAdView;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.nativead.AdmobNativeExpressView;

public class AdmobNativeExpressAd extends AdItem {

    public AdmobNativeExpressAd(Placement placement) {
        super(placement);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // data must be a NativeExpressAdView. It is destroyed on removal, so the same data must not
        // be rendered again.
        NativeExpressAdView adView = (NativeExpressAdView) this.data;
        adView.destroy();
    }

    /**
     * Layout and binding are left entirely to AdmobNativeExpressView.
     */
    @Override
    public Renderer createRenderer(Context context) {
        return new AdmobNativeExpressView(this, context);
    }
}
