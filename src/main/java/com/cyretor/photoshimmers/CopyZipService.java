package com.cyretor.photoshimmers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Unpacks the bundled packs named in MyConst.fol from assets/<name>.zip into
 * MyConst.getSDCardDownloadPath() + MyConst.Store. Each zip holds "<Category>/<pack>/..." entries,
 * so the packs land where the editors scan them.
 */
public class CopyZipService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // MainActivity adds the names on every onCreate, so the copy is taken without duplicates.
        final ArrayList<String> packs = new ArrayList<>(new LinkedHashSet<>(MyConst.fol));
        new Thread(new Runnable() {
            @Override
            public void run() {
                File store = new File(MyConst.getSDCardDownloadPath() + MyConst.Store);
                for (String pack : packs) {
                    try {
                        InputStream in = getAssets().open(pack + ".zip");
                        try {
                            DownloadStickersFromServerAsync.unzip(in, store);
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }
}
