/*
 * Tests Splash_screen's start paths. With no network, it shows a connection panel that relaunches
 * the same intent when tapped. Without storage permission, it requests read and write storage and
 * still fetches ad keys from the local content server after a denial. A failed key request shows
 * the retry panel, while an answer without ids still reaches Get Start.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.cyretor.photoshimmers.stubserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** Splash_screen's offline panel and its permission-request branch (the granted, online start is AppStartTest). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The launcher intent, kept so a relaunch can be compared with it.
     */
    private static Intent launchIntent() {
        return TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
    }

    @Test
    public void offlineShowsConnectionPanelAndTapRelaunches() {
        TestSupport.grantStorage();
        // A null active network makes the splash start offline.
        shadowOf(TestSupport.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent launch = launchIntent();
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class, launch).setup().get();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.connection).getVisibility());
        // While offline, the loading indicator and the Get Start button stay hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.avi).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.getstart).getVisibility());

        splash.findViewById(R.id.connection).performClick();
        assertTrue(splash.isFinishing());
        Intent again = shadowOf(splash).getNextStartedActivity();
        // filterEquals compares action, data, type, class and categories, but not extras.
        assertTrue("relaunched with the same intent", launch.filterEquals(again));
    }

    @Test
    public void withoutPermissionRequestsThenFetchesKeysEvenIfDenied() throws Exception {
        ContentServer server = ContentServer.start(80);
        try {
            // No grantStorage here, so setup asks for permissions.
            final Splash_screen splash = Robolectric.buildActivity(Splash_screen.class, launchIntent()).setup().get();
            ShadowActivity.PermissionsRequest req = shadowOf(splash).getLastRequestedPermission();
            assertEquals(Splash_screen.RequestPermissionCode, req.requestCode);
            assertEquals(2, req.requestedPermissions.length);
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, req.requestedPermissions[0]);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, req.requestedPermissions[1]);

            // Both permissions are denied, and the splash still goes on to fetch keys.
            splash.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            final View getstart = splash.findViewById(R.id.getstart);
            TestSupport.idleUntil("Get Start", () -> getstart.getVisibility() == View.VISIBLE);
            // The key fetched from the server is stored in the ads_data preferences.
            assertEquals("FB_NATIVE_PLACEMENT_1",
                    splash.getSharedPreferences("ads_data", 0).getString("FB_NATIVE_ID", null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedKeyRequestOffersRetryAndAnAnswerWithoutIdsStillStarts() throws Exception {
        TestSupport.grantStorage();
        File data = Files.createTempDirectory("keys").toFile();
        ContentServer server = ContentServer.start(80, data); // no adkeys.json yet: the server fails
        try {
            final Splash_screen failed = Robolectric.buildActivity(Splash_screen.class, launchIntent()).setup().get();
            // The failed request shows the retry panel and hides the loading indicator.
            TestSupport.idleUntil("retry panel", () -> failed.findViewById(R.id.connection).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, failed.findViewById(R.id.avi).getVisibility());
            failed.findViewById(R.id.connection).performClick();
            // Tapping the panel finishes this splash so it can relaunch.
            assertTrue(failed.isFinishing());

            // An empty JSON object: the request now succeeds but carries no ad ids.
            Files.write(new File(data, "adkeys.json").toPath(), "{}".getBytes());
            final Splash_screen noIds = Robolectric.buildActivity(Splash_screen.class, launchIntent()).setup().get();
            TestSupport.idleUntil("Get Start", () -> noIds.findViewById(R.id.getstart).getVisibility() == View.VISIBLE);
        } finally {
            // Stopped in finally, so a failing assertion does not leave the server running.
            server.stop();
        }
    }
}
