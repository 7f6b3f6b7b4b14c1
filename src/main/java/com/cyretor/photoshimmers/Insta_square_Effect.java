/*
 * Lets the user place a cropped photo inside a square frame over a blurred background, tune blur,
 * margin and border with sliders, pick a replacement background from downloaded files, and pass a
 * snapshot of the framed result on to General_editing2. onCreate decodes the photo named by the
 * "CropImg" extra into mainBitmap and also uses it as bgBitmap. The blurred bgBitmap becomes the
 * container's background, while mainBitmap is shown in front, inset by addMargin and optionally
 * framed by addBorderToBitmap. Tapping a footer item opens one panel at a time and applies that
 * control's default value the first time it opens. Background picks arrive through setOverLay from
 * LightLeakMainAdapter, and every fifth pick waits behind an interstitial ad.
 */
package com.cyretor.photoshimmers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity is its own click listener for every view registered in findViews and the adapter's
 * setOverLay callback, so all UI events are handled in onClick or setOverLay.
 */
public class Insta_square_Effect extends AppCompatActivity implements View.OnClickListener, LightLeakMainAdapter.setOverLay {
    Bundle extras;
    RelativeLayout bannerAd;
    RelativeLayout adswait;
    String imagePath;
    RelativeLayout mainContainerLayout;
    RelativeLayout mainFooter;
    ImageView mainImage;
    RelativeLayout imageContainerLayout;
    LinearLayout LL_blur, LL_background, LL_border, LL_margin;
    SeekBar bseekbar, boseekbar, mseekbar;
    TextView mtext, botext, btext;
    ImageView mreset, breset, boreset;
    LinearLayout bs, ms, bos, backLay;
    LottieAnimationView store;
    AD_Class1 ads1;
    /**
     * Each flag is 0 until its panel has been opened and its default applied, then 1; onStart and
     * the full reset set all three back to 0.
     */
    int blurDefaultApplied, marginDefaultApplied, borderDefaultApplied;
    LinearLayout LL_Main_Menu;
    /**
     * Default slider values shared by the reset buttons, the first opening of each panel and the
     * initial layout; all start at 10.
     */
    int prev_margin = 10, prev_blur = 10, prev_border = 10;
    ImageView btn_rotate, btn_rotate1, btn_next;
    /**
     * The unframed photo. addBorderToBitmap draws into a new bitmap and never replaces this one,
     * so each border change starts from the clean photo and borders do not pile up.
     */
    Bitmap mainBitmap;
    /**
     * Only displayWidth is read, as both sides of the square image container.
     */
    int displayWidth, displatHeight;
    RecyclerView recyclerView;
    int resetCounter = 0;
    /**
     * Paths of downloaded background files, rebuilt on a background thread each time the activity
     * resumes.
     */
    ArrayList<String> bgPath;
    LightLeakMainAdapter gridAdapter;
    /**
     * Source for every background blur; it holds mainBitmap until a background is picked and keeps
     * the pick across panel changes and restarts.
     */
    Bitmap bgBitmap;
    /**
     * Filled once in onCreate by getStickerCategoryData and handed to the adapter by reference.
     */
    ArrayList<String> backGrounds;
    /**
     * Counts setOverLay calls; it wraps back to 0 on the fifth.
     */
    int counter = 0;

    /**
     * The lists are created here so they are non-null before onCreate and onResume fill them.
     */
    public Insta_square_Effect() {
        backGrounds = new ArrayList<>();
        bgPath = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insta_square__effect);

        findViews();
        ads1 = new AD_Class1();
        // The banner goes into the bannerAd layout through the helper object kept in ads1, which
        // onDestroy uses to tear it down.
        ads1.Fb_Banner_Ads(this, findViewById(R.id.bannerAd));

        // Without extras, imagePath stays null. A photo that cannot be decoded closes the screen
        // with a notice.
        extras = this.getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("CropImg");
            Log.d("qwertyuiop", "path5: " + imagePath);
            try {
                // Decoding errors are swallowed here so the null check below is the single failure
                // path.
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
            } catch (Exception ignored) {
            }
            if (mainBitmap == null) {
                Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            mainImage.setImageBitmap(mainBitmap);
            // Until a background is chosen, the blurred backdrop is the photo itself.
            bgBitmap = mainBitmap;

        }

        // Collects background files into backGrounds before the adapter is built in onResume.
        getStickerCategoryData("Backgrounds");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;

        ViewTreeObserver vto = mainImage.getViewTreeObserver();
        // The listener removes itself on the first layout pass, so adjustImageInScreen runs once,
        // after the views have sizes.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustImageInScreen();
            }
        });

        // The margin listener is only attached further down, so setting the progress here does not
        // move the image; addMargin is called directly instead.
        mseekbar.setProgress(prev_margin);
        addMargin(prev_margin);

        // A one-element array gives the anonymous listener a mutable holder for the last progress,
        // since captured locals must be effectively final.
        final int[] progressValue = new int[1];
        bseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressValue[0] = progress;
                btext.setText(progressValue[0] + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Blur is applied only when the finger lifts, not on every step, because each blur
                // builds a new bitmap. The radius is progress + 1, so 0 gives 1 and 25 gives 26.
                bseekbar.setProgress(progressValue[0]);
                BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, progressValue[0] + 1));
                imageContainerLayout.setBackground(bd);


            }
        });


        mseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Margins follow the slider live. Setting the same progress again does not fire
                // the listener a second time because the value has not changed.
                addMargin(progress);
                mseekbar.setProgress(progress);
                mtext.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        boseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step redraws from the unframed mainBitmap, so moving from 20 back to 5
                // shows a 5-pixel border, not 25.
                addBorderToBitmap(mainBitmap, progress);
                boseekbar.setProgress(progress);
                botext.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The store icon plays an animation read from the "sstore" asset; tapping it opens
        // MyStoreActivity.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(this, "sstore"), "sstore");
        store.playAnimation();

    }

    /**
     * Scans the store folder for the given category one level deep and adds every file except
     * preview images to backGrounds. Names are compared without case, so "Preview.JPG" is skipped
     * too.
     */
    private void getStickerCategoryData(String backgrounds) {
        backGrounds.clear();

        try {
            // The folder is getSDCardDownloadPath() + Store + category + "/"; each subfolder under
            // it is one downloaded pack.
            String path = MyConst.getSDCardDownloadPath() + MyConst.Store + backgrounds + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File f = new File(path);
            // If the folder is missing, listFiles returns null and the loop throws. The catch
            // below absorbs this, leaving whatever was added before the failure.
            File[] files = f.listFiles();
            Log.d("FilterPreviewss", "Size: " + files.length);
            for (File file : files) {
                Log.d("FilterPreviewss", "subFile: " + file.getAbsolutePath());
                for (File file2 : file.listFiles()) {
                    if (!file2.getName().equalsIgnoreCase("preview.png") && !file2.getName().equalsIgnoreCase("preview.jpg")
                            && !file2.getName().equalsIgnoreCase("preview.jpeg")) {
                        backGrounds.add(file2.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds all views and registers this activity as the click listener for the buttons and footer
     * items that onClick handles.
     */
    private void findViews() {
        adswait = findViewById(R.id.adswait);
        btn_next = findViewById(R.id.btn_next);
        bannerAd = findViewById(R.id.bannerAd);
        mainContainerLayout = findViewById(R.id.mainContainer);

        mainImage = findViewById(R.id.mainImage);
        mainFooter = findViewById(R.id.mainFooter);

        imageContainerLayout = findViewById(R.id.imageContainerLayout);

        LL_blur = findViewById(R.id.LL_BLUR);
        LL_background = findViewById(R.id.LL_BACKGROUND);
        LL_border = findViewById(R.id.LL_BORDER);
        LL_margin = findViewById(R.id.LL_MARGIN);

        breset = findViewById(R.id.breset);
        mreset = findViewById(R.id.mreset);
        boreset = findViewById(R.id.boreset);

        bseekbar = findViewById(R.id.bseekbar);
        mseekbar = findViewById(R.id.mseekbar);
        boseekbar = findViewById(R.id.boseekbar);
        bs = findViewById(R.id.bs);
        ms = findViewById(R.id.ms);
        bos = findViewById(R.id.bos);
        backLay = findViewById(R.id.backLay);

        store = findViewById(R.id.store);
        recyclerView = findViewById(R.id.backGroundRecyclerView);

        btn_rotate = findViewById(R.id.btn_rotate);

        btext = findViewById(R.id.btext);
        mtext = findViewById(R.id.mtext);
        botext = findViewById(R.id.botext);
        btn_rotate1 = findViewById(R.id.btn_rotate1);
        LL_Main_Menu = findViewById(R.id.LL_Main_Menu);

        btn_next.setOnClickListener(this);

        LL_blur.setOnClickListener(this);
        LL_background.setOnClickListener(this);
        LL_border.setOnClickListener(this);
        LL_margin.setOnClickListener(this);

        breset.setOnClickListener(this);
        mreset.setOnClickListener(this);
        boreset.setOnClickListener(this);
        store.setOnClickListener(this);

        btn_rotate.setOnClickListener(this);
        btn_rotate1.setOnClickListener(this);
    }

    private void adjustImageInScreen() {
        // The container becomes a centred square whose side is the screen width, e.g. 1080 x 1080
        // on a 1080-pixel-wide display.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(displayWidth, displayWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageContainerLayout.setLayoutParams(layoutParams);
        // This first backdrop uses prev_blur itself, while the slider, reset and onStart use
        // prev_blur + 1.
        BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(mainBitmap, 1f, prev_blur));
        imageContainerLayout.setBackground(bd);
    }

    @Override
    public void onBackPressed() {

        // Back first closes any open panel and brings back the full-reset button. Only when no
        // panel is open does it ask for confirmation, and it finishes on onReset.
        if (bs.getVisibility() == View.VISIBLE || ms.getVisibility() == View.VISIBLE || bos.getVisibility() == View.VISIBLE || backLay.getVisibility() == View.VISIBLE) {
            bs.setVisibility(View.GONE);
            ms.setVisibility(View.GONE);
            bos.setVisibility(View.GONE);
            backLay.setVisibility(View.GONE);
            btn_rotate.setVisibility(View.VISIBLE);
            btn_rotate1.setVisibility(View.GONE);
        } else {
            MyConst.showResetDialog1(Insta_square_Effect.this, new MyConst.OnResetListner() {
                @Override
                public void onReset() {
                    finish();
                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flags makes the next opening of each panel apply its default again after
        // the activity returns from the background.
        blurDefaultApplied = 0;
        marginDefaultApplied = 0;
        borderDefaultApplied = 0;
        try {
            // mainBitmap is decoded again from imagePath on every start, so the displayed photo
            // loses any border while bgBitmap keeps the chosen background.
            mainBitmap = MyConst.getBitmapFromPath(imagePath);
        } catch (Exception ignored) {
        }
        mainImage.setImageBitmap(mainBitmap);
        addMargin(prev_margin);
        // The background is redrawn from bgBitmap at prev_blur + 1, not at the slider's current
        // value.
        BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
        imageContainerLayout.setBackground(bd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before rescanning so files downloaded in the store since the last resume are
        // picked up without duplicates.
        bgPath.clear();
        setAdapterData();
    }

    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        // The folder scan runs off the main thread; the adapter is created in onPostExecute, which
        // runs on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String path = MyConst.getSDCardDownloadPath() + MyConst.BACKGROUND_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + path);
                    File f = new File(path);
                    File[] files = f.listFiles();
                    Log.d("Filessss", "Size: " + files.length);
                    for (File file : files) {
                        Log.d("Filessss", "subFile: " + file.getAbsolutePath());

                        for (File file2 : file.listFiles()) {
                            // Unlike getStickerCategoryData, this filter is case-sensitive and
                            // skips only "preview.jpg" and "preview.png".
                            if (!file2.getName().equals("preview.jpg") && !file2.getName().equals("preview.png")) {
                                bgPath.add(file2.getAbsolutePath());
                                Log.d("Filessss", "final: " + file2.getName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                recyclerView.setLayoutManager(new LinearLayoutManager(Insta_square_Effect.this, RecyclerView.HORIZONTAL, false));
                // The adapter gets a copy of bgPath, so clearing bgPath on the next resume does
                // not empty the list it is showing.
                gridAdapter = new LightLeakMainAdapter(Insta_square_Effect.this, backGrounds, new ArrayList<>(bgPath), Insta_square_Effect.this);
                recyclerView.setAdapter(gridAdapter);
            }
        }.execute();

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_next:
                // The container view, background included, is captured and saved, and the saved
                // path is handed to General_editing2 along with an "ads" flag of "yes".
                new AsyncTask<Void, Void, Void>() {
                    Bitmap bb;
                    String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // The capture reads views, so it is posted to the main thread, and
                            // path is assigned there before onPostExecute reads it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bb = MyConst.getBitmapFromView(imageContainerLayout);
                                    path = MyConst.saveToInternalStorage(bb, getApplicationContext());
                                }
                            });
                        } catch (Exception ignored) {
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        Intent it = new Intent(Insta_square_Effect.this, General_editing2.class);
                        it.putExtra("imagePath", path);
                        it.putExtra("ads", "yes");
                        Log.d("ppppppppppp", "put: " + path);
                        startActivity(it);
                    }
                }.execute();
                break;
            case R.id.mreset:
                // Restores the default margin; setProgress also fires the slider listener, which
                // applies the same margin again.
                addMargin(prev_margin);
                mseekbar.setProgress(prev_margin);
                mtext.setText(prev_margin + "%");

                break;
            // The slider shows prev_blur, but the background is blurred at prev_blur + 1 from the
            // current bgBitmap.
            case R.id.breset: {
                bseekbar.setProgress(prev_blur);
                btext.setText(prev_blur + "%");
                BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
                imageContainerLayout.setBackground(bd);

                break;
            }
            case R.id.boreset:
                // The frame is rebuilt from the unframed mainBitmap at the default width of 10.
                addBorderToBitmap(mainBitmap, prev_border);
                boseekbar.setProgress(prev_border);
                botext.setText(prev_border + "%");
                break;
            case R.id.store:
                Intent intent = new Intent(this, MyStoreActivity.class);
                // The store is opened on the background category so new downloads land in the
                // folder that setAdapterData scans.
                intent.putExtra("Cat_id", MyConst.BACKGROUND_CAT_ID);
                startActivity(intent);
                break;
            case R.id.btn_rotate:
                // After confirmation, the photo is reloaded and every setting returns to its
                // default. bgBitmap goes back to the photo, dropping any picked background.
                MyConst.resetmate(Insta_square_Effect.this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            mainBitmap = MyConst.getBitmapFromPath(imagePath);
                        } catch (Exception ignored) {
                        }
                        mainImage.setImageBitmap(mainBitmap);
                        bgBitmap = mainBitmap;
                        // Unlike the other paths, this reset blurs at a fixed radius of 15, not
                        // from prev_blur.
                        BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, 15));
                        imageContainerLayout.setBackground(bd);
                        addMargin(prev_margin);
                        // These setProgress calls fire the slider listeners when the value
                        // changes, so setting the border slider to 0 also redraws the image with a
                        // zero-width border.
                        bseekbar.setProgress(prev_blur);
                        mseekbar.setProgress(prev_margin);
                        boseekbar.setProgress(0);
                        btext.setText(prev_blur + "%");
                        mtext.setText(prev_margin + "%");
                        botext.setText(0 + "%");
                        blurDefaultApplied = 0;
                        marginDefaultApplied = 0;
                        borderDefaultApplied = 0;
                    }
                });
                break;
            case R.id.btn_rotate1:
                // Resets only the background: the backdrop becomes the blurred photo again and the
                // adapter's highlight is cleared through the static select field.
                MyConst.resetmate(Insta_square_Effect.this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        bgBitmap = mainBitmap;
                        BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, 15));
                        imageContainerLayout.setBackground(bd);
                        LightLeakMainAdapter.select = -1;
                        gridAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.LL_BLUR:
                // Exactly one panel is visible after each footer tap. The full-reset button shows
                // only with no panel open, and the background reset only with the background
                // panel.
                bs.setVisibility(View.VISIBLE);
                ms.setVisibility(View.GONE);
                bos.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);
                backLay.setVisibility(View.GONE);
                btn_rotate1.setVisibility(View.GONE);
                // The first open blurs bgBitmap, like the slider, so a background that was picked
                // earlier is kept.
                if (blurDefaultApplied == 0) {
                    bseekbar.setProgress(prev_blur);
                    btext.setText(prev_blur + "%");
                    BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur));
                    imageContainerLayout.setBackground(bd);
                    blurDefaultApplied = 1;
                }
                break;
            case R.id.LL_BACKGROUND:
                // Each time the background panel opens, the highlight is cleared, even though the
                // last picked background stays applied.
                LightLeakMainAdapter.select = -1;
                gridAdapter.notifyDataSetChanged();
                bs.setVisibility(View.GONE);
                ms.setVisibility(View.GONE);
                bos.setVisibility(View.GONE);
                btn_rotate1.setVisibility(View.VISIBLE);
                btn_rotate.setVisibility(View.GONE);
                backLay.setVisibility(View.VISIBLE);
                break;
            case R.id.LL_BORDER:
                bs.setVisibility(View.GONE);
                ms.setVisibility(View.GONE);
                bos.setVisibility(View.VISIBLE);
                btn_rotate.setVisibility(View.GONE);
                backLay.setVisibility(View.GONE);
                btn_rotate1.setVisibility(View.GONE);
                // The default border is drawn only on the first opening since the last onStart or
                // reset, so reopening the panel keeps the user's width.
                if (borderDefaultApplied == 0) {
                    boseekbar.setProgress(prev_border);
                    botext.setText(prev_border + "%");
                    addBorderToBitmap(mainBitmap, prev_border);
                    borderDefaultApplied = 1;
                }
                break;
            case R.id.LL_MARGIN:
                bs.setVisibility(View.GONE);
                ms.setVisibility(View.VISIBLE);
                bos.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);
                backLay.setVisibility(View.GONE);
                btn_rotate1.setVisibility(View.GONE);
                // As with the border, the default margin is forced only once per start, so an
                // adjusted margin survives reopening.
                if (marginDefaultApplied == 0) {
                    mseekbar.setProgress(prev_margin);
                    mtext.setText(prev_margin + "%");
                    addMargin(prev_margin);
                    marginDefaultApplied = 1;
                }
                break;
        }
    }

    /**
     * Makes a bitmap larger by borderWidth on every side, strokes a white frame round it and draws
     * the photo inside. For a 100 x 80 photo and width 10 the result is 120 x 100, with the photo
     * at (10, 10).
     */
    private void addBorderToBitmap(Bitmap srcBitmap, int borderWidth) {
        int dstWidth = srcBitmap.getWidth() + borderWidth * 2;
        int dstHeight = srcBitmap.getHeight() + borderWidth * 2;
        Bitmap dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);
        // A stroke is centred on its rectangle's edge, so insetting by half the width keeps the
        // whole stroke on the canvas. With width 10 and offset 5 the stroke covers pixels 0 to 10.
        int offset = borderWidth / 2;
        Rect rect = new Rect(offset, offset, canvas.getWidth() - offset, canvas.getHeight() - offset);
        canvas.drawRect(rect, paint);
        // The photo is drawn after the frame, so it covers the inner half of any stroke that falls
        // past the border band.
        canvas.drawBitmap(srcBitmap, borderWidth, borderWidth, null);
        mainImage.setImageBitmap(dstBitmap);
    }

    /**
     * Sets equal margins in pixels on all four sides of a view that fills its parent, so 10 insets
     * the photo by 10 pixels on each edge inside the square.
     */
    private void addMargin(int pix) {

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(pix, pix, pix, pix);

        mainImage.setLayoutParams(params);

    }

    @Override
    public void setOverLay(String overlayPath, boolean decodeFromFile) {
        // Calls 1 to 4 apply the background at once. The fifth resets the counter to 0 and waits
        // for an interstitial, so calls 5, 10, 15 and so on are delayed.
        counter++;
        if (counter == 5) {
            counter = 0;
            adswait.setVisibility(View.VISIBLE);
            ads1 = new AD_Class1();
            // One ad network is tried first; if it fails, the other is tried. The background is
            // applied when an ad is dismissed or when both fail, so the pick is never lost.
            ads1.Fb_Interstitial(this, new AD_Class1.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                    if (decodeFromFile) {
                        // decodeFromFile tells whether overlayPath is a file on disk or something
                        // MyConst.getImage loads. Both paths blur at prev_blur + 1.
                        bgBitmap = BitmapFactory.decodeFile(overlayPath);
                        BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
                        imageContainerLayout.setBackground(bd);
                    } else {
                        bgBitmap = MyConst.getImage(Insta_square_Effect.this, overlayPath);
                        BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
                        imageContainerLayout.setBackground(bd);
                    }
                }

                @Override
                public void onAdsLoaded(Ad ad) {
                    // A loaded ad only hides the waiting overlay; the background waits until the
                    // ad is dismissed.
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAM_Native_AdsLoaded() {
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsFailedToLoad(int adError) {
                    ads1.Admob_interstitial(Insta_square_Effect.this, new AD_Class1.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            if (decodeFromFile) {
                                bgBitmap = BitmapFactory.decodeFile(overlayPath);
                                BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
                                imageContainerLayout.setBackground(bd);
                            } else {
                                bgBitmap = MyConst.getImage(Insta_square_Effect.this, overlayPath);
                                BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
                                imageContainerLayout.setBackground(bd);
                            }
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
                            adswait.setVisibility(View.GONE);
                            if (decodeFromFile) {
                                bgBitmap = BitmapFactory.decodeFile(overlayPath);
                                BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
                                imageContainerLayout.setBackground(bd);
                            } else {
                                bgBitmap = MyConst.getImage(Insta_square_Effect.this, overlayPath);
                                BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
                                imageContainerLayout.setBackground(bd);
                            }
                        }
                    });
                }
            });
        } else {
            // On the calls in between, the new background replaces bgBitmap and is blurred and
            // shown immediately.
            if (decodeFromFile) {
                bgBitmap = BitmapFactory.decodeFile(overlayPath);
                BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
                imageContainerLayout.setBackground(bd);
            } else {
                bgBitmap = MyConst.getImage(Insta_square_Effect.this, overlayPath);
                BitmapDrawable bd = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1f, prev_blur + 1));
                imageContainerLayout.setBackground(bd);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Each teardown has its own try, so a failure in the banner cleanup does not skip the
        // interstitial cleanup or super.onDestroy.
        try {
            ads1.FbBannerDestory();
        } catch (Exception ignored) {
        }
        try {
            ads1.FbinterstitialDistory();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }


}
