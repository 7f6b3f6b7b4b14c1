/*
 * Lists the store packs for the Cat_id category: onCreate checks connectivity, posts the category,
 * app key and subcategory to the store API, parses the reply with Gson and shows one StoreAdapter
 * row per pack. A tap on a row that isn't downloaded yet opens a non-cancelable dialog and runs
 * DownloadStickersFromServerAsync. Three seconds after completion the dialog shows Finish and the
 * list is rebound, so the row's state is checked on disk again. Any failure before the list
 * appears replaces the list with a text message.
 */
package com.cyretor.photoshimmers;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Lists the store packs of one category (extra Cat_id) and downloads a tapped pack into
 * getSDCardDownloadPath() + Cat_id + "/" + item name.
 */
public class MyStoreActivity extends AppCompatActivity {

    /**
     * Prefixes the relative zipFile and previewImage paths from the response.
     */
    static final String HOST = "http://media-host.example/admin/";
    int catId;
    RecyclerView storeList;
    TextView storeMessage;
    AsyncHttpClient asyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        // Falls back to 0 when the extra is missing.
        catId = getIntent().getIntExtra("Cat_id", 0);
        storeList = findViewById(R.id.store_list);
        storeMessage = findViewById(R.id.store_message);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        storeList.setLayoutManager(new LinearLayoutManager(this));

        // Offline, only the message is shown: no request is made and asyncHttpClient stays null.
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            showMessage("No internet connection");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("cat_id", catId);
        params.put("app_key", MyConst.App_Key);
        params.put("subcat_id", MyConst.Frame_SubCat_Id);
        asyncHttpClient = new AsyncHttpClient();
        // The handler is created on the main thread, so its callbacks run there and can touch
        // views directly.
        asyncHttpClient.post(MyConst.FRAME_API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                try {
                    // A malformed body, or a reply without stickerData, throws inside the try and
                    // ends with the same message as a network failure.
                    StickerWebResponse response = new Gson().fromJson(new String(responseBody), StickerWebResponse.class);
                    storeList.setAdapter(new StoreAdapter(response.stickerData));
                    // An empty list still sets the adapter, but the message then hides the list.
                    if (response.stickerData.isEmpty()) showMessage("No packs yet");
                } catch (Exception e) {
                    showMessage("Could not load the store");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                showMessage("Could not load the store");
            }
        });
    }

    void showMessage(String text) {
        storeList.setVisibility(View.GONE);
        storeMessage.setText(text);
        storeMessage.setVisibility(View.VISIBLE);
    }

    boolean isDownloaded(StickerWebResponse.StickerDatum item) {
        // Existence alone decides: the contents of the pack path are not checked.
        return new File(MyConst.getSDCardDownloadPath() + catId + "/" + item.itemName).exists();
    }

    /** The download dialog of Photo_frame_Activity_new: closes on "Finish" or on failure. */
    void download(final StickerWebResponse.StickerDatum item) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only Finish or a failed task closes the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.download_dialogbox);
        new AD_Class1().Fb_Banner_AD_250(this, dialog.findViewById(R.id.native_ads));
        final ActionProcessButton apb = dialog.findViewById(R.id.btnDownload);
        ((TextView) dialog.findViewById(R.id.downloadText)).setText("Download " + item.itemName);
        apb.setColorScheme(ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.blue_normal),
                ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.holo_orange_light));
        apb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the task completes are ignored; the button closes the dialog only
                // once it reads Finish.
                if (apb.getText().equals("Finish")) {
                    dialog.dismiss();
                }
            }
        });
        // Only spaces are escaped in the zip path; any other character is sent as it is.
        new DownloadStickersFromServerAsync(this, HOST + item.zipFile.replace(" ", "%20"), catId, item.itemName,
                new DownloadStickersFromServerAsync.OnTaskStateListner() {
                    @Override
                    public void onTaskStarted() {
                        // The dialog appears when the task starts, not at the moment of the tap.
                        dialog.show();
                        apb.setProgress(5);
                    }

                    @Override
                    public void onTaskRunning() {
                        apb.setText("Fetching Data...");
                    }

                    @Override
                    public void onTaskCompleted() {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                apb.setText("Finish");
                                apb.setProgress(100);
                                // Rebinding re-runs isDownloaded, so the row now reads Downloaded
                                // and ignores taps; the adapter is set, since the download started
                                // from one of its rows.
                                storeList.getAdapter().notifyDataSetChanged();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onTaskFail() {
                        // A failure closes the dialog without a message.
                        dialog.dismiss();
                    }
                }).execute();
    }

    class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.Holder> {
        List<StickerWebResponse.StickerDatum> list;

        StoreAdapter(List<StickerWebResponse.StickerDatum> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final StickerWebResponse.StickerDatum item = list.get(position);
            // The preview path gets the same space escaping as the zip path.
            Glide.with(MyStoreActivity.this).load(HOST + item.previewImage.replace(" ", "%20")).into(holder.preview);
            holder.name.setText(item.itemName);
            // Captured at bind time; it changes only when the row is rebound, which is why a
            // finished download calls notifyDataSetChanged.
            final boolean downloaded = isDownloaded(item);
            holder.state.setText(downloaded ? "Downloaded" : "Download");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!downloaded) {
                        download(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView preview;
            TextView name, state;

            Holder(@NonNull View itemView) {
                super(itemView);
                preview = itemView.findViewById(R.id.store_preview);
                name = itemView.findViewById(R.id.store_name);
                state = itemView.findViewById(R.id.store_state);
            }
        }
    }
}
