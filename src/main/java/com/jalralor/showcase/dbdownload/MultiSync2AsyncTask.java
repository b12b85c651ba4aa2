package com.jalralor.showcase.dbdownload;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the multi-sync of show databases is running; DOSwitchService drops its intent while it
 * is. Nothing in this app starts that sync yet, so the flag stays false.
 */
public class MultiSync2AsyncTask {

    /**
     * Static, so one flag is shared by the whole process.
     */
    private static final AtomicBoolean syncRunning = new AtomicBoolean(false);

    public static boolean isSyncRunning() {
        return syncRunning.get();
    }
}
