// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdListener (callbacks the app uses).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
