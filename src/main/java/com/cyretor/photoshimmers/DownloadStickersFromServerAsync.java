/*
 * Runs one pack download as an AsyncTask. onPreExecute reports onTaskStarted, the background step
 * fetches and unpacks the zip, one publishProgress after an HTTP 200 reports onTaskRunning, and
 * onPostExecute maps the Boolean result to onTaskCompleted or onTaskFail on the UI thread. unzip
 * is static because CopyZipService uses it for bundled assets.
 */
package com.cyretor.photoshimmers;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a pack zip and unpacks it into
 * MyConst.getSDCardDownloadPath() + catId + "/" + itemName + "/". The pack is unpacked into a
 * temporary folder first and renamed at the end, so the item folder exists only when complete.
 */
public class DownloadStickersFromServerAsync extends AsyncTask<Void, Void, Boolean> {

    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskRunning();

        void onTaskCompleted();

        void onTaskFail();
    }

    private final String zipUrl;
    private final int catId;
    private final String itemName;
    private final OnTaskStateListner listner;

    public DownloadStickersFromServerAsync(Activity activity, String zipUrl, int catId, String itemName, OnTaskStateListner listner) {
        this.zipUrl = zipUrl;
        this.catId = catId;
        this.itemName = itemName;
        this.listner = listner;
    }

    @Override
    protected void onPreExecute() {
        listner.onTaskStarted();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File target = new File(MyConst.getSDCardDownloadPath() + catId + "/" + itemName + "/");
        // The temporary folder sits under the same download root as the target, keyed by catId and
        // itemName, so concurrent downloads of different items do not share it.
        File temp = new File(MyConst.getSDCardDownloadPath() + ".tmp/" + catId + "/" + itemName + "/");
        HttpURLConnection connection = null;
        try {
            // Clears leftovers from an earlier failed run so stale files are not mixed into this
            // pack.
            deleteDir(temp);
            connection = (HttpURLConnection) new URL(zipUrl).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 response fails the task; the finally block still disconnects and
                // clears the temporary folder.
                return false;
            }
            publishProgress();
            InputStream in = connection.getInputStream();
            try {
                unzip(in, temp);
            } finally {
                in.close();
            }
            target.getParentFile().mkdirs();
            // The rename's outcome is the task result, so a failed rename reports onTaskFail even
            // after a full download.
            return temp.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // After a successful rename the temporary path no longer exists, so this cleanup only
            // matters on failure.
            deleteDir(temp);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        listner.onTaskRunning();
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            listner.onTaskCompleted();
        } else {
            listner.onTaskFail();
        }
    }

    /** Writes every entry of the zip under dir, creating folders as needed. */
    public static void unzip(InputStream in, File dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            // Entry names are treated as relative paths: "A/b/c.png" is written to dir/A/b/c.png.
            File file = new File(dir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                int n;
                // read returns -1 at the end of the current entry, which ends the copy for that
                // file.
                while ((n = zip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        }
    }

    /**
     * Deletes children before their parent because File.delete only removes empty folders; a
     * missing path yields null from listFiles, and its failed delete is ignored.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
