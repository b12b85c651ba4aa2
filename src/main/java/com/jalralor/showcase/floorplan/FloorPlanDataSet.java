/*
 * Reads the current show's floor plans into a list, using the query FloorPlanQuery builds for the
 * show key KeyKeeper holds.
 */
package com.jalralor.showcase.floorplan;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.util.ArrayList;
import java.util.List;

public class FloorPlanDataSet {

    /**
     * The current show's floor plans in display order.
     */
    public static List<FloorPlanObject> getFloorPlans(Context context) {
        List<FloorPlanObject> floorPlans = new ArrayList<>();
        String query = FloorPlanQuery.getFloorPlanListQuery(KeyKeeper.getInstance(context).getShowKey());
        // The cursor is closed even if reading a row throws; no rows gives an empty list.
        try (Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                // Columns are read by position as key id, title, display order, and the list keeps
                // the query's row order.
                floorPlans.add(new FloorPlanObject(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return floorPlans;
    }
}
