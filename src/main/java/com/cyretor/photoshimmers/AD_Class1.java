/*
 * Loads Facebook Audience Network and AdMob ads into an activity and reports their outcomes
 * through OnAdsListner. Each load method looks up its unit id by name, attaches a listener before
 * starting the load, and keeps the new instance in a field. The matching destroy method later
 * releases that instance and nulls the field. Interstitials show themselves as soon as they load.
 * Banners and natives first empty the given container, so it ends up holding only the newest ad
 * view.
 */
package com.cyretor.photoshimmers;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Ad helper (Facebook and AdMob). Unit ids come from the "ads_data" prefs written by ADs_IDs.
 * AD_Class is the same helper under a second name.
 */
public class AD_Class1 {

    /**
     * Callbacks shared by the interstitial and native loaders. Only interstitials report
     * onAdsDismissed, and the AdMob native loader reports success through onAM_Native_AdsLoaded
     * instead of onAdsLoaded.
     */
    public interface OnAdsListner {
        void onAdsLoaded(Ad ad);

        void onAdsDismissed();

        void onAdsFailedToLoad(int errorCode);

        void onAM_Native_AdsLoaded();
    }

    /**
     * Each of these fields holds the latest instance created by its load method so that a destroy
     * method can release it; each is null until that load runs and again after its destroy.
     */
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd amInterstitial;
    private AdView fbBanner;
    private AdView fbBanner250;
    private com.google.android.gms.ads.AdView amSmartBanner;
    private NativeAd fbNative;
    private UnifiedNativeAd amNative;

    /**
     * Reads the unit id stored under the given key name in the private "ads_data" preferences; if
     * that name was never stored, an empty string is returned.
     */
    private static String unitId(Context context, String name) {
        return context.getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString(name, "");
    }

    /**
     * Shows the ad as soon as it loads, so the caller hears onAdsLoaded and the interstitial
     * appears right after; closing it later triggers onAdsDismissed.
     */
    public void Fb_Interstitial(Activity activity, final OnAdsListner listner) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, unitId(activity, "FB_INTERSTITIAL_ID"));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The listener is told before show() is called, so it can react before the ad
                // covers the screen.
                listner.onAdsLoaded(ad);
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listner.onAdsFailedToLoad(adError.getErrorCode());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listner.onAdsDismissed();
            }
        });
        fbInterstitial = interstitialAd;
        interstitialAd.loadAd();
    }

    /**
     * Works like Fb_Interstitial, but passes null to onAdsLoaded because the AdMob callback has no
     * Facebook Ad to hand over; listeners must accept a null ad.
     */
    public void Admob_interstitial(Activity activity, final OnAdsListner listner) {
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId(activity, "AM_INTERSTITIAL_ID"));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listner.onAdsLoaded(null);
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listner.onAdsFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                listner.onAdsDismissed();
            }
        });
        amInterstitial = interstitialAd;
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void Fb_Banner_Ads(Activity activity, RelativeLayout container) {
        fbBanner = fbBanner(activity, container, "FB_BANNER_ID", AdSize.BANNER_HEIGHT_50);
    }

    public void Fb_Banner_AD_250(Activity activity, RelativeLayout container) {
        fbBanner250 = fbBanner(activity, container, "FB_BANNER_250_ID", AdSize.RECTANGLE_HEIGHT_250);
    }

    /**
     * Clears the container before adding the view, so repeated calls swap the banner instead of
     * stacking banners. The view is returned so the caller can keep it for a later destroy.
     */
    private AdView fbBanner(Activity activity, RelativeLayout container, String idName, AdSize size) {
        AdView adView = new AdView(activity, unitId(activity, idName), size);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
        return adView;
    }

    public void Admob_smart_Banner(Activity activity, RelativeLayout container) {
        amSmartBanner = amBanner(activity, container, "AM_BANNER_ID", com.google.android.gms.ads.AdSize.SMART_BANNER);
    }

    public void Admob_medium_Banner(Activity activity, RelativeLayout container) {
        // The returned view is not kept in any field, so none of the destroy methods reaches this
        // medium banner.
        amBanner(activity, container, "AM_MEDIUM_BANNER_ID", com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
    }

    private com.google.android.gms.ads.AdView amBanner(Activity activity, RelativeLayout container, String idName, com.google.android.gms.ads.AdSize size) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(unitId(activity, idName));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * When the ad loads, the container's contents are replaced with the rendered native view, and
     * only then is the listener told.
     */
    public void FbNative(final Activity activity, final RelativeLayout container, final OnAdsListner listner) {
        final NativeAd nativeAd = new NativeAd(activity, unitId(activity, "FB_NATIVE_ID"));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                container.removeAllViews();
                container.addView(NativeAdView.render(activity, nativeAd));
                listner.onAdsLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listner.onAdsFailedToLoad(adError.getErrorCode());
            }
        });
        fbNative = nativeAd;
        nativeAd.loadAd();
    }

    public void Admob_Native(final Activity activity, final RelativeLayout container, final OnAdsListner listner) {
        AdLoader adLoader = new AdLoader.Builder(activity, unitId(activity, "AM_NATIVE_ID"))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // amNative is set only once an ad actually arrives; if the load fails, the
                        // field keeps its earlier value.
                        amNative = ad;
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                        adView.setNativeAd(ad);
                        container.removeAllViews();
                        container.addView(adView);
                        listner.onAM_Native_AdsLoaded();
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        listner.onAdsFailedToLoad(errorCode);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Destroys the 50-high Facebook banner and clears the field, so a second call does nothing.
     */
    public void FbBannerDestory() {
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
    }

    /**
     * Same as FbBannerDestory, but for the 250-high rectangle banner.
     */
    public void FbBannerDestory_250() {
        if (fbBanner250 != null) {
            fbBanner250.destroy();
            fbBanner250 = null;
        }
    }

    /**
     * Releases the AdMob smart banner kept by Admob_smart_Banner.
     */
    public void Am_smartDestory() {
        if (amSmartBanner != null) {
            amSmartBanner.destroy();
            amSmartBanner = null;
        }
    }

    /** Releases both interstitials (AdMob's has no destroy(): its listener is detached). */
    public void FbinterstitialDistory() {
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        if (amInterstitial != null) {
            // Dropping the listener stops its callbacks from reaching the old OnAdsListner after
            // release.
            amInterstitial.setAdListener(null);
            amInterstitial = null;
        }
    }

    /**
     * Destroys the Facebook native ad and clears the field, so a second call does nothing.
     */
    public void FbNativeDestory() {
        if (fbNative != null) {
            fbNative.destroy();
            fbNative = null;
        }
    }

    public void FBnativeDestory() {
        // Second name for FbNativeDestory.
        FbNativeDestory();
    }

    /**
     * Releases the AdMob native ad kept in amNative, if one has loaded.
     */
    public void AdmobNativeDestory() {
        if (amNative != null) {
            amNative.destroy();
            amNative = null;
        }
    }
}
