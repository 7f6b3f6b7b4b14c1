/*
 * Static helpers shared by the editor screens: category and store request constants, storage
 * paths, bitmap decoding, saving and blurring, lookup of .acv curve files, text reading from files
 * and assets, confirm dialogs, store and feedback intents, and a per-install key. The only state
 * is in the public static fields. The file readers and savers mostly print the stack trace and
 * return null on failure; getFilterFile throws FileNotFoundException instead.
 */
package com.cyretor.photoshimmers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

public class MyConst {

    /**
     * MyStoreActivity sends a category id as cat_id and names the download subfolder after it.
     */
    public static final int Frame_Cat_Id = 1;
    public static final int Filter_Cat_Id = 2;
    public static final int Bokeh_Cat_Id = 3;
    public static final int BACKGROUND_CAT_ID = 4;
    public static final int TYPOGRAPHY_CAT_ID = 5;
    public static final int STICKERS_CAT_ID = 6;
    public static final int SMILEYS_CAT_ID = 7;
    public static final int FONT_STYLE_CAT_ID = 8;

    /**
     * Sent as subcat_id with every store request, whatever the category.
     */
    public static final String Frame_SubCat_Id = "1";
    public static final String App_Key = "photoshimmers";
    public static final String FRAME_API_URL = "http://media-host.example/admin/api_sticker_data.php";
    public static final String Store = "Store/";

    // Bundled pack names, filled by MainActivity and copied by CopyZipService.
    public static ArrayList<String> fol = new ArrayList<>();
    public static String g_fontName;

    private static final int MAX_SIDE = 1600;

    public interface OnResetListner {
        void onReset();
    }

    /**
     * Packs are stored below this root as the category id, then the item name.
     */
    public static String getSDCardDownloadPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/PIC11/Download/";
    }

    /**
     * Relative to the external storage root; saveImageToSD prepends that root.
     */
    public static String getSaveImagePathGallery(Context context) {
        return "/PIC11/Gallery/";
    }

    /** Decodes a file so that its larger side is at most about 1600 px; null if it is missing. */
    public static Bitmap getBitmapFromPath(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the larger side fits: 5000x3000 gives 5000, 2500, then 1250, so
        // the sample is 4 and the decode is about 1250x750. If the header can't be read the sizes
        // are -1, the loop stops at 1 and the final decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is false and the pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getImage(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view must have been laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /** PNG in the app's private files/images folder; returns its path, or null if writing failed. */
    public static String saveToInternalStorage(Bitmap bitmap, Context context) {
        File dir = new File(context.getFilesDir(), "images");
        dir.mkdirs();
        try {
            // createTempFile picks a new unique name on each call, so earlier images are not
            // overwritten and stay until deleted.
            File file = File.createTempFile("img_", ".png", dir);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The quality argument is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves into the gallery folder under a new time-stamped name and media-scans it. */
    public static String saveImageToSD(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        File dir = new File(Environment.getExternalStorageDirectory() + getSaveImagePathGallery(context));
        dir.mkdirs();
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File file = new File(dir, "Photo_" + System.currentTimeMillis() + ext);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The scan runs asynchronously and makes the new file visible to gallery apps.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    /** Box blur (two passes, horizontal then vertical) of the given radius on a scaled copy. */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // The clamp to 1 keeps a tiny scale from asking for a zero-size bitmap; scale 0.25 on
        // 1000x600 gives 250x150.
        int w = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, w, h, true);
        int[] pix = new int[w * h];
        scaled.getPixels(pix, 0, w, 0, 0, w, h);
        // A radius below 1 returns the scaled copy unblurred.
        if (radius >= 1) {
            int[] tmp = new int[w * h];
            // Each round blurs rows into tmp, then columns back into pix; two rounds of box blur
            // give a smoother, more Gaussian-like falloff than one.
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pix, tmp, w, h, radius, true);
                boxBlur(tmp, pix, w, h, radius, false);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pix, 0, w, 0, 0, w, h);
        return result;
    }

    // One running-sum box pass along rows (horizontal) or columns; edges are clamped.
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        // Pixels are row-major, so a row walks with step 1 from line*w and a column walks with
        // step w from line.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int a = 0, red = 0, g = 0, b = 0;
            // Primes the window centred on index 0 with clamped indices: for r=2 the indices
            // -2,-1,0,1,2 read pixels 0,0,0,1,2, so the edge pixel is repeated.
            for (int i = -r; i <= r; i++) {
                int p = src[base + Math.min(Math.max(i, 0), len - 1) * step];
                // The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window from [i-r, i+r] to [i-r+1, i+r+1] by removing one pixel and
                // adding one, both clamped, so each output costs constant time whatever the
                // radius.
                int pOut = src[base + Math.max(i - r, 0) * step];
                int pIn = src[base + Math.min(i + r + 1, len - 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /** The .acv curve of a bundled filter pack: path is the pack folder or a file inside it. */
    public static InputStream getFilterFile(Context context, String path) throws IOException {
        File f = new File(path);
        // A file path resolves to its parent folder; the caller must close the returned stream.
        File dir = f.isDirectory() ? f : f.getParentFile();
        String acv = acvIn(dir);
        if (acv == null) {
            throw new FileNotFoundException("no .acv in " + dir);
        }
        return new FileInputStream(acv);
    }

    /** The path of the first .acv file in the folder, or null. */
    static String acvIn(File folder) {
        // listFiles yields null for a missing or unreadable folder, and its order is unspecified,
        // so with several .acv files "first" is whichever the file system lists first.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                // The extension match ignores case.
                if (f.getName().toLowerCase().endsWith(".acv")) return f.getAbsolutePath();
            }
        }
        return null;
    }

    public static String getJson(Context context, String filePath) {
        if (filePath == null) {
            return null;
        }
        try {
            // readStream closes the stream whether reading succeeds or fails.
            return readStream(new FileInputStream(filePath));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Typeface getFont(Context context, String path) {
        return Typeface.createFromFile(path);
    }

    public static String readJSONFromAsset(Context context, String name) {
        try {
            // The .json extension is appended to the given asset name.
            return readStream(context.getAssets().open(name + ".json"));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after the whole stream is read, so a multi-byte UTF-8
            // character split across two buffer reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void resetmate(Activity activity, final OnResetListner listener) {
        showConfirm(activity, "Reset all changes?", listener);
    }

    public static void showResetDialog1(Activity activity, final OnResetListner listener) {
        showConfirm(activity, "Discard changes and go back?", listener);
    }

    /**
     * The listener runs only on Yes; No just dismisses the dialog.
     */
    private static void showConfirm(Activity activity, String message, final OnResetListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onReset();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void rateApp(Activity activity) {
        String id = activity.getPackageName();
        try {
            // The market scheme opens an installed store app; with none installed,
            // ActivityNotFoundException falls back to the store's web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static void sendFeedback(Activity activity) {
        // A bare mailto: limits the chooser to apps that handle that scheme; the user fills in the
        // recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " Feedback");
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    /** A key for this install: a UUID derived from ANDROID_ID (random if that is unset). */
    public static String generateKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            // Without an ANDROID_ID each call returns a new random key, so the key is stable only
            // when the id exists.
            return UUID.randomUUID().toString();
        }
        // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields the same key.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }
}
