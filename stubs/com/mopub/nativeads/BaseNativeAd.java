// Stand-in for com.mopub.nativeads.BaseNativeAd (MoPub SDK), not rebuilt here: the type only.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
