/*
 * Tests MainActivity's path from a mode button through the system image picker and CropActivity to
 * the screen for that mode. The Gallery provider is registered under the MediaStore authority so
 * that the picker's result URI resolves to a chosen file. writeImage makes that file, and
 * pickImage and answerPicker drive the picker and check the crop request it leads to. Further
 * tests cover an unreadable photo in every screen, the permission request, a cancelled pick or
 * crop, and recreating the home screen mid-crop.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimerTask;

/** The home menu: each mode button opens the picker, the picked image goes to CropActivity, the crop result opens the mode's screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The gallery's MediaStore: any query answers one row whose DATA column is {@link #path}. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so answerPicker can set it before the provider instance created by Robolectric
         * answers.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and order, and always returns the same single
         * row.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static File writeImage(int w, int h) throws Exception {
        File f = new File(TestSupport.app().getCacheDir(), "picked.png");
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid opaque colour, so any decoded pixel of the file is the same.
        b.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(f);
        // PNG is lossless, so the quality argument of 100 has no effect here.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** Taps the mode button and checks the picker opened, then picks the image: returns the CropActivity request. */
    static ShadowActivity.IntentForResult pickImage(MainActivity main, int button, File image) {
        main.findViewById(button).performClick();
        return answerPicker(main, image);
    }

    static ShadowActivity.IntentForResult answerPicker(MainActivity main, File image) {
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Registered on every call so that the resolver query for the result URI reaches Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.path = image.getAbsolutePath();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The home screen resolves the URI to the file path and passes it to CropActivity as
        // picturePath.
        assertEquals(image.getAbsolutePath(), crop.intent.getStringExtra("picturePath"));
        return crop;
    }

    @Test
    public void eachModeGoesPickerCropThenItsScreen() throws Exception {
        TestSupport.grantStorage();
        File image = writeImage(300, 200);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the button, the Insta and ads extras expected on the crop request, the
        // screen class, and the extra that carries the cropped path (imagePath for the editor,
        // CropImg for the others).
        Object[][] modes = {
                {R.id.frame, "Yes", "no", Photo_frame_Activity_new.class, "CropImg"},
                {R.id.effect, "No", "yes", Bokeh_effect.class, "CropImg"},
                {R.id.filter, "No", "no", photo_filter_effect.class, "CropImg"},
                {R.id.square, "Yes", "yes", Insta_square_Effect.class, "CropImg"},
                {R.id.photoeditor, "No", "yes", General_editing2.class, "imagePath"},
        };
        for (Object[] m : modes) {
            String name = ((Class<?>) m[3]).getSimpleName();
            ShadowActivity.IntentForResult req = pickImage(main, (Integer) m[0], image);
            assertEquals(name, m[1], req.intent.getStringExtra("Insta"));
            assertEquals(name, m[2], req.intent.getStringExtra("ads"));

            // The crop request intent itself builds CropActivity, and its done button returns
            // result_path.
            CropActivity crop = Robolectric.buildActivity(CropActivity.class, req.intent).setup().get();
            crop.findViewById(R.id.btn_done).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            Intent result = shadowOf(crop).getResultIntent();
            shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, result);

            Intent screen = shadowOf(main).getNextStartedActivity();
            assertEquals(name, ((Class<?>) m[3]).getName(), screen.getComponent().getClassName());
            // The screen receives exactly the path the crop returned.
            assertEquals(name, result.getStringExtra("result_path"), screen.getStringExtra((String) m[4]));
        }
    }

    @Test
    public void aPhotoThatCannotBeReadClosesEachModesScreen() {
        PhotoFrameTest.glesAndStorage();
        Class<?>[] screens = {Photo_frame_Activity_new.class, Bokeh_effect.class, photo_filter_effect.class,
                Insta_square_Effect.class, General_editing2.class};
        for (Class<?> screen : screens) {
            // Both extras are set so each screen finds its own key, and both point to a file that
            // does not exist.
            Intent open = new Intent(TestSupport.app(), screen).putExtra("CropImg", "/missing.png").putExtra("imagePath", "/missing.png");
            // Only create runs, so the screen must decide to finish inside onCreate.
            Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class), open).create().get();
            assertTrue(screen.getSimpleName(), a.isFinishing());
            assertEquals("Could not open the image", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutPermissionAskFirstThenPickInTheSameMode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.filter).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.RequestPermissionCode, req.requestCode);
        // The only activity started so far is the permission request, not the picker.
        assertEquals("no picker before the grant", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(main).getNextStartedActivity().getAction());

        // One permission denied out of two is not enough to open anything.
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull("both are needed", shadowOf(main).getNextStartedActivity());

        // The grant is made real before the second result, for any check the home screen repeats.
        TestSupport.grantStorage();
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The picker now opens for the filter mode that was tapped before the request.
        ShadowActivity.IntentForResult crop = answerPicker(main, writeImage(10, 10));
        assertEquals("filter's extras", "No", crop.intent.getStringExtra("Insta"));
        assertEquals("filter's extras", "no", crop.intent.getStringExtra("ads"));
    }

    @Test
    public void cancelledPickOrCropStartsNothing() throws Exception {
        TestSupport.grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.square).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Clearing queued starts means the null check sees only what the cancelled result starts.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowActivity.IntentForResult crop = pickImage(main, R.id.square, writeImage(10, 10));
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // Back sets CropActivity's result and finishes it, and that result is passed on to the
        // home screen as it is.
        cropActivity.findViewById(R.id.btn_back).performClick();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(cropActivity.isFinishing());
    }

    @Test
    public void recreatedWhileCroppingKeepsTheModeAndStopsTheOldSlider() throws Exception {
        TestSupport.grantStorage();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = home.get();
        pickImage(before, R.id.filter, writeImage(10, 10));
        // recreate destroys this instance and builds a new one while the crop is still pending.
        home.recreate();
        try {
            // A java.util.Timer that has been cancelled throws IllegalStateException from
            // schedule, so reaching fail means the old timer was never cancelled.
            before.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the destroyed home's slider timer still runs");
        } catch (IllegalStateException cancelled) {
            // Timer already cancelled
        }

        MainActivity main = home.get();
        // The new instance still opens the filter screen, so the mode chosen before recreation
        // survived it.
        main.onActivityResult(main.CROP_REQUEST, Activity.RESULT_OK, new Intent().putExtra("result_path", "/crop.png"));
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(photo_filter_effect.class.getName(), screen.getComponent().getClassName());
    }
}
