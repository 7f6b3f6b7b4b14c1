package com.cyretor.photoshimmers;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * Curve-filter strip: bundled pack previews first, then downloaded pack files. A tap hands over
 * the pack's curve: a downloaded .acv path with true, or a bundled preview path with false.
 */
public class FilterEffectAdepter extends PackStripAdapter {

    public static int pos = -1;
    setOverLay listener;

    public FilterEffectAdepter(Activity activity, ArrayList<String> staticFilters, ArrayList<String> FilterList, setOverLay listener) {
        super(activity, staticFilters, FilterList);
        this.listener = listener;
    }

    @Override
    int selected() {
        return pos;
    }

    @Override
    void pick(int position, String path, boolean isDownloaded) {
        pos = position;
        listener.setOverLay(isDownloaded ? MyConst.acvIn(new File(path).getParentFile()) : path, isDownloaded);
    }

    public interface setOverLay {
        void setOverLay(String path, boolean isFromFolder);
    }
}
