/*
 * Robolectric tests of the pack store, the more-apps list and the privacy page, run against a
 * local ContentServer on port 80. online() gives the active network a validated capability, which
 * the store needs before it loads anything, and layout() idles the main looper and then lays a
 * RecyclerView out at 640x4000 so its view holders exist. The server is stopped in finally blocks
 * so it is not left running for later tests.
 */
package com.cyretor.photoshimmers;

import static com.cyretor.photoshimmers.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretor.photoshimmers.stubserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void storeListsCategoryPacksAndDownloadsWhereEditorsScan() throws Exception {
        ContentServer server = ContentServer.start(80);
        try {
            // Connectivity must be set before the activity is built; without it the store shows
            // "No internet connection", as the next test checks.
            online();
            // The editors open the store with their category in "Cat_id".
            final MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class,
                    new Intent(app(), MyStoreActivity.class).putExtra("Cat_id", MyConst.STICKERS_CAT_ID)).setup().get();
            TestSupport.idleUntil("store list", () -> store.storeList.getAdapter() != null);
            // findViewHolderForAdapterPosition returns null until the list is laid out, so layout
            // comes before reading rows.
            layout(store.storeList);
            assertEquals(2, store.storeList.getChildCount());
            assertEquals("Stickers1", rowText(store.storeList, 0, R.id.store_name));
            assertEquals("Download", rowText(store.storeList, 0, R.id.store_state));

            store.storeList.findViewHolderForAdapterPosition(0).itemView.performClick();
            final Dialog dialog = ShadowDialog.getLatestDialog();
            final TextView button = dialog.findViewById(R.id.btnDownload);
            // The download runs in the background; the dialog button reading "Finish" marks its
            // end.
            TestSupport.idleUntil("Finish", () -> "Finish".contentEquals(button.getText()));
            // Packs land under the download path, then the category id, then the pack name, which
            // is the folder the editors scan.
            String[] files = new File(MyConst.getSDCardDownloadPath() + MyConst.STICKERS_CAT_ID + "/Stickers1").list();
            Arrays.sort(files);
            assertEquals(Arrays.asList("preview.png", "s1.png", "s2.png"), Arrays.asList(files));
            button.performClick();
            assertFalse(dialog.isShowing());
            // The list is laid out again so the re-bound rows show the new state: the downloaded
            // pack reads "Downloaded" and the other still reads "Download".
            layout(store.storeList);
            assertEquals("Downloaded", rowText(store.storeList, 0, R.id.store_state));
            assertEquals("Download", rowText(store.storeList, 1, R.id.store_state));
        } finally {
            server.stop();
        }
    }

    @Test
    public void storeSaysWhyNothingIsListed() throws Exception {
        Intent open = new Intent(app(), MyStoreActivity.class).putExtra("Cat_id", MyConst.Filter_Cat_Id);
        // online() has not been called yet, so this store sees no network.
        MyStoreActivity offline = Robolectric.buildActivity(MyStoreActivity.class, open).setup().get();
        assertEquals("No internet connection", offline.storeMessage.getText().toString());

        // The network now reports validated but nothing listens on port 80, so the load fails and
        // the list is hidden.
        online(); // no server running
        final MyStoreActivity down = Robolectric.buildActivity(MyStoreActivity.class, open).setup().get();
        TestSupport.idleUntil("message", () -> down.storeMessage.getVisibility() == View.VISIBLE);
        assertEquals("Could not load the store", down.storeMessage.getText().toString());
        assertEquals(View.GONE, down.storeList.getVisibility());
    }

    @Test
    public void moreAppsListOpensStorePageAndNextGoesHome() throws Exception {
        ContentServer server = ContentServer.start(80);
        try {
            // Home's back, once the app is rated, opens Our_store.
            new AppPrefs(app()).setAlreadyRateApp(true);
            MainActivity home = home();
            home.onBackPressed();
            // The intent home started is used to build Our_store, the same way the app would
            // launch it.
            final Our_store apps = Robolectric.buildActivity(Our_store.class, shadowOf(home).getNextStartedActivity()).setup().get();
            // The progress view avi is hidden once the list has loaded.
            TestSupport.idleUntil("app list", () -> apps.avi.getVisibility() == View.GONE);
            layout(apps.allapp);
            assertEquals("account 12's apps only", 3, apps.allapp.getChildCount());
            assertEquals("Sample Camera", rowText(apps.allapp, 1, R.id.app_name));

            // The click goes to the row's main_div child, not the row view itself.
            apps.allapp.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main_div).performClick();
            Intent page = shadowOf(apps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.sample2", page.getDataString());

            apps.findViewById(R.id.btn_next).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
            assertTrue(apps.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void moreAppsAnswerWithoutTheListKeepsLoading() {
        Our_store apps = Robolectric.buildActivity(Our_store.class).setup().get();
        // An answer of "{}" and an empty body are both fed in directly; neither sets an adapter,
        // and the progress view stays visible.
        apps.new allappdisplay().onSuccess(200, null, "{}".getBytes());
        apps.new allappdisplay().onSuccess(200, null, new byte[0]);
        layout(apps.allapp);
        assertNull(apps.allapp.getAdapter());
        assertEquals(View.VISIBLE, apps.avi.getVisibility());
    }

    @Test
    public void privacyPageRequested() {
        MainActivity home = home();
        home.findViewById(R.id.privacy).performClick();
        privacy_policy page = Robolectric.buildActivity(privacy_policy.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // getLastLoadedUrl from the WebView shadow tells which page was requested without any
        // network.
        assertEquals("https://policy.example/home", shadowOf(web).getLastLoadedUrl());
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
    }

    private static void online() {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // A validated capability is added because this test treats it as the condition for being
        // online.
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void layout(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        // A height of 4000 is enough to lay out every row, so each position has a holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 640, 4000);
    }
}
