package com.cyretor.photoshimmers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Sticker pack strip (typography, stickers, smileys): bundled pack previews first, then
 * downloaded ones. A tap hands over the pack's folder.
 */
public class GenralStickerAdepter extends RecyclerView.Adapter<FilterEffectAdepter.Holder> {

    public static int pos = -1;
    Activity activity;
    ArrayList<String> staticList, PreviewSticker;
    StickerCategoryListener listener;

    public GenralStickerAdepter(Activity activity, ArrayList<String> staticList, ArrayList<String> PreviewSticker, StickerCategoryListener listener) {
        this.activity = activity;
        this.staticList = staticList;
        this.PreviewSticker = PreviewSticker;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterEffectAdepter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterEffectAdepter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterEffectAdepter.Holder holder, final int position) {
        final boolean downloaded = position >= staticList.size();
        final String path = downloaded ? PreviewSticker.get(position - staticList.size()) : staticList.get(position);
        holder.bind(activity, FilterEffectAdepter.thumb(activity, path, false), position == pos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                notifyDataSetChanged();
                File folder = new File(path).getParentFile();
                listener.getStickerCategory(folder.getName(), folder.getAbsolutePath(), downloaded);
            }
        });
    }

    @Override
    public int getItemCount() {
        return staticList.size() + PreviewSticker.size();
    }

    public interface StickerCategoryListener {
        void getStickerCategory(String cat_id, String path, boolean isFromFolder);
    }
}
