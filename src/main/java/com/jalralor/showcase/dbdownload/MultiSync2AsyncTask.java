package com.jalralor.showcase.dbdownload;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The multi-sync of show databases; DOSwitchService waits its turn while it runs.
 */
public class MultiSync2AsyncTask {

    private static final AtomicBoolean syncRunning = new AtomicBoolean(false);

    public static boolean isSyncRunning() {
        return syncRunning.get();
    }
}
