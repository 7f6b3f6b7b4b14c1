/*
 * Fetches a list of other apps from a remote endpoint and shows each as a card with name,
 * description, rating, download count and logo. onCreate posts the request, and the allappdisplay
 * handler parses the JSON body with Gson into moreAppResponse before attaching AddAdepter, which
 * reads every row from that parsed list. Tapping a card opens the app's store page and the next
 * button goes to MainActivity. Back finishes this screen together with the activities below it
 * that share its affinity, and onDestroy cancels pending requests and the banner.
 */
package com.cyretor.photoshimmers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

public class Our_store extends AppCompatActivity implements View.OnClickListener {
    MoreAppResponse moreAppResponse;
    AsyncHttpClient asyncHttpClient;
    RecyclerView allapp;
    ImageView btn_next;
    RelativeLayout banner_ads;
    AD_Class1 ad1;
    AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_store);

        allapp = findViewById(R.id.allapp);
        avi = findViewById(R.id.avi);
        banner_ads = findViewById(R.id.bannerAd);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(Our_store.this, true);
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("accountid", 12);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post("http://moreapps.example/admin/api_new_moreapp.php", requestParams, new allappdisplay());
        ad1 = new AD_Class1();
        ad1.Fb_Banner_Ads(Our_store.this, banner_ads);

        Toast.makeText(getApplicationContext(), "Press back to exit", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        try {
            ad1.FbBannerDestory();
        } catch (Exception ignored) {
        }
        // Cancels every request this client started, interrupting any that is running, so a late
        // response is not delivered to a destroyed screen.
        asyncHttpClient.cancelAllRequests(true);
        super.onDestroy();
    }

    public class allappdisplay extends AsyncHttpResponseHandler {
        @SuppressLint("StaticFieldLeak")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is decoded with the platform default charset before JSON parsing.
                String response = new String(responseBody);
                Log.d("opopopopopo", "Success" + response);
                Log.d("opopopopopo", "Success" + response);

                // Gson maps the JSON onto MoreAppResponse; malformed JSON throws and is logged by
                // the catch below, while a body with no moreApp field yields a null list and the
                // early return.
                moreAppResponse = new Gson().fromJson(response, MoreAppResponse.class);
                if (moreAppResponse == null || moreAppResponse.moreApp == null) {
                    return;
                }
                // One column, so each app card takes the full width.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(Our_store.this, 1);
                allapp.setLayoutManager(gridLayoutManager);
                AddAdepter addAdepter = new AddAdepter();
                // The adapter is attached only after moreAppResponse and its list are parsed, so
                // its methods never see them unset.
                allapp.setAdapter(addAdepter);
                // Reached only when the answer holds the app list. On an empty answer, a parse or
                // network failure the spinner keeps running and the list stays empty.
                avi.setVisibility(View.GONE);

            } catch (Exception e) {
                Log.d("opopopopopo", "" + e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only logs; the status code and error are not used.
            Log.d("opopopopopo", "Failed");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so Back leaves the app rather than returning to an earlier screen.
        finish();
        finishAffinity();
    }

    private class AddAdepter extends RecyclerView.Adapter<AddAdepter.MyViewHolder> {
        @NonNull
        @Override
        public AddAdepter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_detail_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Row data comes straight from moreAppResponse.moreApp at the bound position;
            // getItemCount uses the same list's size, so indices stay in range.
            holder.app_name.setText(moreAppResponse.moreApp.get(position).appName);
            holder.shortname.setText(moreAppResponse.moreApp.get(position).shortDisc);
            holder.ratingtext.setText(moreAppResponse.moreApp.get(position).rate);
            holder.downloadcount.setText(moreAppResponse.moreApp.get(position).download);
            // The logo field is a path relative to the admin base URL; only spaces are encoded, so
            // "my logo.png" becomes "my%20logo.png" while other special characters pass through
            // unchanged.
            String image = "http://moreapps.example/admin/" + moreAppResponse.moreApp.get(position).logo.replace(" ", "%20");
            Log.d("gjoikfb", "lgdfg," + image);
            Glide.with(getApplicationContext()).load(image).into(holder.appimage);
            holder.main_div.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a store listing URL from the app's packageName and opens it with
                    // ACTION_VIEW, letting the system pick the handler.
                    String url = "https://play.google.com/store/apps/details?id=" + moreAppResponse.moreApp.get(position).packageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            Log.e("hjif", "kvgdflv" + moreAppResponse.moreApp.size());
            return moreAppResponse.moreApp.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView app_name, shortname, ratingtext, downloadcount;
            RelativeLayout installnow, main_div;
            ImageView appimage;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                app_name = itemView.findViewById(R.id.app_name);
                shortname = itemView.findViewById(R.id.shortname);
                installnow = itemView.findViewById(R.id.installnow);
                appimage = itemView.findViewById(R.id.appimage);
                ratingtext = itemView.findViewById(R.id.ratingtext);
                main_div = itemView.findViewById(R.id.main_div);
                downloadcount = itemView.findViewById(R.id.downloadcount);
            }
        }
    }
}
