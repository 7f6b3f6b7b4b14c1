// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdView (banner): a plain
// empty view; a load never fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
