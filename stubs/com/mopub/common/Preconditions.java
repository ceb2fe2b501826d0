// Stand-in for com.mopub.common.Preconditions (MoPub SDK), not rebuilt here.
package com.mopub.common;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
