/*
 * Takes the image path passed in as CropImg, decodes it, fits a GPU view and two overlapping image
 * views to one frame, and lets the user lay a bokeh overlay over the photo. The overlay list joins
 * the bundled frame asset names with files downloaded for the bokeh category, and it is rebuilt on
 * every resume. When the adapter reports a pick through setOverLay, the overlay is shown at half
 * opacity, captured as a bitmap and screen-blended onto the photo on the GPU. The blended bitmap
 * then replaces what thrd shows. Next captures thrd, saves it and opens General_editing2 with the
 * saved path, and every fifth pick first waits on an interstitial ad.
 */
package com.cyretor.photoshimmers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

/**
 * Shows the cropped image, lets the user pick a bokeh overlay, screen-blends it onto the image and
 * passes the blended result on to General_editing2.
 */
public class Bokeh_effect extends AppCompatActivity implements View.OnClickListener, Bokeh_Adepter.setOverLay {
    RecyclerView recycler_frame;
    ImageView btn_next;
    RelativeLayout bannerAd;
    /**
     * Static, so it outlives this screen; each overlay pick replaces it with a new plain filter.
     */
    public static GPUImageFilter filtergroup;
    Bundle exstras;
    /**
     * Counts overlay picks; setOverLay sets it back to 0 on reaching 5, so picks 5, 10, 15 and so
     * on go through an interstitial first.
     */
    int counter = 0;
    /**
     * Renders the photo with the current GPU filter; it sits under thrd and is only read back for
     * its filtered bitmap.
     */
    GPUImageView imageView;
    /**
     * thrd shows the current result stretched with FIT_XY and is what Next saves; overimg holds
     * the overlay at half opacity so that it can be captured.
     */
    ImageView thrd, overimg;
    LinearLayout recyclermate;
    Bokeh_Adepter gridAdapter;
    LottieAnimationView store;
    AD_Class1 ads1;
    /**
     * Absolute paths of downloaded overlay files, filled on a background thread and copied before
     * the adapter gets them.
     */
    ArrayList<String> Bokeh = new ArrayList<>();
    ImageView imgReset;
    /**
     * Static decoded photo, reloaded from imgpath on reset.
     */
    public static Bitmap bitmap;
    Bitmap bb1;
    RelativeLayout mainbottommenu;


    /**
     * One set of layout params, centred in the parent, is shared by overimg and thrd so both match
     * the size chosen for the GPU view.
     */
    RelativeLayout.LayoutParams params;

    /**
     * Asset names under frame; the async listing replaces it, and it goes to the adapter together
     * with the downloaded paths.
     */
    List<String> BokehArrayList = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    private void listAssetFiles() {
        // Lists the frame asset folder off the UI thread behind a non-cancelable progress dialog.
        // execute() runs AsyncTasks one at a time on a shared serial executor, so this result is
        // posted ahead of the adapter setup started by onResume.
        new AsyncTask<Void, List<String>, List<String>>() {
            MyProgressDialog dialog = new MyProgressDialog(Bokeh_effect.this);
            @Override
            protected List<String> doInBackground(Void... voids) {
                List<String> list = listAssetFiles("frame");
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Log.d("ooooooooo", i + ">> " + list.get(i));
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<String> data) {
                super.onPostExecute(data);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Null when the listing threw; it is passed to the adapter as is.
                BokehArrayList = data;

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setCancelable(false);
                dialog.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                dialog.show();
            }

        }.execute();

    }

    /**
     * Returns the names in an asset folder, an empty list when it has none, or null when listing
     * throws. A non-empty result is a fixed-size view over the array, so callers cannot add to it.
     */
    private List<String> listAssetFiles(String path) {

        String[] list;
        List<String> listReturn = new ArrayList<String>();
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                listReturn = Arrays.asList(list);
            }
        } catch (IOException e) {
            return null;
        }
        return listReturn;
    }

    RelativeLayout adswait;
    String imgpath;
    /**
     * Decoded width and height; they stay 0 if decoding throws first.
     */
    int bw;
    int bh;
    int displayWidth, displatHeight;
    int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bokeh_effect);

        // Views must be bound before the sizing code below uses overimg and imgcontainer.
        findcontrol();

        // A photo that cannot be decoded closes the screen with a notice.
        exstras = getIntent().getExtras();
        if (exstras != null) {
            // Decoding errors are swallowed here; the null check below decides whether the screen
            // goes on.
            try {
                imgpath = exstras.getString("CropImg");
                bitmap = MyConst.getBitmapFromPath(imgpath);
                bw = bitmap.getWidth();
                bh = bitmap.getHeight();
            } catch (Exception ignore) {
            }
            if (bitmap == null) {
                Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            Log.e("jhxv", "jvcoij" + bw);

            Log.e("jhxv", "jvcoij" + bh);
        }

        imageView = new GPUImageView(this);

        // Portrait images taller than 120% of their width
        if (bh != bw && bh > bw + ((bw * 20) / 100)) {
            // Narrow, short portraits are widened by 20% and stretched to a height of 1378: bw
            // 400, bh 1000 gives 400 + 80 = 480 wide by 1378 high. Others keep their size, except
            // that any height of 1304 or more becomes 1378. For example, bw 600, bh 1320 gives
            // 1378 - 1320 = 58, which is under 75, so the frame is 600 by 1378. A height of 2000
            // gives a negative difference and is also cut to 1378.
            if (bw < 425 && bh < 1378) {
                int uWidth = bw + ((bw * 20) / 100);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(uWidth, 1378));
                params = new RelativeLayout.LayoutParams(uWidth, 1378);

            } else {
                int mHeight = bh;


                if (1378 - mHeight < 75)
                    mHeight = 1378;

                imageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, mHeight));
                params = new RelativeLayout.LayoutParams(bw, mHeight);
            }

        } else {
            // Landscape when the height is at most 80% of the width in integer maths: bw 800, bh
            // 200 passes because 200 <= 640. Short, narrow ones become 918 wide with the height
            // raised by 20% (200 becomes 240), and larger ones keep their own size.
            if (bh <= bw - ((bw * 20) / 100)) {
                if (bw < 918 && bh < 275) {
                    int dHeight = bh + ((bh * 20) / 100);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(918, dHeight));
                    params = new RelativeLayout.LayoutParams(918, dHeight);

                } else {
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                    params = new RelativeLayout.LayoutParams(bw, bh);

                }
            } else {
                // Everything between the two ratios, squares included, gets a fixed 950 by 950
                // frame.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
                params = new RelativeLayout.LayoutParams(950, 950);

            }
        }

        imageView.setImage(bitmap);
        thrd = new ImageView(this);

        // The centring rule is added after the GPU view took its own params, so only overimg and
        // thrd carry it.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        overimg.setLayoutParams(params);
        thrd.setLayoutParams(params);
        thrd.setImageBitmap(bitmap);
        thrd.setScaleType(ImageView.ScaleType.FIT_XY);
        // The GPU view goes in first and thrd on top, so the visible picture is thrd's bitmap
        // stretched to the frame.
        if (imgcontainer != null) {
            imgcontainer.addView(imageView);
            imgcontainer.addView(thrd);
        }
        listAssetFiles();

        // Plays the Lottie animation on the store button, read from the sstore asset.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(this, "sstore"), "sstore");
        store.playAnimation();
        ads1 = new AD_Class1();
        ads1.Fb_Banner_Ads(this, bannerAd);
    }

    /**
     * Static reference to the frame holding the GPU view and thrd.
     */
    public static RelativeLayout imgcontainer;

    /**
     * Binds the views and routes store, Next and reset taps to onClick.
     */
    private void findcontrol() {
        adswait = findViewById(R.id.adswait);
        store = findViewById(R.id.store);
        recyclermate = findViewById(R.id.recyclermate);
        imgcontainer = findViewById(R.id.imgcontainer);
        recycler_frame = findViewById(R.id.recycler_frame);
        btn_next = findViewById(R.id.btn_next);
        bannerAd = findViewById(R.id.bannerAd);
        imgReset = findViewById(R.id.imgReset);
        mainbottommenu = findViewById(R.id.mainbottommenu);
        overimg = findViewById(R.id.overimg);
        store.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        btn_next.setOnClickListener(this);

    }

    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        // Scans the download folder for the bokeh category: each subfolder is one overlay pack,
        // and every file in it except a preview image becomes an entry. A missing folder makes
        // listFiles return null, which throws on file.length and is caught, leaving the list
        // empty.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                Bokeh.clear();
                try {
                    String path = MyConst.getSDCardDownloadPath() + MyConst.Bokeh_Cat_Id + "/";

                    Log.d("Filessss", "Path: " + path);
                    File f = new File(path);
                    File file[] = f.listFiles();
                    Log.d("Filessss", "Size: " + file.length);
                    for (File value : file) {
                        Log.d("Filessss", "subFile: " + value.getAbsolutePath());
                        File[] listed = value.listFiles();
                        // Plain files at the top level have no children and are skipped.
                        if (listed == null) {
                            continue;
                        }
                        for (File fp : listed) {
                            if (!fp.getName().equals("preview.png") && !fp.getName().equals("preview.jpg") && !fp.getName().equals("preview.jpeg")) {
                                Bokeh.add(fp.getAbsolutePath());
                                Log.d("Filessss", "final: " + fp.getName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                LinearLayoutManager layoutManager = new LinearLayoutManager(Bokeh_effect.this, LinearLayoutManager.HORIZONTAL, false);
                recycler_frame.setLayoutManager(layoutManager);
                // The adapter gets a copy of Bokeh, so a later clear on resume does not empty the
                // list it shows.
                gridAdapter = new Bokeh_Adepter(Bokeh_effect.this, BokehArrayList, new ArrayList<>(Bokeh), Bokeh_effect.this);
                recycler_frame.setAdapter(gridAdapter);
                // Clears any selection left over from an earlier visit.
                Bokeh_Adepter.select = -1;

            }
        }.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up packs downloaded in the store screen.
        Bokeh.clear();
        setAdapterData();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the store filtered to the bokeh category.
            case R.id.store:
                Intent i = new Intent(this, MyStoreActivity.class);
                i.putExtra("Cat_id", MyConst.Bokeh_Cat_Id);
                startActivity(i);
                break;
            case R.id.imgReset:
                try {
                    // After the user confirms, this reloads the original photo and gives the GPU
                    // view a shader that samples the texture unchanged. It then shows the photo in
                    // thrd again and clears the adapter selection.
                    MyConst.resetmate(this, new MyConst.OnResetListner() {
                        @Override
                        public void onReset() {
                            bitmap = MyConst.getBitmapFromPath(imgpath);
                            imageView.setFilter(new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n" +
                                    " \n" +
                                    "uniform sampler2D inputImageTexture;\n" +
                                    " \n" +
                                    "void main()\n" +
                                    "{\n" +
                                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                    "}"));

                            thrd.setImageBitmap(bitmap);
                            Bokeh_Adepter.select = -1;
                            gridAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception ignore) {

                }
                break;

            case R.id.btn_next:

                // Captures thrd, which holds the latest blended image, saves it and opens the next
                // editor.
                new AsyncTask<Void, Void, Void>() {
                    String path;
                    Bitmap bb;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // The capture and save are posted to the UI thread because they draw a
                            // view.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bb = MyConst.getBitmapFromView(thrd);
                                    path = MyConst.saveToInternalStorage(bb, getApplicationContext());
                                }
                            });


                        } catch (Exception ignore) {
                        }
                        return null;

                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        Intent ij = new Intent(Bokeh_effect.this, General_editing2.class);
                        // The next screen reads the saved file from imagePath; ads set to yes goes
                        // with it.
                        ij.putExtra("imagePath", path);
                        ij.putExtra("ads", "yes");
                        Log.d("ppppppppppp", "put: " + path);
                        startActivity(ij);
                    }
                }.execute();

                break;
        }
    }

    Bitmap bitmap1;

    /**
     * Called by the adapter with a downloaded file in OverlayPath or, when that is null, an asset
     * path in path. Picks 1 to 4 apply at once. The fifth pick shows a waiting view and an
     * interstitial, and a second interstitial is tried if the first fails to load. The overlay is
     * applied when either ad is dismissed or when both fail to load, and a load alone only hides
     * the waiting view.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void setOverLay(final String OverlayPath, final String path) {
        counter++;
        if (counter == 5) {
            counter = 0;

            adswait.setVisibility(View.VISIBLE);
            ads1 = new AD_Class1();
            ads1.Fb_Interstitial(this, new AD_Class1.OnAdsListner() {
                @Override
                public void onAdsDismissed() {

                    adswait.setVisibility(View.GONE);
                    thrd.setVisibility(View.VISIBLE);
                    // The same apply steps repeat in every ad outcome below and in the direct
                    // branch.
                    filtergroup = new GPUImageFilter();
                    if (OverlayPath == null) {
                        AssetManager assetManager = getAssets();
                        // Asset overlays are opened through the asset manager and decoded into a
                        // Drawable; an IOException is logged and leaves bitmap1 as it was.
                        try (InputStream inputStream = assetManager.open(path)) {
                            Drawable d = Drawable.createFromStream(inputStream, null);
                            bitmap1 = ((BitmapDrawable) d).getBitmap();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        bitmap1 = MyConst.getImage(Bokeh_effect.this, OverlayPath);
                    }
                    overimg.setImageBitmap(bitmap1);
                    // overimg shows the overlay at half opacity, and its capture below is what
                    // gets blended.
                    overimg.setAlpha(0.5f);

                    // Captures overimg off the UI thread, then on the UI thread screen-blends that
                    // capture over the photo and copies the GPU result into thrd. Any exception in
                    // the blend is swallowed, and thrd keeps its previous image.
                    new AsyncTask<Void, Void, Void>() {
                        Bitmap bb;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            bb = MyConst.getBitmapFromView(overimg);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void bit) {
                            super.onPostExecute(bit);

                            try {
                                GPUImageFilterGroup group = new GPUImageFilterGroup();
                                GPUImageScreenBlendFilter screenBlendFilter = new GPUImageScreenBlendFilter();
                                screenBlendFilter.setBitmap(bb);
                                group.addFilter(screenBlendFilter);
                                imageView.setFilter(group);
                                imageView.requestRender();
                                thrd.setImageBitmap(imageView.getGPUImage().getBitmapWithFilterApplied());
                            } catch (Exception e) {

                            }
                        }
                    }.execute();
                }

                @Override
                public void onAdsLoaded(Ad ad) {
                    // A loaded ad only hides the waiting view; the overlay waits for dismissal.
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAM_Native_AdsLoaded() {
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsFailedToLoad(int adError) {
                    // Falls back to the second interstitial with the same apply-on-dismiss
                    // handling.
                    ads1.Admob_interstitial(Bokeh_effect.this, new AD_Class1.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            thrd.setVisibility(View.VISIBLE);
                            filtergroup = new GPUImageFilter();
                            if (OverlayPath == null) {
                                AssetManager assetManager = getAssets();
                                try (InputStream inputStream = assetManager.open(path)) {
                                    Drawable d = Drawable.createFromStream(inputStream, null);
                                    bitmap1 = ((BitmapDrawable) d).getBitmap();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                bitmap1 = MyConst.getImage(Bokeh_effect.this, OverlayPath);
                            }
                            overimg.setImageBitmap(bitmap1);
                            overimg.setAlpha(0.5f);

                            new AsyncTask<Void, Void, Void>() {
                                Bitmap bb;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();

                                }

                                @Override
                                protected Void doInBackground(Void... arg0) {
                                    bb = MyConst.getBitmapFromView(overimg);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void bit) {
                                    super.onPostExecute(bit);

                                    try {
                                        GPUImageFilterGroup group = new GPUImageFilterGroup();
                                        GPUImageScreenBlendFilter screenBlendFilter = new GPUImageScreenBlendFilter();
                                        screenBlendFilter.setBitmap(bb);
                                        group.addFilter(screenBlendFilter);
                                        imageView.setFilter(group);
                                        imageView.requestRender();
                                        thrd.setImageBitmap(imageView.getGPUImage().getBitmapWithFilterApplied());
                                    } catch (Exception e) {

                                    }
                                }
                            }.execute();
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsFailedToLoad(int adError) {
                            // When neither ad loads, the overlay is applied without one.
                            adswait.setVisibility(View.GONE);
                            thrd.setVisibility(View.VISIBLE);
                            filtergroup = new GPUImageFilter();
                            if (OverlayPath == null) {
                                AssetManager assetManager = getAssets();
                                try (InputStream inputStream = assetManager.open(path)) {
                                    Drawable d = Drawable.createFromStream(inputStream, null);
                                    bitmap1 = ((BitmapDrawable) d).getBitmap();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                bitmap1 = MyConst.getImage(Bokeh_effect.this, OverlayPath);
                            }
                            overimg.setImageBitmap(bitmap1);
                            overimg.setAlpha(0.5f);

                            new AsyncTask<Void, Void, Void>() {
                                Bitmap bb;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();

                                }

                                @Override
                                protected Void doInBackground(Void... arg0) {
                                    bb = MyConst.getBitmapFromView(overimg);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void bit) {
                                    super.onPostExecute(bit);

                                    try {
                                        GPUImageFilterGroup group = new GPUImageFilterGroup();
                                        GPUImageScreenBlendFilter screenBlendFilter = new GPUImageScreenBlendFilter();
                                        screenBlendFilter.setBitmap(bb);
                                        group.addFilter(screenBlendFilter);
                                        imageView.setFilter(group);
                                        imageView.requestRender();
                                        thrd.setImageBitmap(imageView.getGPUImage().getBitmapWithFilterApplied());
                                    } catch (Exception e) {

                                    }
                                }
                            }.execute();
                        }

                    });
                }
            });
        } else {
            // Picks that do not reach the fifth apply the overlay straight away.
            thrd.setVisibility(View.VISIBLE);
            filtergroup = new GPUImageFilter();
            if (OverlayPath == null) {
                AssetManager assetManager = getAssets();
                try (InputStream inputStream = assetManager.open(path)) {
                    Drawable d = Drawable.createFromStream(inputStream, null);
                    bitmap1 = ((BitmapDrawable) d).getBitmap();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                bitmap1 = MyConst.getImage(Bokeh_effect.this, OverlayPath);
            }
            overimg.setImageBitmap(bitmap1);
            overimg.setAlpha(0.5f);

            // Same capture-and-blend sequence as in the ad branches.
            new AsyncTask<Void, Void, Void>() {
                Bitmap bb;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected Void doInBackground(Void... arg0) {
                    bb = MyConst.getBitmapFromView(overimg);
                    return null;
                }

                @Override
                protected void onPostExecute(Void bit) {
                    super.onPostExecute(bit);

                    try {
                        GPUImageFilterGroup group = new GPUImageFilterGroup();
                        GPUImageScreenBlendFilter screenBlendFilter = new GPUImageScreenBlendFilter();
                        screenBlendFilter.setBitmap(bb);
                        group.addFilter(screenBlendFilter);
                        imageView.setFilter(group);
                        imageView.requestRender();
                        thrd.setImageBitmap(imageView.getGPUImage().getBitmapWithFilterApplied());
                    } catch (Exception e) {

                    }
                }
            }.execute();
        }

    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation; on confirm it returns to MainActivity and closes this screen.
        MyConst.showResetDialog1(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(Bokeh_effect.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each release has its own try. If one throws, for example because ads1 is still null
        // after onCreate ended early on an unreadable image, the other release and super.onDestroy
        // still run.
        try {
            ads1.FbBannerDestory();
        } catch (Exception ignore) {

        }
        try {
            ads1.FbinterstitialDistory();
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }
}
