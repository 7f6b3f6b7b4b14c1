/*
 * Shows a saved image whose path arrives in the launching intent's "imagePath1" extra, lets the
 * user share it to a fixed app package or through a general chooser, and fills a container with a
 * native ad. onCreate binds the views through control() before reading the extras. The share
 * handlers read the path again from the stored extras Bundle and turn it into a content URI
 * through FileProvider, using the app's package name as the authority. The ad loads through
 * FbNative first and falls back to Admob_Native only if that fails; whichever one loads hides the
 * Load overlay. The back key and imgButtonImage both go through showRatingDialog, and onDestroy
 * releases both native ads.
 */
package com.cyretor.photoshimmers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.hsalf.smilerating.SmileRating;

import java.io.File;

/**
 * Registers itself as the click listener for all five buttons, and onClick routes the clicks by
 * view id.
 */
public class save_screen extends AppCompatActivity implements View.OnClickListener {
    ImageView imgInsta, imgfacebook, imgWhatsup, imgMoreApp, profile_image, imgButtonImage;
    Bitmap bitmap;
    String imagePath;
    RelativeLayout nativead, interad, Load;
    AD_Class1 ads1;
    /**
     * Kept from onCreate so the click handlers can read imagePath1 again; it is null when the
     * activity starts without extras, and then each share handler throws inside its own try block.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_screen);
        ads1 = new AD_Class1();
        Load = findViewById(R.id.Load);


        // control() has to run first because it assigns profile_image, which the bitmap is set on
        // just below.
        control();
        extras = getIntent().getExtras();

        if (extras != null) {
            imagePath = extras.getString("imagePath1");


            // A decoding exception is swallowed, so bitmap keeps whatever value it already held.
            try {
                bitmap = MyConst.getBitmapFromPath(imagePath);
            } catch (Exception ex) {
                }
            profile_image.setImageBitmap(bitmap);

            Log.d("path", "--->" + bitmap);
        }


        // Load stays visible until one of the two providers reports a loaded ad into the
        // native_ads container.
        ads1.FbNative(this, findViewById(R.id.native_ads), new AD_Class1.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {
                Load.setVisibility(View.GONE);

            }

            @Override
            public void onAM_Native_AdsLoaded() {

            }

            @Override
            public void onAdsDismissed() {

            }

            @Override
            public void onAdsFailedToLoad(int i) {
                // Fall back to an AdMob native ad when the Facebook one fails
                ads1.Admob_Native(save_screen.this, findViewById(R.id.native_ads), new AD_Class1.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAM_Native_AdsLoaded() {
                        // The fallback hides Load through onAM_Native_AdsLoaded, while the first
                        // provider hides it through onAdsLoaded.
                        Load.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAdsDismissed() {

                    }

                    @Override
                    public void onAdsFailedToLoad(int i) {

                    }
                });

            }
        });
    }

    private void control() {
        imgInsta = findViewById(R.id.imgInsta);
        imgfacebook = findViewById(R.id.imgfacebook);
        imgWhatsup = findViewById(R.id.imgWhatsup);
        imgMoreApp = findViewById(R.id.imgMoreApp);
        profile_image = findViewById(R.id.profile_image);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        nativead = findViewById(R.id.native_ads);


        imgInsta.setOnClickListener(this);
        imgfacebook.setOnClickListener(this);
        imgWhatsup.setOnClickListener(this);
        imgMoreApp.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgInsta:
                try {
                    // If no activity in the target package accepts the intent, startActivity
                    // throws and the toast reports the app as missing; a missing extra or an
                    // unmappable path ends in the same toast.
                    ShareImage(extras.get("imagePath1").toString(), "com.instagram.android");

                } catch (Exception ex) {
                    Toast.makeText(save_screen.this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgfacebook:
                try {
                    ShareImage(extras.get("imagePath1").toString(), "com.facebook.katana");

                } catch (Exception ex) {
                    Toast.makeText(save_screen.this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgWhatsup:
                try {
                    ShareImage(extras.get("imagePath1").toString(), "com.whatsapp");

                } catch (Exception ex) {
                    Toast.makeText(save_screen.this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgMoreApp:
                // Unlike the three buttons above, this one shares through a chooser, and its
                // failures are only printed to the log.
                shareImage();
                break;
            case R.id.imgButtonImage:
                showRatingDialog(true);
                break;

        }
    }

    /**
     * Builds an ACTION_SEND intent that carries the file both as the stream extra and as the data
     * URI, and limits it to targetPackage. The read-URI grant is what lets the receiving app open
     * the content URI. getUriForFile throws when the path lies outside the provider's configured
     * roots, and the caller's catch turns that into the same toast.
     */
    private void ShareImage(String path, String targetPackage) {
        File file = new File(path);
        Uri imageUri = FileProvider.getUriForFile(save_screen.this, getPackageName(), file);
        startActivity(ShareCompat.IntentBuilder.from(this)
                .setStream(imageUri)
                .getIntent()
                .setPackage(targetPackage)
                .putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName())
                .setAction(Intent.ACTION_SEND)
                .setDataAndType(imageUri, "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * Sends the same text and stream as ShareImage without a package limit, so the system chooser
     * lets the user pick any app that accepts the intent.
     */
    private void shareImage() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());

            String path = extras.get("imagePath1").toString();
            File file = new File(path);
            Uri imageUri = FileProvider.getUriForFile(save_screen.this, getPackageName(), file);

            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(i, "Share Image!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is left only through the navigation inside
        // showRatingDialog.
        showRatingDialog(false);
    }

    /**
     * Shows the rating dialog only while AppPrefs reports that the app has not been rated.
     * Otherwise it starts MainActivity in a cleared new task and finishes this screen; both
     * non-dialog branches do exactly that, whatever isFromButton holds.
     */
    public void showRatingDialog(boolean isFromButton) {
        final AppPrefs objPref = new AppPrefs(this);
        if (objPref.getAlreadyRateApp() == false) {

            final Dialog alertDialogBuilder = new Dialog(this);

            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            // requestWindowFeature must be called before setContentView, so the layout is set
            // after it.
            alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogBuilder.setContentView(R.layout.rating_dialog);
            TextView Msg_Feed_back = alertDialogBuilder.findViewById(R.id.btn_feedback);
            TextView btnsubmit = alertDialogBuilder.findViewById(R.id.btnsubmit);
            ImageView btncancel = alertDialogBuilder.findViewById(R.id.btncancel);
            final SmileRating ratingbar = alertDialogBuilder.findViewById(R.id.ratingbar);
            Msg_Feed_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the feedback action starts, and no rating is
                    // stored, so the dialog can appear again later.
                    alertDialogBuilder.dismiss();
                    MyConst.sendFeedback(save_screen.this );
                }
            });
            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any rating marks the app rated; a submit without one leaves the dialog open
                    // and the app unrated.
                    objPref.setAlreadyRateApp(ratingbar.getRating() != 0);
                    // A rating of 4 or 5 returns to MainActivity and then calls MyConst.rateApp. A
                    // rating of 1 to 3 only returns to MainActivity. In both cases this activity
                    // is not finished.
                    if (ratingbar.getRating() > 3.0) {
                        Intent Select = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(Select);
                        alertDialogBuilder.dismiss();
                        MyConst.rateApp(save_screen.this );
                    } else if (ratingbar.getRating() == 0) {
                        Toast.makeText(save_screen.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent Select = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(Select);
                        alertDialogBuilder.dismiss();
                    }
                }
            });

            // Cancel stores nothing in AppPrefs, so the next back press or button tap shows the
            // dialog again; it also restarts MainActivity in a cleared task.
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogBuilder.dismiss();
                    Intent in = new Intent(save_screen.this, MainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);

                }
            });
            // Because the dialog is not cancelable, the back key and outside taps cannot close it,
            // and only feedback, submit or cancel can.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        } else if (isFromButton) {
            Intent in = new Intent(this, MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            finish();
        } else {
            Intent in = new Intent(this, MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            finish();
        }

    }






    @Override
    protected void onDestroy() {

        try {
            // Each destroy call has its own try block, so an exception in the first one still lets
            // the second one and super.onDestroy run.
            ads1.FBnativeDestory();
        } catch (Exception ex) {

        }
        try {
            ads1.AdmobNativeDestory();
        } catch (Exception ex) {

        }

        super.onDestroy();
    }


}
