// Stand-in for com.facebook.ads.AdView (Facebook Audience Network SDK), not rebuilt here:
// an empty banner view; its load answers as a network with no ad to give (onError, NO_FILL).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        NoFill.answer(this, adListener);
    }

    public void destroy() {
        adListener = null;
    }
}
