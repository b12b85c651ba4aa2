/*
 * Loads a show's database on a background thread. If a local copy exists and no re-download is
 * asked for, it keeps that copy. Otherwise it fetches the database from the server, extracts it
 * into the show folder, makes it the current show database and stores a sync number read from its
 * config. On success it resets the application key for the current user and returns a
 * ShowDbResponse with the database path; failures return one with only an error message. The
 * caller's AsyncPre and AsyncPost callbacks run on the main thread before and after the work.
 */
package com.jalralor.showcase.dbdownload;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.NewSync;
import com.jalralor.showcase.constant.Defines;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.dbdownload.Sync.ShowDbSync;
import com.jalralor.showcase.events.Event;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.Download;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Response;

import okio.BufferedSource;

/**
 * Takes no parameters and reports no progress; the ShowDbResponse result is handed to
 * postDelegate.
 */
public class DownloadShowDbAsyncTask extends AsyncTask<Void, Void, ShowDbResponse> {

    /**
     * Weak, so a pending task does not keep the caller's Context alive; once that Context is
     * collected, get() returns null.
     */
    private final WeakReference<Context> contextWeakReference;
    private final Event event;
    /**
     * When true, the server copy is fetched even if a local database file exists.
     */
    private final boolean reDownload;
    private final AsyncPre preDelegate;
    private final AsyncPost postDelegate;

    /**
     * shouldDownload is stored as reDownload; preDelegate and delegate must be non-null, as both
     * are invoked directly.
     */
    public DownloadShowDbAsyncTask(Context context, Event event, boolean shouldDownload,
                                   AsyncPre preDelegate, AsyncPost delegate) {
        this.event = event;
        this.reDownload = shouldDownload;
        contextWeakReference = new WeakReference<>(context);
        this.preDelegate = preDelegate;
        this.postDelegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        preDelegate.processStart();
    }

    @Override
    protected ShowDbResponse doInBackground(Void... params) {
        Log.i("DOTest1", "DownloadShowDbAsync doInBackground() start");
        ShowDbResponse response = new ShowDbResponse();
        Context context = contextWeakReference.get();
        try {
            String showKey = event.getShowKey();
            String showDbPath = DbDownloadUtils.getThisShowDbPath(context, showKey);
            File showDb = new File(showDbPath);
            // A missing file counts the same as no local database and forces a download.
            if (!showDb.exists()) {
                showDbPath = null;
            }

            // An existing database with reDownload false goes straight to the key reset below,
            // keeping the local path.
            if (showDbPath != null && !reDownload) {
            } else {
                File downloadFolder = new File(DbDownloadUtils.getThisShowFolder(context, showKey));
                // Uses the built-in client key when one is defined, otherwise the key saved in
                // KeyKeeper.
                Response httpResponse = NewSync.getDbRequest(context, TextUtils.isEmpty(Defines.CLIENT_KEY_VALUE) ?
                        KeyKeeper.getInstance(context).getClientKey() :
                        Defines.CLIENT_KEY_VALUE, showKey, -1);
                // A null or unsuccessful response returns early with an error, closing any body to
                // free the connection.
                if (httpResponse == null || !httpResponse.isSuccessful()) {
                    response.setErrorMessage("Problem reaching server domain");
                    if (httpResponse != null && httpResponse.body() != null) {
                        httpResponse.body().close();
                    }
                    return response;
                } else {
                    BufferedSource source = httpResponse.body().source();
                    // Download.downloadFile extracts into the show folder and returns the database
                    // path; an empty result is treated as failure below.
                    showDbPath = Download.downloadFile(source, downloadFolder, "showDb.zip", "eshowMainDBiOS7.sqlite");
                    if (TextUtils.isEmpty(showDbPath)) {
                        if (TextUtils.isEmpty(Download.downloadFile(source, downloadFolder, "showDb.zip", "eshowMainDBiOS7.sqlite"))) {
                            Log.i("DOTest1", "DownloadShowDbAsyncTask doInBackground() Error downloading database");
                        }
                    }
                    if (httpResponse.body() != null) {
                        httpResponse.body().close();
                    }
                    if (TextUtils.isEmpty(showDbPath)) {
                        response.setErrorMessage("There is a problem download show db ");
                        return response;
                    }
                    // Renames the extracted file to the fixed name in the same folder, for example
                    // /a/show/x.sqlite becomes /a/show/eshowMainDBiOS7.sqlite; replace swaps every
                    // occurrence of the file name in the path, not only the last segment.
                    String newDbName = showDbPath.replace(showDbPath.substring(showDbPath.lastIndexOf("/") + 1), "eshowMainDBiOS7.sqlite");
                    File oldFile = new File(showDbPath);
                    File newFile = new File(newDbName);
                    // If the rename fails, the extracted file's own path is kept and used from
                    // here on.
                    if (oldFile.renameTo(newFile)) showDbPath = newFile.getAbsolutePath();

                    // Makes the new file the current show database and re-attaches it before
                    // SHOW_DB is queried below.
                    Database db = Database.getInstance(context.getApplicationContext());
                    db.setCurrentShowDatabase(showDbPath);
                    DatabaseHelper.getInstance(context.getApplicationContext()).reAttachShowDB();

                    String query = "Select cast(cfg_detail.title as char(150)) title from SHOW_DB.cfg_detail Where cfg_detail.show_id = ? and cfg_detail.type = 308 and cfg_detail.active = 1 and cfg_detail.sub_type = 1 ";
                    Cursor rawQuery = null;
                    try {
                        // The show id comes from KeyKeeper's show key, not from the event's show
                        // key.
                        rawQuery = DatabaseHelper.getInstance(context).db.rawQuery(query, new String[]{String.valueOf(KeyKeeper.getInstance(context).getShowKey())});
                        if (rawQuery.moveToFirst()) {
                            String title = rawQuery.getString(rawQuery.getColumnIndex("title"));
                            // the title carries the sync number after a "|"
                            if (!TextUtils.isEmpty(title) && title.contains("|")) {
                                String[] truncate = title.split("\\|");
                                // Stores one less than the number in the title: "Show|42" gives
                                // 41, whereas DOSwitchService stores 42.
                                int db_sync_number = Integer.parseInt(truncate[1]) - 1;
                                context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit().putInt(ShowDbSync.DB_SYNC_NUMBER, db_sync_number).apply();
                            }
                        }
                    } catch (Exception ex) {
                        // Query or parse errors only skip the sync number; the download still
                        // counts as successful.
                        ex.printStackTrace();
                    } finally {
                        if (rawQuery != null) {
                            rawQuery.close();
                        }
                    }

                    String urlPath = DbDownloadUtils.getPublicUrl(context, showKey);
                    // An empty public URL turns the result into an error even though the new
                    // database is already in place and current.
                    if (TextUtils.isEmpty(urlPath)) {
                        response.setErrorMessage("Problem reaching server domain");
                        return response;
                    }
                }

            }

            String userKey = KeyKeeper.getInstance(context).getUserKey();
            // A failed key reset is only logged; the database path is still returned.
            if (!DbDownloadUtils.resetApplicationKey(context, showKey, userKey)) {
                Log.e("potential Error", "reset application key, some bookmark may be lost");
            }
            // Only runs that reach this line carry a database path; each early return carries only
            // an error message.
            response.setShowDbPath(showDbPath);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is turned into an error result here; unchecked exceptions propagate
            // out of doInBackground.
            response.setErrorMessage("There is an error from file download");
        }
        Log.i("DOTest1", "DownloadShowDbAsync doInBackground() start");
        return response;
    }

    @Override
    protected void onPostExecute(ShowDbResponse showDbResponse) {
        // Runs on the main thread with the result; AsyncTask does not call it if the task was
        // cancelled.
        postDelegate.processFinish(showDbResponse);
    }

    /**
     * Receives the result, holding either a database path or an error message.
     */
    public interface AsyncPost {
        void processFinish(ShowDbResponse response);
    }

    /**
     * Called once on the main thread before the background work starts.
     */
    public interface AsyncPre {
        void processStart();
    }
}
