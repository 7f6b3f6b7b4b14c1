/*
 * Reports whether the system has an active network, without checking that it actually reaches the
 * internet.
 */
package com.cyretor.photoshimmers;

import android.content.Context;
import android.net.ConnectivityManager;

public class Check_Internet {
    public boolean isNetworkConnected(Context cntx) {
        ConnectivityManager cm = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null);
    }
}
