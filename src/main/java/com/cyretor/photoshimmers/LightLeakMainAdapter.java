package com.cyretor.photoshimmers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Square-screen background strip: bundled background files first, then downloaded ones.
 */
public class LightLeakMainAdapter extends RecyclerView.Adapter<FilterEffectAdepter.Holder> {

    public static int select = -1;
    Activity activity;
    ArrayList<String> backGrounds, bgPath;
    setOverLay listener;

    public LightLeakMainAdapter(Activity activity, ArrayList<String> backGrounds, ArrayList<String> bgPath, setOverLay listener) {
        this.activity = activity;
        this.backGrounds = backGrounds;
        this.bgPath = bgPath;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterEffectAdepter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterEffectAdepter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterEffectAdepter.Holder holder, final int position) {
        final boolean downloaded = position >= backGrounds.size();
        final String path = downloaded ? bgPath.get(position - backGrounds.size()) : backGrounds.get(position);
        holder.bind(activity, FilterEffectAdepter.thumb(activity, path, false), position == select);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = position;
                notifyDataSetChanged();
                listener.setOverLay(path, downloaded);
            }
        });
    }

    @Override
    public int getItemCount() {
        return backGrounds.size() + bgPath.size();
    }

    public interface setOverLay {
        void setOverLay(String overlayPath, boolean decodeFromFile);
    }
}
