// Stand-in for com.mopub.nativeads.NativeImageHelper (MoPub SDK), not rebuilt here:
// fetches no image.
package com.mopub.nativeads;

import android.widget.ImageView;

public class NativeImageHelper {
    public static void loadImageView(String url, ImageView imageView) {
    }
}
