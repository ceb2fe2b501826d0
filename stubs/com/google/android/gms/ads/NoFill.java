// Part of the stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not rebuilt here:
// the network has no ad to give, so every load ends in the listener's onAdFailedToLoad(NO_FILL),
// posted to the main looper as the SDK answers.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {
    }

    static void answer(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
