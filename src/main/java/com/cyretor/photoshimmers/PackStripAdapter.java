package com.cyretor.photoshimmers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pack strips (filters, bokeh, backgrounds, sticker packs): the bundled rows first, then the
 * downloaded ones, each a thumbnail decoded from the path a tap hands on.
 */
abstract class PackStripAdapter extends RecyclerView.Adapter<PackStripAdapter.Holder> {

    Activity activity;
    List<String> bundled;
    List<String> downloaded;

    PackStripAdapter(Activity activity, List<String> bundled, List<String> downloaded) {
        this.activity = activity;
        // The asset listing yields null when it fails.
        this.bundled = bundled == null ? new ArrayList<String>() : bundled;
        this.downloaded = downloaded;
    }

    /** The selected row, kept in each adapter's own static field. */
    abstract int selected();

    /** Selects the tapped row and hands its path on. */
    abstract void pick(int position, String path, boolean isDownloaded);

    /** Bundled rows are files, unless an adapter lists assets. */
    String bundledPath(String entry) {
        return entry;
    }

    boolean bundledAreAssets() {
        return false;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final boolean isDownloaded = position >= bundled.size();
        final String path = isDownloaded ? downloaded.get(position - bundled.size()) : bundledPath(bundled.get(position));
        holder.thumb.setImageBitmap(thumb(activity, path, !isDownloaded && bundledAreAssets()));
        holder.frame.setBackgroundColor(position == selected() ? ContextCompat.getColor(activity, R.color.colorAccent) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(position, path, isDownloaded);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return bundled.size() + downloaded.size();
    }

    /** Decodes a file (or an asset) scaled down to about 200 px. */
    static Bitmap thumb(Context context, String path, boolean asset) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = asset ? context.getAssets().open(path) : new FileInputStream(path);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 200);
            o.inJustDecodeBounds = false;
            in = asset ? context.getAssets().open(path) : new FileInputStream(path);
            Bitmap b = BitmapFactory.decodeStream(in, null, o);
            in.close();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ImageView thumb;

        Holder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.effectFrame);
            thumb = itemView.findViewById(R.id.effectThumb);
        }
    }
}
