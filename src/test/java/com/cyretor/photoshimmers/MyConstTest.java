/*
 * Checks MyConst.fastblur on a hard black-to-white edge. It counts the grey pixels in the middle
 * row at radius 1 and radius 6, checks that the far ends and the input bitmap keep their colours,
 * and checks that a scale of 0.5 halves the output size. Native graphics mode makes the pixel
 * values real.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyConstTest {

    @Test
    public void fastblurSoftensEdgesByRadiusAndScales() {
        // Columns 0 to 29 stay black and columns 30 to 59 become white, so the only edge lies
        // between x 29 and x 30.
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
        // Wide must be more than double narrow: with narrow at 2, wide needs 5 or more.
        assertTrue("radius 6 blurs wider: " + wide + " vs " + narrow, wide > 2 * narrow);
        Bitmap blurred = MyConst.fastblur(edge, 1f, 6);
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
        assertEquals(Color.WHITE, blurred.getPixel(59, 5));
        assertEquals("the original is left as it was", Color.WHITE, edge.getPixel(31, 5));

        Bitmap half = MyConst.fastblur(edge, 0.5f, 2);
        // 60 x 0.5 gives 30 and 10 x 0.5 gives 5.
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
