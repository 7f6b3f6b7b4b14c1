// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (the SDK cannot run on the JVM).
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
