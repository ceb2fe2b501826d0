// Stand-in for com.mopub.nativeads.NativeRendererHelper (MoPub SDK), not rebuilt here:
// puts an ad's texts into the views; extras and the privacy icon have nothing to show.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class NativeRendererHelper {
    public static void addTextView(TextView textView, String contents) {
        if (textView != null) {
            textView.setText(contents);
        }
    }

    public static void addPrivacyInformationIcon(ImageView privacyIconView, String imageUrl,
            String clickThroughUrl) {
    }

    public static void updateExtras(View mainView, Map<String, Integer> extraViewIds,
            Map<String, Object> extras) {
    }
}
