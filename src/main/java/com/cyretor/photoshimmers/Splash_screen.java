/*
 * Runs the launch screen. It first checks storage read and write permissions and asks for them
 * when they are missing. When the network is reachable, it posts a key id to a remote service,
 * parses the JSON answer with Gson and hands it to ADs_IDs. The StartApp SDK is then initialised
 * from the "STARTAPP_ID" entry of the "ads_data" preferences, and start_activity reveals the start
 * button after a three-second delay. Tapping that button tries ads.Admob_interstitial, falls back
 * to ads.Fb_Interstitial if it fails to load, and opens MainActivity once an ad is dismissed or
 * both fail.
 */
package com.cyretor.photoshimmers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import cz.msebera.android.httpclient.Header;

public class Splash_screen extends AppCompatActivity {
    Thread t;
    int c = 1;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to the
     * storage-permission dialog.
     */
    public static final int RequestPermissionCode = 7;
    /**
     * getstart is the start button that start_activity reveals; adswait is the overlay shown while
     * an interstitial is loading.
     */
    RelativeLayout getstart,adswait;
    /**
     * Retry panel, shown when the device is offline or the ad-key request fails.
     */
    LinearLayout connection;
    /**
     * Loading indicator, hidden as soon as either the start button or the retry panel takes over.
     */
    LinearLayout avi;

    /**
     * Assigned in onSuccess and used to read the StartApp id.
     */
    SharedPreferences sharedPreferences;
    /**
     * Kept as a field so the AdMob failure callback can reuse the same instance for the fallback
     * interstitial.
     */
    AD_Class ads;

    AppPrefs objPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Stores the key from MyConst.generateKey on every creation, including relaunches from the
        // retry panel.
        objPrefs = new AppPrefs(this);
        objPrefs.setKey(MyConst.generateKey(this));

        getstart=findViewById(R.id.getstart);
        adswait=findViewById(R.id.adswait);
        connection=findViewById(R.id.connection);
        avi = findViewById(R.id.avi);
        // With both storage permissions already held, this goes straight to the network check;
        // otherwise the dialog's answer, handled in onRequestPermissionsResult, starts the ad-key
        // call.
        if(CheckingPermissionIsEnabledOrNot())
        {
            Check_Internet ck=new Check_Internet();
            if(ck.isNetworkConnected(Splash_screen.this))
            {
                call_adsid_api();
            }
            else
            {
                connection.setVisibility(View.VISIBLE);
                avi.setVisibility(View.GONE);
                connection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // finish followed by startActivity(getIntent()) relaunches this same
                        // activity, so onCreate repeats the permission and network checks.
                        finish();
                        startActivity(getIntent());
                    }
                });
            }
        }
        else
        {
            RequestMultiplePermission();
        }
        // The listener is attached in every branch, but getstart only becomes visible through
        // start_activity after the ad-key answer arrives.
        getstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The overlay stays up until an ad loads or the flow leaves for MainActivity.
                    adswait.setVisibility(View.VISIBLE);
                    ads=new AD_Class();
                    ads.Admob_interstitial(Splash_screen.this, new AD_Class.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            Intent intent = new Intent(Splash_screen.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsFailedToLoad(int errorCode) {
                            ads.Fb_Interstitial(Splash_screen.this, new AD_Class.OnAdsListner() {
                                @Override
                                public void onAdsDismissed() {
                                    adswait.setVisibility(View.GONE);
                                    Intent intent = new Intent(Splash_screen.this,MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdsFailedToLoad(int errorCode) {
                                    adswait.setVisibility(View.GONE);
                                    Intent intent = new Intent(Splash_screen.this,MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onAM_Native_AdsLoaded() {

                                }
                            });
                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {

                        }
                    });
                }
                catch (OutOfMemoryError er)
                {
                }
                catch (Exception es)
                {

                }

            }




        });
    }
    //_______________________________________for adskey




    AsyncHttpClient asyncHttpClient;
    /**
     * Cancels any request the previous client still has for this context, then posts keyid as a
     * form parameter and hands the answer to response_adskey.
     */
    public void call_adsid_api() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("keyid", "YOUR_KEY_ID");
        asyncHttpClient.post("http://www.adkeys.example/api_ad_key_data.php", requestParams, new response_adskey());

    }

    //___________________________________for adskey response;
    class response_adskey extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset before Gson parses it.
            String s = new String(responseBody);
            try {
                Gson gson = new Gson();
                // Gson maps the JSON onto webservide_adskey, and ADs_IDs_set receives that object
                // before the StartApp id is read back from "ads_data", with "" when the entry is
                // missing.
                webservide_adskey webservide_adskey = gson.fromJson(s, webservide_adskey.class);
                ADs_IDs ads_ids=new ADs_IDs();
                ads_ids.ADs_IDs_set(Splash_screen.this,webservide_adskey);
                sharedPreferences=getSharedPreferences("ads_data", Context.MODE_PRIVATE);
                StartAppSDK.init(Splash_screen.this, sharedPreferences.getString("STARTAPP_ID",""), false);
                // StartApp's own splash and automatic interstitials are switched off, so ads
                // appear only through the start button flow.
                StartAppAd.disableSplash();
                StartAppAd.disableAutoInterstitial();
                start_activity();
            } catch (Exception e) {
                // An answer without usable ad ids still reveals the start; the ads then fall
                // through to MainActivity.
                start_activity();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // As when offline: the retry panel relaunches the splash.
            connection.setVisibility(View.VISIBLE);
            avi.setVisibility(View.GONE);
            connection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    startActivity(getIntent());
                }
            });
        }
    }
    /**
     * Posts to a Handler on the calling thread's Looper, and after 3000 ms hides the loading
     * indicator and fades in the start button.
     */
    public void start_activity()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                avi.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                // Attaching the animation before making the view visible lets the fade run when
                // the button is first drawn.
                getstart.setAnimation(animation);
                getstart.setVisibility(View.VISIBLE);

            }
        }, 3000);
    }
    /**
     * Asks for read and write external storage in one dialog; the answer arrives in
     * onRequestPermissionsResult with RequestPermissionCode.
     */
    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(this, new String[]
                {
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);

    }

    /**
     * Other request codes are ignored. For this one, a non-empty result calls call_adsid_api
     * whether or not both permissions were granted, and READ and WRITE follow the order of the
     * requested array. An empty result starts no request.
     */
    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {

        switch (RC) {

            case RequestPermissionCode:

                if (PResult.length > 0) {

                    boolean READ = PResult[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE = PResult[1] == PackageManager.PERMISSION_GRANTED;

                    if (READ && WRITE) {
                        call_adsid_api();

                    } else {
                        call_adsid_api();
                    }
                }

                break;
        }
    }

    /**
     * True only when both storage permissions are currently granted; a single missing one sends
     * onCreate to the request dialog.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);


        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&

                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }
}
