// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdView (template renderer):
// renders a plain empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
