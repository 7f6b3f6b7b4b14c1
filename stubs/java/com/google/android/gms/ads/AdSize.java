// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdSize (the two sizes the app uses).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
