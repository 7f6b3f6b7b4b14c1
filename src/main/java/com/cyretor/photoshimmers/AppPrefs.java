/*
 * Wraps the private "app_prefs" preferences: a stored key string, a splash-visibility flag that
 * defaults to true and an already-rated flag that defaults to false. Writes use apply(), so they
 * are saved asynchronously while later reads see the new value at once.
 */
package com.cyretor.photoshimmers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public void setKey(String key) {
        prefs.edit().putString("key", key).apply();
    }

    public boolean getIsSplashVisible() {
        return prefs.getBoolean("isSplashVisible", true);
    }

    public void setIsSplashVisible(boolean visible) {
        prefs.edit().putBoolean("isSplashVisible", visible).apply();
    }

    public boolean getAlreadyRateApp() {
        return prefs.getBoolean("alreadyRateApp", false);
    }

    public void setAlreadyRateApp(boolean rated) {
        prefs.edit().putBoolean("alreadyRateApp", rated).apply();
    }
}
