/*
 * Reads and writes the current show database path in the "GLOBAL" preferences; each getInstance
 * call builds a new wrapper over the same file.
 */
package com.jalralor.showcase.persistent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The path of the current show database, kept in the "GLOBAL" preferences.
 */
public class Database {

    private final SharedPreferences preferences;

    private Database(Context context) {
        preferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    public static Database getInstance(Context context) {
        return new Database(context);
    }

    public String getCurrentShowDatabase() {
        return preferences.getString("current_show_database", "");
    }

    public void setCurrentShowDatabase(String path) {
        // apply() saves in the background, but reads in this process see the new path at once.
        preferences.edit().putString("current_show_database", path).apply();
    }
}
