/*
 * Robolectric tests of the show-database download, the incremental sync and the show-switch
 * service against the stub server. Each reads results through the app database with SHOW_DB
 * attached. The download test checks where the file lands, that it becomes the current database,
 * and that an installed copy is reused offline unless a fresh download is asked for. The sync test
 * checks that a no-update answer and a failing sync database change nothing, and that the working
 * server brings sync number 2. The service test checks install, sync, installed version and
 * shutdown, and that a bad download keeps the old file while a later good run restores server
 * values.
 */
package com.jalralor.showcase.dbdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import com.jalralor.showcase.BuildConfig;
import com.jalralor.showcase.TestShow;
import com.jalralor.showcase.constant.Defines;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.dbdownload.Sync.ShowDbSync;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DbDownloadTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file that KeyKeeper, Database and the sync number use, so
     * stored values are read directly.
     */
    private final SharedPreferences global = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        TestShow.start();
    }

    /**
     * Returns the first column of the first row; the query must return a row, or getString fails
     * on the empty cursor.
     */
    private String query(String sql) {
        try (Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void downloadInstallsTheShowDatabaseOnlyWhenMissingOrAsked() {
        ShowDbResponse response = TestShow.download(context, false);

        assertEquals(DbDownloadUtils.getThisShowDbPath(context, TestShow.SHOW_KEY), response.getShowDbPath());
        assertEquals(response.getShowDbPath(), Database.getInstance(context).getCurrentShowDatabase());
        assertEquals("Expo 2026|1", query("select title from SHOW_DB.cfg_detail where type = 308"));
        // Reading 0 rather than the -1 default shows that the first download stored a sync number.
        assertEquals(0, global.getInt(ShowDbSync.DB_SYNC_NUMBER, -1));

        // With the server unreachable, shouldDownload false still returns the installed path,
        // while true needs the server and gives the error.
        TestShow.unreachable();
        assertEquals(response.getShowDbPath(), TestShow.download(context, false).getShowDbPath());
        assertEquals("Problem reaching server domain", TestShow.download(context, true).getErrorMessage());
    }

    @Test
    public void syncMergesEachNewerSyncDatabaseInOrder() throws Exception {
        TestShow.download(context, false);

        // answer replaces only the sync-number request and passes every other request on to the
        // stub server.
        TestShow.answer("getSQLiteSyncNumber", 200, "{\"MESSAGE\": \"OK|none\"}");
        new ShowDbSync(context).downloadSyncFile();
        assertEquals(0, global.getInt(ShowDbSync.DB_SYNC_NUMBER, -1));

        // A 500 for sync database 1 must leave both the sync number and the title unchanged.
        TestShow.answer("db_number=1", 500, "");
        new ShowDbSync(context).downloadSyncFile();
        assertEquals(0, global.getInt(ShowDbSync.DB_SYNC_NUMBER, -1));
        assertEquals("Expo 2026|1", query("select title from SHOW_DB.cfg_detail where type = 308"));

        // start() points the app back at the stub server alone, after which the sync reaches
        // number 2 with its data.
        TestShow.start();
        new ShowDbSync(context).downloadSyncFile();

        assertEquals(2, global.getInt(ShowDbSync.DB_SYNC_NUMBER, -1));
        assertEquals("Expo 2026|2", query("select title from SHOW_DB.cfg_detail where type = 308"));
        assertEquals("2", query("select status from SHOW_DB.inv_mast where key_id = 'B102'"));
        assertEquals("Initech", query("select company_name from SHOW_DB.con_parent join SHOW_DB.con_detail"
                + " on con_detail.parent_key = con_parent.key_id where con_detail.booth_no = '102'"));
    }

    private void switchShow() {
        Intent intent = new Intent(context, DOSwitchService.class)
                .putExtra(DOSwitchService.CLIENT_KEY, Defines.CLIENT_KEY_VALUE).putExtra(DOSwitchService.SHOW_KEY, TestShow.SHOW_KEY);
        DOSwitchService service = Robolectric.buildService(DOSwitchService.class, intent).create().startCommand(0, 1).get();
        // The service works on the looper held in its mServiceLooper field, which must be idled
        // before its work runs.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
    }

    @Test
    public void switchServiceInstallsKeepsOrReplacesAndSyncsTheShowDatabase() throws Exception {
        KeyKeeper.getInstance(context).setShowKey(TestShow.SHOW_KEY);
        switchShow();

        assertEquals(DbDownloadUtils.getThisShowDbPath(context, TestShow.SHOW_KEY), Database.getInstance(context).getCurrentShowDatabase());
        assertEquals("2", query("select status from SHOW_DB.inv_mast where key_id = 'B102'"));
        assertEquals(2, global.getInt(ShowDbSync.DB_SYNC_NUMBER, -1));
        assertEquals(BuildConfig.VERSION_CODE, global.getInt("installed_version", 0));
        assertFalse(DOSwitchService.isServiceRunning());

        // B101 is changed locally so the last switch can show server data replacing it, its status
        // going from 1 back to 2.
        DatabaseHelper.getInstance(context).db.execSQL("update SHOW_DB.inv_mast set status = 1 where key_id = 'B101'");
        // This download body is not a zip; the later exists check shows that the failed install
        // keeps the previous file.
        TestShow.answer("db_number=-1", 200, "not a zip");
        switchShow();
        assertFalse(DOSwitchService.isServiceRunning());
        assertTrue(new File(DbDownloadUtils.getThisShowDbPath(context, TestShow.SHOW_KEY)).exists());

        TestShow.start();
        switchShow();
        assertEquals("2", query("select status from SHOW_DB.inv_mast where key_id = 'B101'"));
    }
}
