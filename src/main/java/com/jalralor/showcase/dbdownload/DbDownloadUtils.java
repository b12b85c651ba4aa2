package com.jalralor.showcase.dbdownload;

import android.content.Context;

import com.jalralor.showcase.NewSync;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/**
 * File locations, public URL and application key for one show key.
 */
public class DbDownloadUtils {

    public static String getThisShowFolder(Context context, String showKey) {
        // Each show gets its own folder, named by its show key, under the app's files directory.
        return new File(context.getFilesDir(), showKey).getAbsolutePath();
    }

    public static String getThisShowDbPath(Context context, String showKey) {
        return new File(getThisShowFolder(context, showKey), "eshowMainDBiOS7.sqlite").getAbsolutePath();
    }

    /**
     * The show's public URL as client_server gives it; "" when the services can't be reached.
     */
    public static String getPublicUrl(Context context, String showKey) {
        try {
            // optString gives "" when PUBLIC_URLS has no entry for the show; a missing PUBLIC_URLS
            // throws JSONException and also ends in "".
            return NewSync.getClientServer(KeyKeeper.getInstance(context).getClientKey()).getJSONObject("PUBLIC_URLS").optString(showKey);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Makes the user key the application key of this show; false when it could not be stored.
     */
    public static boolean resetApplicationKey(Context context, String showKey, String userKey) {
        // commit writes synchronously, so the result reports whether the key was stored.
        return context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit().putString("application_key_" + showKey, userKey).commit();
    }
}
