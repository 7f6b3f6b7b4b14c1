package com.cyretor.photoshimmers;

import static com.cyretor.photoshimmers.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretor.photoshimmers.stubserver.ContentServer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void adsIdsStoresTheServersKeys() throws Exception {
        String answer;
        ContentServer server = ContentServer.start(80);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://www.adkeys.example/api_ad_key_data.php").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("keyid=YOUR_KEY_ID".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            server.stop();
        }
        new ADs_IDs().ADs_IDs_set(app(), new Gson().fromJson(answer, webservide_adskey.class));
        SharedPreferences ads = app().getSharedPreferences("ads_data", 0);
        assertEquals(10, ads.getAll().size());
        assertEquals("200000001", ads.getString("STARTAPP_ID", null));
        assertEquals("FB_NATIVE_PLACEMENT_1", ads.getString("FB_NATIVE_ID", null));
        assertEquals("AM_NATIVE_UNIT_1", ads.getString("AM_NATIVE_ID", null));
        assertEquals("0", ads.getString("rating_status", null));

        // A later answer replaces the keys it names and sets the gate from its first entry.
        new ADs_IDs().ADs_IDs_set(app(), new Gson().fromJson("{\"adkey_data\":["
                + "{\"name\":\"FB_NATIVE_ID\",\"key_data\":\"N2\",\"rev_status\":\"1\"},"
                + "{\"name\":\"AM_BANNER_ID\",\"key_data\":\"B2\",\"rev_status\":\"0\"}]}", webservide_adskey.class));
        assertEquals("N2", ads.getString("FB_NATIVE_ID", null));
        assertEquals("B2", ads.getString("AM_BANNER_ID", null));
        assertEquals("AM_NATIVE_UNIT_1", ads.getString("AM_NATIVE_ID", null));
        assertEquals("1", ads.getString("rating_status", null));
    }

    @Test
    public void noFillReachesOnAdsFailedToLoadAndDestroyedRequestsStaySilent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout box = new RelativeLayout(activity);
        List<String> events = new ArrayList<>();
        AD_Class1 ads = new AD_Class1();
        ads.Fb_Interstitial(activity, recorder("fb interstitial", events));
        ads.Admob_interstitial(activity, recorder("am interstitial", events));
        ads.FbNative(activity, box, recorder("fb native", events));
        ads.Admob_Native(activity, box, recorder("am native", events));
        shadowOf(Looper.getMainLooper()).idle();
        int fb = AdError.NO_FILL_ERROR_CODE;
        int am = AdRequest.ERROR_CODE_NO_FILL;
        assertEquals(Arrays.asList("fb interstitial failed " + fb, "am interstitial failed " + am,
                "fb native failed " + fb, "am native failed " + am), events);

        events.clear();
        AD_Class gone = new AD_Class();
        gone.Fb_Interstitial(activity, recorder("fb interstitial", events));
        gone.Admob_interstitial(activity, recorder("am interstitial", events));
        gone.FbNative(activity, box, recorder("fb native", events));
        gone.FbinterstitialDistory();
        gone.FBnativeDestory();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), events);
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
        rv.setAdapter(FBNativeAdAdaptertwo.Builder.with("FB_NATIVE_PLACEMENT_1", inner).adItemInterval(4).enableSpanRow(grid).build());
        activity.setContentView(rv);

        assertEquals(Arrays.asList("p0", "p1", "p2", "p3", "ad", "p4", "p5", "p6", "p7", "ad", "p8"), rows(rv));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(4));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(5));
        assertEquals("failed ad row collapses", View.GONE, rv.findViewHolderForAdapterPosition(9).itemView.getVisibility());

        items.remove(0);
        items.add("p9");
        inner.notifyDataSetChanged();
        assertEquals(Arrays.asList("p1", "p2", "p3", "p4", "ad", "p5", "p6", "p7", "p8", "ad", "p9"), rows(rv));
    }

    /** What the list shows after layout and the ads' answers: each row's text, "ad" for ad rows. */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 640, 4000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            out.add(row instanceof TextView ? ((TextView) row).getText().toString() : "ad");
        }
        return out;
    }

    private static AD_Class1.OnAdsListner recorder(final String name, final List<String> events) {
        return new AD_Class1.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {
                events.add(name + " loaded");
            }

            @Override
            public void onAdsDismissed() {
                events.add(name + " dismissed");
            }

            @Override
            public void onAdsFailedToLoad(int errorCode) {
                events.add(name + " failed " + errorCode);
            }

            @Override
            public void onAM_Native_AdsLoaded() {
                events.add(name + " native loaded");
            }
        };
    }
}
