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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Curve-filter strip: bundled pack previews first, then downloaded pack files. A tap hands over
 * the pack's curve: a downloaded .acv path with true, or a bundled preview path with false.
 */
public class FilterEffectAdepter extends RecyclerView.Adapter<FilterEffectAdepter.Holder> {

    public static int pos = -1;
    Activity activity;
    ArrayList<String> staticFilters, FilterList;
    setOverLay listener;

    public FilterEffectAdepter(Activity activity, ArrayList<String> staticFilters, ArrayList<String> FilterList, setOverLay listener) {
        this.activity = activity;
        this.staticFilters = staticFilters;
        this.FilterList = FilterList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final boolean downloaded = position >= staticFilters.size();
        final String path = downloaded ? FilterList.get(position - staticFilters.size()) : staticFilters.get(position);
        holder.bind(activity, thumb(activity, path, false), position == pos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                notifyDataSetChanged();
                if (downloaded) {
                    listener.setOverLay(acvIn(new File(path).getParentFile()), true);
                } else {
                    listener.setOverLay(path, false);
                }
            }
        });
    }

    private static String acvIn(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().toLowerCase().endsWith(".acv")) return f.getAbsolutePath();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return staticFilters.size() + FilterList.size();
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

    /** Row of the four strip adapters: a thumbnail in a frame that shows the selection. */
    static class Holder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ImageView thumb;

        Holder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.effectFrame);
            thumb = itemView.findViewById(R.id.effectThumb);
        }

        void bind(Context context, Bitmap bitmap, boolean selected) {
            thumb.setImageBitmap(bitmap);
            frame.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        }
    }

    public interface setOverLay {
        void setOverLay(String path, boolean isFromFolder);
    }
}
