package com.jalralor.showcase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalralor.showcase.persistent.Database;

import java.io.File;

/**
 * The app's own SQLite database, with the current show database attached AS SHOW_DB.
 */
public class DatabaseHelper {

    /**
     * Replaced when a different application context asks; see getInstance.
     */
    private static DatabaseHelper instance;

    private final Context context;
    public final SQLiteDatabase db;
    /**
     * Tracks the attachment so DETACH runs only when SHOW_DB is attached, because SQLite rejects
     * detaching a name that isn't attached.
     */
    private boolean showDbAttached;

    private DatabaseHelper(Context context) {
        this.context = context;
        db = context.openOrCreateDatabase("showcase.db", Context.MODE_PRIVATE, null);
        // Attaches the stored show database path, so a new instance sees the same SHOW_DB.
        reAttachShowDB();
    }

    /**
     * One helper for each application object, so a new application gets its own database.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void reAttachShowDB() {
        reAttachThisShowDB(Database.getInstance(context).getCurrentShowDatabase());
    }

    /**
     * Detaches SHOW_DB and attaches the database at path in its place, when that file exists.
     */
    public synchronized void reAttachThisShowDB(String path) {
        if (showDbAttached) db.execSQL("DETACH DATABASE SHOW_DB");
        // A null path, or one with no file, leaves SHOW_DB detached, and SHOW_DB queries fail
        // until a later attach.
        showDbAttached = path != null && new File(path).exists();
        if (showDbAttached) db.execSQL("ATTACH DATABASE ? AS SHOW_DB", new Object[]{path});
    }
}
