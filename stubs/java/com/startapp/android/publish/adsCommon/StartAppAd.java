// Stand-in for the StartApp SDK (legacy package) StartAppAd: the stand-in shows no splash and
// no automatic interstitials, so both switches do nothing.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }
}
