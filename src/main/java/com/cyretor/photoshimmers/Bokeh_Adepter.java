/*
 * Gives PackStripAdapter the bokeh strip's rules: bundled entries resolve to asset paths under
 * frame/, the highlighted index lives in the static select, and a pick records its position before
 * calling setOverLay.
 */
package com.cyretor.photoshimmers;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bokeh overlay strip: the asset names of frame/ first, then downloaded overlay files.
 */
public class Bokeh_Adepter extends PackStripAdapter {

    /**
     * Static, so the highlighted position carries over to new adapter instances; -1 means nothing
     * is selected.
     */
    public static int select = -1;
    setOverLay listener;

    public Bokeh_Adepter(Activity activity, List<String> assetNames, ArrayList<String> downloaded, setOverLay listener) {
        super(activity, assetNames, downloaded);
        this.listener = listener;
    }

    @Override
    int selected() {
        return select;
    }

    @Override
    String bundledPath(String entry) {
        return "frame/" + entry;
    }

    @Override
    boolean bundledAreAssets() {
        return true;
    }

    @Override
    void pick(int position, String path, boolean isDownloaded) {
        select = position;
        // A downloaded file passes its path as both arguments, while a bundled asset passes null
        // as OverlayPath.
        listener.setOverLay(isDownloaded ? path : null, path);
    }

    public interface setOverLay {
        void setOverLay(String OverlayPath, String path);
    }
}
