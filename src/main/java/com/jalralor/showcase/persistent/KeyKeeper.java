/*
 * Wraps the "GLOBAL" preferences for the client, show and user keys; each getInstance call builds
 * a new wrapper, and all of them see the same values.
 */
package com.jalralor.showcase.persistent;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralor.showcase.constant.Defines;

/**
 * The client, show and user keys, kept in the "GLOBAL" preferences.
 */
public class KeyKeeper {

    private final SharedPreferences preferences;

    private KeyKeeper(Context context) {
        preferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    public static KeyKeeper getInstance(Context context) {
        return new KeyKeeper(context);
    }

    public String getClientKey() {
        // Falls back to Defines.CLIENT_KEY_VALUE when no client key was stored.
        return preferences.getString("client_key", Defines.CLIENT_KEY_VALUE);
    }

    public String getShowKey() {
        return preferences.getString("show_key", "");
    }

    public void setShowKey(String showKey) {
        // apply() updates memory at once, so getShowKey right after returns the new key before the
        // disk write ends.
        preferences.edit().putString("show_key", showKey).apply();
    }

    public String getUserKey() {
        return preferences.getString("user_key", "");
    }
}
