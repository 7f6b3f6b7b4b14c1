// Stand-in for Facebook Audience Network's com.facebook.ads.AdListener (only the callbacks the app uses).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
