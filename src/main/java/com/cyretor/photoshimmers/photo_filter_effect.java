/*
 * Shows a cropped photo, lets the user try tone-curve filters found in folders on external
 * storage, and passes the result to the next editing screen. onCreate decodes the path given as
 * the CropImg extra, sizes the image view from the bitmap's shape, and starts the scans that fill
 * the filter lists. setAdapterData then binds those lists to a horizontal RecyclerView whose
 * adapter calls back into setOverLay when a filter is tapped. setOverLay reads a curve from a file
 * or through MyConst and redraws mainimg from the untouched source bitmap, with an interstitial on
 * every fifth tap. The next button captures imgcontainer, saves it and opens General_editing2
 * after an interstitial attempt.
 */
package com.cyretor.photoshimmers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Implements setOverLay so the filter adapter can hand back the chosen curve path.
 */
public class photo_filter_effect extends AppCompatActivity implements View.OnClickListener, FilterEffectAdepter.setOverLay {
    /*get images and values*/
    public ImageView overimg, mainimg;
    /**
     * Source photo as decoded from imgpath; every filter is applied to this, not to what mainimg
     * currently shows, so a second pick replaces the first rather than stacking on it.
     */
    public Bitmap bitmap;
    /**
     * Layout captured as a bitmap when the next button is pressed, so whatever it draws becomes
     * the saved image.
     */
    public RelativeLayout imgcontainer;
    /*end*/

    /*ad*/
    AD_Class ads;
    /**
     * Replaced by a new instance before each interstitial; onDestroy releases whichever one was
     * created last.
     */
    AD_Class1 ads1;
    /**
     * Overlay shown while an interstitial loads, and hidden again in the ad callbacks that end the
     * wait.
     */
    RelativeLayout adswait;
    /*end ad*/

    /*for filter list*/
    FilterEffectAdepter gridAdapter;
    RecyclerView recycler_frame;
    /*end*/
    ArrayList<String> Filter = new ArrayList<>();
    /**
     * Paths ending in .acv found by setAdapterData; Filter holds every other file from the same
     * folders.
     */
    ArrayList<String> acvArr = new ArrayList<>();
    /**
     * Preview image paths found by getStaticFilters, handed to the adapter alongside Filter.
     */
    ArrayList<String> staticFilters = new ArrayList<>();

    /*for screen resize*/
    int bw, bh, displatHeight, displayWidth, statusBarHeight;
    /*end*/

    ImageView btn_next,imgReset;
    LinearLayout recyclermate;
    GPUImageFilterGroup filterGroup;
    Bundle exstras;
    RelativeLayout bannerAd;
    LottieAnimationView store;
    /**
     * Names under the frame assets folder, set once listAssetFiles finishes; null if listing
     * threw.
     */
    List<String> FilterArrayList = new ArrayList<>();
    String imgpath;
    /**
     * Filter taps since the last interstitial; setOverLay sets it back to 0 when it reaches 5.
     */
    int counter = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_filter_effect);

        findcontrol();
        /**banner and interstitial*/
        ads1 = new AD_Class1();
        ads = new AD_Class();
        ads.Admob_smart_Banner(this, findViewById(R.id.bannerAd));


        // Without extras the decode and filter list setup are skipped, though the sizing below
        // still runs.
        exstras = getIntent().getExtras();
        if (exstras != null) {
            // Kept so the reset action can decode the original photo again.
            imgpath = exstras.getString("CropImg");
            try {
                // A photo that cannot be decoded closes the screen with a notice.
                bitmap = MyConst.getBitmapFromPath(imgpath);

            } catch (Exception e) {

            }
            if (bitmap == null) {
                Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            mainimg.setImageBitmap(bitmap);
            // Started only once a bitmap exists; onResume runs it again right after onCreate, so
            // on first launch the list is built twice.
            setAdapterData();
            bw = bitmap.getWidth();
            bh = bitmap.getHeight();

        }

        /*for image resize size*/
        if (bh != bw && bh > (bw + (bw * 20 / 100))) {
            // Small tall images get a fixed 1378 height and a width grown by a fifth: 400 by 1000
            // becomes 480 by 1378.
            if (bw < 425 && bh < 1378) {
                int ww = (bw) + ((bw * 20) / 100);
                int hh = 1378;


                mainimg.setScaleType(ImageView.ScaleType.FIT_XY);
                mainimg.setLayoutParams(new RelativeLayout.LayoutParams(ww, hh));
            } else {

                // Heights within 75 of 1378, or above it since the difference is then negative,
                // snap to 1378: bh 1320 gives 58 and bh 2000 gives -622, both becoming 1378, while
                // bh 1000 gives 378 and stays 1000.
                int hh = (1378 - bh) < 75 ? 1378 : bh;

                mainimg.setScaleType(ImageView.ScaleType.FIT_XY);
                mainimg.setLayoutParams(new RelativeLayout.LayoutParams(bw, hh));

            }
        } else if (bh <= (bw - ((bw * 20) / 100))) {
            // Small wide images get a fixed 918 width and a height grown by a fifth: 800 by 200
            // becomes 918 by 240.
            if (bw < 918 && bh < 275) {
                int ww = 918;
                int hh = (bh) + ((bh * 20) / 100);

                mainimg.setScaleType(ImageView.ScaleType.FIT_XY);
                mainimg.setLayoutParams(new RelativeLayout.LayoutParams(ww, hh));
            } else {
                mainimg.setScaleType(ImageView.ScaleType.FIT_XY);
                mainimg.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));

            }
        }else {
            // Anything between the two ratios is treated as near-square and stretched by FIT_XY
            // into a fixed 950 by 950 box.
            mainimg.setScaleType(ImageView.ScaleType.FIT_XY);
            mainimg.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
        }

        // Runs whether or not extras were present, so with none the view is given a null bitmap
        // and shows nothing.
        mainimg.setImageBitmap(bitmap);

        // getStaticFilters walks storage on the main thread, while listAssetFiles shows a dialog
        // and lists assets in the background.
        getStaticFilters("Filters");
        listAssetFiles();


        /*end*/
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
        statusBarHeight = getStatusBarHeight();


        // The store button's Lottie animation comes from the JSON text MyConst reads from the
        // sstore asset.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(photo_filter_effect.this, "sstore"), "sstore");
        store.playAnimation();


        // Replaces the listener findcontrol set on btn_next, so its taps come here and never reach
        // onClick.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Void>() {

                    Bitmap b;
                    String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // Capturing a view draws it, which must happen on the main thread, so
                            // the capture and save are posted there and the worker thread only
                            // does the posting.
                            photo_filter_effect.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    b = MyConst.getBitmapFromView(imgcontainer);

                                    // path is what the next screen receives as imagePath.
                                    path = MyConst.saveToInternalStorage(b, photo_filter_effect.this.getApplicationContext());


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
                            // From here every outcome opens General_editing2 with the saved path:
                            // after the first interstitial is dismissed, after the fallback is
                            // dismissed or fails, or at once if setting up the ads throws.
                            adswait.setVisibility(View.VISIBLE);

                            ads1 = new AD_Class1();
                            ads1.Fb_Interstitial(photo_filter_effect.this, new AD_Class1.OnAdsListner() {
                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    // A loaded ad only hides the overlay; moving on waits for the
                                    // dismissal.
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAM_Native_AdsLoaded() {

                                }

                                @Override
                                public void onAdsDismissed() {
                                    adswait.setVisibility(View.GONE);
                                    Intent i = new Intent(photo_filter_effect.this, General_editing2.class);

                                    i.putExtra("imagePath", path);
                                    // The same two extras are sent on every way out of this
                                    // screen.
                                    i.putExtra("ads", "no");
                                    Log.d("ppppppppppp", "put: " + path);
                                    startActivity(i);

                                }

                                @Override
                                public void onAdsFailedToLoad(int i) {
                                    // When the first interstitial cannot load, Admob_interstitial
                                    // is tried with the same handling.
                                    ads1.Admob_interstitial(photo_filter_effect.this, new AD_Class1.OnAdsListner() {
                                        @Override
                                        public void onAdsLoaded(Ad ad) {
                                            adswait.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAM_Native_AdsLoaded() {

                                        }

                                        @Override
                                        public void onAdsDismissed() {
                                            adswait.setVisibility(View.GONE);
                                            Intent i = new Intent(photo_filter_effect.this, General_editing2.class);

                                            i.putExtra("imagePath", path);
                                            i.putExtra("ads", "no");
                                            Log.d("ppppppppppp", "put: " + path);
                                            startActivity(i);

                                        }

                                        @Override
                                        public void onAdsFailedToLoad(int i) {
                                            adswait.setVisibility(View.GONE);
                                            Intent intent = new Intent(photo_filter_effect.this, General_editing2.class);

                                            intent.putExtra("imagePath", path);
                                            intent.putExtra("ads", "no");
                                            Log.d("ppppppppppp", "put: " + path);
                                            startActivity(intent);

                                        }
                                    });

                                }
                            });
                        } catch (Exception e) {
                            // Fallback when the ad code throws: go straight on without waiting for
                            // any ad.
                            Intent i = new Intent(photo_filter_effect.this, General_editing2.class);

                            i.putExtra("imagePath", path);
                            i.putExtra("ads", "no");
                            Log.d("ppppppppppp", "put: " + path);
                            startActivity(i);

                        }


                    }
                }.execute();
            }
        });


    }


    /**
     * Binds every view field by id and routes taps on mainimg, store, btn_next and imgReset to
     * onClick; onCreate calls it first because everything after reads these fields.
     */
    private void findcontrol() {
        adswait = findViewById(R.id.adswait);
        mainimg = findViewById(R.id.mainimg);
        store = findViewById(R.id.store);
        recyclermate = findViewById(R.id.recyclermate);
        imgcontainer = findViewById(R.id.imgcontainer);
        recycler_frame = findViewById(R.id.recycler_frame);
        btn_next = findViewById(R.id.btn_next);
        bannerAd = findViewById(R.id.bannerAd);
        imgReset = findViewById(R.id.imgReset);
        mainimg.setOnClickListener(this);
        store.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        imgReset.setOnClickListener(this);
    }

    /**
     * Collects preview images from each subfolder of folderName under the store directory on
     * external storage, keeping only files named preview.png, preview.jpg or preview.jpeg in any
     * letter case.
     */
    private void getStaticFilters(String folderName) {


        // Cleared first so a repeat call does not add the same previews twice.
        staticFilters.clear();
        try {
            String path = MyConst.getSDCardDownloadPath() + MyConst.Store + folderName + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File f = new File(path);

            // A missing folder, or an entry that is a plain file, makes listFiles return null; the
            // loop then throws and the catch keeps only what was collected so far.
            File file[] = f.listFiles();
            Log.d("FilterPreviewss", "Size: " + file.length);

            for (File addFile : file) {
                Log.d("FilterPreviewss", "subFile: " + addFile.getAbsolutePath());
                File file1[] = addFile.listFiles();

                for (File filter : file1) {


                    if (filter.getName().equalsIgnoreCase("preview.png") || filter.getName().equalsIgnoreCase("preview.jpg") || filter.getName().equalsIgnoreCase("preview.jpeg")) {

                        staticFilters.add(filter.getAbsolutePath());

                        Log.d("FilterPreviewss", "final: " + filter.getAbsolutePath());

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("StaticFieldLeak")
    private void listAssetFiles() {
        // Lists the frame assets off the main thread behind a dialog the user cannot cancel, and
        // stores the result in FilterArrayList.
        new AsyncTask<Void, List<String>, List<String>>() {
            MyProgressDialog dialog = new MyProgressDialog(photo_filter_effect.this);

            @Override
            protected List<String> doInBackground(Void... voids) {
                List<String> arr = listAssetFiles("frame");
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        Log.d("ooooooooo", i + ">> " + arr.get(i));
                    }
                }
                return arr;
            }

            @Override
            protected void onPostExecute(List<String> FilterArrayList) {
                super.onPostExecute(FilterArrayList);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Assigned on the main thread after the background work, so the field changes only
                // once the list is complete and the dialog is gone.
                photo_filter_effect.this.FilterArrayList = FilterArrayList;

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
     * Returns the entry names under the given asset path, an empty list when there are none, or
     * null when listing throws IOException.
     */
    private List<String> listAssetFiles(String path) {

        List<String> fileName = new ArrayList<>();

        try {
            String[] fileNames = getAssets().list(path);
            if (fileNames.length > 0) {
                fileName.addAll(Arrays.asList(fileNames));
            }

        } catch (IOException e) {
            return null;
        }

        return fileName;

    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when no such resource id is found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        // In the background walks each subfolder of the Filter_Cat_Id directory, sorting .acv
        // files into acvArr and the rest into Filter, then on the main thread binds a new adapter
        // to the list.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {


                // Cleared before the walk so a repeat run starts from an empty list.
                Filter.clear();
                try {
                    String path = MyConst.getSDCardDownloadPath() + MyConst.Filter_Cat_Id + "/";
                    Log.d("Filessss", "Path: " + path);
                    File f = new File(path);

                    // Null from listFiles ends the walk in the catch, as in getStaticFilters,
                    // leaving Filter as filled so far.
                    File file[] = f.listFiles();
                    Log.d("Filessss", "Size: " + file.length);

                    for (File addFile : file) {
                        Log.d("Filessss", "subFile: " + addFile.getAbsolutePath());
                        File file1[] = addFile.listFiles();

                        for (File filter : file1) {


                            // A name with no dot is taken whole, so it is listed as a filter.
                            String extension = filter.getName().substring(Math.max(0, filter.getName().lastIndexOf(".")));

                            // equalsIgnoreCase lets curve.ACV match: lastIndexOf finds the dot at
                            // index 5 and the text from there is .ACV.
                            if (extension.equalsIgnoreCase(".acv")) {
                                acvArr.add(filter.getAbsolutePath());
                                Log.d("Filessss", "finalACV: " + filter.getName());

                            } else {
                                Filter.add(filter.getAbsolutePath());
                                Log.d("Filessss", "final: " + filter.getName());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(photo_filter_effect.this, LinearLayoutManager.HORIZONTAL, false);
                recycler_frame.setLayoutManager(gridLayoutManager);
                // The adapter gets its own copy of Filter, so a later clear of the field in
                // onResume or above does not empty the list on screen; staticFilters is passed as
                // is.
                gridAdapter = new FilterEffectAdepter(photo_filter_effect.this, staticFilters, new ArrayList<>(Filter), photo_filter_effect.this);
                recycler_frame.setAdapter(gridAdapter);
                // The static selected position is reset so no filter shows as chosen in the fresh
                // adapter.
                FilterEffectAdepter.pos = -1;


            }
        }.execute();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start as well as on return from the store screen, so files added to the
        // folder in the meantime appear.
        Filter.clear();
        setAdapterData();
    }

    @Override
    public void onClick(View v) {

        // Only store and imgReset are handled; taps on mainimg reach here with no effect.
        switch (v.getId()) {
            case R.id.store:

                Intent i = new Intent(photo_filter_effect.this, MyStoreActivity.class);
                // Passes the same id that names the folder setAdapterData scans.
                i.putExtra("Cat_id", MyConst.Filter_Cat_Id);
                startActivity(i);
                break;
            case R.id.imgReset:
                try {
                    MyConst.resetmate(this, new MyConst.OnResetListner() {
                        @Override
                        public void onReset() {
                            // Once the user confirms through MyConst.resetmate, decoding again
                            // from imgpath drops the filtered view, and the adapter's selection is
                            // cleared.
                            bitmap = MyConst.getBitmapFromPath(imgpath);
                            mainimg.setImageBitmap(bitmap);
                            FilterEffectAdepter.pos = -1;
                            gridAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {

                }
                break;


        }
    }


    @Override
    public void setOverLay(final String path, final boolean frompath) {

        // Taps 1 to 4 apply at once; the fifth resets counter to 0 and applies the filter only
        // after the interstitial is dismissed or both ad attempts fail.
        counter++;
        if (counter==5){
            counter=0;
            adswait.setVisibility(View.VISIBLE);

            ads1 = new AD_Class1();
            ads1.Fb_Interstitial(this, new AD_Class1.OnAdsListner() {
                @Override
                public void onAdsLoaded(Ad ad) {
                    // Loading alone never applies the filter; that waits for dismissal.
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAM_Native_AdsLoaded() {
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                    try {
                        InputStream inputStream;
                        if (frompath) {
                            inputStream = new FileInputStream(path);
                        } else {
                            inputStream = MyConst.getFilterFile(photo_filter_effect.this, path);
                        }
                        GPUImageToneCurveFilter gpuImageToneCurveFilter = new GPUImageToneCurveFilter();
                        gpuImageToneCurveFilter.setFromCurveFileInputStream(inputStream);
                        GPUImage gpuImage = new GPUImage(photo_filter_effect.this);
                        gpuImage.setFilter(gpuImageToneCurveFilter);
                        // Any exception, such as a missing curve file, is printed and mainimg
                        // keeps its previous image.
                        mainimg.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdsFailedToLoad(int i) {
                    // Fallback provider, handled as in the next-button flow.
                    ads1.Admob_interstitial(photo_filter_effect.this, new AD_Class1.OnAdsListner() {
                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {
                            adswait.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);

                            try {
                                InputStream inputStream;
                                if (frompath) {
                                    inputStream = new FileInputStream(path);
                                } else {
                                    inputStream = MyConst.getFilterFile(photo_filter_effect.this, path);
                                }
                                GPUImageToneCurveFilter gpuImageToneCurveFilter = new GPUImageToneCurveFilter();
                                gpuImageToneCurveFilter.setFromCurveFileInputStream(inputStream);
                                GPUImage gpuImage = new GPUImage(photo_filter_effect.this);
                                gpuImage.setFilter(gpuImageToneCurveFilter);
                                mainimg.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onAdsFailedToLoad(int i) {
                            // Both attempts failed: hide the overlay and apply the filter anyway.
                            adswait.setVisibility(View.GONE);
                            try {
                                InputStream inputStream;
                                if (frompath) {
                                    inputStream = new FileInputStream(path);
                                } else {
                                    inputStream = MyConst.getFilterFile(photo_filter_effect.this, path);
                                }
                                GPUImageToneCurveFilter gpuImageToneCurveFilter = new GPUImageToneCurveFilter();
                                gpuImageToneCurveFilter.setFromCurveFileInputStream(inputStream);
                                GPUImage gpuImage = new GPUImage(photo_filter_effect.this);
                                gpuImage.setFilter(gpuImageToneCurveFilter);
                                mainimg.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            });
        }else {
            // Path for every tap that does not reach the fifth.
            try {
                InputStream inputStream;
                if (frompath) {
                    inputStream = new FileInputStream(path);
                } else {
                    inputStream = MyConst.getFilterFile(photo_filter_effect.this, path);
                }
                GPUImageToneCurveFilter gpuImageToneCurveFilter = new GPUImageToneCurveFilter();
                gpuImageToneCurveFilter.setFromCurveFileInputStream(inputStream);
                GPUImage gpuImage = new GPUImage(this);
                gpuImage.setFilter(gpuImageToneCurveFilter);
                mainimg.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not call super: leaving waits for the confirmation from showResetDialog1,
        // which then opens MainActivity and closes this screen.
        MyConst.showResetDialog1(photo_filter_effect.this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {

                startActivity(new Intent(photo_filter_effect.this, MainActivity.class));
                finish();
            }


        });
    }

    @Override
    protected void onDestroy() {
        try {
            // ads1 is set early in onCreate, before the only early finish, so it exists here; any
            // error from releasing the ad is ignored.
            ads1.FbinterstitialDistory();

        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
