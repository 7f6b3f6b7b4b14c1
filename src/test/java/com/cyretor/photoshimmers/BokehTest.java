/*
 * Tests Bokeh_effect through its fields. A download folder is filled from the stub server's files,
 * the activity starts with a cropped image, rows of its frame list are clicked, and the centre
 * pixel of the first filter in the image view's group is compared. A daemon thread runs before
 * each test and is stopped after it. The first test follows the pick count up to the fifth pick,
 * which waits on adswait; the second checks which downloaded files are listed and that a resume
 * rescans.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

/** Bokeh: asset and downloaded overlays, a pick up to the GL render of its screen blend, the interstitial on every fifth. */
@RunWith(RobolectricTestRunner.class)
public class BokehTest {

    private Thread unblocker;

    /**
     * GPUImageView's render waits for its GL thread, which never gets a surface on the JVM; this
     * interrupts that wait so the render goes on to its offscreen buffer, which then fails (no EGL).
     */
    @Before
    public void setUp() {
        PhotoFrameTest.glesAndStorage();
        final Thread main = Thread.currentThread();
        unblocker = new Thread(() -> {
            while (true) {
                // Checks every 20 ms. Only a WAITING main thread whose stack includes
                // getBitmapWithFilterApplied is interrupted, so other waits are left alone.
                if (main.getState() == Thread.State.WAITING) {
                    for (StackTraceElement e : main.getStackTrace()) {
                        if (e.getMethodName().equals("getBitmapWithFilterApplied")) {
                            main.interrupt();
                            break;
                        }
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        });
        // As a daemon, a loop that is never stopped cannot keep the JVM alive.
        unblocker.setDaemon(true);
        unblocker.start();
    }

    @After
    public void tearDown() {
        unblocker.interrupt();
    }

    private ActivityController<Bokeh_effect> start() throws Exception {
        Intent intent = new Intent(TestSupport.app(), Bokeh_effect.class).putExtra("CropImg", PhotoFrameTest.cropped());
        return Robolectric.buildActivity(Bokeh_effect.class, intent).setup();
    }

    private static void pick(Bokeh_effect a, int position) {
        PhotoFrameTest.row(a.recycler_frame, position).itemView.performClick();
    }

    /** The screen blend set on the image view carries the capture of the picked overlay. */
    private static void assertBlendOf(Bokeh_effect a, Bitmap overlay) {
        // Only the group's first filter is checked, cast to the screen blend; any other filter in
        // that place fails with ClassCastException.
        GPUImageFilter f = ((GPUImageFilterGroup) a.imageView.getFilter()).getFilters().get(0);
        Bitmap blend = ((GPUImageScreenBlendFilter) f).getBitmap();
        int got = blend.getPixel(blend.getWidth() / 2, blend.getHeight() / 2);
        int want = overlay.getPixel(overlay.getWidth() / 2, overlay.getHeight() / 2);
        // The centre pixels are compared in RGB only, with alpha masked off, and as hex so that a
        // failure shows readable colours.
        assertEquals(Integer.toHexString(want & 0xffffff), Integer.toHexString(got & 0xffffff));
    }

    private static File downloaded(String pack, String... names) throws Exception {
        // Each name is filled with the stub server's preview or overlay image, depending on
        // whether the name starts with preview.
        File dir = new File(MyConst.getSDCardDownloadPath() + MyConst.Bokeh_Cat_Id + "/" + pack);
        dir.mkdirs();
        for (String name : names) {
            Files.copy(new File("stubs/server/data/store/3/Bokeh1/" + (name.startsWith("preview") ? "preview.png" : "overlay.png")).toPath(),
                    new File(dir, name).toPath());
        }
        // Returns the first name's file, which is the one the tests decode.
        return new File(dir, names[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picksBlendTheirOverlayEveryFifthAfterTheAd() throws Exception {
        File overlay = downloaded("Bokeh1", "overlay.png", "preview.png");
        final Bokeh_effect a = start().get();
        TestSupport.idleUntil("overlays", () -> a.gridAdapter != null);
        // Four assets plus the one downloaded pack; its preview.png is not listed as an overlay.
        assertEquals(4 + 1, a.gridAdapter.getItemCount());

        pick(a, 0);
        assertEquals(View.VISIBLE, a.thrd.getVisibility());
        PhotoFrameTest.idleToRender();
        // Position 0 is the first asset under frame/, and position 4 is the downloaded overlay
        // listed after the four assets.
        assertBlendOf(a, BitmapFactory.decodeStream(a.getAssets().open("frame/" + a.BokehArrayList.get(0))));
        pick(a, 4);
        PhotoFrameTest.idleToRender();
        assertBlendOf(a, BitmapFactory.decodeFile(overlay.getPath()));
        pick(a, 1);
        PhotoFrameTest.idleToRender();
        pick(a, 2);
        PhotoFrameTest.idleToRender();

        // Picks 0, 4, 1 and 2 came first, so this one is the fifth. It shows adswait and applies a
        // new filter only after the ad, which the change of filter object confirms.
        GPUImageFilter before = a.imageView.getFilter();
        pick(a, 4);
        assertEquals(View.VISIBLE, a.adswait.getVisibility());
        PhotoFrameTest.idleToRender();
        assertEquals(View.GONE, a.adswait.getVisibility());
        assertNotSame(before, a.imageView.getFilter());
        assertBlendOf(a, BitmapFactory.decodeFile(overlay.getPath()));
    }

    @Test
    public void scanListsDownloadedFilesButPreviewsAndRescansOnResume() throws Exception {
        ActivityController<Bokeh_effect> c = start();
        final Bokeh_effect a = c.get();
        TestSupport.idleUntil("overlays", () -> a.gridAdapter != null);
        assertEquals("no download folder: assets only", 4, a.gridAdapter.getItemCount());

        // Only a.png counts: preview.png, preview.jpg and preview.jpeg are all left out, which
        // gives 4 + 1 after the rescan.
        downloaded("Pack", "a.png", "preview.png", "preview.jpg", "preview.jpeg");
        final Bokeh_Adepter old = a.gridAdapter;
        // The wait is on a new adapter object, not on its count, since pause and resume trigger
        // the rescan.
        c.pause().resume();
        TestSupport.idleUntil("rescan", () -> a.gridAdapter != old);
        assertEquals(4 + 1, a.gridAdapter.getItemCount());
    }
}
