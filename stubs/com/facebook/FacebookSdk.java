// Stand-in for com.facebook.FacebookSdk (Facebook SDK), not rebuilt here: initialises nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
