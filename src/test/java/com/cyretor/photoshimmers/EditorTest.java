/*
 * Drives the General_editing2 photo editor under Robolectric through its text sticker, image
 * sticker, adjustment sliders, reset and store buttons, checking both what the views show and the
 * values held in the GPUImage filters behind them. setUp runs before every test: it grants
 * storage, reports a GL ES 2 device, clears the static font and sticker-pack selections, and
 * rewrites a white photo. Each test then opens the editor through open(), which stores the shared
 * controller. Sticker tests unpack the Heart2 pack first, slider changes are wrapped in
 * upToTheRender, and filter values are read back from private fields by reflection.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretor.photoshimmers.mystickerlib.TextSticker;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Path of the white test picture; setUp rewrites it before every test and open() passes it as
     * the imagePath extra.
     */
    private String photo;
    /**
     * Set by open() and kept so a test can pause and resume the same editor around delivering
     * another activity's result.
     */
    private ActivityController<General_editing2> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.grantStorage();
        ConfigurationInfo gl = new ConfigurationInfo();
        // ConfigurationInfo keeps the major GL ES version in the upper 16 bits, so this value
        // reports GL ES 2.0 to the activity manager.
        gl.reqGlEsVersion = 0x20000;
        shadowOf(TestSupport.app().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
        // Both statics outlive a single activity, so they are cleared here; otherwise a font or
        // sticker pack chosen in an earlier test would carry over.
        MyConst.g_fontName = null;
        GenralStickerAdepter.pos = -1;
        // A plain white 400x300 picture, so any white pixel at the centre means nothing has been
        // drawn over the photo.
        photo = SquareBlurTest.png(new File(TestSupport.app().getCacheDir(), "photo.png"), 400, 300, Color.WHITE, Color.WHITE);
    }

    @Test
    public void textStickerTextColourFontAndOpacity() throws Exception {
        // The font goes into the font store's download folder as a downloaded "Bold" style, so the
        // style list later shows nine rows: the eight bundled fonts plus this one.
        String font = MyConst.getSDCardDownloadPath() + MyConst.FONT_STYLE_CAT_ID + "/Bold/Bold.ttf";
        copyAsset("fonts/LiberationSans-Bold.ttf", new File(font));
        General_editing2 e = open();
        e.findViewById(R.id.LL_Text).performClick();
        TextSticker t = e.currentTextSticker;
        assertEquals("Your Name!", t.getText());
        // The default "Your Name!" has 10 characters, so the width is 50 + 10 × 22 = 270; one line
        // gives a height of 50 + 30 = 80.
        assertEquals("one line: 50 + 22 a character by 50 + 30", "270x80", t.getWidth() + "x" + t.getHeight());

        e.findViewById(R.id.btn_edit_txt).performClick();
        // The edit button starts TextEditActivity for a result, and the captured intent is reused
        // to build that activity with the same extras.
        ShadowActivity.IntentForResult edit = shadowOf(e).getNextStartedActivityForResult();
        TextEditActivity te = Robolectric.buildActivity(TextEditActivity.class, edit.intent).setup().get();
        EditText field = te.findViewById(R.id.editText);
        assertEquals("Your Name!", field.getText().toString());
        field.setText("Hi\nthere");
        te.findViewById(R.id.btn_next).performClick();
        // Pausing before receiveResult and resuming afterwards follows the lifecycle of a real
        // return from TextEditActivity.
        controller.pause();
        shadowOf(e).receiveResult(edit.intent, shadowOf(te).getResultCode(), shadowOf(te).getResultIntent());
        controller.resume();
        assertEquals("Hi\nthere", t.getText());
        // "Hi\nthere" counts 8 characters including the break, so the width is 50 + 8 × 3.5 = 78;
        // two lines give a height of 50 + 2 × 30 = 110.
        assertEquals("two lines: 50 + 3.5 a character by 50 + 2 * 30", "78x110", t.getWidth() + "x" + t.getHeight());

        RecyclerView list = e.findViewById(R.id.sub_cat_recycleview);
        e.findViewById(R.id.btn_txt_Color).performClick();
        // The shared sub_cat_recycleview now lists colour swatches. The test taps position 2 and
        // only checks that the result is not black, so this check does not depend on which colour
        // the swatch holds.
        SquareBlurTest.tap(list, 2, R.id.cardView);
        int swatch = t.getColor();
        assertNotEquals(Color.BLACK, swatch);
        e.findViewById(R.id.color_picker).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // Both coordinates are taken from the wheel's width. The point lies near its upper edge, a
        // little right of centre, so it should pick a colour other than the swatch.
        touch(wheel, wheel.getWidth() * 0.55f, wheel.getWidth() * 0.15f);
        SquareBlurTest.confirm();
        assertNotEquals(swatch, t.getColor());
        // The expected colour is read back from the wheel itself, so the test does not depend on
        // how the wheel maps the point to a colour.
        assertEquals(wheel.getSelectedColor(), t.getColor());

        e.findViewById(R.id.btn_textStyle).performClick();
        // The style rows load asynchronously; 9 rows means the eight bundled fonts plus the copied
        // Bold.ttf.
        TestSupport.idleUntil("font rows", () -> list.getAdapter().getItemCount() == 9);
        // Row 8 is the downloaded font, and its name is the full file path. Row 1 maps to the
        // bundled textList entry at the same index.
        SquareBlurTest.tap(list, 8, R.id.cardView);
        assertEquals(font, t.getFontName());
        SquareBlurTest.tap(list, 1, R.id.cardView);
        assertEquals(e.textList.get(1), t.getFontName());

        e.findViewById(R.id.btn_txt_opac).performClick();
        ((SeekBar) e.findViewById(R.id.opacitySeekBar)).setProgress(128);
        // Progress 128 goes straight to alpha, and the label shows it as a whole percentage of 255
        // (128/255 ≈ 50%).
        assertEquals(128, t.getAlpha());
        assertEquals("50%", ((TextView) e.findViewById(R.id.txtProgress)).getText().toString());
        // The refresh button restores full opacity whatever the bar shows.
        e.findViewById(R.id.refreshOpacity).performClick();
        assertEquals(255, t.getAlpha());
    }

    /**
     * NATIVE graphics mode gives real pixels, which the colour checks on the view snapshot and on
     * the saved file depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageStickerFromAPackIsSavedWithThePicture() throws Exception {
        General_editing2 e = openWithStickers();
        View container = e.findViewById(R.id.imageContainerLayout);
        int sticker = centre(MyConst.getBitmapFromView(container));
        // Either Heart2 sticker's centre colour is accepted, since the test only knows it tapped
        // the first row of the pack.
        assertTrue("the tapped sticker shows in the middle", heart().contains(sticker));
        // the 96 px sticker is added at half the picture's smaller side, centred; its delete corner is on its top-left
        float side = Math.min(container.getWidth(), container.getHeight()) / 2f;
        // For a 400x300 container, for example: side = 150, cornerX = (400 − 150) / 2 = 125, and
        // aboveCorner = (300 − 150) / 2 − 6 = 69.
        int cornerX = Math.round((container.getWidth() - side) / 2), aboveCorner = Math.round((container.getHeight() - side) / 2) - 6;
        assertEquals(Color.RED, MyConst.getBitmapFromView(container).getPixel(cornerX, aboveCorner));

        e.findViewById(R.id.btn_next).performClick();
        // Saving is waited on until the editor finishes, which happens after it has started
        // save_screen.
        TestSupport.idleUntil("save_screen", e::isFinishing);
        Intent next = shadowOf(e).getNextStartedActivity();
        assertEquals(save_screen.class.getName(), next.getComponent().getClassName());
        String saved = next.getStringExtra("imagePath1");
        assertTrue(saved.startsWith(Environment.getExternalStorageDirectory() + "/PIC11/Gallery/"));
        Bitmap picture = BitmapFactory.decodeFile(saved);
        // The saved file has the container's on-screen width, so the pixel coordinates used on the
        // view apply to the file unchanged.
        assertEquals(container.getWidth(), picture.getWidth());
        assertColourNear(sticker, centre(picture));
        // The red corner seen on screen is absent from the saved picture, where the spot keeps the
        // photo's white.
        assertColourNear(Color.WHITE, picture.getPixel(cornerX, aboveCorner));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resetClearsStickersAndAdjustments() throws Exception {
        General_editing2 e = openWithStickers();
        // Opening a panel can already reach the render, so it too goes through upToTheRender.
        openAdjustment(e, R.id.LL_Contrast);
        upToTheRender(() -> ((SeekBar) e.findViewById(R.id.effectSeekBar)).setProgress(90));
        // A bar at 90 of 100 on contrast's 0 to 2 range gives 90 / 100 × 2 = 1.8.
        assertEquals(1.8f, state(e.contrastFilter, "contrast"), 1e-6);
        // After the confirm dialog, this button clears both the sticker (the centre is white
        // again) and the contrast, which returns to its neutral 1.
        e.findViewById(R.id.btn_rotate).performClick();
        SquareBlurTest.confirm();
        assertEquals(Color.WHITE, centre(MyConst.getBitmapFromView(e.findViewById(R.id.imageContainerLayout))));
        assertEquals(1f, state(e.contrastFilter, "contrast"), 1e-6);
    }

    @Test
    public void storeButtonsOpenTheSectionsStore() throws Exception {
        General_editing2 e = open();
        // Each pair is a section button and the store category id expected in the Cat_id extra
        // when that section's more button is tapped.
        int[][] sections = {{R.id.LL_Curve, MyConst.Filter_Cat_Id}, {R.id.LL_Typography, MyConst.TYPOGRAPHY_CAT_ID},
                {R.id.LL_Sticker, MyConst.STICKERS_CAT_ID}, {R.id.LL_Smileys, MyConst.SMILEYS_CAT_ID}};
        for (int[] s : sections) {
            e.findViewById(s[0]).performClick();
            e.findViewById(R.id.more).performClick();
            assertStore(shadowOf(e).getNextStartedActivity(), s[1]);
            // Back leaves the open section before the next section button is tried.
            e.onBackPressed();
        }
        e.findViewById(R.id.LL_Text).performClick();
        e.findViewById(R.id.btn_textStyle).performClick();
        // Fonts reach their store through store1 in the text-style panel, not through the shared
        // more button.
        e.findViewById(R.id.store1).performClick();
        assertStore(shadowOf(e).getNextStartedActivity(), MyConst.FONT_STYLE_CAT_ID);
    }

    /** Opening one adjustment must not store the previous bar's position. */
    @Test
    public void eachAdjustmentOpensAtItsOwnValue() throws Exception {
        General_editing2 e = open();
        TextView value = e.findViewById(R.id.txtProgressValue);
        // Brightness opens at 50%, the middle of its −1 to 1 range; vignette opens at 75%,
        // matching its default start of 0.75.
        openAdjustment(e, R.id.LL_Brightness);
        assertEquals("50%", value.getText().toString());
        openAdjustment(e, R.id.LL_Vignette);
        assertEquals("75%", value.getText().toString());
        openAdjustment(e, R.id.LL_Brightness);
        assertEquals("50%", value.getText().toString());
        // PrevVignette still holds 75 after brightness is reopened, so switching panels did not
        // write one bar's position into another's record.
        assertEquals(75, e.PrevVignette);
    }

    @Test
    public void sliderDefaultsAreNeutralAndEndsSpanEachRange() throws Exception {
        General_editing2 e = open();
        assertEquals(1f, state(e.contrastFilter, "contrast"), 1e-6);
        assertEquals(0f, state(e.brightnessFilter, "brightness"), 1e-6);
        assertEquals(1f, state(e.saturationFilter, "saturation"), 1e-6);
        assertEquals(0f, state(e.sharpnessFilter, "sharpness"), 1e-6);
        assertEquals("vignette starts past the corners (0.71)", 0.75f, state(e.vignetteFilter, "vignetteStart"), 1e-6);

        // Each row holds a fresh filter, the name of its private field, and the values expected at
        // progress 0 and 100; only the two ends are checked.
        Object[][] ends = {{new GPUImageContrastFilter(), "contrast", 0f, 2f}, {new GPUImageBrightnessFilter(), "brightness", -1f, 1f},
                {new GPUImageSaturationFilter(), "saturation", 0f, 2f}, {new GPUImageSharpenFilter(), "sharpness", -4f, 4f},
                {new GPUImageVignetteFilter(), "vignetteStart", 0f, 1f}};
        for (Object[] f : ends) {
            // FilterAdjuster writes into the filter it wraps, so reading the field afterwards
            // shows what each progress value produced.
            ImageFilter.FilterAdjuster adjuster = new ImageFilter.FilterAdjuster((jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter) f[0]);
            adjuster.adjust(0);
            assertEquals(f[1] + " at 0", (float) f[2], state(f[0], (String) f[1]), 1e-6);
            adjuster.adjust(100);
            assertEquals(f[1] + " at 100", (float) f[3], state(f[0], (String) f[1]), 1e-6);
        }
    }

    @Test
    public void lineCountSplitsOnLineBreaks() throws Exception {
        General_editing2 e = open();
        assertEquals(1, e.getLineCount("Your Name!"));
        assertEquals(3, e.getLineCount("a\nb\nc"));
        assertEquals("a trailing break adds no line", 1, e.getLineCount("a\n"));
    }

    @Test
    public void missingPackFoldersGiveEmptyLists() throws Exception {
        General_editing2 e = open();
        // Storage starts with no pack folders, so the sticker list has no rows. The adapter is set
        // asynchronously, so the test waits for its type first.
        e.findViewById(R.id.LL_Sticker).performClick();
        RecyclerView packs = e.findViewById(R.id.light_main_rView);
        TestSupport.idleUntil("sticker packs", () -> packs.getAdapter() instanceof GenralStickerAdepter);
        assertEquals(0, packs.getAdapter().getItemCount());
        e.onBackPressed();
        e.findViewById(R.id.LL_Curve).performClick();
        // The same RecyclerView is reused for filters, so the test waits until its adapter changes
        // to FilterEffectAdepter.
        TestSupport.idleUntil("filters", () -> packs.getAdapter() instanceof FilterEffectAdepter);
        assertEquals(0, packs.getAdapter().getItemCount());
    }

    private General_editing2 open() throws Exception {
        Intent it = new Intent(TestSupport.app(), General_editing2.class).putExtra("imagePath", photo);
        controller = Robolectric.buildActivity(General_editing2.class, it).setup();
        final General_editing2 e = controller.get();
        // The bundled font list fills in the background; waiting for all 8 means every test starts
        // with a complete textList.
        TestSupport.idleUntil("bundled fonts", () -> e.textList != null && e.textList.size() == 8);
        return e;
    }

    /** Opens the editor with the bundled Heart2 pack unpacked and adds its first sticker. */
    private General_editing2 openWithStickers() throws Exception {
        InputStream in = TestSupport.app().getAssets().open("Heart2.zip");
        // Unpacks the pack into the store folder under the download path before the editor opens,
        // so its sticker scan finds exactly one pack.
        DownloadStickersFromServerAsync.unzip(in, new File(MyConst.getSDCardDownloadPath() + MyConst.Store));
        in.close();
        General_editing2 e = open();
        e.findViewById(R.id.LL_Sticker).performClick();
        RecyclerView packs = e.findViewById(R.id.light_main_rView);
        TestSupport.idleUntil("sticker packs", () -> packs.getAdapter() instanceof GenralStickerAdepter);
        assertEquals(1, packs.getAdapter().getItemCount());
        SquareBlurTest.tap(packs, 0);
        RecyclerView stickers = e.findViewById(R.id.SubSticker);
        TestSupport.idleUntil("stickers of the pack", () -> stickers.getAdapter() != null);
        // The zip holds two stickers and a preview; the preview is not offered as a sticker.
        assertEquals("s1, s2 without the preview", 2, stickers.getAdapter().getItemCount());
        SquareBlurTest.tap(stickers, 0, R.id.imgStickerIcon);
        // Idling the main looper lets the sticker add and the layout finish before callers take
        // snapshots.
        shadowOf(Looper.getMainLooper()).idle();
        return e;
    }

    /** The centre colours of the two Heart2 stickers. */
    private static List<Integer> heart() {
        // Heart2 is unpacked under Store/Stickers in the download path, the same folder
        // openWithStickers fills.
        String dir = MyConst.getSDCardDownloadPath() + "Store/Stickers/Heart2/";
        return Arrays.asList(centre(BitmapFactory.decodeFile(dir + "s1.png")), centre(BitmapFactory.decodeFile(dir + "s2.png")));
    }

    private static void openAdjustment(General_editing2 e, int id) {
        upToTheRender(() -> e.findViewById(id).performClick());
    }

    /** A bar change renders through GPUImage, which needs EGL: that call fails on the JVM, after the values are set. */
    private static void upToTheRender(Runnable r) {
        // Only LinkageError is absorbed, so assertion failures and any other exception still fail
        // the test.
        try {
            r.run();
        } catch (LinkageError noEgl) {
            // expected
        }
    }

    private static void assertStore(Intent it, int catId) {
        assertEquals(MyStoreActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(catId, it.getIntExtra("Cat_id", -1));
    }

    /**
     * getDeclaredField searches only the filter's own class, so the named field must be declared
     * there and not in a superclass.
     */
    private static float state(Object filter, String field) throws Exception {
        Field f = filter.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.getFloat(filter);
    }

    /**
     * Uses integer halves; a 400x300 bitmap, for example, is sampled at (200, 150).
     */
    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Each RGB channel may differ by at most 7; alpha is not compared. The failure message shows
     * the actual colour in hex.
     */
    private static void assertColourNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    /**
     * A down and an up at the same point, 50 ms apart, which the view handles as a tap.
     */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first search that checks v itself first, then its children in order; it returns the
     * first match, or null if there is none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Creates the parent folders, then copies in 8 KB chunks until read returns no more bytes;
     * both streams close on exit.
     */
    private static void copyAsset(String asset, File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = TestSupport.app().getAssets().open(asset); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
