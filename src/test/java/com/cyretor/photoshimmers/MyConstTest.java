package com.cyretor.photoshimmers;

import static com.cyretor.photoshimmers.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyConstTest {

    @Test
    public void savedImagesComeBackWithTheirPixels() {
        Bitmap halves = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                halves.setPixel(x, y, Color.BLUE);
            }
        }
        String first = MyConst.saveImageToSD(app(), halves, Bitmap.CompressFormat.JPEG);
        String second = MyConst.saveImageToSD(app(), halves, Bitmap.CompressFormat.JPEG);
        assertNotEquals(first, second);
        File gallery = new File(Environment.getExternalStorageDirectory() + "/PIC11/Gallery/");
        assertEquals(gallery.getAbsolutePath(), new File(first).getParent());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(first));
        Bitmap jpeg = MyConst.getBitmapFromPath(second);
        assertEquals(40, jpeg.getWidth());
        assertEquals(255, Color.red(jpeg.getPixel(5, 15)), 12);
        assertEquals(255, Color.blue(jpeg.getPixel(35, 15)), 12);
        assertEquals(0, Color.red(jpeg.getPixel(35, 15)), 12);

        // Lossless: every pixel, alpha included.
        halves.setPixel(3, 4, Color.argb(128, 10, 200, 30));
        String internal = MyConst.saveToInternalStorage(halves, app());
        assertTrue(internal.startsWith(app().getFilesDir().getAbsolutePath()));
        assertTrue(BitmapFactory.decodeFile(internal).sameAs(halves));

        // Big pictures are decoded small enough for the screens.
        Bitmap big = Bitmap.createBitmap(3300, 20, Bitmap.Config.ARGB_8888);
        Bitmap decoded = MyConst.getBitmapFromPath(MyConst.saveToInternalStorage(big, app()));
        assertTrue(decoded.getWidth() <= 1600 && decoded.getWidth() >= 800);
    }

    @Test
    public void fastblurSoftensEdgesByRadiusAndScales() {
        Bitmap edge = Bitmap.createBitmap(60, 10, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 10; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        int narrow = greys(MyConst.fastblur(edge, 1f, 1));
        int wide = greys(MyConst.fastblur(edge, 1f, 6));
        assertTrue("radius 1 blurs: " + narrow, narrow >= 2);
        assertTrue("radius 6 blurs wider: " + wide + " vs " + narrow, wide > 2 * narrow);
        Bitmap blurred = MyConst.fastblur(edge, 1f, 6);
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
        assertEquals(Color.WHITE, blurred.getPixel(59, 5));
        assertEquals("the original is left as it was", Color.WHITE, edge.getPixel(31, 5));

        Bitmap half = MyConst.fastblur(edge, 0.5f, 2);
        assertEquals(30, half.getWidth());
        assertEquals(5, half.getHeight());
    }

    /** Pixels of the middle row with a value strictly between black and white, all opaque. */
    private static int greys(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            int p = b.getPixel(x, b.getHeight() / 2);
            assertEquals(255, Color.alpha(p));
            assertEquals(Color.red(p), Color.blue(p));
            if (Color.red(p) > 0 && Color.red(p) < 255) {
                n++;
            }
        }
        return n;
    }
}
