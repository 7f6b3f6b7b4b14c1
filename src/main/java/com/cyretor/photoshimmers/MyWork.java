/*
 * Lists the images saved in the app's gallery folder on external storage as a two-column grid,
 * with open, delete and share actions on each item. onCreate reads the folder once into the static
 * arListGallery as file URI strings. The grid adapter, the full-screen viewer it launches and the
 * delete handler all index into that same list by position. A banner and an ad-wrapping adapter
 * are set up around the grid, and onDestroy tears the ad objects down; Back and the next button
 * both return to MainActivity and finish this screen.
 */
package com.cyretor.photoshimmers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyWork extends AppCompatActivity implements View.OnClickListener {
    ImageView imgButtonImage;
    TextView txtHeaderName;

    RecyclerView recycle;

    RelativeLayout nodata;
    /**
     * Static and shared: the adapter reads it, deletes remove from it in place, and it is handed
     * to MyWorkSubScreen as the pager's list, so its order defines every position.
     */
    public static ArrayList<String> arListGallery;
    LinearLayout LL_Recycle;
    RelativeLayout bannerAd;
    MyworkAdepter myworkAdepter;
    AD_Class ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        findcontrols();

        ads = new AD_Class();

        ads.Admob_smart_Banner(this, findViewById(R.id.bannerAd));

        /* Saved images in the gallery folder */
        arListGallery = new ArrayList<String>();
        // The folder path is the external storage root plus the gallery path from MyConst, the
        // same path the delete handler rescans.
        String extr = Environment.getExternalStorageDirectory().toString();

        File f = new File(extr + MyConst.getSaveImagePathGallery(MyWork.this));
        // listFiles returns null when the folder is missing or unreadable; reading files.length
        // then throws, and the catch below shows the empty-state view just as an empty folder
        // does.
        File[] files = f.listFiles();

        try {
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

                    Date lastModDate = new Date(files[i].lastModified());
                    sdf.format(lastModDate);

                    ImageDetails page1 = new ImageDetails();
                    page1.ImageName = files[i].getName();
                    // Each entry is stored as a file URI string, which Glide loads directly and
                    // which delete and share turn back into a path with Uri.getPath.
                    page1.uri = Uri.fromFile(files[i]);

                    arListGallery.add(page1.uri.toString());
                }
            } else {
                nodata.setVisibility(View.VISIBLE);
                LL_Recycle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            nodata.setVisibility(View.VISIBLE);
            LL_Recycle.setVisibility(View.GONE);
        }

        // Two columns; the same layout manager is also passed to the ad adapter builder below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycle.setLayoutManager(gridLayoutManager);
        myworkAdepter = new MyworkAdepter();
        // The grid's own adapter is wrapped: the id comes from the ads_data preferences,
        // defaulting to an empty string, and the recycler is given the wrapper rather than
        // myworkAdepter directly.
        FBNativeAdAdaptertwo adAdapter = FBNativeAdAdaptertwo.Builder.with(getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString("FB_NATIVE_ID", ""), myworkAdepter).adItemInterval(4).enableSpanRow(gridLayoutManager).build();
        recycle.setAdapter(adAdapter);
    }
    public void findcontrols() {
        imgButtonImage = findViewById(R.id.btn_next);

        recycle = findViewById(R.id.recycle);
        nodata = findViewById(R.id.nodata);
        LL_Recycle = findViewById(R.id.LL_Recycle);
        bannerAd = findViewById(R.id.bannerAd);

        imgButtonImage.setOnClickListener(this);
    }

    public static class ImageDetails {
        Uri uri;
        String ImageName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only asks the media scanner to index the listed path and logs the result; the grid list
        // itself is not reloaded from disk here.
        MediaScannerConnection.scanFile(this, new String[]{
                        Environment.getExternalStorageDirectory().toString() + "/PIC11/Gallery/"}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        // Rebinds rows from the current list; files added since onCreate are not picked up because
        // the list is only filled there.
        myworkAdepter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Binds one row per entry of arListGallery; each listener captures the bound position, which
     * stays current because every removal calls notifyDataSetChanged and all rows are rebound.
     */
    private class MyworkAdepter extends RecyclerView.Adapter<MyworkAdepter.MyViewHolder> {
        @NonNull
        @Override
        public MyworkAdepter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mywork_row_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Glide.with(MyWork.this).load(arListGallery.get(position)).into(holder.Gallery_Img);

            holder.Gallery_Img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), MyWorkSubScreen.class);
                    // The viewer receives the start index and the whole list, so it can page
                    // through all saved images from the tapped one.
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("Array", arListGallery);
                    startActivity(intent);
                }
            });

            holder.Img_Delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final Dialog alertDialogBuilder = new Dialog(MyWork.this);

                    alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                    alertDialogBuilder.setContentView(R.layout.delete_dialogbox);

                    LinearLayout btnNo = alertDialogBuilder.findViewById(R.id.btnNo);
                    LinearLayout btnYes = alertDialogBuilder.findViewById(R.id.btnYes);
                    RelativeLayout native_ads = alertDialogBuilder.findViewById(R.id.native_ads);
                    ads.Admob_medium_Banner(MyWork.this, native_ads);

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogBuilder.dismiss();
                            alertDialogBuilder.cancel();
                        }
                    });
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            File f = new File(Uri.parse(arListGallery.get(position)).getPath());
                            // If the file is already gone, the list entry is left in place and the
                            // dialog just closes.
                            if (f.exists()) {
                                f.delete();
                                MediaScannerConnection.scanFile(MyWork.this, new String[]{Environment.getExternalStorageDirectory().toString() + MyConst.getSaveImagePathGallery(MyWork.this)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });

                                // Removing shifts later entries down by one: deleting index 1 of
                                // [a, b, c] leaves [a, c] with c now at index 1, and the full
                                // rebind below updates every captured position to match.
                                arListGallery.remove(position);
                                // When the last image is deleted the grid is hidden in favour of
                                // the empty-state view.
                                if (arListGallery.size() < 1) {
                                    nodata.setVisibility(View.VISIBLE);
                                    LL_Recycle.setVisibility(View.GONE);
                                }
                                notifyDataSetChanged();
                            }

                            alertDialogBuilder.dismiss();
                        }
                    });
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                }
            });

            holder.Img_Share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = arListGallery.get(position);
                    // Passes null as the target package, so the share intent is not limited to one
                    // app.
                    ShareImage(Uri.parse(url).getPath(), null);
                }
            });
        }

        private void ShareImage(String url, String shareVia) {
            File imageFileToShare = new File(url);

            // The package name is used as the FileProvider authority; getUriForFile throws
            // IllegalArgumentException unless a provider with that authority is declared and its
            // paths cover this file.
            Uri uri = FileProvider.getUriForFile(MyWork.this, getPackageName(), imageFileToShare);
            // The read-URI-permission flag lets the receiving app open the content URI that
            // replaces the raw file path.
            Intent intent1 = ShareCompat.IntentBuilder.from(MyWork.this).
                    setStream(uri).
                    getIntent().
                    setPackage(shareVia).
                    putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName()).
                    setAction(Intent.ACTION_SEND).
                    setDataAndType(uri, "*/*").
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent1);
        }

        @Override
        public int getItemCount() {
            return arListGallery.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView Gallery_Img, Img_Share, Img_Delete;
            RelativeLayout nativeAdBanner;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                Gallery_Img = itemView.findViewById(R.id.Gallery_Img);
                Img_Share = itemView.findViewById(R.id.Img_Share);
                Img_Delete = itemView.findViewById(R.id.Img_Delete);
                nativeAdBanner = itemView.findViewById(R.id.nativeAdBanner);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each ad teardown sits in its own try, so a failure in one does not skip the others or
        // super.onDestroy.
        try {
            ads.Am_smartDestory();
        } catch (Exception ignored) {
        }
        try {
            ads.FbBannerDestory();
        } catch (Exception ignored) {
        }
        try {
            ads.FbBannerDestory_250();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
}
