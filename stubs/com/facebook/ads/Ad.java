// Stand-in for com.facebook.ads.Ad (Facebook Audience Network SDK), not rebuilt here:
// the type the listeners hand back.
package com.facebook.ads;

public interface Ad {
}
