/*
 * Robolectric tests that drive Insta_square_Effect, opened with a "CropImg" photo path, through
 * its border, margin and blur sliders, its background strip of bundled and downloaded packs, its
 * two reset dialogs, back handling and the rescan on resume. setUp grants storage, clears the
 * static LightLeakMainAdapter.select and writes a 200x100 red PNG that every test opens. The
 * static helpers build two-colour PNGs, bind and tap strip rows without a layout pass, press the
 * positive button of the latest dialog, and read the container background or the image bitmap.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SquareBlurTest {
    private String photo;

    @Before
    public void setUp() throws Exception {
        TestSupport.grantStorage();
        // select is static, so a value left by an earlier test would carry over; the reset test
        // expects -1 afterwards.
        LightLeakMainAdapter.select = -1;
        photo = png(new File(TestSupport.app().getCacheDir(), "crop.png"), 200, 100, Color.RED, Color.RED);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bordersMarginsAndBlurFollowTheirSliders() throws Exception {
        // Overwriting the photo with a red and blue half gives the blur an edge to smear, so a
        // wrong radius shows up as different pixels.
        png(new File(photo), 200, 100, Color.RED, Color.BLUE);
        Insta_square_Effect a = open();
        ImageView image = a.findViewById(R.id.mainImage);

        a.findViewById(R.id.LL_BORDER).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bos).getVisibility());
        // Opening the panel already applies a border of 10 per side (200+2*10 = 220, 100+2*10 =
        // 120); the slider then sets the per-side width, so 25 gives 250x150 and 40 gives 280x180,
        // and reset goes back to 10.
        assertSize(image, 220, 120);
        ((SeekBar) a.findViewById(R.id.boseekbar)).setProgress(25);
        assertSize(image, 250, 150);
        ((SeekBar) a.findViewById(R.id.boseekbar)).setProgress(40);
        assertSize(image, 280, 180);
        a.findViewById(R.id.boreset).performClick();
        assertSize(image, 220, 120);

        a.findViewById(R.id.LL_MARGIN).performClick();
        ((SeekBar) a.findViewById(R.id.mseekbar)).setProgress(40);
        // The margin slider sets all four margins to its progress; reset restores 10 on each side.
        assertMargins(image, 40);
        a.findViewById(R.id.mreset).performClick();
        assertMargins(image, 10);

        a.findViewById(R.id.LL_BLUR).performClick();
        SeekBar blur = a.findViewById(R.id.bseekbar);
        blur.setProgress(30);
        // setProgress does not call onStopTrackingTouch, and the blur is only checked after that
        // listener runs, so it is called by hand.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        // The expected radius is the progress plus one: 30 gives 31, and the reset value of 10
        // gives 11.
        Bitmap expected = MyConst.fastblur(MyConst.getBitmapFromPath(photo), 1f, 31);
        assertTrue(background(a).sameAs(expected));
        a.findViewById(R.id.breset).performClick();
        assertTrue(background(a).sameAs(MyConst.fastblur(MyConst.getBitmapFromPath(photo), 1f, 11)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundPicksResetsAndBack() throws Exception {
        // Set2.zip is unpacked into the store folder as the bundled pack; the Night folder stands
        // for a downloaded pack with a preview image and one background.
        String d = MyConst.getSDCardDownloadPath();
        InputStream in = TestSupport.app().getAssets().open("Set2.zip");
        DownloadStickersFromServerAsync.unzip(in, new File(d + MyConst.Store));
        in.close();
        png(new File(d + MyConst.BACKGROUND_CAT_ID + "/Night/preview.jpg"), 8, 8, Color.WHITE, Color.WHITE);
        png(new File(d + MyConst.BACKGROUND_CAT_ID + "/Night/night.png"), 60, 60, Color.BLUE, Color.BLUE);
        Insta_square_Effect a = open();
        RecyclerView strip = a.findViewById(R.id.backGroundRecyclerView);

        a.findViewById(R.id.LL_BACKGROUND).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.backLay).getVisibility());
        // Three rows means bg1, bg2 and night.png, with each preview image left out of the strip.
        assertEquals("bg1, bg2 bundled, night downloaded; previews left out", 3, strip.getAdapter().getItemCount());
        String set2 = d + "Store/Backgrounds/Set2/";
        tap(strip, 0);
        // The order of bg1 and bg2 in the strip is not fixed, so the two centre colours are
        // compared as a set.
        int first = centre(background(a));
        tap(strip, 1);
        assertEquals(new HashSet<>(Arrays.asList(centre(BitmapFactory.decodeFile(set2 + "bg1.png")),
                centre(BitmapFactory.decodeFile(set2 + "bg2.png")))),
                new HashSet<>(Arrays.asList(first, centre(background(a)))));
        tap(strip, 2);
        assertEquals(Color.BLUE, centre(background(a)));

        // After confirming, btn_rotate1 puts the red photo back as background and clears the
        // static selection.
        a.findViewById(R.id.btn_rotate1).performClick();
        confirm();
        assertEquals(Color.RED, centre(background(a)));
        assertEquals(-1, LightLeakMainAdapter.select);

        // btn_rotate, unlike btn_rotate1, also brings a changed margin back to 10.
        tap(strip, 2);
        ((SeekBar) a.findViewById(R.id.mseekbar)).setProgress(30);
        a.findViewById(R.id.btn_rotate).performClick();
        confirm();
        assertEquals(Color.RED, centre(background(a)));
        assertMargins(a.findViewById(R.id.mainImage), 10);

        // With a panel open, the first back only hides it and shows no dialog; the second back
        // shows the exit dialog, and confirming it finishes the activity.
        a.findViewById(R.id.LL_BACKGROUND).performClick();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.backLay).getVisibility());
        assertEquals("no exit dialog while a panel was open", before, ShadowAlertDialog.getLatestAlertDialog());
        a.onBackPressed();
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        confirm();
        assertTrue(a.isFinishing());
    }

    @Test
    public void resumeRescansWithoutChangingTheShownStrip() throws Exception {
        // Only the downloaded Night pack exists here, with Set2 not unpacked, so every scan finds
        // one row.
        png(new File(MyConst.getSDCardDownloadPath() + MyConst.BACKGROUND_CAT_ID + "/Night/night.png"), 60, 60, Color.BLUE, Color.BLUE);
        // AsyncTask work is held in this executor until runAll, so the test chooses when each scan
        // runs.
        PausedExecutorService scans = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(scans);
        ActivityController<Insta_square_Effect> c = Robolectric.buildActivity(Insta_square_Effect.class,
                new Intent(TestSupport.app(), Insta_square_Effect.class).putExtra("CropImg", photo)).setup();
        scans.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = c.get().findViewById(R.id.backGroundRecyclerView);
        RecyclerView.Adapter<?> shown = strip.getAdapter();
        assertEquals(1, shown.getItemCount());

        // Resuming starts a rescan; while it waits, the adapter already shown must keep its row,
        // and once the scan runs a new adapter replaces it.
        c.pause().resume();
        assertEquals("the shown strip keeps its items while the rescan runs", 1, shown.getItemCount());
        scans.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(shown, strip.getAdapter());
        assertEquals(1, strip.getAdapter().getItemCount());
    }

    @Test
    public void missingPackFoldersGiveAnEmptyStrip() throws Exception {
        // With no pack folders at all, the strip still gets an adapter, with zero rows.
        Insta_square_Effect a = open();
        a.findViewById(R.id.LL_BACKGROUND).performClick();
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.backGroundRecyclerView)).getAdapter().getItemCount());
    }

    /**
     * The background scan runs off the main thread, so this waits until the strip has an adapter
     * before a test uses it.
     */
    private Insta_square_Effect open() throws Exception {
        Intent it = new Intent(TestSupport.app(), Insta_square_Effect.class).putExtra("CropImg", photo);
        final Insta_square_Effect a = Robolectric.buildActivity(Insta_square_Effect.class, it).setup().get();
        TestSupport.idleUntil("background strip", () ->
                ((RecyclerView) a.findViewById(R.id.backGroundRecyclerView)).getAdapter() != null);
        return a;
    }

    /** A PNG whose left half is one colour and right half another. */
    static String png(File f, int w, int h, int left, int right) throws Exception {
        // Parent folders are created because pack paths such as the Night folder do not exist yet.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        // Only the right half is painted; the left half keeps the erase colour. For w = 200 that
        // is columns 100 to 199.
        new Canvas(b).drawRect(w / 2, 0, w, h, paint);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * View.NO_ID makes the other overload click the row view itself.
     */
    static void tap(RecyclerView rv, int position) {
        tap(rv, position, View.NO_ID);
    }

    /** Binds a row as the list would and taps it (or its child with the given id). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void tap(RecyclerView rv, int position, int id) {
        RecyclerView.Adapter ad = rv.getAdapter();
        // A fresh holder is created and bound outside the RecyclerView, so a row can be tapped
        // without a layout pass.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(position));
        ad.bindViewHolder(h, position);
        (id == View.NO_ID ? h.itemView : h.itemView.findViewById(id)).performClick();
    }

    static void confirm() {
        // Idling the main looper lets the work posted by the button's handler finish before the
        // test checks the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap background(Insta_square_Effect a) {
        // Casts to BitmapDrawable, so a container background of any other type throws
        // ClassCastException.
        return ((BitmapDrawable) a.findViewById(R.id.imageContainerLayout).getBackground()).getBitmap();
    }

    private static int centre(Bitmap b) {
        // For a 200x100 bitmap this reads pixel (100, 50).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void assertSize(ImageView v, int w, int h) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Width and height are compared as one "WxH" string, so a failure shows both.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    private static void assertMargins(ImageView v, int m) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // All four margins are joined into one string, so a failure shows every side.
        assertEquals(m + " " + m + " " + m + " " + m, p.leftMargin + " " + p.topMargin + " " + p.rightMargin + " " + p.bottomMargin);
    }
}
