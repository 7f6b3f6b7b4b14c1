/*
 * Runs one full launch in a single Robolectric test. It finds the launcher activity through the
 * package manager and builds it by reflection, then idles until the start button shows. After
 * checking that the ads_data preferences are not empty, it clicks the button and waits for the
 * splash to finish. The activity the splash recorded as started is then built by hand and checked
 * to be MainActivity. Each screen's texts are printed along the way.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyretor.photoshimmers.stubserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would: the launcher activity from the manifest, storage granted,
 * the ad keys from the content server, Get Start tapped, the ad chain run, the home screen reached.
 * The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        // The server runs on port 80 and is always stopped in finally, even when an assertion
        // fails.
        ContentServer server = ContentServer.start(80);
        try {
            TestSupport.grantStorage();
            Intent launch = TestSupport.app().getPackageManager()
                    .getLaunchIntentForPackage(TestSupport.app().getPackageName());
            // The class comes from the manifest's launch intent rather than from a name in the
            // test, so the test follows whatever the manifest declares as the launcher.
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println("Screen: " + splash.getLocalClassName() + " " + TestSupport.screenTexts(splash));
            final View getstart = splash.findViewById(R.id.getstart);
            // The ads_data check on the next line relies on this wait having let the splash finish
            // its start-up work.
            TestSupport.idleUntil("Get Start", () -> getstart.getVisibility() == View.VISIBLE);
            assertEquals("ads_data holds the server's keys", false, splash.getSharedPreferences("ads_data", 0).getAll().isEmpty());
            System.out.println("Screen: " + splash.getLocalClassName() + " " + TestSupport.screenTexts(splash));
            getstart.performClick();
            TestSupport.idleUntil("MainActivity", () -> splash.isFinishing());
            // Robolectric does not start the next activity itself, so the intent the splash
            // recorded is built here.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen: " + home.getLocalClassName() + " " + TestSupport.screenTexts(home));
            assertEquals(MainActivity.class, home.getClass());
        } finally {
            server.stop();
        }
    }
}
