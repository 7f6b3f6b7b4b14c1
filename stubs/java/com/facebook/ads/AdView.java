// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (banner): a plain empty
// view; a load never fills it.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }
}
