/*
 * Checks save_screen in three steps. It shows the image whose path arrives as imagePath1, and
 * reports a missing app when the first share button's target is not installed. It also shares
 * through the other button with a chooser whose stream is a content Uri that yields the saved
 * file's exact bytes.
 */
package com.cyretor.photoshimmers;

import static com.cyretor.photoshimmers.TestSupport.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveScreenTest {

    @Test
    public void showsSavedImageAndShares() throws Exception {
        TestSupport.grantStorage();
        Bitmap red = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // General_editing2 saves this way and passes the path as "imagePath1".
        String path = MyConst.saveImageToSD(app(), red, Bitmap.CompressFormat.JPEG);
        save_screen screen = Robolectric.buildActivity(save_screen.class,
                new Intent(app(), save_screen.class).putExtra("imagePath1", path)).setup().get();

        // The drawable is read back at the saved 30 x 20 size.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.profile_image)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
        // JPEG is lossy, so the channels are checked within 8 of pure red.
        assertEquals(255, Color.red(shown.getPixel(15, 10)), 8);
        assertEquals(0, Color.blue(shown.getPixel(15, 10)), 8);

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no installed activity handles, so the share target counts as not installed.
        shadowOf(app()).checkActivities(true);
        screen.findViewById(R.id.imgWhatsup).performClick();
        assertEquals("Application is not Installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Turned off so the chooser intent can be started and recorded.
        shadowOf(app()).checkActivities(false);
        screen.findViewById(R.id.imgMoreApp).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri rather than a file path, and it is readable through the
        // app's ContentResolver.
        assertEquals("content", stream.getScheme());
        try (InputStream in = app().getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(Paths.get(path)), in.readAllBytes());
        }
    }
}
