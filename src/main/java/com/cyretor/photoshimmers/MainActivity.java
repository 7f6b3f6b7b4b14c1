/*
 * Home screen that sends each image feature through one pick-then-crop flow. onClick stores the
 * chosen mode in COUNTER, checks storage permissions, and either requests them or opens the
 * gallery picker. onActivityResult turns the picked image into a file path, passes it to
 * CropActivity, and when the crop returns hands its result path to handelcroped, which starts the
 * editor that matches COUNTER. A timer moves the slider pager every few seconds until a native ad
 * takes its place. Back press and the effect button can show a rating dialog backed by AppPrefs,
 * and onDestroy releases the ad objects and cancels the timer.
 */
package com.cyretor.photoshimmers;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.hsalf.smilerating.SmileRating;
import com.loopj.android.http.AsyncHttpClient;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * that arrive under any other code are ignored there.
     */
    public static final int RequestPermissionCode = 7;
    /**
     * Developer listing opened by the app button through an ACTION_VIEW intent.
     */
    static String MORE_APPS = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    AsyncHttpClient asyncHttpClient;
    StickerWebResponse sd;
    ImageView frame, effect, filter, square, photoeditor, app, privacy, mywork;
    RelativeLayout ad_box, load, adswait, intertad, nativead, intertaddd;
    SpringDotsIndicator dotsadd;
    permission p;
    AD_Class ads;
    AD_Class1 ads1;
    private slider_adepter slider_adepter;
    ViewPager v_flip;
    /**
     * Index of the next slider page; the Update runnable wraps it from 3 back to 0, so pages 0, 1
     * and 2 repeat in turn.
     */
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 1000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    String itemName, finalPath;
    ArrayList<String> FramePath = new ArrayList<>();

    /**
     * Request codes that let onActivityResult tell the gallery pick (10) apart from the crop
     * result (11).
     */
    int PICK_IMAGE_REQUEST = 10;
    int CROP_REQUEST = 11;
    /**
     * Mode selector set by onClick and read twice: startCropActivity picks the crop extras from
     * it, and handelcroped picks the editor once the crop returns. 0 frame, 1 effect, 2 filter, 3
     * square, 4 photoeditor. It must stay unchanged across the pick and crop round trip, so it is
     * kept in the saved state when the activity is recreated. At -1 no crop extras are added and
     * handelcroped starts nothing.
     */
    int COUNTER = -1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key "COUNTER" written here must match the key that onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putInt("COUNTER", COUNTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any view is wired, so a crop result that arrives after recreation still
        // reaches the editor chosen before; the -1 default matches the field's starting value.
        if (savedInstanceState != null) {
            COUNTER = savedInstanceState.getInt("COUNTER", -1);
        }
        setContentView(R.layout.activity_main);
        // findViews must run first because it assigns v_flip and dotsadd, which the slider timer
        // moves and the ad callbacks below hide.
        findViews();
        Timer_slider();

        p = new permission(MainActivity.this);

        ad_box = findViewById(R.id.ad_box);
        ads = new AD_Class();
        ads1 = new AD_Class1();

        load = findViewById(R.id.Load);

        // FbNative is tried first in the native_ads container, and Admob_Native runs only when it
        // reports a failure. Either success shows ad_box and hides the slider, its dots and the
        // Load view, so the ad takes the slider's place. If both fail, the slider stays visible
        // and keeps cycling.
        ads.FbNative(MainActivity.this, findViewById(R.id.native_ads), new AD_Class.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {
                Log.e("Load ---> ", "FB");
                ad_box.setVisibility(View.VISIBLE);
                v_flip.setVisibility(View.GONE);
                dotsadd.setVisibility(View.GONE);
                load.setVisibility(View.GONE);
            }

            @Override
            public void onAdsDismissed() {

            }

            @Override
            public void onAM_Native_AdsLoaded() {

            }

            @Override
            public void onAdsFailedToLoad(int i) {
                ads.Admob_Native(MainActivity.this, findViewById(R.id.native_ads), new AD_Class.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsDismissed() {

                    }

                    @Override
                    public void onAM_Native_AdsLoaded() {
                        Log.e("Load ---> ", "AM");
                        ad_box.setVisibility(View.VISIBLE);
                        v_flip.setVisibility(View.GONE);
                        dotsadd.setVisibility(View.GONE);
                        load.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdsFailedToLoad(int i) {

                    }
                });
            }
        });


        // Appends these eight folder names, in this order, to MyConst.fol each time onCreate runs.
        MyConst.fol.add("Theme1");
        MyConst.fol.add("Theme13");
        MyConst.fol.add("Birthday2");
        MyConst.fol.add("Tea2");
        MyConst.fol.add("Heart2");
        MyConst.fol.add("Ice cream3");
        MyConst.fol.add("Set2");
        MyConst.fol.add("Smiley1");

        AppPrefs prefs = new AppPrefs(MainActivity.this);
        // The splash flag works as a first-run switch: while it is set, CopyZipService is started
        // and the flag is cleared, so later launches skip the service.
        if (prefs.getIsSplashVisible()) {
            Intent intent = new Intent(MainActivity.this, CopyZipService.class);
            startService(intent);
            prefs.setIsSplashVisible(false);
        }


    }

    /**
     * A java.util.Timer fires on its own thread after DELAY_MS and then every PERIOD_MS. Each tick
     * posts Update to a Handler created here during onCreate, so it is bound to the main thread,
     * where setCurrentItem has to run. Example: ticks show pages 0, 1 and 2; at the next tick
     * currentPage is 3, it resets to 0, and page 0 is shown again.
     */
    private void Timer_slider() {
        try {
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    if (currentPage == 3) {
                        currentPage = 0;
                    }
                    // Post-increment shows currentPage and then advances it, so the first tick
                    // shows page 0.
                    v_flip.setCurrentItem(currentPage++, true);
                }
            };

            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() { // task to be scheduled

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);
        } catch (Exception e) {
            Log.e("error-->", e.toString());
        }
    }


    /**
     * Points all eight home buttons at this activity's onClick, where the view id picks the
     * action. The slider adapter is set on v_flip before v_flip is given to the dots indicator.
     */
    private void findViews() {
        adswait = findViewById(R.id.adswait);
        frame = findViewById(R.id.frame);
        effect = findViewById(R.id.effect);
        filter = findViewById(R.id.filter);
        square = findViewById(R.id.square);
        photoeditor = findViewById(R.id.photoeditor);
        app = findViewById(R.id.app);
        privacy = findViewById(R.id.privacy);
        mywork = findViewById(R.id.mywork);
        nativead = findViewById(R.id.native_ads);
        frame.setOnClickListener(this);
        effect.setOnClickListener(this);
        filter.setOnClickListener(this);
        square.setOnClickListener(this);
        photoeditor.setOnClickListener(this);
        app.setOnClickListener(this);
        privacy.setOnClickListener(this);
        mywork.setOnClickListener(this);
        v_flip = findViewById(R.id.v_flip);
        dotsadd = findViewById(R.id.dotsadd);
        slider_adepter = new slider_adepter(this);
        v_flip.setAdapter(slider_adepter);
        dotsadd.setViewPager(v_flip);
    }

    /**
     * Opens the picker on the external images collection; its answer comes back to
     * onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Builds the CropActivity request from COUNTER. Insta is Yes for frame (0) and square (3) and
     * No for the other modes. The ads extra is yes for effect (1), square (3) and photoeditor (4)
     * and no for frame and filter. picturePath is added in all five modes, and the crop result
     * returns under CROP_REQUEST.
     */
    private void startCropActivity(String picturePath) {
        Intent i = new Intent(this, CropActivity.class);

        if (COUNTER == 0) {
            i.putExtra("Insta", "Yes");
            i.putExtra("picturePath", picturePath);
            i.putExtra("ads", "no");
        }
        if (COUNTER == 1) {
            i.putExtra("Insta", "No");
            i.putExtra("picturePath", picturePath);
            i.putExtra("ads", "yes");
        }
        if (COUNTER == 2) {
            i.putExtra("Insta", "No");
            i.putExtra("picturePath", picturePath);
            i.putExtra("ads", "no");
        }
        if (COUNTER == 3) {
            i.putExtra("Insta", "Yes");
            i.putExtra("picturePath", picturePath);
            i.putExtra("ads", "yes");
        }
        if (COUNTER == 4) {
            i.putExtra("Insta", "No");
            i.putExtra("picturePath", picturePath);
            i.putExtra("ads", "yes");
        }
        Log.d("qwertyuiop", "path2: " + picturePath);
        startActivityForResult(i, CROP_REQUEST);
    }

    @Override
    public void onClick(View view) {
        // Frame, square, photoeditor and filter set COUNTER before they ask for permissions or
        // open the picker. That order matters because onRequestPermissionsResult opens the picker
        // without knowing which button was pressed, so only COUNTER carries the choice on to
        // handelcroped.
        switch (view.getId()) {

            case R.id.privacy:

                Intent privacy1 = new Intent(MainActivity.this, privacy_policy.class);
                startActivity(privacy1);
                // finish closes the home screen when the privacy screen opens, so back from there
                // does not return here.
                finish();
                break;

            case R.id.app:

                Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS));
                startActivity(install);
                break;

            case R.id.frame:
                COUNTER = 0;

                if (!CheckingPermissionIsEnabledOrNot()) {
                    RequestMultiplePermission();
                } else {
                    pickImageFromGallery();
                }

                break;

            case R.id.square:
                COUNTER = 3;

                if (!CheckingPermissionIsEnabledOrNot()) {
                    RequestMultiplePermission();
                } else {
                    pickImageFromGallery();
                }

                break;

            case R.id.photoeditor:
                COUNTER = 4;

                if (!CheckingPermissionIsEnabledOrNot()) {
                    RequestMultiplePermission();
                } else {
                    pickImageFromGallery();
                }

                break;

            // The effect button goes through compalsory_rating whenever rating_status in the
            // ads_data preferences holds anything other than the default "0". When the value is
            // absent or "0", it behaves like the other image buttons.
            case R.id.effect:
                COUNTER = 1;

                SharedPreferences prefs = getSharedPreferences("ads_data", Context.MODE_PRIVATE);
                String status = prefs.getString("rating_status", "0");

                if (!status.equals("0")) {
                    compalsory_rating();
                } else {
                    if (!CheckingPermissionIsEnabledOrNot()) {
                        RequestMultiplePermission();
                    } else {
                        pickImageFromGallery();
                    }
                }

                break;


            case R.id.filter:
                COUNTER = 2;

                if (!CheckingPermissionIsEnabledOrNot()) {
                    RequestMultiplePermission();
                } else {
                    pickImageFromGallery();
                }

                break;

            case R.id.mywork:

                // The info dialog cannot be cancelled, so tapping cont is its only exit. That tap
                // shows the adswait overlay and requests an interstitial, and onAdsLoaded only
                // hides the overlay so the ad can appear. MyWork opens, and this activity
                // finishes, when the ad is dismissed or when the fallback ad also fails.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.comman_dialog);
                dialog.setCancelable(false);
                TextView text_title = dialog.findViewById(R.id.dailog_title);
                TextView text_content = dialog.findViewById(R.id.line1);
                TextView text_content_1 = dialog.findViewById(R.id.line3);
                TextView desc = dialog.findViewById(R.id.last_desc);
                RelativeLayout cont = dialog.findViewById(R.id.cont);

                dialog.show();

                text_title.setText("My Work");

                text_content.setText("1) Share Photo");

                text_content_1.setText("2) Delete Photo");

                desc.setText(" 'My work' consist all photo's that made by you.");

                dialog.show();


                cont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                        adswait.setVisibility(View.VISIBLE);

                        ads1 = new AD_Class1();

                        ads1.Fb_Interstitial(MainActivity.this, new AD_Class1.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {

                                adswait.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdsDismissed() {

                                adswait.setVisibility(View.GONE);
                                startActivity(new Intent(MainActivity.this, MyWork.class));
                                finish();

                            }

                            @Override
                            public void onAM_Native_AdsLoaded() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int i) {

                                // Admob_interstitial is tried only after Fb_Interstitial has
                                // failed; if it fails as well, the user still reaches MyWork, so a
                                // missing ad does not block the screen.
                                ads1.Admob_interstitial(MainActivity.this, new AD_Class1.OnAdsListner() {
                                    @Override
                                    public void onAdsLoaded(Ad ad) {
                                        adswait.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAdsDismissed() {

                                        adswait.setVisibility(View.GONE);
                                        startActivity(new Intent(MainActivity.this, MyWork.class));
                                        finish();

                                    }

                                    @Override
                                    public void onAM_Native_AdsLoaded() {
                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int i) {
                                        adswait.setVisibility(View.GONE);
                                        startActivity(new Intent(MainActivity.this, MyWork.class));
                                        finish();

                                    }
                                });

                            }
                        });

                    }
                });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles both legs of the pick-then-crop round trip. A cancelled result, or one with no
        // data, matches neither branch and does nothing. Any exception thrown while resolving the
        // path or starting the crop shows a short toast instead.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                // Queries the DATA column, the file path of the picked image, because CropActivity
                // receives a path string rather than the Uri. The try-with-resources closes the
                // cursor after its first row is read.
                String[] filePath = {MediaStore.Images.Media.DATA};

                String picturePath;
                try (Cursor c = getContentResolver().query(selectedImage, filePath,
                        null, null, null)) {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    picturePath = c.getString(columnIndex);
                }

                Log.d("qwertyuiop", "path: " + picturePath);
                startCropActivity(picturePath);

            } else if (requestCode == CROP_REQUEST && resultCode == RESULT_OK && data != null) {
                // Reads the cropped file's path from the result_path extra and routes it by the
                // COUNTER value kept since the click.
                String croped_str = data.getStringExtra("result_path");
                handelcroped(croped_str);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
        }

    }

    private void RequestMultiplePermission() {

        // Requests read and write storage together under RequestPermissionCode; the answer arrives
        // in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                if (grantResults.length > 0) {

                    boolean ReadPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WritePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (ReadPermission && WritePermission) {

                        pickImageFromGallery();

                    }
                }
                break;
        }
    }

    /**
     * Returns true only when both storage permissions are already granted; the image buttons call
     * it before opening the picker.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int ReadPermission = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int WritePermission = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);

        return ReadPermission == PackageManager.PERMISSION_GRANTED &&
                WritePermission == PackageManager.PERMISSION_GRANTED;

    }

    private void handelcroped(String croped_str) {
        // Maps COUNTER to the next screen: 3 Insta_square_Effect, 0 Photo_frame_Activity_new, 2
        // photo_filter_effect, 4 General_editing2, 1 Bokeh_effect. Every case except 4 passes the
        // path as CropImg, while General_editing2 receives it as imagePath, so each key must match
        // what its target screen reads.
        switch (COUNTER) {
            case 3:
                Intent intent = new Intent(getApplicationContext(), Insta_square_Effect.class);
                intent.putExtra("CropImg", croped_str);
                startActivity(intent);
                break;
            case 0:
                Intent intent2 = new Intent(getApplicationContext(), Photo_frame_Activity_new.class);
                intent2.putExtra("CropImg", croped_str);
                startActivity(intent2);
                break;
            case 2:

                Intent intent1 = new Intent(getApplicationContext(), photo_filter_effect.class);
                intent1.putExtra("CropImg", croped_str);
                startActivity(intent1);
                break;
            case 4:
                Intent intent3 = new Intent(getApplicationContext(), General_editing2.class);
                intent3.putExtra("imagePath", croped_str);
                startActivity(intent3);
                break;
            case 1:
                Intent intent4 = new Intent(getApplicationContext(), Bokeh_effect.class);
                intent4.putExtra("CropImg", croped_str);
                startActivity(intent4);
                break;

        }

    }


    @Override
    public void onBackPressed() {
        // Back press does not close the screen here: it opens the rating dialog, or Our_store once
        // the app is rated.
        showRatingDialog();
    }

    /**
     * Shown until the user submits a rating. The cancel icon opens Our_store instead of closing the
     * app.
     */
    public void showRatingDialog() {
        final AppPrefs objPref = new AppPrefs(this);
        if (!objPref.getAlreadyRateApp()) {
            final Dialog alertDialogBuilder = new Dialog(this);
            // requestWindowFeature has to come before setContentView, because a window rejects
            // feature requests once content has been added.
            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogBuilder.setContentView(R.layout.rating_dialog);
            TextView btn_feedback = alertDialogBuilder.findViewById(R.id.btn_feedback);
            TextView btnsubmit = alertDialogBuilder.findViewById(R.id.btnsubmit);
            ImageView btncancel = alertDialogBuilder.findViewById(R.id.btncancel);
            final SmileRating ratingbar = alertDialogBuilder.findViewById(R.id.ratingbar);

            btn_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogBuilder.dismiss();
                    MyConst.sendFeedback(MainActivity.this);
                }
            });
            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any score marks the app as rated and stops this dialog from appearing
                    // again; a submit without a score does not.
                    objPref.setAlreadyRateApp(ratingbar.getRating() != 0);

                    // A rating above 3 (4 or 5) restarts MainActivity, closes the dialog and calls
                    // MyConst.rateApp. A rating from 1 to 3 only closes the dialog, and 0 keeps it
                    // open with a prompt. Example: a rating of 3 marks the app as rated but skips
                    // rateApp.
                    if (ratingbar.getRating() > 3) {
                        Intent i = new Intent(getApplicationContext(),
                                MainActivity.class);
                        startActivity(i);
                        alertDialogBuilder.dismiss();
                        MyConst.rateApp(MainActivity.this);
                    } else if (ratingbar.getRating() == 0) {
                        Toast.makeText(MainActivity.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                    } else {
                        alertDialogBuilder.dismiss();
                    }
                }
            });
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogBuilder.dismiss();
                    Intent ss = new Intent(MainActivity.this, Our_store.class);
                    startActivity(ss);
                }
            });

            // The dialog cannot be cancelled, so back and outside taps do nothing. Only feedback,
            // a submit with a score, or the cancel icon close it.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();


        } else {
            startActivity(new Intent(MainActivity.this, Our_store.class));
        }

    }


    /**
     * Gate for the effect button. While the app is unrated it shows the same rating dialog as
     * showRatingDialog, except that the cancel icon only closes it; no image is picked from that
     * branch. Once the app is rated it goes straight to the picker. Exceptions while building the
     * dialog are swallowed, which leaves the user on the home screen.
     */
    public void compalsory_rating() {
        try {
            final AppPrefs objPref = new AppPrefs(this);
            if (!objPref.getAlreadyRateApp()) {
                final Dialog alertDialogBuilder = new Dialog(this);
                alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialogBuilder.setContentView(R.layout.rating_dialog);
                TextView btn_feedback = alertDialogBuilder.findViewById(R.id.btn_feedback);
                TextView btnsubmit = alertDialogBuilder.findViewById(R.id.btnsubmit);
                ImageView btncancel = alertDialogBuilder.findViewById(R.id.btncancel);
                final SmileRating ratingbar = alertDialogBuilder.findViewById(R.id.ratingbar);

                btn_feedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogBuilder.dismiss();
                        MyConst.sendFeedback(MainActivity.this);
                    }
                });
                btnsubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        objPref.setAlreadyRateApp(ratingbar.getRating() != 0);

                        if (ratingbar.getRating() > 3) {
                            Intent i = new Intent(getApplicationContext(),
                                    MainActivity.class);
                            startActivity(i);
                            alertDialogBuilder.dismiss();
                            MyConst.rateApp(MainActivity.this);
                        } else if (ratingbar.getRating() == 0) {
                            Toast.makeText(MainActivity.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                        } else {
                            alertDialogBuilder.dismiss();
                        }
                    }
                });
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogBuilder.dismiss();
                    }
                });

                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();


            } else {
                // Already rated: the picker opens with COUNTER at 1, set by the effect click,
                // without the storage permission check made on the other branch in onClick.
                pickImageFromGallery();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Each ad release sits in its own try, so a call that throws does not skip the ones after
        // it. The timer is cancelled last, which ends its thread so no further tick posts to the
        // slider.
        try {
            ads.AdmobNativeDestory();
        } catch (Exception e) {

        }

        try {
            ads.FbNativeDestory();
        } catch (Exception e) {

        }

        try {
            ads.FbinterstitialDistory();
        } catch (Exception e) {

        }

        try {
            ads1.FbinterstitialDistory();
        } catch (Exception e) {

        }
        timer.cancel();
        super.onDestroy();
    }
}
