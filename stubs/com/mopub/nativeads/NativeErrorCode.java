// Stand-in for com.mopub.nativeads.NativeErrorCode (MoPub SDK), not rebuilt here.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
