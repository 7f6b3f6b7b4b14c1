package com.cyretor.photoshimmers;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * Sticker pack strip (typography, stickers, smileys): bundled pack previews first, then
 * downloaded ones. A tap hands over the pack's folder.
 */
public class GenralStickerAdepter extends PackStripAdapter {

    public static int pos = -1;
    StickerCategoryListener listener;

    public GenralStickerAdepter(Activity activity, ArrayList<String> staticList, ArrayList<String> PreviewSticker, StickerCategoryListener listener) {
        super(activity, staticList, PreviewSticker);
        this.listener = listener;
    }

    @Override
    int selected() {
        return pos;
    }

    @Override
    void pick(int position, String path, boolean isDownloaded) {
        pos = position;
        File folder = new File(path).getParentFile();
        listener.getStickerCategory(folder.getName(), folder.getAbsolutePath(), isDownloaded);
    }

    public interface StickerCategoryListener {
        void getStickerCategory(String cat_id, String path, boolean isFromFolder);
    }
}
