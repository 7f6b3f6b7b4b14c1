/*
 * Shows a cropped photo in a square container, lets the user lay a downloaded frame over it, then
 * hands the composed view on to General_editing2. onCreate decodes the photo and, when online,
 * posts a request whose JSON answer fills a horizontal preview strip through PreviewAdapter.
 * Tapping a preview either downloads the item's zip through DownloadStickersFromServerAsync or,
 * once its folder exists, calls FrameApply, which parses default.json into EffectData entries and
 * then runs doMasking. doMasking tints the photo with a random tone curve and stacks a masked
 * background and a frame image over it. Interstitials may run first, and every ad outcome
 * continues the same way.
 */
package com.cyretor.photoshimmers;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.ads.Ad;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the next and reset buttons, which findcontrol registers;
 * onClick tells them apart by view id.
 */
public class Photo_frame_Activity_new extends AppCompatActivity implements View.OnClickListener {

    /**
     * FrameApply replaces this with a new, empty group each time it runs. Being static, it is
     * shared by every instance of this activity.
     */
    public static GPUImageFilterGroup filterGroup;
    /**
     * mainimg shows the photo, which becomes a tone-curved copy once a frame is applied;
     * frameImage shows the item's frame.png on top of it.
     */
    ImageView mainimg, frameImage;
    RecyclerView recycler_frame;
    LinearLayout recyclermate, internet_issue;
    AsyncHttpClient asyncHttpClient;
    /**
     * Preview image URLs, one per stickerData entry and in the same order, appended in onSuccess.
     */
    ArrayList<String> FramePath = new ArrayList<>();
    StickerWebResponse frameResponse;
    Bundle exstras;
    /**
     * The decoded original photo. doMasking filters from this bitmap and shows the result, so
     * applying a second frame starts again from the untinted photo instead of stacking curves.
     */
    Bitmap bitmap;
    /**
     * Path from the "CropImg" extra; the reset action decodes the photo again from it.
     */
    String imgpath;
    ImageView bgImage;
    boolean chacknet = false;
    /**
     * Holds the mask entry currently being read in startDecodingLatestCurveData. A local of the
     * same name shadows it there, which is why the loop writes this.jsonObject.
     */
    JSONObject jsonObject;
    /**
     * These six lists are emptied on every onResume.
     */
    ArrayList<String> frame = new ArrayList<>();
    ArrayList<String> bgArr = new ArrayList<>();
    ArrayList<String> f1Arr = new ArrayList<>();
    ArrayList<String> m1Arr = new ArrayList<>();
    ArrayList<String> jsonArr = new ArrayList<>();
    ArrayList<String> frameArr = new ArrayList<>();
    /**
     * Set up in findcontrol as non-cancellable, so it stays up until doMasking or its failure path
     * dismisses it.
     */
    MyProgressDialog myProgressDialog;
    /**
     * One EffectData per entry of the "Masks" array, rebuilt from empty on each decode.
     */
    ArrayList<EffectData> arrayList = new ArrayList<>();
    /**
     * Counts taps on any preview row, shared by all rows. It returns to zero only when it equals
     * five at the moment a frame is applied, at which point an interstitial runs first.
     */
    int counter = 0;
    RelativeLayout imgcontainer, bannerAd, adswait;
    ImageView btn_next, imgReset;
    /**
     * Raw tone-curve resources. doMasking draws an index with nextInt(acvFiles.length), so any of
     * the twenty entries, index 0 to 19, can be chosen for a frame.
     */
    static int acvFiles[] = {
            R.raw.ef1, R.raw.ef2, R.raw.ef3, R.raw.ef4, R.raw.ef5, R.raw.ef6, R.raw.ef7,
            R.raw.ef8, R.raw.ef9, R.raw.ef10, R.raw.ef11, R.raw.ef12, R.raw.ef13, R.raw.ef14,
            R.raw.ef15, R.raw.ef16, R.raw.ef17, R.raw.ef18, R.raw.ef19, R.raw.ef19
    };
    /**
     * Stays null until a response is parsed, which is why the reset action checks it before
     * touching the selection.
     */
    public PreviewAdapter gridAdapter;
    /**
     * itemName is the name of the last tapped preview; doMasking uses it to find the item folder.
     * finalPath is the zip URL of the last download started.
     */
    String itemName, finalPath;
    /**
     * Built once when the class loads and shared by every createWithMask call.
     */
    private static final Paint PAINT_FOR_MASK = createPaintForMask();
    AD_Class ads;
    AD_Class1 ads1;
    /**
     * Filled from the display metrics in onCreate. displayWidth sizes both the square photo
     * container and the preview cards.
     */
    int displayWidth, displatHeight;
    int statusBarHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findcontrol must run before the photo is set and before any callback below, because it
        // assigns the view fields they use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_photo_frame_act);
        findcontrol();
        ads1 = new AD_Class1();
        ads = new AD_Class();
        // Loads a banner into the bannerAd container.
        ads.Admob_smart_Banner(this, findViewById(R.id.bannerAd));
        exstras = getIntent().getExtras();
        // Without extras no photo is decoded; the rest of onCreate still runs, so the preview
        // strip still loads.
        if (exstras != null) {
            imgpath = exstras.getString("CropImg");

            // A photo that cannot be decoded closes the screen with a notice.
            try {
                bitmap = MyConst.getBitmapFromPath(imgpath);
            } catch (Exception e) {
            }
            if (bitmap == null) {
                Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            mainimg.setImageBitmap(bitmap);
            // The listener waits for the first layout pass and removes itself so it runs once. By
            // then onCreate has returned and displayWidth below is set, which adjustImageInScreen
            // needs.
            mainimg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mainimg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    adjustImageInScreen();
                }
            });

        }

        // Metrics are read after the listener is registered, but before it can fire, since layout
        // happens only after onCreate returns.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
        statusBarHeight = getStatusBarHeight();
        // Connectivity is checked only here; when offline the strip stays hidden and the notice
        // stays up, with no retry from this screen.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            Call_sticker_api();
            recycler_frame.setVisibility(View.VISIBLE);
            internet_issue.setVisibility(View.GONE);
        } else {
            recycler_frame.setVisibility(View.GONE);
            internet_issue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the frame list request; the answer is handled by WebResposeClass.
     */
    public void Call_sticker_api() {
        // Cancels earlier requests tied to this context, with interruption allowed, so a late
        // answer cannot add a second set of entries to FramePath.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        // Form parameters identify the category, the app and the subcategory whose frames are
        // listed.
        RequestParams params = new RequestParams();
        params.put("cat_id", MyConst.Frame_Cat_Id);
        params.put("app_key", MyConst.App_Key);
        params.put("subcat_id", MyConst.Frame_SubCat_Id);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(MyConst.FRAME_API_URL, params, new WebResposeClass());

    }


    /**
     * Turns the request's outcome into either a filled preview strip or the connection notice.
     */
    public class WebResposeClass extends AsyncHttpResponseHandler {
        @SuppressLint("StaticFieldLeak")
        @Override
        public void onSuccess(int i, Header[] headers, byte[] responseBody) {

            try {
                // Decodes the body with the platform default charset before Gson maps it onto
                // StickerWebResponse.
                String frameData = new String(responseBody);
                Log.d("opopopopopo", "Success");
                frameResponse = new Gson().fromJson(frameData, StickerWebResponse.class);

                // PreviewAdapter reads FramePath.get(position) alongside list.get(position).
                // FramePath must therefore hold exactly one entry per stickerData item, in the same
                // order.
                for (int j = 0; j < frameResponse.stickerData.size(); j++) {
                    String data = frameResponse.stickerData.get(j).previewImage;
                    // Spaces in the stored name are escaped, so a preview named "summer 1.png" is
                    // requested as "summer%201.png".
                    FramePath.add("http://media-host.example/admin/" + data.replace(" ", "%20"));

                    Log.d("hrlvsdfdf-->", String.valueOf(FramePath));
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Photo_frame_Activity_new.this, RecyclerView.HORIZONTAL, false);
                recycler_frame.setLayoutManager(linearLayoutManager);
                gridAdapter = new PreviewAdapter(frameResponse.stickerData);
                recycler_frame.setAdapter(gridAdapter);
                // -1 means no card is highlighted until the user taps one.
                gridAdapter.select = -1;

            } catch (Exception e) {
                // A null body, bad JSON or a missing stickerData list ends up here. The strip is
                // then left without an adapter and the notice is shown instead.
                Log.d("opopopopopo", "" + e);
                recycler_frame.setVisibility(View.GONE);
                internet_issue.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
            Log.d("opopopopopo", "Failed");
            recycler_frame.setVisibility(View.GONE);
            internet_issue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the system dimension named status_bar_height; returns 0 when the platform defines
     * no such resource.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Binds every view field, wires the two buttons to onClick and prepares the progress dialog in
     * the accent color.
     */
    private void findcontrol() {
        adswait = findViewById(R.id.adswait);
        mainimg = findViewById(R.id.gpuImageView);
        recycler_frame = findViewById(R.id.recycler_frame);
        recyclermate = findViewById(R.id.recyclermate);
        imgcontainer = findViewById(R.id.imgcontainer);
        bannerAd = findViewById(R.id.bannerAd);
        btn_next = findViewById(R.id.btn_next);
        bgImage = findViewById(R.id.bgImage);
        frameImage = findViewById(R.id.frameImage);
        internet_issue = findViewById(R.id.internet_issue);
        imgReset = findViewById(R.id.imgReset);
        btn_next.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        myProgressDialog.setCancelable(false);
    }

    /**
     * Makes the photo container a centered square as wide as the display, e.g. 1080 by 1080 pixels
     * on a 1080-pixel-wide screen. CENTER_CROP fills that square and trims the longer side of the
     * photo. displatHeight then holds the width too, matching the square.
     */
    private void adjustImageInScreen() {
        displatHeight = displayWidth;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayWidth, displayWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgcontainer.setLayoutParams(layoutParams);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // A one-element array lets the inner Runnable store its bitmap, since a local
                // captured by an anonymous class must be final.
                final Bitmap[] bb = new Bitmap[1];
                new AsyncTask<Void, Void, Void>() {
                    String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {

                        try {
                            // Views must be read on the main thread, so the capture and save are
                            // queued there. That Runnable is queued before doInBackground returns
                            // and onPostExecute is queued later on the same thread, so path is set
                            // by the time the ad callbacks read it.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    bb[0] = MyConst.getBitmapFromView(imgcontainer);
                                    path = MyConst.saveToInternalStorage(bb[0], getApplicationContext());
                                }
                            });

                        } catch (Exception e) {
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        try {
                            // The wait overlay covers the screen while the interstitial loads;
                            // every callback below that ends the flow hides it.
                            adswait.setVisibility(View.VISIBLE);
                            ads1 = new AD_Class1();
                            // Tries the Fb_Interstitial first; only if it fails to load does the
                            // Admob_interstitial run. Dismissal, or failure of both, opens the
                            // editor with the saved path, and "no" is passed under the "ads"
                            // extra.
                            ads1.Fb_Interstitial(Photo_frame_Activity_new.this, new AD_Class1.OnAdsListner() {
                                @Override
                                public void onAM_Native_AdsLoaded() {
                                }

                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdsDismissed() {
                                    adswait.setVisibility(View.GONE);
                                    Intent showPr = new Intent(Photo_frame_Activity_new.this, General_editing2.class);
                                    showPr.putExtra("imagePath", path);
                                    showPr.putExtra("ads", "no");
                                    Log.d("ppppppppppp", "put: " + path);
                                    startActivity(showPr);
                                }

                                @Override
                                public void onAdsFailedToLoad(int errorCode) {
                                    ads1.Admob_interstitial(Photo_frame_Activity_new.this, new AD_Class1.OnAdsListner() {
                                        @Override
                                        public void onAM_Native_AdsLoaded() {
                                        }

                                        @Override
                                        public void onAdsLoaded(Ad ad) {
                                            adswait.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAdsDismissed() {
                                            adswait.setVisibility(View.GONE);
                                            Intent showPr = new Intent(Photo_frame_Activity_new.this, General_editing2.class);
                                            showPr.putExtra("imagePath", path);
                                            showPr.putExtra("ads", "no");
                                            Log.d("ppppppppppp", "put: " + path);
                                            startActivity(showPr);
                                        }

                                        @Override
                                        public void onAdsFailedToLoad(int errorCode) {
                                            adswait.setVisibility(View.GONE);
                                            Intent showPr = new Intent(Photo_frame_Activity_new.this, General_editing2.class);
                                            showPr.putExtra("imagePath", path);
                                            showPr.putExtra("ads", "no");
                                            Log.d("ppppppppppp", "put: " + path);
                                            startActivity(showPr);
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            Intent showPr = new Intent(Photo_frame_Activity_new.this, General_editing2.class);
                            showPr.putExtra("imagePath", path);
                            showPr.putExtra("ads", "no");
                            Log.d("ppppppppppp", "put: " + path);
                            startActivity(showPr);
                        }
                    }
                }.execute();

                break;

            case R.id.imgReset:
                try {
                    // MyConst.resetmate calls onReset only when the user confirms.
                    MyConst.resetmate(this, new MyConst.OnResetListner() {
                        @Override
                        public void onReset() {
                            // Decoding again from imgpath drops the tone curve applied by
                            // doMasking, and hiding both overlay views removes the frame and
                            // background.
                            bitmap = MyConst.getBitmapFromPath(imgpath);
                            mainimg.setImageBitmap(bitmap);
                            frameImage.setVisibility(View.GONE);
                            bgImage.setVisibility(View.GONE);
                            // The strip may not have loaded yet, so the selection is cleared only
                            // when an adapter exists.
                            if (gridAdapter != null) {
                                gridAdapter.select = -1;
                                gridAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each of these lists is cleared whenever the screen comes back to the foreground.
        frame.clear();
        bgArr.clear();
        f1Arr.clear();
        m1Arr.clear();
        jsonArr.clear();
        frameArr.clear();
    }

    @Override
    public void onBackPressed() {

        // Leaving needs confirmation through MyConst.showResetDialog1. On confirm, MainActivity
        // starts and finishAffinity also closes the activities below this one in the task.
        MyConst.showResetDialog1(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(Photo_frame_Activity_new.this, MainActivity.class));
                finish();
                finishAffinity();
            }
        });
    }

    /**
     * Binds one preview card per stickerData entry. select is the highlighted position, -1 for
     * none.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {

        List<StickerWebResponse.StickerDatum> list;
        public int select = -1;

        private PreviewAdapter(List<StickerWebResponse.StickerDatum> frameData) {
            this.list = frameData;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frame_store_row, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {

            // The tapped card gets the primary color and all others white; the tap handler sets
            // select and rebinds every row.
            if (select == position) {
                myViewHolder.cardView.setBackgroundColor(ContextCompat.getColor(Photo_frame_Activity_new.this, R.color.colorPrimary));
            } else {
                myViewHolder.cardView.setBackgroundColor(Color.WHITE);
            }
            // Relies on FramePath and list having the same length and order, as the comment in
            // onSuccess requires.
            Glide.with(Photo_frame_Activity_new.this).load(FramePath.get(position)).into(myViewHolder.imageView);
            // An item counts as downloaded when its folder exists at the download path plus the
            // category id plus its itemName. tr_lay marks items not yet downloaded.
            if (new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_Cat_Id + "/" + list.get(position).itemName).exists()) {
                myViewHolder.tr_lay.setVisibility(View.GONE);
            } else {
                myViewHolder.tr_lay.setVisibility(View.VISIBLE);
            }
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter rises on every tap, downloaded or not, but is compared with five
                    // only when a frame is about to be applied.
                    counter = counter + 1;
                    itemName = list.get(position).itemName;
                    // A downloaded item is applied at once, or after an interstitial when the
                    // counter is exactly five.
                    if (new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_Cat_Id + "/" + itemName).exists()) {
                        if (counter == 5) {
                            counter = 0;
                            adswait.setVisibility(View.VISIBLE);
                            ads1 = new AD_Class1();
                            // Same chain as the next button: Fb_Interstitial first,
                            // Admob_interstitial on its failure, and the frame applied on
                            // dismissal or when both fail.
                            ads1.Fb_Interstitial(Photo_frame_Activity_new.this, new AD_Class1.OnAdsListner() {
                                @Override
                                public void onAM_Native_AdsLoaded() {
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdsDismissed() {
                                    adswait.setVisibility(View.GONE);
                                    FrameApply(itemName);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onAdsFailedToLoad(int errorCode) {
                                    ads1.Admob_interstitial(Photo_frame_Activity_new.this, new AD_Class1.OnAdsListner() {
                                        @Override
                                        public void onAM_Native_AdsLoaded() {
                                            adswait.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAdsLoaded(Ad ad) {
                                            adswait.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAdsDismissed() {
                                            adswait.setVisibility(View.GONE);
                                            FrameApply(itemName);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onAdsFailedToLoad(int errorCode) {
                                            adswait.setVisibility(View.GONE);
                                            FrameApply(itemName);
                                            notifyDataSetChanged();

                                        }
                                    });
                                }
                            });

                        } else {
                            // FrameApply runs synchronously here, so the frame is applied before
                            // select moves below.
                            FrameApply(itemName);
                            notifyDataSetChanged();
                        }

                    } else {
                        // Not downloaded yet: a non-cancellable dialog tracks the download and is
                        // closed only by its button after completion or by onTaskFail.
                        final Dialog dialog = new Dialog(Photo_frame_Activity_new.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.download_dialogbox);

                        new AD_Class1().Fb_Banner_AD_250(Photo_frame_Activity_new.this, dialog.findViewById(R.id.native_ads));
                        final ActionProcessButton apb = dialog.findViewById(R.id.btnDownload);
                        TextView downloadText = dialog.findViewById(R.id.downloadText);
                        downloadText.setText("Download Frame");
                        apb.setColorScheme(ContextCompat.getColor(getApplicationContext(), R.color.green), ContextCompat.getColor(getApplicationContext(), R.color.blue_normal), ContextCompat.getColor(getApplicationContext(), R.color.green), ContextCompat.getColor(getApplicationContext(), R.color.holo_orange_light));
                        apb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Taps are ignored until onTaskCompleted sets the text to
                                // "Finish"; a tap then closes the dialog and applies the new
                                // frame, by the same counter rule as above.
                                if (apb.getText().equals("Finish")) {
                                    dialog.dismiss();
                                    // The counter was already raised when the preview was tapped,
                                    // so this compares the value it had then, plus any taps made
                                    // since.
                                    if (counter == 5) {
                                        counter = 0;
                                        adswait.setVisibility(View.VISIBLE);
                                        ads1 = new AD_Class1();
                                        ads1.Fb_Interstitial(Photo_frame_Activity_new.this, new AD_Class1.OnAdsListner() {
                                            @Override
                                            public void onAM_Native_AdsLoaded() {
                                                adswait.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAdsLoaded(Ad ad) {
                                                adswait.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAdsDismissed() {
                                                adswait.setVisibility(View.GONE);
                                                FrameApply(itemName);
                                                notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onAdsFailedToLoad(int errorCode) {
                                                ads1.Admob_interstitial(Photo_frame_Activity_new.this, new AD_Class1.OnAdsListner() {
                                                    @Override
                                                    public void onAM_Native_AdsLoaded() {
                                                        adswait.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onAdsLoaded(Ad ad) {
                                                        adswait.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onAdsDismissed() {
                                                        adswait.setVisibility(View.GONE);
                                                        FrameApply(itemName);
                                                        notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onAdsFailedToLoad(int errorCode) {
                                                        adswait.setVisibility(View.GONE);
                                                        FrameApply(itemName);
                                                        notifyDataSetChanged();

                                                    }
                                                });
                                            }
                                        });

                                    } else {
                                        FrameApply(itemName);
                                        notifyDataSetChanged();
                                    }


                                }
                            }
                        });


                        String source;
                        try{
                            // A null zipFile throws here and lands in the catch below, so no
                            // dialog appears for that item.
                            source = list.get(position).zipFile;
                            // The zip URL is built the same way as the preview URLs, with spaces
                            // escaped.
                            finalPath = "http://media-host.example/admin/" + source.replace(" ", "%20");
                            Log.d("jdkf", "sfjid  " + finalPath);
                            new DownloadStickersFromServerAsync(Photo_frame_Activity_new.this, finalPath,
                                    MyConst.Frame_Cat_Id, itemName, new DownloadStickersFromServerAsync.OnTaskStateListner() {
                                @Override
                                public void onTaskStarted() {
                                    // The dialog first appears when the task reports it has
                                    // started, with the bar at 5 out of 100.
                                    dialog.show();
                                    apb.setProgress(5);
                                }

                                @Override
                                public void onTaskRunning() {
                                    apb.setText("Fetching Data...");
                                }

                                @Override
                                public void onTaskCompleted() {
                                    // After a delay of 3000 ms the button reads "Finish" with a
                                    // full bar, and the download marker is hidden on the holder
                                    // captured at bind time.
                                    new Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    apb.setText("Finish");
                                                    apb.setProgress(100);
                                                    if (apb.getText().equals("Finish")) {
                                                        myViewHolder.tr_lay.setVisibility(View.GONE);
                                                    } else {
                                                        myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }, 3000);

                                }

                                @Override
                                public void onTaskFail() {
                                    dialog.dismiss();
                                }
                            }).execute();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    // Runs right after an apply or a download has started, so the highlight moves
                    // even while a download is still in progress.
                    select = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the stickerData list handed in from the response.
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            ImageView imageView;
            RelativeLayout tr_lay;

            /**
             * Each card is a centered square a third of the display width, e.g. 360 by 360 pixels
             * on a 1080-pixel screen, so three fit across the strip.
             */
            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cardView);
                imageView = itemView.findViewById(R.id.previewImage);
                tr_lay = itemView.findViewById(R.id.tr_lay);
                int size = (int) (displayWidth / 3.0f);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                cardView.setLayoutParams(layoutParams);
                cardView.setCardElevation(0f);
            }
        }
    }
    /**
     * Looks for default.json, in any letter case, in the item folder. When several names match,
     * the one listed last wins; jsonpaths stays null when none matches. The text MyConst.getJson
     * returns is passed on together with the name.
     */
    public void FrameApply(String frameName) {

        filterGroup = new GPUImageFilterGroup();
        File folderOnSdCard = new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_Cat_Id + "/" + frameName);
        File[] fList = folderOnSdCard.listFiles();
        String jsonpaths = null;
        for (File file : fList) {
            if (file.getName().equalsIgnoreCase("default.json")) {
                Log.d("FilessssChildren", "child: " + file.getAbsolutePath());
                jsonpaths = file.getAbsolutePath();
            }
        }
        startDecodingLatestCurveData(MyConst.getJson(Photo_frame_Activity_new.this, jsonpaths), frameName);
    }

    /**
     * Parses the "Masks" array into arrayList and then runs doMasking. The outer catch only logs,
     * so doMasking runs even after a parse error, with whatever entries were read.
     */
    public void startDecodingLatestCurveData(final String json, String frameName) {
        // The dialog cannot be cancelled. It is dismissed at the end of doMasking, once all three
        // layers are set, or when masking fails.
        myProgressDialog.show();
        try {
            if (arrayList.size() > 0) {
                arrayList.clear();
            }
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("Masks");

            for (int i = 0; i < jsonArray.length(); i++) {
                this.jsonObject = jsonArray.getJSONObject(i);
                Log.d("gjid", "fo" + this.jsonObject);
                EffectData effectData = new EffectData();

                // Each effect group is read in its own try, so a missing key skips only that
                // group. For example, an entry holding only "Blur" gets both blur fields, and the
                // rest stay at EffectData defaults. Within a group, setters run in order until the
                // first missing key, so a Status without a Value still sets the Status.
                try {
                    effectData.setBlurStatus(this.jsonObject.getJSONObject("Blur").getString("Status"));
                    effectData.setBlurValue(this.jsonObject.getJSONObject("Blur").getString("Value"));
                } catch (Exception e) {
                }
                try {
                    effectData.setPixelationStatus(this.jsonObject.getJSONObject("Pixelation").getString("Status"));
                    effectData.setPixelationValue(this.jsonObject.getJSONObject("Pixelation").getString("Value"));
                } catch (Exception e) {
                }

                try {
                    effectData.setSepiaStatus(this.jsonObject.getJSONObject("Sepia").getString("Status"));
                } catch (Exception e) {
                }
                try {
                    effectData.setGrayscaleStatus(this.jsonObject.getJSONObject("Grayscale").getString("Status"));
                } catch (Exception e) {
                }
                try {
                    effectData.setMonochromeStatus(this.jsonObject.getJSONObject("Monochrome").getString("Status"));
                } catch (Exception e) {
                }

                try {
                    effectData.setSketchStatus(this.jsonObject.getJSONObject("Sketch").getString("Status"));
                } catch (Exception e) {
                }

                try {
                    effectData.setMaskName(this.jsonObject.getString("MaskName"));
                } catch (Exception e) {
                }

                try {
                    effectData.setPosterizeStatus(this.jsonObject.getJSONObject("Posterize").getString("Status"));
                    effectData.setPosterizeValue(this.jsonObject.getJSONObject("Posterize").getString("Value"));
                } catch (Exception e) {
                }
                try {
                    effectData.setCurveStatus(this.jsonObject.getJSONObject("Curve").getString("Status"));
                    effectData.setCurveDefaultFile(this.jsonObject.getJSONObject("Curve").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendDifferenceStatus(this.jsonObject.getJSONObject("BlendDifference").getString("Status"));
                    effectData.setBlendDifferenceOpacity(this.jsonObject.getJSONObject("BlendDifference").getString("Opacity"));
                    effectData.setBlendDifferenceDefaultFile(this.jsonObject.getJSONObject("BlendDifference").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendColorBurnStatus(this.jsonObject.getJSONObject("BlendColorBurn").getString("Status"));
                    effectData.setBlendColorBurnOpacity(this.jsonObject.getJSONObject("BlendColorBurn").getString("Opacity"));
                    effectData.setBlendColorBurnDefaultFile(this.jsonObject.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendDodgeStatus(this.jsonObject.getJSONObject("BlendDodge").getString("Status"));
                    effectData.setBlendDodgeOpacity(this.jsonObject.getJSONObject("BlendDodge").getString("Opacity"));
                    effectData.setBlendDodgeDefaultFile(this.jsonObject.getJSONObject("BlendDodge").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendDarkenStatus(this.jsonObject.getJSONObject("BlendDarken").getString("Status"));
                    effectData.setBlendDarkenOpacity(this.jsonObject.getJSONObject("BlendDarken").getString("Opacity"));
                    effectData.setBlendDarkenDefaultFile(this.jsonObject.getJSONObject("BlendDarken").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendDisolveStatus(this.jsonObject.getJSONObject("BlendDisolve").getString("Status"));
                    effectData.setBlendDisolveOpacity(this.jsonObject.getJSONObject("BlendDisolve").getString("Opacity"));
                    effectData.setBlendDisolveDefaultFile(this.jsonObject.getJSONObject("BlendDisolve").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendExclusionStatus(this.jsonObject.getJSONObject("BlendExclusion").getString("Status"));
                    effectData.setBlendExclusionOpacity(this.jsonObject.getJSONObject("BlendExclusion").getString("Opacity"));
                    effectData.setBlendExclusionDefaultFile(this.jsonObject.getJSONObject("BlendExclusion").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendHeardLightStatus(this.jsonObject.getJSONObject("BlendHardLight").getString("Status"));
                    effectData.setBlendHeardLightOpacity(this.jsonObject.getJSONObject("BlendHardLight").getString("Opacity"));
                    effectData.setBlendHeardLightDefaultFile(this.jsonObject.getJSONObject("BlendHardLight").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendLightenStatus(this.jsonObject.getJSONObject("BlendLighten").getString("Status"));
                    effectData.setBlendLightenOpacity(this.jsonObject.getJSONObject("BlendLighten").getString("Opacity"));
                    effectData.setBlendLightenDefaultFile(this.jsonObject.getJSONObject("BlendLighten").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendAddStatus(this.jsonObject.getJSONObject("BlendAdd").getString("Status"));
                    effectData.setBlendAddOpacity(this.jsonObject.getJSONObject("BlendAdd").getString("Opacity"));
                    effectData.setBlendAddDefaultFile(this.jsonObject.getJSONObject("BlendAdd").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendDivideStatus(this.jsonObject.getJSONObject("BlendDivide").getString("Status"));
                    effectData.setBlendDivideOpacity(this.jsonObject.getJSONObject("BlendDivide").getString("Opacity"));
                    effectData.setBlendDivideDefaultFile(this.jsonObject.getJSONObject("BlendDivide").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendMultiplyStatus(this.jsonObject.getJSONObject("BlendMultiply").getString("Status"));
                    effectData.setBlendMultiplyOpacity(this.jsonObject.getJSONObject("BlendMultiply").getString("Opacity"));
                    effectData.setBlendMultiplyDefaultFile(this.jsonObject.getJSONObject("BlendMultiply").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendOverlayStatus(this.jsonObject.getJSONObject("BlendOverlay").getString("Status"));
                    effectData.setBlendOverlayOpacity(this.jsonObject.getJSONObject("BlendOverlay").getString("Opacity"));
                    effectData.setBlendOverlayDefaultFile(this.jsonObject.getJSONObject("BlendOverlay").getString("DefaultFile"));
                } catch (Exception e) {
                }

                try {
                    effectData.setBlendScreenStatus(this.jsonObject.getJSONObject("BlendScreen").getString("Status"));
                    effectData.setBlendScreenOpacity(this.jsonObject.getJSONObject("BlendScreen").getString("Opacity"));
                    effectData.setBlendScreenDefaultFile(this.jsonObject.getJSONObject("BlendScreen").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    effectData.setBlendAlphaStatus(this.jsonObject.getJSONObject("BlendAlpha").getString("Status"));
                    effectData.setBlendAlphaOpacity(this.jsonObject.getJSONObject("BlendAlpha").getString("Opacity"));
                    effectData.setBlendAlphaDefaultFile(this.jsonObject.getJSONObject("BlendAlpha").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    effectData.setBlendColorStatus(this.jsonObject.getJSONObject("BlendColor").getString("Status"));
                    effectData.setBlendColorOpacity(this.jsonObject.getJSONObject("BlendColor").getString("Opacity"));
                    effectData.setBlendColorDefaultFile(this.jsonObject.getJSONObject("BlendColor").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    effectData.setBlendHueStatus(this.jsonObject.getJSONObject("BlendHue").getString("Status"));
                    effectData.setBlendHueOpacity(this.jsonObject.getJSONObject("BlendHue").getString("Opacity"));
                    effectData.setBlendHueDefaultFile(this.jsonObject.getJSONObject("BlendHue").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    effectData.setBlendSaturationStatus(this.jsonObject.getJSONObject("BlendSaturation").getString("Status"));
                    effectData.setBlendSaturationOpacity(this.jsonObject.getJSONObject("BlendSaturation").getString("Opacity"));
                    effectData.setBlendSaturationDefaultFile(this.jsonObject.getJSONObject("BlendSaturation").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    effectData.setBlendLuminosityStatus(this.jsonObject.getJSONObject("BlendLuminosity").getString("Status"));
                    effectData.setBlendLuminosityOpacity(this.jsonObject.getJSONObject("BlendLuminosity").getString("Opacity"));
                    effectData.setBlendLuminosityDefaultFile(this.jsonObject.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    effectData.setBlendLinearBurnStatus(this.jsonObject.getJSONObject("BlendLinearBurn").getString("Status"));
                    effectData.setBlendLinearBurnOpacity(this.jsonObject.getJSONObject("BlendLinearBurn").getString("Opacity"));
                    effectData.setBlendLinearBurnDefaultFile(this.jsonObject.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    effectData.setBlendSoftLightStatus(this.jsonObject.getJSONObject("BlendSoftLight").getString("Status"));
                    effectData.setBlendSoftLightOpacity(this.jsonObject.getJSONObject("BlendSoftLight").getString("Opacity"));
                    effectData.setBlendSoftLightDefaultFile(this.jsonObject.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    effectData.setBlendSubtractStatus(this.jsonObject.getJSONObject("BlendSubtract").getString("Status"));
                    effectData.setBlendSubtractOpacity(this.jsonObject.getJSONObject("BlendSubtract").getString("Opacity"));
                    effectData.setBlendSubtractDefaultFile(this.jsonObject.getJSONObject("BlendSubtract").getString("DefaultFile"));
                } catch (Exception e) {

                }

                // The entry is added even when every group was missing.
                arrayList.add(effectData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            doMasking(frameName);
        } catch (Exception e) {
            Log.d("gjid", "ff2:  " + e);
            e.printStackTrace();
            myProgressDialog.dismiss();
        }

    }

    /**
     * Builds three layers: the tone-curved photo in mainimg, the background with the mask cut out
     * of it in bgImage, and the frame in frameImage.
     */
    private void doMasking(String frameName) {
        // Both overlay views are shown first, since the reset action hides them.
        bgImage.setVisibility(View.VISIBLE);
        frameImage.setVisibility(View.VISIBLE);

        GPUImageToneCurveFilter filt = new GPUImageToneCurveFilter();
        // A random curve from acvFiles is applied to the original bitmap, so the tint can differ
        // each time the same frame is applied.
        filt.setFromCurveFileInputStream(
                getResources().openRawResource(acvFiles[new Random().nextInt(acvFiles.length)]));
        GPUImage gpuImage = new GPUImage(this);
        gpuImage.setFilter(filt);

        mainimg.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));


        // The folder is located by the itemName field, the name of the last tapped preview.
        File folderOnSdCard = new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_Cat_Id + "/" + itemName);
        File[] fList = folderOnSdCard.listFiles();
        String bgImg = null, m1Img = null, frame = null;

        //Loop through the SD Card Files
        for (File file : fList) {
            // Background and mask accept png, jpg or jpeg names in any letter case; the frame must
            // be named frame.png. If several files match one role, the one listed last wins, and
            // listFiles gives no fixed order.
            if (file.getName().equalsIgnoreCase("bg.png") || file.getName().equalsIgnoreCase("bg.jpg") || file.getName().equalsIgnoreCase("bg.jpeg")) {
                bgImg = file.getAbsolutePath();
            }
            if (file.getName().equalsIgnoreCase("m1.png") || file.getName().equalsIgnoreCase("m1.jpg") || file.getName().equalsIgnoreCase("m1.jpeg")) {
                m1Img = file.getAbsolutePath();
            }
            if (file.getName().equalsIgnoreCase("frame.png")) {
                frame = file.getAbsolutePath();
            }
        }


        Bitmap bitmapBG = MyConst.getImage(this, bgImg);
        Bitmap bitmapM1 = MyConst.getImage(this, m1Img);
        // The mask cuts its opaque areas out of the background, so the tinted photo below shows
        // through where the mask is drawn.
        Bitmap bitmapMaskedBG = createWithMask(bitmapBG, bitmapM1);
        bgImage.setImageBitmap(bitmapMaskedBG);

        Bitmap bitmapFrame = MyConst.getImage(this, frame);

        frameImage.setImageBitmap(bitmapFrame);
        // The dialog is dismissed only after all three layers are set.
        myProgressDialog.dismiss();


    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the background, with the same density. The
     * background is drawn unscaled, then the mask at the origin through DST_OUT, which keeps
     * background alpha times one minus mask alpha. An opaque background pixel under a mask alpha
     * of 255 becomes transparent; under alpha 0 it stays; under 128 it drops to about half. The
     * mask is not scaled, so any part it does not cover is kept.
     */
    public Bitmap createWithMask(Bitmap background, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        result.setDensity(background.getDensity());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        canvas.drawBitmap(mask, 0.0f, 0.0f, PAINT_FOR_MASK);
        return result;
    }

    /**
     * DST_OUT draws none of the source colors and only uses its alpha to erase what is already on
     * the canvas.
     */
    private static Paint createPaintForMask() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        return paint;
    }

    @Override
    protected void onDestroy() {
        // ads1 is created in onCreate; any exception from the release is swallowed so
        // super.onDestroy still runs.
        try {
            ads1.FbinterstitialDistory();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
