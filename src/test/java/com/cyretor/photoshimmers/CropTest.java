/*
 * Starts CropActivity from the intent MainActivity builds when a home button picks a generated
 * photo, then presses done or back. The result code, the result intent and the image saved at
 * result_path are then checked. The red band on the photo lets pixel checks locate the crop, and
 * drag sends a single-step touch sequence to the crop view to move its frame.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** CropActivity as the home screen starts it: square crop for the Insta modes, the cropped copy returned as result_path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    /** 300x200 picked photo: the left 100 columns red, the rest blue. */
    private static File photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(b).drawRect(0, 0, 100, 200, red);
        File f = new File(TestSupport.app().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    private static CropActivity cropFrom(int button) throws Exception {
        TestSupport.grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent req = HomeTest.pickImage(main, button, photo()).intent;
        return Robolectric.buildActivity(CropActivity.class, req).setup().visible().get();
    }

    private static Bitmap done(CropActivity crop) {
        crop.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // The result carries only a file path, so the cropped image is read back from disk.
        return BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("result_path"));
    }

    @Test
    public void squareModeReturnsTheCentredSquare() throws Exception {
        // A square crop of a 300x200 photo keeps the centred 200x200, photo columns 50 to 249. Red
        // photo columns 50..99 become output columns 0..49, and blue starts at output column 50.
        Bitmap out = done(cropFrom(R.id.square));
        assertEquals(200, out.getWidth());
        assertEquals(200, out.getHeight());
        assertEquals("columns 50..99 of the photo are red", Color.RED, out.getPixel(49, 100));
        assertEquals(Color.BLUE, out.getPixel(50, 100));
    }

    @Test
    public void otherModesKeepTheWholePhotoAndSquareStaysSquareWhenDragged() throws Exception {
        Bitmap whole = done(cropFrom(R.id.filter));
        assertEquals(300, whole.getWidth());
        assertEquals(200, whole.getHeight());

        CropActivity crop = cropFrom(R.id.frame);
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // scale is the factor at which the 300x200 photo fits the view, so photo distances times
        // scale give view offsets.
        float scale = Math.min(view.getWidth() / 300f, view.getHeight() / 200f);
        float x = view.getWidth() / 2f + 100 * scale, y = view.getHeight() / 2f + 100 * scale;
        // Moves 80 photo pixels left and 20 up, unequal amounts, so a square result shows the
        // frame mode keeps width equal to height.
        drag(view, x, y, x - 80 * scale, y - 20 * scale);
        Rect r = view.getCropRect();
        assertEquals(r.width(), r.height());
        assertTrue("the longer drag, 180: " + r, Math.abs(r.width() - 180) <= 2);
        Bitmap out = done(crop);
        // The saved file must match the on-screen crop rectangle in both sides.
        assertEquals(r.width(), out.getWidth());
        assertEquals(r.width(), out.getHeight());
    }

    @Test
    public void backOrUnreadablePhotoCancels() throws Exception {
        CropActivity crop = cropFrom(R.id.filter);
        crop.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());

        // With a picturePath to a missing file, done must cancel and leave no result intent.
        Intent gone = new Intent(TestSupport.app(), CropActivity.class).putExtra("picturePath", "/nonexistent.png");
        crop = Robolectric.buildActivity(CropActivity.class, gone).setup().visible().get();
        crop.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertNull(shadowOf(crop).getResultIntent());
        assertTrue(crop.isFinishing());
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // All three events share one down time 10 ms apart, with a single move straight to the end
        // point, so the view sees one jump rather than a path.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
