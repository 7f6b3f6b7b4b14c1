/*
 * Exercises Photo_frame_Activity_new against a local content server and a GPUImage shadow.
 * RenderSpy intercepts GPUImage's render to record the filter in use, then either runs the real
 * render, which throws a LinkageError on the JVM, or hands the bitmap back unchanged.
 * clickToRender and idleToRender catch that error as proof the render was reached. Each test
 * starts the server and resets GLES, storage and the spy's static state, then launches the
 * activity with a copied PNG as the cropped photo. The tests cover download, apply, reset and
 * next; mask cutting; a frame folder without a mask; and the offline notice.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretor.photoshimmers.stubserver.ContentServer;
import com.dd.processbutton.iml.ActionProcessButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/** Frames: list from the content server, download, apply up to the GL render, reset, next. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoFrameTest.RenderSpy.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class PhotoFrameTest {

    /** Notes the filter a GPUImage renders with, then runs the real render (which fails on the JVM), or with passThrough answers the photo as a device's render would. */
    @Implements(GPUImage.class)
    public static class RenderSpy {
        /**
         * Static so the test can read it after the activity's own GPUImage renders; glesAndStorage
         * resets it.
         */
        static GPUImageFilter rendered;
        /**
         * When true, the render returns its input, so the code after the render can run.
         */
        static boolean passThrough;
        @RealObject
        GPUImage real;

        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
            // Reads GPUImage's private filter field through the Gpu accessor.
            rendered = reflector(Gpu.class, real).getFilter();
            if (passThrough) {
                return bitmap;
            }
            // @Direct calls the real method and bypasses this shadow, so the call does not
            // recurse.
            return reflector(Gpu.class, real).getBitmapWithFilterApplied(bitmap, recycle);
        }
    }

    /**
     * A Robolectric reflector view of GPUImage: an accessor for its filter field and a direct path
     * to the unshadowed render.
     */
    @ForType(GPUImage.class)
    interface Gpu {
        @Accessor("filter")
        GPUImageFilter getFilter();

        @Direct
        Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle);
    }

    static void glesAndStorage() {
        TestSupport.grantStorage();
        ConfigurationInfo info = new ConfigurationInfo();
        // Reports OpenGL ES 2.0 support to the activity manager, with the major version in the
        // high 16 bits.
        info.reqGlEsVersion = 0x20000;
        shadowOf(TestSupport.app().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(info);
        // Static spy state outlives a test, so it is cleared here for each one.
        RenderSpy.rendered = null;
        RenderSpy.passThrough = false;
    }

    /** A cropped photo as CropActivity leaves it (a real 240 px PNG). */
    static String cropped() throws Exception {
        File f = new File(TestSupport.app().getCacheDir(), "crop.png");
        // REPLACE_EXISTING lets each test copy over the file a previous test left in the cache.
        Files.copy(new File("stubs/server/data/store/1/Frame1/bg.png").toPath(), f.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return f.getAbsolutePath();
    }

    /** The composite curve's points GPUImage read from a filter's .acv. */
    static List<?> curve(GPUImageFilter filter) throws Exception {
        Field f = GPUImageToneCurveFilter.class.getDeclaredField("rgbCompositeControlPoints");
        // The field is private, so reflection opens it.
        f.setAccessible(true);
        return Arrays.asList((Object[]) f.get(filter));
    }

    static List<?> curve(InputStream acv) throws Exception {
        GPUImageToneCurveFilter f = new GPUImageToneCurveFilter();
        // Loads the .acv into a fresh filter so its points can be compared with those of the
        // rendered one.
        f.setFromCurveFileInputStream(acv);
        return curve(f);
    }

    /** Clicks a row's view: the click reaches the GL render, whose failure on the JVM comes back here. */
    static void clickToRender(View v) {
        try {
            v.performClick();
            // Reaching this line means the click returned normally without hitting the render.
            fail("expected the render call to be reached");
        } catch (LinkageError expected) {
            // no EGL on the JVM
        }
    }

    /** Runs the main looper until the work it runs reaches GPUImage's render, which fails on the JVM. */
    static void idleToRender() throws Exception {
        // Polls for up to 20 seconds in 100 ms looper steps, sleeping 10 ms between steps so
        // background work can post back.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (LinkageError reached) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the render call was never reached");
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling and idling bind the row, so the holder is not null for off-screen positions.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Answers Yes on the latest confirm dialog. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ContentServer server;

    /**
     * The server is started before each test and stopped in tearDown, so no server outlives its
     * test.
     */
    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(80);
        glesAndStorage();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Photo_frame_Activity_new start() throws Exception {
        Intent intent = new Intent(TestSupport.app(), Photo_frame_Activity_new.class).putExtra("CropImg", cropped());
        return Robolectric.buildActivity(Photo_frame_Activity_new.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadApplyResetNext() throws Exception {
        // Marking the active network as validated makes the activity treat the device as online.
        ConnectivityManager cm = TestSupport.app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        final Photo_frame_Activity_new a = start();
        // The frame list loads in the background, so the test waits for the adapter.
        TestSupport.idleUntil("frame list", () -> a.recycler_frame.getAdapter() != null);
        // The server offers 2 frames.
        assertEquals(2, a.recycler_frame.getAdapter().getItemCount());

        // The folder where the downloaded Frame1 pack is unpacked, under the frame category
        // folder.
        File pack = new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_Cat_Id + "/Frame1");
        View cell = row(a.recycler_frame, 0).itemView;
        // tr_lay is visible while the frame is not downloaded and goes GONE afterwards.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tr_lay).getVisibility());
        cell.findViewById(R.id.previewImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final ActionProcessButton apb = dialog.findViewById(R.id.btnDownload);
        // The dialog button reads Finish once the download and unpacking are done.
        TestSupport.idleUntil("Finish", () -> "Finish".contentEquals(apb.getText()));
        assertTrue(new File(pack, "default.json").isFile());
        assertEquals(View.GONE, cell.findViewById(R.id.tr_lay).getVisibility());

        // Pressing Finish applies the frame, and the click ends at the render.
        clickToRender(apb);
        assertFalse(dialog.isShowing());
        assertEquals(1, a.arrayList.size());
        Field mask = EffectData.class.getDeclaredField("maskName");
        mask.setAccessible(true);
        // maskName is private; the applied frame's first effect uses mask m1.
        assertEquals("m1", mask.get(a.arrayList.get(0)));
        assertEquals(View.VISIBLE, a.bgImage.getVisibility());
        assertEquals(View.VISIBLE, a.frameImage.getVisibility());
        // The photo is rendered with one of the raw tone curves.
        assertTrue(RenderSpy.rendered instanceof GPUImageToneCurveFilter);
        List<?> used = curve(RenderSpy.rendered);
        boolean known = false;
        // Passes if the rendered curve matches any of the raw .acv resources.
        for (int id : Photo_frame_Activity_new.acvFiles) {
            known |= curve(a.getResources().openRawResource(id)).equals(used);
        }
        assertTrue(known);

        a.imgReset.performClick();
        // Reset asks for confirmation, and confirm answers Yes.
        confirm();
        assertEquals(View.GONE, a.bgImage.getVisibility());
        assertEquals(View.GONE, a.frameImage.getVisibility());

        // Next saves the composed image in the background and starts General_editing2 with its
        // path.
        a.btn_next.performClick();
        TestSupport.idleUntil("editor", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(General_editing2.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("imagePath"));
        // The saved image has the size of the image container.
        assertEquals(a.imgcontainer.getWidth(), saved.getWidth());
        assertEquals(a.imgcontainer.getHeight(), saved.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void maskCutsOpaqueAreasOutOfBackground() throws Exception {
        // start is used only to supply a Context; the mask is applied directly.
        Photo_frame_Activity_new a = start();
        String dir = "stubs/server/data/store/1/Frame1/";
        Bitmap bg = MyConst.getImage(a, dir + "bg.png");
        Bitmap masked = a.createWithMask(bg, MyConst.getImage(a, dir + "m1.png"));
        assertEquals(bg.getWidth(), masked.getWidth());
        // A corner pixel keeps its background colour, while at (120, 120), the centre of the 240
        // px image, an opaque background pixel becomes fully transparent.
        assertEquals(bg.getPixel(0, 0), masked.getPixel(0, 0));
        assertEquals(0, Color.alpha(masked.getPixel(120, 120)));
        assertEquals(255, Color.alpha(bg.getPixel(120, 120)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameFolderWithoutMaskReleasesTheProgressDialog() throws Exception {
        // A pack holding default.json and frame.png but no mask image, placed where downloads go.
        File pack = new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_Cat_Id + "/NoMask");
        pack.mkdirs();
        for (String name : new String[]{"default.json", "frame.png"}) {
            Files.copy(new File("stubs/server/data/store/1/Frame1/" + name).toPath(), new File(pack, name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Photo_frame_Activity_new a = start();
        // passThrough lets FrameApply run past the render so its end can be checked.
        RenderSpy.passThrough = true;
        a.itemName = "NoMask";
        a.FrameApply("NoMask");
        // The progress dialog must be dismissed even though the mask file is missing.
        assertFalse(a.myProgressDialog.isShowing());
    }

    @Test
    public void offlineShowsNoticeInsteadOfListAndResetStillWorks() throws Exception {
        // No validated network is set here, so the activity starts offline.
        Photo_frame_Activity_new a = start();
        assertEquals(View.GONE, a.recycler_frame.getVisibility());
        assertEquals(View.VISIBLE, a.internet_issue.getVisibility());

        // Reset still works without a frame list.
        a.imgReset.performClick();
        confirm();
        assertEquals(View.GONE, a.bgImage.getVisibility());
        assertEquals(View.GONE, a.frameImage.getVisibility());
    }
}
