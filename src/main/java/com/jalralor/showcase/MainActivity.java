/*
 * Starts the app for one show. A show key in the launch intent replaces the stored one, then a
 * show-database download task runs for the stored key. Its reply either fills the screen with the
 * error message, or records the database path, attaches that file as SHOW_DB and shows the show's
 * floor-plan list.
 */
package com.jalralor.showcase;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.dbdownload.DOSwitchService;
import com.jalralor.showcase.dbdownload.DownloadShowDbAsyncTask;
import com.jalralor.showcase.events.Event;
import com.jalralor.showcase.floorplan.FloorPlanDataSet;
import com.jalralor.showcase.floorplan.FloorPlanListFragment;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.KeyKeeper;

/**
 * The launcher: gets the database of the show that KeyKeeper holds (or the SHOW_KEY extra), then
 * lists its floor plans.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyKeeper keyKeeper = KeyKeeper.getInstance(this);
        String showKey = getIntent().getStringExtra(DOSwitchService.SHOW_KEY);
        if (showKey != null) keyKeeper.setShowKey(showKey);

        // The false argument is the shouldDownload flag; in DbDownloadTest, false reuses an
        // installed database even when the server can't be reached.
        new DownloadShowDbAsyncTask(this, new Event(keyKeeper.getShowKey()), false, () -> {
        }, response -> {
            // A non-empty error message wins over any path, so nothing is stored or attached.
            if (!TextUtils.isEmpty(response.getErrorMessage())) {
                TextView error = new TextView(this);
                error.setText(response.getErrorMessage());
                setContentView(error);
                return;
            }
            // The path is stored before the attach so that a DatabaseHelper built later, which
            // reattaches from Database, finds the same file.
            Database.getInstance(this).setCurrentShowDatabase(response.getShowDbPath());
            DatabaseHelper.getInstance(this).reAttachThisShowDB(response.getShowDbPath());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FloorPlanListFragment(FloorPlanDataSet.getFloorPlans(this)))
                    .commit();
        }).execute();
    }
}
