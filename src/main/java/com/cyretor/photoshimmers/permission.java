/*
 * Wraps the storage permission check and request for a given context. An activity can ask for read
 * and write external storage and then forward its own onRequestPermissionsResult arguments here to
 * learn whether both were granted.
 */
package com.cyretor.photoshimmers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class permission {

    /**
     * Must be an Activity for RequestMultiplePermission, which casts it.
     */
    Context context;
    /**
     * Same value as Splash_screen's request code.
     */
    public static final int RequestPermissionCode = 7;


    /**
     * Holds the last outcome, so a different request code or an empty result returns it unchanged;
     * on a fresh instance it is false.
     */
    boolean tag;

    public permission(Context context) {

        this.context = context;

    }

    public void RequestMultiplePermission() {
        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions((Activity) context, new String[]
                {
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);
    }


    /**
     * Does not receive the platform callback itself; the hosting activity must forward its
     * arguments to this method.
     */
    public boolean onRequestPermissionsResult(int RC, String per[], int[] PResult) {

        switch (RC) {

            case RequestPermissionCode:

                if (PResult.length > 0) {

                    boolean READ = PResult[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE = PResult[1] == PackageManager.PERMISSION_GRANTED;
                    if (READ && WRITE) {
                        tag = true;
                    } else {
                        tag = false;
                    }
                }

                break;
        }

        return tag;
    }


    /**
     * True only when both storage permissions are granted for the stored context.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);


        int SecondPermissionResult = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&

                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

}
