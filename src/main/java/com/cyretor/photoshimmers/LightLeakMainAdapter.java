/*
 * Background strip built on PackStripAdapter; the tapped row is kept in the static select field,
 * so its highlight is shared by every instance and outlasts a recreated adapter.
 */
package com.cyretor.photoshimmers;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Square-screen background strip: bundled background files first, then downloaded ones.
 */
public class LightLeakMainAdapter extends PackStripAdapter {

    public static int select = -1;
    setOverLay listener;

    public LightLeakMainAdapter(Activity activity, ArrayList<String> backGrounds, ArrayList<String> bgPath, setOverLay listener) {
        super(activity, backGrounds, bgPath);
        this.listener = listener;
    }

    @Override
    int selected() {
        return select;
    }

    @Override
    void pick(int position, String path, boolean isDownloaded) {
        select = position;
        // Hands on the path together with whether it points to a downloaded file.
        listener.setOverLay(path, isDownloaded);
    }

    public interface setOverLay {
        void setOverLay(String overlayPath, boolean decodeFromFile);
    }
}
