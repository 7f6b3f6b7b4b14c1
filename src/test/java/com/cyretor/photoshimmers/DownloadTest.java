/*
 * Covers the download task and the copy of bundled packs under Robolectric. download runs
 * DownloadStickersFromServerAsync, records its listener callbacks in order and idles until
 * completed or fail appears. The failure test compares those sequences and then checks that no
 * item folder is left. The second test starts MainActivity, runs the CopyZipService it started
 * until the service stops itself, lists the folders laid out under the store path, and checks that
 * a second launch starts no service.
 */
package com.cyretor.photoshimmers;

import static com.cyretor.photoshimmers.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyretor.photoshimmers.stubserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Download URLs are built on this base and fetched while the content server runs.
     */
    private static final String HOST = "http://media-host.example/admin/";

    @Test
    public void failedDownloadsReportFailAndLeaveNoFolder() throws Exception {
        ContentServer server = ContentServer.start(80);
        try {
            // 404, a bad URL, and an answer that is not a zip
            assertEquals(Arrays.asList("started", "fail"), download(HOST + "zip/6/Missing.zip", MyConst.STICKERS_CAT_ID, "Missing"));
            assertEquals(Arrays.asList("started", "fail"), download("not a url", MyConst.STICKERS_CAT_ID, "Bad"));
            // Only this fetch reaches running; the 404 and the bad URL fail before that point.
            assertEquals(Arrays.asList("started", "running", "fail"),
                    download(HOST + "store/6/Stickers1/preview.png", MyConst.STICKERS_CAT_ID, "Stickers1"));
        } finally {
            server.stop();
        }
        // Checked once all three tasks have ended, at download path, category id and item name.
        for (String item : new String[]{"Missing", "Bad", "Stickers1"}) {
            assertFalse(item, new File(MyConst.getSDCardDownloadPath() + MyConst.STICKERS_CAT_ID + "/" + item).exists());
        }
    }

    @Test
    public void bundledPacksAreLaidOutWhereTheEditorsScan() throws Exception {
        // MyConst.fol is static, so it is cleared to keep entries left by earlier tests out of
        // this run.
        MyConst.fol.clear();
        // MainActivity names the packs and starts the service on the first run only.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        Intent start = shadowOf(home).getNextStartedService();
        final CopyZipService service = Robolectric.buildService(CopyZipService.class, start).create().get();
        // Robolectric's create() calls only onCreate, so the start command is delivered here with
        // the intent MainActivity sent.
        service.onStartCommand(start, 0, 1);
        TestSupport.idleUntil("copy", () -> shadowOf(service).isStoppedBySelf());

        String store = MyConst.getSDCardDownloadPath() + MyConst.Store;
        assertEquals("[Backgrounds, Filters, Smileys, Stickers, Typography]", sorted(new File(store)));
        assertEquals("[Theme1, Theme13]", sorted(new File(store, "Filters")));
        assertEquals("[Heart2, Ice cream3, Tea2]", sorted(new File(store, "Stickers")));
        assertEquals("[Birthday2]", sorted(new File(store, "Typography")));
        assertEquals("[Smiley1]", sorted(new File(store, "Smileys")));
        assertEquals("[Set2]", sorted(new File(store, "Backgrounds")));
        assertEquals("a curve beside the preview", "[Theme13.acv, preview.png]", sorted(new File(store, "Filters/Theme13")));
        assertEquals("backgrounds beside the preview", "[bg1.png, bg2.png, preview.png]", sorted(new File(store, "Backgrounds/Set2")));
        assertEquals("[preview.png, s1.png, s2.png]", sorted(new File(store, "Stickers/Ice cream3")));

        // Built on the app state the first run left, so assertNull checks that the copy runs on
        // the first launch only.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        assertNull(shadowOf(again).getNextStartedService());
    }

    private static String sorted(File dir) {
        // File.list gives no set order, so the names are sorted before comparing; a missing
        // directory gives null and Arrays.sort then throws.
        String[] names = dir.list();
        Arrays.sort(names);
        return Arrays.toString(names);
    }

    private static List<String> download(String url, int catId, String item) throws Exception {
        // A bare Activity gives the task its context without starting any screen of the app.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        new DownloadStickersFromServerAsync(activity, url, catId, item, new DownloadStickersFromServerAsync.OnTaskStateListner() {
            @Override
            public void onTaskStarted() {
                events.add("started");
            }

            @Override
            public void onTaskRunning() {
                events.add("running");
            }

            @Override
            public void onTaskCompleted() {
                events.add("completed");
            }

            @Override
            public void onTaskFail() {
                events.add("fail");
            }
        }).execute();
        // The list keeps every callback in order, for example [started, running, fail] for a
        // fetched file that is not a zip; the wait ends at the first completed or fail.
        TestSupport.idleUntil("download end", () -> events.contains("completed") || events.contains("fail"));
        return events;
    }
}
