/*
 * Downloads numbered incremental SQLite sync databases for the current show and merges each into
 * the show database, in order. downloadSyncFile resolves the output folder and client key, reads
 * the last merged number from the "GLOBAL" preferences, and asks the server for the newest
 * available number. It then hands off to syncDbs, which fetches, unzips and merges each higher
 * number and stores each number once it is merged. outputFolder, clientKey and numberOfSyncDbs are
 * set by downloadSyncFile and read by syncDbs, so downloadSyncFile must have run before syncDbs is
 * reached. reDownloadShowDb fetches a full show database, repoints Database and DatabaseHelper at
 * it, runs the same sync, and blocks its caller until that sync ends.
 */
package com.jalralor.showcase.dbdownload.Sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.NewSync;
import com.jalralor.showcase.constant.Defines;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.dbdownload.DownloadShowDbAsyncTask;
import com.jalralor.showcase.events.Event;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.Download;
import com.jalralor.showcase.webservices.Server;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDbSync {
    private final Context context;

    private final SharedPreferences sharedPreferences;
    /**
     * Preference key holding the number of the last merged sync database; a missing value is read
     * as -1.
     */
    public static final String DB_SYNC_NUMBER = "db_sync_number";

    private String clientKey;
    private final KeyKeeper keyKeeper;
    /**
     * Stays at -1 on a fresh instance when the server reply cannot be parsed, so syncDbs fetches
     * nothing unless a stored number is below it.
     */
    private int numberOfSyncDbs = -1;
    private File outputFolder;

    /**
     * Set by the download callback once its sync thread has ended; reDownloadShowDb polls it to
     * know when to return.
     */
    private boolean reDownloadFinished = false;


    public ShowDbSync(Context context) {
        this.context = context;

        sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        keyKeeper = KeyKeeper.getInstance(context);
    }

    public void downloadSyncFile() throws IOException {
        outputFolder = new File(Folder.getInstance(context).getCurrentShowFolder());

        // A non-empty key built into Defines takes precedence over the one KeyKeeper holds.
        if (!TextUtils.isEmpty(Defines.CLIENT_KEY_VALUE)) {
            clientKey = Defines.CLIENT_KEY_VALUE;
        } else {
            clientKey = keyKeeper.getClientKey();
        }

        // With nothing stored this is -1, so the first number fetched is 0.
        int dbNumber = sharedPreferences.getInt(DB_SYNC_NUMBER, -1);
        String dbSyncSizeUrl = "https://s2.sync-service.example/webservices/mobile/mobile_services_ios7.cfc?method=getSQLiteSyncNumber&show_key=" + keyKeeper.getShowKey();
        String response = new Server().run(dbSyncSizeUrl);

        try {
            JSONObject jsonObject = new JSONObject(response);

            String message = jsonObject.getString("MESSAGE");

            // MESSAGE is read as pipe-separated text with the count in the second field, so
            // "OK|12" gives 12. A missing field or a non-number is caught and leaves
            // numberOfSyncDbs unchanged.
            numberOfSyncDbs = Integer.parseInt(message.split("\\|")[1]);


        } catch (JSONException | ArrayIndexOutOfBoundsException | NumberFormatException e) {
            e.printStackTrace();
        }

        Log.i("DOTest1", "ShowDbSync downloadSyncFile() numberOfSyncDbs: " + numberOfSyncDbs + ", dbNumber: " + dbNumber);


        // With 3 stored and 5 reported, this fetches and merges numbers 4 and 5.
        syncDbs(dbNumber);
    }


    private void reDownloadShowDb(Event event) {
        // Cleared first, so a true value left by an earlier run cannot end the wait below at once.
        reDownloadFinished = false;
        new DownloadShowDbAsyncTask(
                context,
                event,
                true,
                () -> {
                },
                response -> {
                    //Successfully download, make sure ShowDb is updated
                    Database.getInstance(context).setCurrentShowDatabase(response.getShowDbPath());
                    // Both holders point at the new file before the sync starts, so the merges
                    // that follow go into it.
                    DatabaseHelper.getInstance(context).reAttachThisShowDB(response.getShowDbPath());

                    //Sync DB
                    int dbNumber = sharedPreferences.getInt(DB_SYNC_NUMBER, -1);
                    Thread thread = new Thread(() -> {
                        try {
                            syncDbs(dbNumber);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    });
                    thread.start();
                    try {
                        // The flag is set only after the sync thread has ended. It is also set on
                        // interruption, so the polling loop still exits.
                        thread.join();
                        reDownloadFinished = true;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        reDownloadFinished = true;
                    }
                }).execute();

        // Blocks the calling thread in 500 ms steps. An interrupt during sleep is logged, and the
        // loop keeps waiting for the flag.
        while (!reDownloadFinished) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    private void syncDbs(int dbNumber) throws IOException {
        // dbNumber is a local copy, raised before each request, so the numbers from stored+1 up to
        // numberOfSyncDbs are fetched in turn.
        while (dbNumber < numberOfSyncDbs) {
            dbNumber++;

            Log.i("DOTest1", "before download");
            Response response = NewSync.getDbRequest(context, clientKey, keyKeeper.getShowKey(), dbNumber);
            Log.i("DOTest1", "after download");

            // A missing response stops the run at this number, so the next run starts again from it
            // and no later number is merged before it.
            if (response == null || response.body() == null) break;
            BufferedSource bufferedSource = response.body().source();

            // An empty result means nothing usable was written to outputFolder.
            String outputFile = Download.downloadFile(bufferedSource, outputFolder, "showSyncDb.zip", "showSyncDb.sqlite");

            if (TextUtils.isEmpty(outputFile)) {
                // Retried once on the same source. A second empty result closes the body and stops
                // the run, leaving the stored number unchanged.
                outputFile = Download.downloadFile(bufferedSource, outputFolder, "showSyncDb.zip", "showSyncDb.sqlite");

                if (TextUtils.isEmpty(outputFile)) {
                    Log.i("DOTest1", "ShowDbSync syncDbs() Error downloading database");
                    if (response.body() != null) {
                        response.body().close();
                    }
                    break;
                }

            }

            // The body is closed once the file is written, before the merge starts.
            if (response.body() != null) {
                response.body().close();
            }


            // One retry follows a failed merge before the run gives up on this number.
            DbMerger dbMerger = new DbMerger(context, outputFile, "SHOW_SYNC_DB", "SHOW_DB");
            boolean success = dbMerger.startJob();
            //Attempt to merge again
            if (!success) {
                success = dbMerger.startJob();
            }
            if (success) {
                // The number is saved only after a successful merge. A failed merge leaves the
                // older number stored and stops the run, so the next run retries it.
                sharedPreferences.edit().putInt(DB_SYNC_NUMBER, dbNumber).apply();
            } else {
                Log.i("DOTest1", "ShowDbSync syncDbs() Error merging database #" + dbNumber);
                break;
            }
        }
    }
}
