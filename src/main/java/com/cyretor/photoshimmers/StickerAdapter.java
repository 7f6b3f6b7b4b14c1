/*
 * Fills a RecyclerView with sticker thumbnails from a list of file paths, one photo_frame_raw cell
 * per path. A tap on a thumbnail is reported through the AddSticker callback with that file's
 * absolute path.
 */
package com.cyretor.photoshimmers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists sticker file paths. isFromFolder selects how each thumbnail is decoded and is passed back
 * unchanged with the tap.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

    Activity activity;
    /**
     * Not copied: the adapter reads the caller's list directly, both for the count and for each
     * bind.
     */
    ArrayList<String> stickers;
    AddSticker addSticker;
    boolean isFromFolder;

    public StickerAdapter(Activity activity, ArrayList<String> stickers, AddSticker addSticker, boolean isFromFolder) {
        this.activity = activity;
        this.stickers = stickers;
        this.addSticker = addSticker;
        this.isFromFolder = isFromFolder;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_frame_raw, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Each bind decodes its bitmap synchronously on the calling thread and replaces the click
     * listener, because a recycled holder still carries the listener from its previous position.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // With isFromFolder true the file is decoded directly with BitmapFactory at full size;
        // otherwise it goes through MyConst.getImage.
        if (isFromFolder) {
            final File f = new File(stickers.get(position));
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(bitmap);
            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A relative entry in the list is resolved to an absolute path here, so the
                    // callback always receives an absolute path.
                    addSticker.addSticker(f.getAbsolutePath(), true);
                }
            });
        } else {
            final File f = new File(stickers.get(position));
            // Decoding is left to MyConst.getImage, with the activity as context.
            Bitmap b = MyConst.getImage(activity, f.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(b);
            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addSticker.addSticker(f.getAbsolutePath(), false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerIcon;
        LinearLayout live;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            live = itemView.findViewById(R.id.live);
            imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);
        }
    }

    /**
     * Receives the sticker's absolute path and the adapter's isFromFolder flag.
     */
    public interface AddSticker {
        void addSticker(String stickerPath, boolean isFromFolder);
    }
}
