/*
 * Reports whether the device has internet access, choosing the check by platform version. On
 * Android 6.0 and later it requires the active network to be validated. Older versions accept any
 * network that reports a connected state.
 */
package com.cyretor.photoshimmers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * This Class Represent Methods For Detecting The state Of Internet Connection
 */
public class ConnectionDetector {
    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    /**
     * Checking for all possible internet providers
     * **/
    public boolean isConnectingToInternet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities actNw = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Validated means the system confirmed that this network reaches the internet; null
            // capabilities, as with no active network, give false.
            return actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } else {
            ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // Any one connected network is enough; with no connectivity service or no info it
                // returns false.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++)
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
            }
            return false;
        }
    }
}
