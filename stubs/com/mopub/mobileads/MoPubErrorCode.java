// Stand-in for com.mopub.mobileads.MoPubErrorCode (MoPub SDK), not rebuilt here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
