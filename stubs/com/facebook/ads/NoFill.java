// Part of the stand-in for the Facebook Audience Network SDK (com.facebook.ads), not rebuilt here:
// the network has no ad to give, so every load ends in the listener's onError(ad, AdError.NO_FILL),
// posted to the main looper as the SDK answers.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {
    }

    static void answer(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
