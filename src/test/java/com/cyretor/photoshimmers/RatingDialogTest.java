/*
 * Tests MainActivity's rating dialog in five cases: submitting with a tapped rating, submitting
 * with none, cancelling, and the back and effect paths once AppPrefs records the app as rated. The
 * submit helper opens the dialog with back, taps a star position with a touch event, then presses
 * submit.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's rating dialog, from back and as the effect button's gate. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private static MainActivity home() {
        TestSupport.grantStorage();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows the dialog by back, taps the given face (0: none), then submit; returns the dialog. */
    private static Dialog submit(MainActivity main, int stars) {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (stars > 0) {
            View bar = d.findViewById(R.id.ratingbar);
            // Touches the middle of the chosen fifth of the bar: for 4 stars, x is width × 3.5 /
            // 5, the centre of the 4th star.
            float x = bar.getWidth() * (stars - 0.5f) / 5;
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        }
        // Clears the starts from setup, so the next started activity can only come from submit.
        shadowOf(main).clearNextStartedActivities();
        d.findViewById(R.id.btnsubmit).performClick();
        return d;
    }

    private static boolean rated() {
        // True once AppPrefs records the app as rated.
        return new AppPrefs(TestSupport.app()).getAlreadyRateApp();
    }

    @Test
    public void fourStarsRatesAndOpensStorePage() {
        MainActivity main = home();
        Dialog d = submit(main, 4);
        assertFalse(d.isShowing());
        // 4 stars is enough to mark the app as rated and open the store page for this package.
        assertTrue(rated());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void submitWithoutRatingAsksAndStays() {
        MainActivity main = home();
        Dialog d = submit(main, 0);
        // With no rating, submit only shows a toast and keeps the dialog open.
        assertEquals("Please Rate App...", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void threeStarsOnlyDismisses() {
        MainActivity main = home();
        // 3 stars closes the dialog without opening the store.
        Dialog d = submit(main, 3);
        assertFalse(d.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cancelOpensOurStoreAndOnceRatedBackGoesStraightThere() {
        MainActivity main = home();
        main.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancel opens Our_store.
        d.findViewById(R.id.btncancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(Our_store.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        new AppPrefs(main).setAlreadyRateApp(true);
        main.onBackPressed();
        // Once the app is rated, back shows no new dialog and goes straight to Our_store.
        assertEquals(d, ShadowDialog.getLatestDialog());
        assertEquals(Our_store.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void effectGateWhenRatingStatusIsNotZero() {
        MainActivity main = home();
        // A rating_status other than "0" in the ads_data preferences turns on the gate for the
        // effect button.
        main.getSharedPreferences("ads_data", 0).edit().putString("rating_status", "1").commit();
        main.findViewById(R.id.effect).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNull("no picker before rating", shadowOf(main).getNextStartedActivity());
        d.findViewById(R.id.btncancel).performClick();
        assertFalse(d.isShowing());
        assertNull("cancel only closes the gate", shadowOf(main).getNextStartedActivity());

        new AppPrefs(main).setAlreadyRateApp(true);
        main.findViewById(R.id.effect).performClick();
        // Once the app is rated, the effect button skips the dialog and starts an ACTION_PICK
        // intent.
        assertEquals(d, ShadowDialog.getLatestDialog());
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
    }
}
