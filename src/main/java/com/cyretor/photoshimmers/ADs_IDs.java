package com.cyretor.photoshimmers;

import android.content.Context;
import android.content.SharedPreferences;

/** Stores the ad-key server's answer in the "ads_data" prefs: each key_data under its name. */
public class ADs_IDs {

    public void ADs_IDs_set(Context context, webservide_adskey adskey) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE).edit();
        for (webservide_adskey.AdkeyDatum datum : adskey.adkeyData) {
            editor.putString(datum.name, datum.keyData);
        }
        editor.putString("rating_status", adskey.adkeyData.get(0).revStatus);
        editor.apply();
    }
}
