/*
 * Tests the photo_filter_effect screen with GPUImage rendering intercepted by
 * PhotoFrameTest.RenderSpy, whose rendered field holds the curve data last handed to the render.
 * Each test lays out pack folders under the download path, then start builds the activity and
 * waits until its adapter lists the expected number of filters. setUp provides GL ES and storage.
 * tearDown empties MyConst.fol, which the pick test fills with Theme1 and Theme13 before running
 * CopyZipService.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

/** Filters: bundled and downloaded curve packs listed, a pick hands its pack's .acv to the render, the ad on every fifth, reset. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoFrameTest.RenderSpy.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class FilterTest {

    @Before
    public void setUp() {
        PhotoFrameTest.glesAndStorage();
    }

    @After
    public void tearDown() {
        MyConst.fol.clear();
    }

    /**
     * Creates an empty file with its parent folders; the listing scans only look at the names.
     */
    private static File file(String path) throws Exception {
        File f = new File(MyConst.getSDCardDownloadPath() + path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    /** onCreate and onResume both scan the downloads, each ending in a new adapter: waits for the listing to settle. */
    private photo_filter_effect start(final int items) throws Exception {
        Intent intent = new Intent(TestSupport.app(), photo_filter_effect.class).putExtra("CropImg", PhotoFrameTest.cropped());
        final photo_filter_effect a = Robolectric.buildActivity(photo_filter_effect.class, intent).setup().get();
        // The count is bundled previews plus downloaded packs, and downloaded packs are listed
        // after the bundled ones.
        TestSupport.idleUntil(items + " filters listed", () -> a.gridAdapter != null && a.gridAdapter.getItemCount() == items);
        return a;
    }

    private static void assertRenderedWith(File acv) throws Exception {
        assertEquals(PhotoFrameTest.curve(new FileInputStream(acv)), PhotoFrameTest.curve(PhotoFrameTest.RenderSpy.rendered));
    }

    private static View row(photo_filter_effect a, int position) {
        return PhotoFrameTest.row(a.recycler_frame, position).itemView;
    }

    @Test
    public void picksHandOverTheirPacksCurveEveryFifthAfterTheAd() throws Exception {
        MyConst.fol.add("Theme1");
        MyConst.fol.add("Theme13");
        final Service copy = Robolectric.buildService(CopyZipService.class).create().get();
        // Calls the service's command directly, with start id 1, then waits until it stops itself,
        // at which point the bundled packs are on disk.
        copy.onStartCommand(null, 0, 1);
        TestSupport.idleUntil("bundled packs", () -> shadowOf(copy).isStoppedBySelf());
        File bundled = new File(MyConst.getSDCardDownloadPath() + "Store/Filters/Theme13/Theme13.acv");
        File downloaded = new File(MyConst.getSDCardDownloadPath() + MyConst.Filter_Cat_Id + "/Filter1/Filter1.acv");
        downloaded.getParentFile().mkdirs();
        for (String name : new String[]{"Filter1.acv", "preview.png"}) {
            Files.copy(new File("stubs/server/data/store/2/Filter1/" + name).toPath(), new File(downloaded.getParentFile(), name).toPath());
        }

        // Two bundled packs plus one downloaded pack gives three rows, so the downloaded pack sits
        // at index 2.
        photo_filter_effect a = start(2 + 1);
        // The order of the two bundled packs is not fixed, so Theme13's row is located from its
        // path in staticFilters.
        int theme13 = a.staticFilters.get(0).contains("/Theme13/") ? 0 : 1;
        PhotoFrameTest.clickToRender(row(a, theme13));
        assertRenderedWith(bundled);
        PhotoFrameTest.clickToRender(row(a, 2));
        assertRenderedWith(downloaded);
        PhotoFrameTest.clickToRender(row(a, 1 - theme13));
        // That makes four picks; the next one is the fifth.
        PhotoFrameTest.clickToRender(row(a, theme13));

        // The fifth pick shows the ad wait first and only renders once the ad wait is gone.
        row(a, 2).performClick();
        assertEquals(View.VISIBLE, a.adswait.getVisibility());
        PhotoFrameTest.idleToRender();
        assertEquals(View.GONE, a.adswait.getVisibility());
        assertRenderedWith(downloaded);

        a.imgReset.performClick();
        PhotoFrameTest.confirm();
        // The reset confirmation sets the static selected position back to −1.
        assertEquals(-1, FilterEffectAdepter.pos);
    }

    @Test
    public void scansTakeBundledPreviewsAndDownloadedNonCurveFiles() throws Exception {
        // No pack folders exist yet.
        start(0); // no pack folders: an empty list

        File preview = file("Store/Filters/A/Preview.JPG");
        file("Store/Filters/A/A.acv");
        file("Store/Filters/A/other.png");
        file("Store/Filters/B/b.png");
        file(MyConst.Filter_Cat_Id + "/P/P.acv");
        file(MyConst.Filter_Cat_Id + "/P/preview.png");
        // Of the bundled folders only A lists, by its Preview.JPG rather than other.png or A.acv;
        // B has no preview and is skipped. Pack P adds its one non-.acv file.
        photo_filter_effect a = start(1 + 1);
        assertEquals(preview.getAbsolutePath(), a.staticFilters.get(0));
        assertTrue(a.Filter.get(0).endsWith("/P/preview.png"));
    }
}
