/*
 * Downloads a show database for the client and show keys carried in the intent and moves it onto
 * the show's stored database path. It then makes that file the current show database and
 * re-attaches it. Next it reads a sync number from the show's config table into the GLOBAL shared
 * preferences, runs a ShowDbSync sync-file download and records this build's version code as
 * installed. A static flag makes a new request return at once while a switch is in progress or
 * MultiSync2AsyncTask reports a running sync.
 */
package com.jalralor.showcase.dbdownload;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.BuildConfig;
import com.jalralor.showcase.NewSync;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.dbdownload.Sync.ShowDbSync;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.Download;
import com.jalralor.showcase.utils.VersionUtilsKt;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import okio.BufferedSource;

/**
 * As an IntentService, intents are handled one at a time on a worker thread in arrival order.
 */
public class DOSwitchService extends IntentService {

    /**
     * Names of the intent extras read at the start of onHandleIntent.
     */
    public static final String CLIENT_KEY = "CLIENT_KEY";
    public static final String SHOW_KEY = "SHOW_KEY";

    /**
     * Static, so the busy state is shared by every instance of the service and is visible through
     * isServiceRunning().
     */
    private static final AtomicBoolean serviceRunning = new AtomicBoolean(false);

    public DOSwitchService() {
        super("DOSwitchService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        // An intent arriving while busy is dropped, not queued, and the sender gets no signal that
        // it was skipped.
        if (isServiceRunning() || MultiSync2AsyncTask.isSyncRunning()) {
            return;
        }
        // This flag is cleared on every way out of this method, so a failed switch does not block
        // later ones.
        serviceRunning.set(true);

        Log.i("DOTest1", "DOSwitchService onHandleIntent() start");
        String clientKey = intent.getStringExtra(CLIENT_KEY);
        String showKey = intent.getStringExtra(SHOW_KEY);


        // The download folder comes from the show key, so the zip and the extracted sqlite land in
        // that show's own folder.
        File downloadFolder = new File(DbDownloadUtils.getThisShowFolder(this, showKey));
        Response response = null;
        try {
            Log.i("DOTest1", "DOSwitchService onHandleIntent() before getDbRequest");
            // A failed request leaves response null, which skips every later step.
            response = NewSync.getDbRequest(this, clientKey, showKey, -1);
            Log.i("DOTest1", "DOSwitchService onHandleIntent() after getDbRequest");
        } catch (IOException e) {
            Log.i("DOTest1", "DOSwitchService onHandleIntent() getDbRequest qxception");
            e.printStackTrace();
        }

        // An HTTP error status ends the switch early, after closing the body to release the
        // connection.
        if (response != null && !response.isSuccessful()) {
            if (response.body() != null) {
                response.body().close();
            }
            serviceRunning.set(false);
            return;
        }
        String finalShowDbPath = null;
        if (response != null && response.body() != null ) {
            BufferedSource source = response.body().source();
            // Download.downloadFile writes the body into the show folder under the given zip and
            // sqlite names and returns the resulting path; an empty result counts as failure
            // below.
            finalShowDbPath = Download.downloadFile(source, downloadFolder, "doSwitchDb.zip", "doSwitchDb.sqlite");
            if (TextUtils.isEmpty(finalShowDbPath)) {
                if (TextUtils.isEmpty(Download.downloadFile(source, downloadFolder, "doSwitchDb.zip", "doSwitchDb.sqlite"))) {
                    Log.i("DOTest1", "DOSwitchService onHandleIntent() Error downloading database");
                }
            }
            if (response.body() != null) {
                response.body().close();
            }
            // The show's permanent database location; the downloaded file is renamed onto it.
            String showDbPath = DbDownloadUtils.getThisShowDbPath(this, showKey);
            File file = new File(showDbPath);
            // The new path is checked before the old database is deleted, so a failed download
            // keeps the old show database.
            if (TextUtils.isEmpty(finalShowDbPath)) {
                serviceRunning.set(false);
                return;
            }
            // On first use of the show there is no old database to delete.
            boolean isDeleted = !file.exists() || file.delete();
            File download = new File(finalShowDbPath);

            // If the old file cannot be deleted, the rename and re-attach are skipped, but the
            // query and sync below still run.
            if (isDeleted) {
                if (download.exists()) {
                    download.renameTo(file);
                    // Records the new path as the current show database, then re-attaches so
                    // queries against SHOW_DB see the new file.
                    Database.getInstance(this).setCurrentShowDatabase(showDbPath);
                    DatabaseHelper.getInstance(this).reAttachShowDB();

                }
            }

            // Reads one config title for the show key held in KeyKeeper, not the intent's show
            // key, limited to active rows of a fixed type and sub type.
            String query = "Select cast(cfg_detail.title as char(150)) title from SHOW_DB.cfg_detail Where cfg_detail.show_id = ? and cfg_detail.type = 308 and cfg_detail.active = 1 and cfg_detail.sub_type = 1 ";
            Cursor rawQuery = null;
            try {
                rawQuery = DatabaseHelper.getInstance(this).db.rawQuery(query, new String[]{String.valueOf(KeyKeeper.getInstance(this).getShowKey())});
                if (rawQuery.moveToFirst()) {
                    String title = rawQuery.getString(rawQuery.getColumnIndex("title"));
                    // the title carries the sync number after a "|"
                    if (!TextUtils.isEmpty(title) && title.contains("|")) {
                        String[] truncate = title.split("\\|");
                        // For a title such as "Show|42", split gives ["Show", "42"] and 42 is
                        // stored as is; a non-numeric second part throws and nothing is stored.
                        int db_sync_number = Integer.parseInt(truncate[1]);
                        getSharedPreferences("GLOBAL", MODE_PRIVATE).edit().putInt(ShowDbSync.DB_SYNC_NUMBER, db_sync_number).apply();
                    }
                }
            } catch (Exception ex) {
                // Any query or parse error only skips storing the sync number; the switch goes on.
                ex.printStackTrace();
            } finally {
                if (rawQuery != null) {
                    rawQuery.close();
                }
            }
            // An IOException from the sync-file download is logged, and the switch still
            // completes.
            try {
                ShowDbSync showDbSync = new ShowDbSync(this);
                showDbSync.downloadSyncFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Re-attaches the show database once more after the sync step, then stores this
            // build's version code as the installed version.
            DatabaseHelper.getInstance(DOSwitchService.this).reAttachShowDB();
            VersionUtilsKt.setInstalledVersion(DOSwitchService.this, BuildConfig.VERSION_CODE);
            Log.i("DOTest1", "DOSwitchService onHandleIntent() finish");
        }
        serviceRunning.set(false);
    }

    /**
     * Reads the flag without locking, so the answer can change right after it is returned.
     */
    public static boolean isServiceRunning() {
        return serviceRunning.get();
    }
}
