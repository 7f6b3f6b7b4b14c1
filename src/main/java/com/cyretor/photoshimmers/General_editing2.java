/*
 * Edits one photo, given as a path in the launching intent, and hands the finished picture to the
 * save screen. The bitmap is decoded once into mainBitmap, and every filter render starts from it.
 * The five adjustments run as one GPUImage filter group driven by a single shared seek bar:
 * sCounter picks the adjustment and the Prev* fields keep each position. A chosen tone curve is
 * rendered alone through a separate GPUImage. Drawable and text stickers sit on a StickerView;
 * text edits write shared fields such as textString, textColor, fontOpacity and fontTypeface,
 * which applyChangesInText copies onto currentTextSticker. ActiveStore records the open panel, and
 * folder scans run in AsyncTasks whose onPostExecute builds the RecyclerView adapters.
 */
package com.cyretor.photoshimmers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyretor.photoshimmers.mystickerlib.DrawableSticker;
import com.cyretor.photoshimmers.mystickerlib.Sticker;
import com.cyretor.photoshimmers.mystickerlib.StickerView;
import com.cyretor.photoshimmers.mystickerlib.TextSticker;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The adapters built here receive this activity as their listener and report picks through these
 * interfaces: setOverLay applies a tone curve, getStickerCategory opens a sticker pack,
 * addSticker(String, boolean) places an image sticker, callback sets a font and setMyColor sets a
 * text colour.
 */
public class General_editing2 extends AppCompatActivity implements View.OnClickListener,
        FilterEffectAdepter.setOverLay,
        GenralStickerAdepter.StickerCategoryListener, StickerAdapter.AddSticker,
        TextStyleAdapter.MyListener, TextColorAdapter.SetMyColor {

    /**
     * Shows whichever render ran last: an adjustment render, a tone-curve render, or the plain
     * mainBitmap after a reset.
     */
    public static ImageView mainImage;
    /**
     * Unfiltered source of every filter render. Rendered results are only put on mainImage, never
     * assigned back here, so a slider move after a tone curve shows the adjustments without that
     * curve.
     */
    public static Bitmap mainBitmap;
    /**
     * Request code shared by the startActivityForResult call for TextEditActivity and the check in
     * onActivityResult.
     */
    public static int TEXT_REQ = 99;
    public LinearLayout more, LL_stickerlin;
    RelativeLayout mainContainer, btn_edt_txt, btn_txt_style, btn_txt_color, btn_txt_opac;
    LottieAnimationView store, store1;
    RecyclerView Recycle, SubSticker, sub_Cat_recyclerView;
    LinearLayout LL_MainMenu, LL_Curve, LL_RecycleEffect, LL_Typography, LL_Sticker, LL_Smileys,
            LL_Sharpness, LL_Brightness, LL_Contrast, LL_Saturation, LL_Vignette, LL_Text;
    ImageView btn_next, btn_rotate, ic_colorPicker, refreshOpac;
    String fontName;
    ImageView imgButtonImage, img_add_text, img_txtStyle, img_txt_color, img_txt_opac;
    TextView text_add_txt, txtProgressValue, txtProgress, text_style_txt, text_color_txt, text_opac_txt, more1;
    SeekBar textOpacitySeekBar;
    String imagePath;
    AD_Class1 ads1;
    /**
     * Text alpha from 0 to 255, the same range as textOpacitySeekBar; 255 is fully opaque and
     * shows as 100%.
     */
    int fontOpacity;
    ImageView seekImage;
    RelativeLayout bannerAd;
    Typeface fontTypeface;
    TextStyleAdapter textStyleAdapter;
    TextColorAdapter textColorAdapter;
    HorizontalScrollView horizontalScrollView;
    /**
     * Text of the sticker being edited. applyChangesInText sizes the sticker from it, so it must
     * hold the wanted text before that runs.
     */
    String textString;
    Bundle extras;
    FilterEffectAdepter colorFilterAdepter;
    /**
     * Font file names listed from the "fonts" assets folder, filled asynchronously after onCreate;
     * becomes null if listing the assets throws an IOException.
     */
    List<String> textList = new ArrayList<>();
    /**
     * Absolute paths of downloaded .ttf and .otf fonts, rebuilt by setAdapterData; adapters get a
     * copy, not this list.
     */
    ArrayList<String> downloadedTextList = new ArrayList<>();
    ArrayList<String> acvArr = new ArrayList<>();
    int statusBarHeight;
    int textColor;
    LinearLayout listContainerLayout;
    LinearLayout seekBarLayout, textOperations;
    SeekBar editingSeekBar;
    /**
     * Last position of each adjustment slider, kept while another adjustment is open. The start
     * values 50, 50, 50, 75 and 50 are the same ones the seek bar reset icon and the btn_rotate
     * reset restore.
     */
    int PrevBrightness = 50;
    int PrevContrast = 50;
    int PrevSaturation = 50;
    int PrevVignette = 75;
    int PrevSharpness = 50;
    /**
     * Which adjustment the shared seek bar drives: 1 brightness, 2 contrast, 3 saturation, 4
     * vignette, 5 sharpness. A value of 0 makes the progress listener do nothing.
     */
    int sCounter = 0;
    GenralStickerAdepter genralStickerAdepter;
    /**
     * ActiveStore value for the text panel. It is kept apart from the panel values 1 to 4, so
     * onResume reloads fonts instead of a sticker or filter list.
     */
    int TEXTCLICK = 8;
    /**
     * Preview image paths per store category, filled once in onCreate and handed to the adapters
     * next to the freshly scanned download lists. staticPattern serves typography, staticSticker
     * stickers, staticStyle smileys and staticFilters filters.
     */
    ArrayList<String> staticPattern = new ArrayList<>();
    ArrayList<String> staticSticker = new ArrayList<>();
    ArrayList<String> staticStyle = new ArrayList<>();
    ArrayList<String> staticFilters = new ArrayList<>();

    /**
     * Holds the stickers. btn_next turns this whole view into the saved bitmap, so whatever it
     * draws is what gets saved.
     */
    public static StickerView imageContainerLayout;
    Sticker currentSticker;
    /**
     * bw and bh are the decoded bitmap's size and are used only for the view sizing in onCreate;
     * both stay 0 when the intent has no extras.
     */
    int bh, bw, displatHeight, displayWidth;
    /**
     * Every text sticker made by addSticker() is appended here and never removed, even when the
     * sticker is deleted from the view.
     */
    ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();
    /**
     * Renders the adjustment group; it is created in FindControls and given filterGroup in
     * setFilters.
     */
    GPUImage gpuImage;
    /**
     * Paths of non-.acv files from the downloaded filter folders, rebuilt by each
     * FilterAdapterCalling run.
     */
    ArrayList<String> FilterList = new ArrayList<>();
    ArrayList<String> GenralSticker = new ArrayList<>();
    /**
     * Preview paths from downloaded sticker packs, rebuilt by each GenralStickers run.
     */
    ArrayList<String> PreviewSticker = new ArrayList<>();
    /**
     * Target of every text edit (opacity, colour, font, edited text). It is set when a text
     * sticker is added or touched and is null before that, while applyChangesInText dereferences
     * it.
     */
    TextSticker currentTextSticker;
    // General editing filters
    GPUImageSaturationFilter saturationFilter;
    private ImageFilter.FilterAdjuster mSaturationFilterAdjuster;
    GPUImageSharpenFilter sharpnessFilter;
    private ImageFilter.FilterAdjuster mSharpnessFilterAdjuster;
    GPUImageVignetteFilter vignetteFilter;
    private ImageFilter.FilterAdjuster mVignetteFilterAdjuster;
    GPUImageBrightnessFilter brightnessFilter;
    private ImageFilter.FilterAdjuster mBrightnessFilterAdjuster;
    GPUImageContrastFilter contrastFilter;
    private ImageFilter.FilterAdjuster mContrastFilterAdjuster;
    /**
     * Chains contrast, brightness, saturation, vignette and sharpen, then blendFilter, in that
     * order. Every seek bar render passes mainBitmap through the whole chain, so all five
     * positions apply at once.
     */
    GPUImageFilterGroup filterGroup;
    GPUImageTwoInputFilter blendFilter;
    /**
     * Open panel: 0 none yet, 1 filters, 2 typography, 3 stickers, 4 smileys, TEXTCLICK text. It
     * is read by onResume, the "more" button and taps on the image, and is never set back to 0.
     */
    int ActiveStore = 0;
    /**
     * Image stickers added through addSticker(String, boolean), appended in order.
     */
    ArrayList<Sticker> stickerArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_editing2);
        // FindControls must come first: it binds every view used below and creates gpuImage, which
        // setFilters later configures.
        FindControls();
        extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("imagePath");
            try {
                // A photo that cannot be decoded closes the screen with a notice.
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
            } catch (Exception e) {
                mainBitmap = null;
            }
            if (mainBitmap == null) {
                Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            mainImage.setImageBitmap(mainBitmap);
            bw = mainBitmap.getWidth();
            bh = mainBitmap.getHeight();
        }
        // w is the width plus 20 percent with integer division, so bw = 400 gives 480; images
        // taller than that count as portrait. Without extras bw and bh are 0, so this test fails
        // and the branches below end in a 918 by 0 view.
        int w = 20 * bw / 100 + bw;
        if (bw != bh && bh > w) {
            // Narrow portrait images are widened by 20 percent and given a fixed height of 1378. A
            // 400x1200 image gets w = 480, passes both limits, and gets a 480x1378 view that
            // FIT_XY stretches the bitmap into.
            if (bw < 425 && bh < 1378) {
                int new_w = bw + (20 * bw / 100);
                mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImage.setLayoutParams(new RelativeLayout.LayoutParams(new_w, 1378));
            } else {
                // Larger portrait images keep their width. The height snaps to 1378 whenever 1378
                // - bh < 75, that is bh > 1303, which also catches taller images. So 1000x1300
                // stays 1300 high, while 1000x1340 and 1000x2000 both become 1378.
                int h = bh;
                if (1378 - bh < 75) {
                    h = 1378;
                }
                mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImage.setLayoutParams(new RelativeLayout.LayoutParams(bw, h));
            }
        } else {
            // a is 80% of the width: bw = 1000 gives a = 800. Any image taller than that (e.g.
            // 1000x900), square ones included, gets a fixed 950x950 view.
            int a = 20 * bw / 100;
            a = bw - a;
            if (bh > a) {
                mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImage.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
            } else if (bw < 918 && bh < 275) {
                int new_h = bh + (20 * bh / 100);
                mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImage.setLayoutParams(new RelativeLayout.LayoutParams(918, new_h));
            } else {
                // Other landscape images keep their own pixel size; for example, 1200x600 has a =
                // 960 and is too big for the previous branch.
                mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImage.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
            }
        }
        mainImage.setImageBitmap(mainBitmap);
        // Wires the text-opacity seek bar and the sticker touch listener before any sticker
        // exists.
        stickerOperations();
        // Loads font names from assets in the background behind a progress dialog that cannot be
        // cancelled; textList is filled when it finishes.
        listAssetFiles();
        // get screen height and width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
        statusBarHeight = getStatusBarHeight();
        //for Shop tab animation
        store.setAnimationFromJson(MyConst.readJSONFromAsset(this, "sstore"), "sstore");
        store.playAnimation();
        // The four preview scans run here on the main thread, before any panel can open, because
        // each panel passes one of these lists to its adapter.
        getStaticPattern("Typography");
        getStaticSticker("Stickers");
        getStaticStyle("Smileys");
        getStaticFilters("Filters");

        // Builds the filter group and applies the Prev* defaults before the listener below exists,
        // so the first slider move renders with every adjustment already set.
        setFilters();
        // Each case stores the progress in its Prev* field, shows the raw progress as a percent,
        // pushes it to that filter's adjuster and renders mainBitmap through the whole group. The
        // label shows the raw value, so with sharpness capped at 50 its top shows "50%".
        editingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (sCounter) {
                    case 1:
                        PrevBrightness = progress;
                        txtProgressValue.setText(PrevBrightness + "%");
                        if (mBrightnessFilterAdjuster != null) {
                            mBrightnessFilterAdjuster.adjust(PrevBrightness);
                        }
                        // The adjusted group is rendered again and the result replaces the
                        // displayed image; mainBitmap stays the source.
                        gpuImage.requestRender();
                        mainImage.
                                setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 2:
                        PrevContrast = progress;
                        txtProgressValue.setText(PrevContrast + "%");
                        if (mContrastFilterAdjuster != null) {
                            mContrastFilterAdjuster.adjust(PrevContrast);
                        }
                        gpuImage.requestRender();
                        mainImage.
                                setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 3:
                        PrevSaturation = progress;
                        txtProgressValue.setText(PrevSaturation + "%");
                        if (mSaturationFilterAdjuster != null) {
                            mSaturationFilterAdjuster.adjust(PrevSaturation);
                        }
                        gpuImage.requestRender();
                        mainImage.
                                setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 4:
                        PrevVignette = progress;
                        txtProgressValue.setText(PrevVignette + "%");
                        if (mVignetteFilterAdjuster != null) {
                            mVignetteFilterAdjuster.adjust(PrevVignette);
                        }
                        gpuImage.requestRender();
                        mainImage.
                                setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 5:
                        PrevSharpness = progress;
                        txtProgressValue.setText(PrevSharpness + "%");
                        if (mSharpnessFilterAdjuster != null) {
                            mSharpnessFilterAdjuster.adjust(PrevSharpness);
                        }
                        gpuImage.requestRender();
                        mainImage.
                                setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));

                        break;
                    // sCounter 0 lands here, which keeps the setMax calls in onClick from
                    // overwriting a stored value.
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Loads a banner ad into the bannerAd container.
        ads1 = new AD_Class1();
        ads1.Fb_Banner_Ads(General_editing2.this, findViewById(R.id.bannerAd));
    }

    /**
     * Asks the platform resources for "status_bar_height" by name. getIdentifier returns 0 when
     * the name is not found, and the method then returns 0.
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
     * Binds every view this screen uses and routes their clicks to onClick, where a switch on the
     * view id picks the action; it also creates gpuImage with the application context.
     */
    private void FindControls() {

        btn_rotate = findViewById(R.id.btn_rotate);
        // Main menu
        LL_Curve = findViewById(R.id.LL_Curve);
        LL_RecycleEffect = findViewById(R.id.LL_RecycleEffect);
        LL_MainMenu = findViewById(R.id.LL_MainMenu);
        store = findViewById(R.id.store);
        more = findViewById(R.id.more);
        Recycle = findViewById(R.id.light_main_rView);
        mainImage = findViewById(R.id.mainImage);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        textOperations = findViewById(R.id.textOperations);
        LL_Typography = findViewById(R.id.LL_Typography);
        LL_Sticker = findViewById(R.id.LL_Sticker);
        LL_Smileys = findViewById(R.id.LL_Smileys);
        LL_stickerlin = findViewById(R.id.LL_stickerlin);
        LL_Brightness = findViewById(R.id.LL_Brightness);
        LL_Contrast = findViewById(R.id.LL_Contrast);
        LL_Saturation = findViewById(R.id.LL_Saturation);
        LL_Vignette = findViewById(R.id.LL_Vignette);
        LL_Sharpness = findViewById(R.id.LL_Sharpness);
        LL_Text = findViewById(R.id.LL_Text);
        SubSticker = findViewById(R.id.SubSticker);
        btn_next = findViewById(R.id.btn_next);
        mainContainer = findViewById(R.id.mainContainer);
        btn_edt_txt = findViewById(R.id.btn_edit_txt);
        btn_txt_style = findViewById(R.id.btn_textStyle);
        btn_txt_color = findViewById(R.id.btn_txt_Color);
        btn_txt_opac = findViewById(R.id.btn_txt_opac);
        listContainerLayout = findViewById(R.id.listContainerLayout);
        sub_Cat_recyclerView = findViewById(R.id.sub_cat_recycleview);
        bannerAd = findViewById(R.id.bannerAd);
        txtProgressValue = findViewById(R.id.txtProgressValue);
        txtProgress = findViewById(R.id.txtProgress);
        img_add_text = findViewById(R.id.img_add_text);
        img_txtStyle = findViewById(R.id.img_txtStyle);
        img_txt_color = findViewById(R.id.img_txt_color);
        img_txt_opac = findViewById(R.id.img_txt_opac);
        text_add_txt = findViewById(R.id.text_add_txt);
        text_style_txt = findViewById(R.id.text_style_txt);
        text_color_txt = findViewById(R.id.text_color_txt);
        text_opac_txt = findViewById(R.id.text_opac_txt);
        store1 = findViewById(R.id.store1);
        more1 = findViewById(R.id.more1);
        ic_colorPicker = findViewById(R.id.color_picker);
        refreshOpac = findViewById(R.id.refreshOpacity);
        textOpacitySeekBar = findViewById(R.id.opacitySeekBar);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        editingSeekBar = findViewById(R.id.effectSeekBar);
        seekBarLayout = findViewById(R.id.seekBarLayout);
        seekImage = findViewById(R.id.seekBarImage);
        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        // One GPUImage serves the adjustment group; setOverLay uses a separate instance for tone
        // curves.
        gpuImage = new GPUImage(getApplicationContext());
        mainImage.setOnClickListener(this);
        LL_Curve.setOnClickListener(this);
        more.setOnClickListener(this);
        LL_Typography.setOnClickListener(this);
        LL_Sticker.setOnClickListener(this);
        LL_Smileys.setOnClickListener(this);
        LL_Brightness.setOnClickListener(this);
        LL_Contrast.setOnClickListener(this);
        LL_Saturation.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        LL_Sharpness.setOnClickListener(this);
        LL_Text.setOnClickListener(this);
        seekImage.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_edt_txt.setOnClickListener(this);
        btn_txt_style.setOnClickListener(this);
        btn_txt_color.setOnClickListener(this);
        btn_txt_opac.setOnClickListener(this);
        store1.setOnClickListener(this);
        ic_colorPicker.setOnClickListener(this);
        refreshOpac.setOnClickListener(this);
        btn_rotate.setOnClickListener(this);
    }

    /**
     * Lists the "fonts" assets folder off the main thread. The dialog appears in onPreExecute and
     * closes in onPostExecute, which then replaces textList with the result.
     */
    @SuppressLint("StaticFieldLeak")
    private void listAssetFiles() {
        new AsyncTask<Void, List<String>, List<String>>() {
            MyProgressDialog dialog = new MyProgressDialog(General_editing2.this);

            @Override
            protected List<String> doInBackground(Void... params) {
                // The result is null when listing failed; the loop only logs each name.
                List<String> files = listAssetFiles("fonts");
                if (files != null) {
                    for (int i = 0; i < files.size(); i++) {
                        Log.d("ooooooooo", i + ">> " + files.get(i));
                    }
                }
                return files;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // May be null; an empty folder gives an empty list.
                textList = strings;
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
     * Returns the entries of an assets folder as a fixed-size list backed by the array from
     * AssetManager.list. It returns an empty ArrayList when the folder has no entries and null on
     * IOException.
     */
    private List<String> listAssetFiles(String path) {
        List<String> data = new ArrayList<>();
        try {
            String[] list;
            list = getAssets().list(path);
            if (list.length > 0) {
                // This is a folder
                data = Arrays.asList(list);
            }
        } catch (IOException e) {
            return null;
        }
        return data;
    }

    /**
     * The opacity seek bar runs from 0 to 255 like the sticker alpha. Its label is i * 100 / 255
     * in integers, so 128 shows 50% and 255 shows 100%.
     */
    private void stickerOperations() {
        txtProgress.setText("100%");
        textOpacitySeekBar.setMax(255);
        // Progress is set before the listener exists, so no applyChangesInText runs while
        // currentTextSticker is still null.
        textOpacitySeekBar.setProgress(255);
        textOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each move writes the opacity into the shared field and rebuilds the current text
                // sticker with it.
                fontOpacity = i;
                applyChangesInText(currentTextSticker);
                txtProgress.setText((i * 100 / 255) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Only deletion and touch are handled; the other callbacks are empty.
        imageContainerLayout.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void Ontap(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void removeline() {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting a text sticker closes the text panel and brings back the main menu and
                // the reset button; deleting an image sticker changes nothing here.
                if (sticker instanceof TextSticker) {
                    textOperations.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    LL_MainMenu.setVisibility(View.VISIBLE);
                    horizontalScrollView.setVisibility(View.VISIBLE);
                    btn_rotate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void onDoubletap(Sticker sticker) {

            }

            @Override
            public void onDrag(Sticker sticker) {

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTouch(Sticker sticker) {
                // Touching a text sticker makes it the edit target and copies its font, alpha,
                // colour and text into the shared fields, so the next edit starts from this
                // sticker's values. The seek bar is moved only after that copy, because its
                // listener calls applyChangesInText, which would otherwise write the previous
                // sticker's values onto this one.
                if (sticker != null) {
                    if (sticker instanceof TextSticker) {
                        currentTextSticker = (TextSticker) sticker;
                        MyConst.g_fontName = currentTextSticker.getFontName();
                        fontTypeface = currentTextSticker.getTypeface();
                        fontName = currentTextSticker.getFontName();
                        fontOpacity = currentTextSticker.getAlpha();
                        textColor = currentTextSticker.getColor();
                        textString = currentTextSticker.getText();
                        textOpacitySeekBar.setProgress(fontOpacity);
                        if (textStyleAdapter != null) {
                            // Redraws the font list after MyConst.g_fontName has changed.
                            textStyleAdapter.notifyDataSetChanged();
                        }
                        // Opens the text panel only if it is closed, and clears all tab
                        // highlights.
                        if (textOperations.getVisibility() != View.VISIBLE) {
                            manageVisibility(textOperations);
                            selection(null, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the text panel and hides the main menu, sticker strip, effect list, option list and
     * sub-category list, then shows the given view. Each caller passes textOperations itself.
     */
    private void manageVisibility(View view) {
        textOperations.setVisibility(View.VISIBLE);
        btn_rotate.setVisibility(View.GONE);
        LL_MainMenu.setVisibility(View.GONE);
        LL_stickerlin.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        LL_RecycleEffect.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        sub_Cat_recyclerView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Collects one preview path per store pack. It lists the folders under the download path plus
     * MyConst.Store plus cat_id, and in each keeps files named preview.png, preview.jpg or
     * preview.jpeg, in any case. A missing base folder makes listFiles return null, so the length
     * call throws and the catch leaves the list empty. A plain file among the folders also throws,
     * keeping only what was found before it.
     */
    private void getStaticPattern(String cat_id) {
        // Cleared first so a rescan does not add duplicates.
        staticPattern.clear();
        try {
            String path = MyConst.getSDCardDownloadPath() + MyConst.Store + cat_id + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File directory = new File(path);
            File[] filesList = directory.listFiles();
            Log.d("FilterPreviewss", "Size: " + filesList.length);
            for (File file : filesList) {
                Log.d("FilterPreviewss", "subFile: " + file.getAbsolutePath());
                for (File file1 : file.listFiles()) {
                    if (file1.getName().equalsIgnoreCase("preview.png") || file1.getName().equalsIgnoreCase("preview.jpg") ||
                            file1.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticPattern.add(file1.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + file1.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticPattern, filling staticStyle, which the smileys panel uses.
     */
    private void getStaticStyle(String cat_id) {
        staticStyle.clear();
        try {
            String path = MyConst.getSDCardDownloadPath() + MyConst.Store + cat_id + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File directory = new File(path);
            File[] filesList = directory.listFiles();
            Log.d("FilterPreviewss", "Size: " + filesList.length);
            for (File file : filesList) {
                Log.d("FilterPreviewss", "subFile: " + file.getAbsolutePath());
                for (File file1 : file.listFiles()) {
                    if (file1.getName().equalsIgnoreCase("preview.png") || file1.getName().equalsIgnoreCase("preview.jpg") ||
                            file1.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticStyle.add(file1.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + file1.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticPattern, filling staticSticker for the stickers panel.
     */
    private void getStaticSticker(String cat_id) {
        staticSticker.clear();
        try {
            String path = MyConst.getSDCardDownloadPath() + MyConst.Store + cat_id + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File directory = new File(path);
            File[] filesList = directory.listFiles();
            Log.d("FilterPreviewss", "Size: " + filesList.length);
            for (File file : filesList) {
                Log.d("FilterPreviewss", "subFile: " + file.getAbsolutePath());
                for (File file1 : file.listFiles()) {
                    if (file1.getName().equalsIgnoreCase("preview.png") || file1.getName().equalsIgnoreCase("preview.jpg") ||
                            file1.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticSticker.add(file1.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + file1.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticPattern, filling staticFilters, which goes to FilterEffectAdepter next
     * to the downloaded filter list.
     */
    private void getStaticFilters(String cat_id) {
        staticFilters.clear();
        try {
            String path = MyConst.getSDCardDownloadPath() + MyConst.Store + cat_id + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File directory = new File(path);
            File[] filesList = directory.listFiles();
            Log.d("FilterPreviewss", "Size: " + filesList.length);
            for (File file : filesList) {
                Log.d("FilterPreviewss", "subFile: " + file.getAbsolutePath());
                for (File file1 : file.listFiles()) {
                    if (file1.getName().equalsIgnoreCase("preview.png") || file1.getName().equalsIgnoreCase("preview.jpg") ||
                            file1.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticFilters.add(file1.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + file1.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches every registered click by view id. Most cases switch which panel is visible and,
     * where needed, set ActiveStore or sCounter for later callbacks.
     */
    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // main editing menu
            case R.id.LL_Curve:
                ActiveStore = 1;
                btn_rotate.setVisibility(View.VISIBLE);
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                FilterAdapterCalling();
                break;
            case R.id.LL_Brightness:
                // sCounter is 0 while setMax runs (setMax fires the progress listener), and set
                // before setProgress, so each callback stores into the right Prev* field.
                sCounter = 0;
                openSeekbar();
                editingSeekBar.setMax(100);
                sCounter = 1;
                editingSeekBar.setProgress(PrevBrightness);
                txtProgressValue.setText(PrevBrightness + "%");
                break;
            case R.id.LL_Contrast:
                sCounter = 0;
                editingSeekBar.setMax(100);
                sCounter = 2;
                openSeekbar();
                editingSeekBar.setProgress(PrevContrast);
                txtProgressValue.setText(PrevContrast + "%");
                break;
            case R.id.LL_Saturation:
                sCounter = 0;
                editingSeekBar.setMax(100);
                sCounter = 3;
                openSeekbar();
                editingSeekBar.setProgress(PrevSaturation);
                txtProgressValue.setText(PrevSaturation + "%");
                break;
            // Vignette's max is 75, below the 100 of the first three. If brightness sat at 90,
            // setMax(75) clamps the progress to 75 while sCounter is 0, so PrevBrightness keeps
            // 90.
            case R.id.LL_Vignette:
                sCounter = 0;
                editingSeekBar.setMax(75);
                sCounter = 4;
                openSeekbar();
                editingSeekBar.setProgress(PrevVignette);
                txtProgressValue.setText(PrevVignette + "%");
                break;
            case R.id.LL_Sharpness:
                sCounter = 0;
                // Like vignette (max 75, default 75), sharpness has its default at its max of 50,
                // so it opens at the top of its range.
                editingSeekBar.setMax(50);
                sCounter = 5;
                openSeekbar();
                editingSeekBar.setProgress(PrevSharpness);
                txtProgressValue.setText(PrevSharpness + "%");
                break;
            // Typography, stickers, smileys menu
            case R.id.LL_Typography:
                ActiveStore = 2;
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);
                GenralStickers(MyConst.TYPOGRAPHY_CAT_ID, staticPattern);
                break;
            case R.id.LL_Sticker:
                ActiveStore = 3;
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);
                GenralStickers(MyConst.STICKERS_CAT_ID, staticSticker);
                break;
            case R.id.LL_Smileys:
                ActiveStore = 4;
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);
                GenralStickers(MyConst.SMILEYS_CAT_ID, staticStyle);
                break;
            // Text menu
            case R.id.LL_Text:
                selection(null, null);
                LL_MainMenu.setVisibility(View.GONE);
                textOperations.setVisibility(View.VISIBLE);
                btn_rotate.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                ActiveStore = TEXTCLICK;
                addSticker();
                break;

            // reset the current adjustment to its default value
            case R.id.seekBarImage:
                // When the value changes, the seek bar listener stores the default in the matching
                // Prev* field and renders again; with sCounter 0 nothing is reset.
                if (sCounter == 1) {
                    editingSeekBar.setProgress(50);
                    txtProgressValue.setText("50%");
                } else if (sCounter == 2) {
                    editingSeekBar.setProgress(50);
                    txtProgressValue.setText("50%");
                } else if (sCounter == 3) {
                    editingSeekBar.setProgress(50);
                    txtProgressValue.setText("50%");
                } else if (sCounter == 4) {
                    editingSeekBar.setProgress(75);
                    txtProgressValue.setText("75%");
                } else if (sCounter == 5) {
                    editingSeekBar.setProgress(50);
                    txtProgressValue.setText("50%");
                }
                break;
            // Saves the edited picture. The StickerView is captured on the main thread in
            // onPreExecute and the JPEG is written in doInBackground. onPostExecute then opens
            // save_screen with the path under "imagePath1" and closes this screen.
            case R.id.btn_next:
                new AsyncTask<Void, Void, Void>() {
                    String path;
                    Bitmap bb;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // removeAllline runs before the capture, so its change is part of the
                        // drawn bitmap.
                        imageContainerLayout.removeAllline();
                        imageContainerLayout.setDrawingCacheEnabled(true);
                        imageContainerLayout.getDrawingCache();
                        bb = MyConst.getBitmapFromView(
                                imageContainerLayout);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        path = MyConst.saveImageToSD(General_editing2.this, bb, Bitmap.CompressFormat.JPEG);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        Intent intent = new Intent(General_editing2.this, save_screen.class);
                        intent.putExtra("imagePath1", path);

                        Log.d("ppppppppppp", "put:---> " + path);
                        startActivity(intent);
                        finish();
                    }
                }.execute();
                break;
            // Sends the current text to TextEditActivity; the answer comes back in
            // onActivityResult under TEXT_REQ.
            case R.id.btn_edit_txt:
                selection(img_add_text, text_add_txt);
                listContainerLayout.setVisibility(View.GONE);
                Intent intent = new Intent(General_editing2.this, TextEditActivity.class);
                intent.putExtra("text", textString);
                startActivityForResult(intent, TEXT_REQ);
                store1.setAnimationFromJson(MyConst.readJSONFromAsset(General_editing2.this, "sstore"), "sstore");
                store1.playAnimation();
                break;
            // Returns the text to full opacity, 255, shown as 100%.
            case R.id.refreshOpacity:
                fontOpacity = 255;
                txtProgress.setText("100%");
                textOpacitySeekBar.setProgress(fontOpacity);
                applyChangesInText(currentTextSticker);
                break;
            // Opacity tab: the option list shows only the opacity seek bar, its label and the
            // reset icon.
            case R.id.btn_txt_opac:
                txtProgress.setVisibility(View.VISIBLE);
                selection(img_txt_opac, text_opac_txt);
                listContainerLayout.setVisibility(View.VISIBLE);
                store1.setVisibility(View.GONE);
                more1.setVisibility(View.GONE);
                ic_colorPicker.setVisibility(View.GONE);
                refreshOpac.setVisibility(View.VISIBLE);
                sub_Cat_recyclerView.setVisibility(View.GONE);
                textOpacitySeekBar.setVisibility(View.VISIBLE);
                break;
            // Colour tab: a new TextColorAdapter is set each time, and a picked swatch comes back
            // through setMyColor. The layout listener only removes itself after the first layout.
            case R.id.btn_txt_Color:
                selection(img_txt_color, text_color_txt);
                listContainerLayout.setVisibility(View.VISIBLE);
                store1.setVisibility(View.GONE);
                more1.setVisibility(View.GONE);
                txtProgress.setVisibility(View.GONE);
                ic_colorPicker.setVisibility(View.VISIBLE);
                refreshOpac.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                textOpacitySeekBar.setVisibility(View.GONE);
                textColorAdapter = new TextColorAdapter(getApplicationContext(), this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                sub_Cat_recyclerView.setLayoutManager(layoutManager);
                sub_Cat_recyclerView.setAdapter(textColorAdapter);
                sub_Cat_recyclerView
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                break;
            // Style tab: the adapter gets the asset font names plus a copy of downloadedTextList,
            // so onResume clearing that list does not change the adapter. A picked font comes back
            // through callback.
            case R.id.btn_textStyle:
                selection(img_txtStyle, text_style_txt);
                listContainerLayout.setVisibility(View.VISIBLE);
                store1.setVisibility(View.VISIBLE);
                more1.setVisibility(View.VISIBLE);
                ic_colorPicker.setVisibility(View.GONE);
                txtProgress.setVisibility(View.GONE);
                refreshOpac.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                textOpacitySeekBar.setVisibility(View.GONE);
                textStyleAdapter = new TextStyleAdapter(this, textList,
                        new ArrayList<>(downloadedTextList), this);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(
                        getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                sub_Cat_recyclerView.setLayoutManager(layoutManager1);
                sub_Cat_recyclerView.setAdapter(textStyleAdapter);
                sub_Cat_recyclerView
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                store1.setAnimationFromJson(MyConst.readJSONFromAsset(this, "sstore"), "sstore");
                store1.playAnimation();
                break;
            // Opens the store at the font category. On return, onResume reloads the downloaded
            // fonts when ActiveStore is TEXTCLICK.
            case R.id.store1:
                Intent tempIntent1 = new Intent(this, MyStoreActivity.class);
                tempIntent1.putExtra("Cat_id", MyConst.FONT_STYLE_CAT_ID);
                startActivity(tempIntent1);
                break;
            // The dialog starts from the current sticker's colour, so it needs currentTextSticker
            // to be set. Only OK changes textColor and applies it; live selection and cancel do
            // nothing.
            case R.id.color_picker:
                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle("Choose color")
                        .initialColor(currentTextSticker.getColor())
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors) {
                                General_editing2.this.textColor = lastSelectedColor;
                                applyChangesInText(currentTextSticker);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
                break;
            // Opens the store for the category of the open panel; with ActiveStore 0 or TEXTCLICK
            // nothing opens.
            case R.id.more:
                if (ActiveStore == 1) {
                    Intent i1 = new Intent(getApplicationContext(), MyStoreActivity.class);
                    i1.putExtra("Cat_id", MyConst.Filter_Cat_Id);
                    startActivity(i1);
                } else if (ActiveStore == 2) {
                    Intent i1 = new Intent(getApplicationContext(), MyStoreActivity.class);
                    i1.putExtra("Cat_id", MyConst.TYPOGRAPHY_CAT_ID);
                    startActivity(i1);
                } else if (ActiveStore == 3) {
                    Intent i1 = new Intent(getApplicationContext(), MyStoreActivity.class);
                    i1.putExtra("Cat_id", MyConst.STICKERS_CAT_ID);
                    startActivity(i1);
                } else if (ActiveStore == 4) {
                    Intent i1 = new Intent(getApplicationContext(), MyStoreActivity.class);
                    i1.putExtra("Cat_id", MyConst.SMILEYS_CAT_ID);
                    startActivity(i1);
                }
                break;
            // A tap on the photo closes the text panel and the lists and shows the main menu. The
            // reset button is hidden when ActiveStore is a sticker panel (2 to 4) or sCounter
            // names an adjustment. Since sCounter never returns to 0 once an adjustment has been
            // opened, that part stays true from then on.
            case R.id.mainImage:
                if (ActiveStore == 2 || ActiveStore == 3 || ActiveStore == 4
                        || sCounter == 1 || sCounter == 2 || sCounter == 3
                        || sCounter == 4 || sCounter == 5) {
                    btn_rotate.setVisibility(View.GONE);
                } else {
                    btn_rotate.setVisibility(View.VISIBLE);
                }
                imageContainerLayout.removeAllline();
                textOperations.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.VISIBLE);
                listContainerLayout.setVisibility(View.GONE);
                break;
            // Despite its name, this button resets the edit through the listener handed to
            // MyConst.resetmate. Prev* values return to their defaults, setFilters builds a fresh
            // group, all stickers are removed, the main menu returns and the original file is
            // decoded again.
            case R.id.btn_rotate:
                MyConst.resetmate(this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        PrevBrightness = 50;
                        PrevContrast = 50;
                        PrevSaturation = 50;
                        PrevVignette = 75;
                        PrevSharpness = 50;
                        setFilters();
                        imageContainerLayout.removeAllStickers();
                        // Same panel test as onBackPressed: a seek bar, effect list or text panel
                        // on screen sends the UI back to the main menu.
                        if (horizontalScrollView.getVisibility() != View.VISIBLE || LL_RecycleEffect.getVisibility() == View.VISIBLE
                                || textOperations.getVisibility() == View.VISIBLE) {
                            horizontalScrollView.setVisibility(View.VISIBLE);
                            seekBarLayout.setVisibility(View.GONE);
                            LL_stickerlin.setVisibility(View.GONE);
                            LL_MainMenu.setVisibility(View.VISIBLE);
                            LL_RecycleEffect.setVisibility(View.GONE);
                            textOperations.setVisibility(View.GONE);
                            listContainerLayout.setVisibility(View.GONE);
                        }
                        // If decoding fails, the exception is swallowed and mainBitmap keeps its
                        // old value, which is also the unfiltered image.
                        try {
                            mainBitmap = MyConst.getBitmapFromPath(imagePath);
                        } catch (Exception e) {

                        }
                        mainImage.setImageBitmap(mainBitmap);

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Resets the four text-tab icons and labels to black, then tints the given pair with
     * colorPrimary. Passing null, null leaves all four black. The tint call needs API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void selection(ImageView imageView, TextView textView) {
        img_add_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
        img_txtStyle.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
        img_txt_color.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
        img_txt_opac.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
        text_add_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        text_style_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        text_color_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        text_opac_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        if (imageView != null && textView != null) {
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)));
        }
    }

    /**
     * Adds a fresh text sticker sized by the same rule as applyChangesInText. "Your Name!" has 10
     * characters on one line, so height is 50 + 30 = 80 and width is 50 + 22 * 10 = 270. The
     * sticker becomes currentTextSticker, opens the text panel and joins textStickerArrayList.
     */
    private void addSticker() {
        imageContainerLayout.removeAllline();
        textString = "Your Name!";
        // Colour, opacity and alignment go back to their defaults for the new sticker.
        // fontTypeface and fontName are left as they are, so the next applyChangesInText gives
        // this sticker the current font: the last chosen or touched one.
        textColor = Color.BLACK;
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        int height = 50 + (30 * getLineCount(textString));
        int width;
        if (getLineCount(textString) > 1)
            width = (int) (50 + (textString.length() * 3.5f));
        else
            width = 50 + 22 * (textString.length());
        TextSticker textSticker = new TextSticker(this);
        textSticker.setWidth(width);
        textSticker.setHeight(height);
        textSticker.setDrawable(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();
        imageContainerLayout.addSticker(textSticker);
        currentTextSticker = textSticker;
        manageVisibility(textOperations);
        textStickerArrayList.add(textSticker);
    }

    /**
     * Text alignment applied by applyChangesInText; addSticker sets it to centre.
     */
    Layout.Alignment alignment;

    /**
     * Counts the pieces produced by splitting on newline, carriage return or '|'. "a|b" gives 2,
     * and "a\r\nb" gives 3 because of the empty piece between the two breaks. "ab\n" gives 1, as
     * split drops trailing empty pieces, and "" gives 1.
     */
    public int getLineCount(String text) {

        String[] lines = text.split("[\n|\r]");
        return lines.length;
    }

    /**
     * Rebuilds every property of the given sticker from the shared fields and swaps it in through
     * replace, so callers must set the field they change first; the sticker must not be null.
     * Width grows by 22 per character on one line ("Hello" gives 50 + 110 = 160) but only 3.5 per
     * character across several lines. For example, "Hi\nthere" has 8 characters, so width is 50 +
     * 28 = 78 and height is 50 + 60 = 110.
     */
    private void applyChangesInText(TextSticker textSticker) {
        int height = 50 + (30 * getLineCount(textString));
        int width;
        if (getLineCount(textString) > 1)
            width = (int) (50 + (textString.length() * 3.5f));
        else
            width = 50 + 22 * (textString.length());
        textSticker.setWidth(width);
        textSticker.setHeight(height);
        textSticker.setDrawable(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);
        textSticker.setTypeface(fontTypeface, fontName);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();
        imageContainerLayout.replace(textSticker);
    }

    /**
     * Replaces the scrolling menu with the adjustment seek bar and hides the reset button;
     * onBackPressed or a reset brings the menu back.
     */
    private void openSeekbar() {
        horizontalScrollView.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.VISIBLE);
        btn_rotate.setVisibility(View.GONE);
    }

    /**
     * Only an OK result for TEXT_REQ with data changes the text. The returned string replaces
     * textString and is applied to currentTextSticker; a cancelled edit leaves the sticker as it
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TEXT_REQ) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    store1.setVisibility(View.VISIBLE);
                    more1.setVisibility(View.VISIBLE);
                    String editedText = data.getStringExtra("result_string");
                    Log.d("qwertyuiop", "editedText: " + editedText);
                    textString = editedText;
                    applyChangesInText(currentTextSticker);
                }
            }
        }
    }

    /**
     * Back first closes whatever panel is open and restores the main menu. Only from the main menu
     * does it ask, through MyConst.showResetDialog1, before finishing.
     */
    @Override
    public void onBackPressed() {
        imageContainerLayout.removeAllline();
        // The main menu counts as showing only when the scroll view is visible and neither the
        // effect list nor the text panel is; anything else is an open panel.
        if (horizontalScrollView.getVisibility() != View.VISIBLE || LL_RecycleEffect.getVisibility() == View.VISIBLE
                || textOperations.getVisibility() == View.VISIBLE) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            LL_stickerlin.setVisibility(View.GONE);
            LL_MainMenu.setVisibility(View.VISIBLE);
            LL_RecycleEffect.setVisibility(View.GONE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            btn_rotate.setVisibility(View.VISIBLE);
        } else {
            MyConst.showResetDialog1(this, new MyConst.OnResetListner() {
                @Override
                public void onReset() {
                    finish();
                }
            });
        }
    }

    /**
     * Runs on first start too, when ActiveStore is 0 and nothing reloads. On each later resume it
     * rescans the downloads for the panel recorded in ActiveStore, so items fetched from the store
     * appear.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
        // text opacity/style/color/add text
        if (ActiveStore == TEXTCLICK) {
            // Cleared at once; setAdapterData then assigns a freshly scanned list.
            downloadedTextList.clear();
            setAdapterData();
            // main filter effect
        } else if (ActiveStore == 1) {
            FilterList.clear();
            FilterAdapterCalling();
            // typography stickers
        } else if (ActiveStore == 2) {
            PreviewSticker.clear();
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(MyConst.TYPOGRAPHY_CAT_ID, staticPattern);
            // stickers
        } else if (ActiveStore == 3) {
            PreviewSticker.clear();
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(MyConst.STICKERS_CAT_ID, staticSticker);
            // smiley stickers
        } else if (ActiveStore == 4) {
            PreviewSticker.clear();
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(MyConst.SMILEYS_CAT_ID, staticStyle);
        }
    }

    /**
     * Scans every pack folder under the download path plus Filter_Cat_Id, putting .acv files into
     * acvArr and every other file into FilterList. Back on the main thread, onPostExecute builds a
     * FilterEffectAdepter from staticFilters and a copy of FilterList and sets
     * FilterEffectAdepter.pos to -1. A missing folder throws on the length call and leaves
     * FilterList empty.
     */
    @SuppressLint("StaticFieldLeak")
    private void FilterAdapterCalling() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                FilterList.clear();
                try {
                    String path = MyConst.getSDCardDownloadPath() + MyConst.Filter_Cat_Id + "/";
                    Log.d("Filessss", "Path: " + path);
                    File directory = new File(path);
                    File[] filesList = directory.listFiles();
                    Log.d("Filessss", "Size: " + filesList.length);
                    for (File file : filesList) {
                        Log.d("Filessss", "subFile: " + file.getAbsolutePath());
                        for (File file1 : file.listFiles()) {
                            // A name with no '.' is taken whole, so it is listed as a filter.
                            String ext = file1.getName().substring(Math.max(0, file1.getName().lastIndexOf(".")));
                            // "curve.ACV" yields ".ACV", which matches because the test ignores
                            // case.
                            if (ext.equalsIgnoreCase(".acv")) {
                                acvArr.add(file1.getAbsolutePath());
                                Log.d("Filessss", "finalACV: " + file1.getName());
                            } else {
                                Log.d("Filessss", "final: " + file1.getName());
                                FilterList.add(file1.getAbsolutePath());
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
                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        General_editing2.this, LinearLayoutManager.HORIZONTAL, false);
                Recycle.setLayoutManager(layoutManager);
                colorFilterAdepter = new FilterEffectAdepter(General_editing2.this, staticFilters, new ArrayList<>(FilterList), General_editing2.this);
                Recycle.setAdapter(colorFilterAdepter);
                FilterEffectAdepter.pos = -1;
            }
        }.execute();
    }

    /**
     * Scans pack folders under the download path plus ID, without MyConst.Store unlike the preview
     * scans. It keeps files named exactly preview.png or preview.jpg, case-sensitive and without
     * .jpeg. The adapter gets staticList and a copy of PreviewSticker, and a picked pack comes
     * back through getStickerCategory.
     */
    @SuppressLint("StaticFieldLeak")
    private void GenralStickers(final int ID, final ArrayList<String> staticList) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                PreviewSticker.clear();
                try {
                    String path = MyConst.getSDCardDownloadPath() + ID + "/";
                    Log.d("Filessss", "Path1: " + path);
                    File directory = new File(path);
                    File[] filesList = directory.listFiles();
                    Log.d("Filessss", "Size: " + filesList.length);
                    for (File file : filesList) {
                        Log.d("Filessss", "subFile: " + file.getAbsolutePath());
                        for (File file1 : file.listFiles()) {
                            if (file1.getName().equals("preview.png") || file1.getName().equals("preview.jpg")) {
                                PreviewSticker.add(file1.getAbsolutePath());
                            } else {
                                Log.d("Filessss", "final: " + file1.getName());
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
                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        General_editing2.this, LinearLayoutManager.HORIZONTAL, false);
                Recycle.setLayoutManager(layoutManager);
                genralStickerAdepter = new GenralStickerAdepter(General_editing2.this, staticList, new ArrayList<>(PreviewSticker), General_editing2.this);
                Recycle.setAdapter(genralStickerAdepter);
                GenralStickerAdepter.pos = -1;
            }
        }.execute();
    }

    /**
     * Rebuilds downloadedTextList from the .ttf and .otf files in the font packs. Unlike the other
     * scans it checks each listFiles result for null, so a missing folder or a plain file just
     * yields fewer fonts. The style adapter is rebuilt only when a text sticker exists, and it
     * replaces whatever list sub_Cat_recyclerView showed.
     */
    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    downloadedTextList = new ArrayList<>();
                    String path = MyConst.getSDCardDownloadPath() + MyConst.FONT_STYLE_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + path);
                    File directory = new File(path);
                    File[] filesList = directory.listFiles();
                    if (filesList != null) {
                        for (File file : filesList) {
                            Log.d("Filessss", "subFile: " + file.getAbsolutePath());
                            File[] filesList2 = file.listFiles();
                            if (filesList2 != null) {
                                for (File file1 : filesList2) {
                                    // Same dot rule as the filter scan: a name without an
                                    // extension is taken whole. Only .ttf and .otf, in any case,
                                    // are kept.
                                    String ext = file1.getName().substring(Math.max(0, file1.getName().lastIndexOf(".")));
                                    if (ext.equalsIgnoreCase(".ttf") || ext.equalsIgnoreCase(".otf")) {
                                        downloadedTextList.add(file1.getAbsolutePath());
                                        Log.d("Filessss", "addedFile: " + file1.getAbsolutePath());
                                    }
                                }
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
                if (currentTextSticker != null) {
                    textStyleAdapter = new TextStyleAdapter(General_editing2.this,
                            textList, new ArrayList<>(downloadedTextList), General_editing2.this);
                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(
                            getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    sub_Cat_recyclerView.setLayoutManager(layoutManager1);
                    sub_Cat_recyclerView.setAdapter(textStyleAdapter);
                    sub_Cat_recyclerView
                            .getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                }
            }
        }.execute();
    }

    /**
     * Applies one tone curve, reading the .acv data from a file when isFromFolder is true and
     * otherwise from MyConst.getFilterFile. It renders on a new GPUImage holding only that curve,
     * so the slider adjustments are not part of this render. Any failure is printed and the image
     * stays as it was.
     */
    @Override
    public void setOverLay(String path, boolean isFromFolder) {
        try {
            InputStream stream;
            if (isFromFolder) {
                stream = new FileInputStream(path);
            } else {
                stream = MyConst.getFilterFile(General_editing2.this, path);
            }
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(stream);
            GPUImage gpuImage = new GPUImage(General_editing2.this);
            gpuImage.setFilter(filter);
            mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // sticker subcategory
    @SuppressLint("StaticFieldLeak")
    @Override
    public void getStickerCategory(final String cat_id, final String path,
                                   final boolean isFromFolder) {
        // Shows the sticker strip and treats every file in path as a sticker of the picked pack,
        // except preview.png, .jpg or .jpeg in any case. StickerAdapter gets that list together
        // with isFromFolder.
        LL_stickerlin.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> arrayList = new ArrayList<>();
            // These field initializers run on the calling thread when the task is created, so the
            // folder is listed there. doInBackground only filters, and a null listing yields an
            // empty strip.
            File directory2 = new File(path);
            File[] files2 = directory2.listFiles();

            @Override
            protected Void doInBackground(Void... params) {
                if (files2 != null) {
                    for (File file : files2) {
                        if (!(file.getName().equalsIgnoreCase("preview.png")
                                || file.getName().equalsIgnoreCase("preview.jpg")
                                || file.getName().equalsIgnoreCase("preview.jpeg"))) {
                            arrayList.add(file.getAbsolutePath());
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                SubSticker.setLayoutManager(layoutManager);
                StickerAdapter stickerAdapter = new StickerAdapter(General_editing2.this, arrayList, General_editing2.this, isFromFolder);
                SubSticker.setAdapter(stickerAdapter);
            }
        }.execute();
    }

    /**
     * Decodes the sticker image from a file path when isFromFolder is true, otherwise through
     * MyConst.getImage, and wraps it in a DrawableSticker. The sticker is added and the view
     * redrawn; it then becomes currentSticker and joins stickerArr.
     */
    @Override
    public void addSticker(String url, boolean isFromFolder) {
        Bitmap stickerBitmap;
        if (isFromFolder) {
            stickerBitmap = BitmapFactory.decodeFile(url);
        } else {
            stickerBitmap = MyConst.getImage(General_editing2.this, url);
        }
        BitmapDrawable bd = new BitmapDrawable(this.getResources(), stickerBitmap);
        DrawableSticker sticker = new DrawableSticker(bd);
        imageContainerLayout.addSticker(sticker);
        imageContainerLayout.invalidate();
        currentSticker = sticker;
        stickerArr.add(sticker);
    }

    /**
     * A picked font is stored in the shared fields and MyConst.g_fontName, applied to the current
     * text sticker, and the font list is redrawn.
     */
    @Override
    public void callback(Typeface fontTypeface, String fontName) {
        this.fontTypeface = fontTypeface;
        this.fontName = fontName;
        MyConst.g_fontName = fontName;
        applyChangesInText(currentTextSticker);
        if (textStyleAdapter != null) {
            textStyleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A picked swatch becomes textColor and is applied to the current text sticker.
     */
    @Override
    public void setMyColor(int color) {
        this.textColor = color;
        applyChangesInText(currentTextSticker);
    }

    /**
     * Builds a fresh filter group at neutral values: contrast 1, brightness 0, saturation 1,
     * sharpness 0, and a black vignette centred at 0.5, 0.5 running from 0 to 1. Each filter is
     * wrapped in an ImageFilter.FilterAdjuster and the group is set on gpuImage. The Prev* values
     * are then pushed through the adjusters so the group matches the stored slider positions;
     * onCreate and the reset both rely on this.
     */
    private void setFilters() {

        contrastFilter = new GPUImageContrastFilter(1);
        mContrastFilterAdjuster = new ImageFilter.FilterAdjuster(contrastFilter);

        brightnessFilter = new GPUImageBrightnessFilter(0);
        mBrightnessFilterAdjuster = new ImageFilter.FilterAdjuster(brightnessFilter);

        saturationFilter = new GPUImageSaturationFilter(1);
        mSaturationFilterAdjuster = new ImageFilter.FilterAdjuster(saturationFilter);

        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0f, 1f);
        mVignetteFilterAdjuster = new ImageFilter.FilterAdjuster(vignetteFilter);

        sharpnessFilter = new GPUImageSharpenFilter(0);
        mSharpnessFilterAdjuster = new ImageFilter.FilterAdjuster(sharpnessFilter);

        filterGroup = new GPUImageFilterGroup();

        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vignetteFilter);
        filterGroup.addFilter(sharpnessFilter);
        filterGroup.addFilter(blendFilter);

        gpuImage.setFilter(filterGroup);


        // Adjusting only after setFilter means the group gpuImage now holds already carries the
        // stored slider values.
        if (mContrastFilterAdjuster != null) {
            mContrastFilterAdjuster.adjust(PrevContrast);
        }
        if (mSaturationFilterAdjuster != null) {
            mSaturationFilterAdjuster.adjust(PrevSaturation);
        }
        if (mVignetteFilterAdjuster != null) {
            mVignetteFilterAdjuster.adjust(PrevVignette);
        }
        if (mBrightnessFilterAdjuster != null) {
            mBrightnessFilterAdjuster.adjust(PrevBrightness);
        }
        if (mSharpnessFilterAdjuster != null) {
            mSharpnessFilterAdjuster.adjust(PrevSharpness);
        }
    }
}
