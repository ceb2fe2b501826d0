// Stand-in for com.google.android.gms.ads.NativeExpressAdView (Google Mobile Ads SDK), not rebuilt here:
// an empty view like the AdView stand-in; its load answers as a network with no ad to give (onAdFailedToLoad, NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
