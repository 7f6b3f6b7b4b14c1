package com.cyretor.photoshimmers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bokeh overlay strip: the asset names of frame/ first, then downloaded overlay files.
 */
public class Bokeh_Adepter extends RecyclerView.Adapter<FilterEffectAdepter.Holder> {

    public static int select = -1;
    Activity activity;
    List<String> assetNames;
    ArrayList<String> downloaded;
    setOverLay listener;

    public Bokeh_Adepter(Activity activity, List<String> assetNames, ArrayList<String> downloaded, setOverLay listener) {
        this.activity = activity;
        // The asset listing yields null when it fails.
        this.assetNames = assetNames == null ? new ArrayList<String>() : assetNames;
        this.downloaded = downloaded;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterEffectAdepter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterEffectAdepter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterEffectAdepter.Holder holder, final int position) {
        final boolean asset = position < assetNames.size();
        final String path = asset ? "frame/" + assetNames.get(position) : downloaded.get(position - assetNames.size());
        holder.bind(activity, FilterEffectAdepter.thumb(activity, path, asset), position == select);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = position;
                notifyDataSetChanged();
                listener.setOverLay(asset ? null : path, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetNames.size() + downloaded.size();
    }

    public interface setOverLay {
        void setOverLay(String OverlayPath, String path);
    }
}
