package com.jalralor.showcase.dbdownload.Sync;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalralor.showcase.db.DatabaseHelper;

/**
 * Attaches a sync database under syncName and writes each of its tables' rows over the rows of
 * the same keys in the database attached as targetName, in one transaction.
 */
public class DbMerger {

    private final Context context;
    private final String file;
    private final String syncName;
    private final String targetName;

    public DbMerger(Context context, String file, String syncName, String targetName) {
        this.context = context;
        this.file = file;
        this.syncName = syncName;
        this.targetName = targetName;
    }

    /**
     * True when every table was merged.
     */
    public boolean startJob() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).db;
        try {
            // The file path is bound as an argument. If the attach fails, the method returns at
            // once with nothing to detach.
            db.execSQL("ATTACH DATABASE ? AS " + syncName, new Object[]{file});
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        try (Cursor tables = db.rawQuery("SELECT name FROM " + syncName + ".sqlite_master WHERE type = 'table'", null)) {
            // One transaction spans all tables, so a failure in any table rolls back the rows of
            // every earlier table.
            db.beginTransaction();
            try {
                while (tables.moveToNext()) {
                    String table = tables.getString(0);
                    // SELECT * needs each sync table to have the target table's columns in the
                    // same order; rows whose primary or unique key matches are replaced.
                    db.execSQL("INSERT OR REPLACE INTO " + targetName + "." + table + " SELECT * FROM " + syncName + "." + table);
                }
                db.setTransactionSuccessful();
                return true;
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            // This runs after the inner endTransaction, since SQLite won't detach inside an open
            // transaction, and it runs on failure too.
            db.execSQL("DETACH DATABASE " + syncName);
        }
    }
}
