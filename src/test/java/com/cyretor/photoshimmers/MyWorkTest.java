/*
 * Drives the saved-images screen MyWork end to end. Images are saved through
 * MyConst.saveImageToSD, and the screen is reached from MainActivity's My Work button. The tests
 * then check the grid's ad row after every fourth image, opening an image in MyWorkSubScreen, and
 * deleting with a confirm dialog. A separate test builds the ad-wrapping adapter directly to check
 * how it maps positions, sets spans and follows data changes. The layout helper measures, lays out
 * and idles the main looper twice, so ad rows have their no-fill answer before any view is read.
 */
package com.cyretor.photoshimmers;

import static com.cyretor.photoshimmers.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// A screen tall enough for every row, so a window layout set off by a late image load lays out
// the same rows as the tests' own layout.
@Config(qualifiers = "h2000dp")
public class MyWorkTest {

    @Test
    public void listsOpensAndDeletesSavedImages() throws Exception {
        List<String> saved = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each path becomes a file Uri string, the form the screen keeps in
            // MyWork.arListGallery.
            saved.add(Uri.fromFile(new File(saveImage())).toString());
        }
        MyWork work = openMyWork();
        // The lists are compared as sets, since the screen's order is not checked here.
        assertEquals(new HashSet<>(saved), new HashSet<>(MyWork.arListGallery));
        RecyclerView rv = work.recycle;
        layout(rv);
        assertEquals("5 images and an ad row after the 4th", 6, rv.getChildCount());
        // Adapter position 4 is the ad row; with no ad filled it is GONE.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(4).itemView.getVisibility());

        // Adapter position 5 is the 5th image.
        rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.Gallery_Img).performClick();
        Intent open = shadowOf(work).getNextStartedActivity();
        ActivityController<MyWorkSubScreen> sub = Robolectric.buildActivity(MyWorkSubScreen.class, open).setup();
        assertEquals(5, sub.get().viewPager.getAdapter().getCount());
        // The pager index is 4, not 5, because the pager counts images only and skips the ad row.
        assertEquals(4, sub.get().viewPager.getCurrentItem());
        sub.pause().stop().destroy(); // back to the list (here the pager shares the list object)

        File fifth = new File(Uri.parse(MyWork.arListGallery.get(4)).getPath());
        // The path of the file behind the 5th image is read before deleting, so its existence can
        // be checked afterwards.
        rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.Img_Delete).performClick();
        // No must leave the file in place; Yes below must delete it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertTrue(fifth.exists());
        rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.Img_Delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertFalse(fifth.exists());
        // The deleted entry is removed from the shared list, leaving 4.
        assertEquals(4, MyWork.arListGallery.size());
        layout(rv);
        // 4 images plus the ad row after the 4th make 5 rows.
        assertEquals(5, rv.getChildCount());
        // With images left, the empty notice stays hidden.
        assertEquals(View.GONE, work.nodata.getVisibility());
    }

    @Test
    public void emptyStateWithoutImagesAndAfterLastDelete() throws Exception {
        // No images are saved yet, so the screen opens in its empty state.
        MyWork none = openMyWork();
        assertEquals(View.VISIBLE, none.nodata.getVisibility());
        assertEquals(View.GONE, none.LL_Recycle.getVisibility());

        File only = new File(saveImage());
        // A fresh screen is opened so the list is read again, now with the one image.
        MyWork work = openMyWork();
        assertEquals(View.GONE, work.nodata.getVisibility());
        layout(work.recycle);
        work.recycle.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Img_Delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnYes).performClick();
        assertFalse(only.exists());
        // Yes both deletes the file and dismisses the dialog, and removing the last image switches
        // the screen to the empty notice.
        assertFalse(confirm.isShowing());
        assertEquals(View.VISIBLE, work.nodata.getVisibility());
        assertEquals(View.GONE, work.LL_Recycle.getVisibility());
    }

    @Test
    public void adAdapterMapsPositionsSpansAdRowsAndFollowsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> items = new ArrayList<>(Arrays.asList("p0", "p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        RecyclerView rv = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 2);
        rv.setLayoutManager(grid);
        // This puts an ad row after every 4 items and sets spans on the grid, so ad rows fill a
        // whole line.
        rv.setAdapter(FBNativeAdAdaptertwo.Builder.with("FB_NATIVE_PLACEMENT_1", inner).adItemInterval(4).enableSpanRow(grid).build());
        activity.setContentView(rv);

        // 9 items with an interval of 4 give 11 rows, with ads after p3 and p7.
        assertEquals(Arrays.asList("p0", "p1", "p2", "p3", "ad", "p4", "p5", "p6", "p7", "ad", "p8"), rows(rv));
        // Position 4 is an ad row and spans both of the 2 columns; position 5 is an item and takes
        // one column.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(4));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(5));
        assertEquals("failed ad row collapses", View.GONE, rv.findViewHolderForAdapterPosition(9).itemView.getVisibility());

        items.remove(0);
        items.add("p9");
        inner.notifyDataSetChanged();
        // There are still 9 items, so the ad rows stay at positions 4 and 9 while the items around
        // them shift.
        assertEquals(Arrays.asList("p1", "p2", "p3", "p4", "ad", "p5", "p6", "p7", "p8", "ad", "p9"), rows(rv));
    }

    /** What the list shows after layout and the ads' answers: each row's text, "ad" for ad rows. */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        layout(rv);
        // Every position can be read because the 4000 px tall layout keeps all rows attached.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            out.add(row instanceof TextView ? ((TextView) row).getText().toString() : "ad");
        }
        return out;
    }

    /** Saves an 8x8 photo; names are the save's millisecond, so each save waits for a new one. */
    private static String saveImage() throws InterruptedException {
        // Without the wait, two saves in the same millisecond would get the same name.
        Thread.sleep(2);
        return MyConst.saveImageToSD(app(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG);
    }

    /** Home's My Work button, the dialog's continue, the interstitial chain (both no-fill) to MyWork. */
    private static MyWork openMyWork() throws Exception {
        TestSupport.grantStorage();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup().get();
        home.findViewById(R.id.mywork).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cont).performClick();
        // Waits until home finishes, which happens once the interstitial chain hands over to
        // MyWork.
        TestSupport.idleUntil("MyWork", () -> home.isFinishing());
        // MyWork is built from the intent home started, as the real navigation would be.
        return Robolectric.buildActivity(MyWork.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Lays every row out (a tall list), lets the ad rows' no-fill arrive, lays out again. */
    private static void layout(RecyclerView rv) {
        // Two passes are needed: the first attaches ad rows and queues their no-fill, the idle
        // delivers it, and the second lays the rows out again with the ads collapsed.
        for (int i = 0; i < 2; i++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 640, 4000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
