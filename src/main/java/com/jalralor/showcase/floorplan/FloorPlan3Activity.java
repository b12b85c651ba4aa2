/*
 * Draws one floor plan as absolutely placed booth labels. onCreate picks the plan from the
 * FLOOR_PLAN_KEY_ID extra, or else the first plan of FloorPlanDataSet. It reads the canvas row to
 * get a screen scale, then adds one TextView for each booth row, sized and offset by its
 * coordinates times that scale. Each label is filled from the colour setup row, and the booth
 * number stored by setPin in the "GLOBAL" preferences gets the selected colour and bold text.
 */
package com.jalralor.showcase.floorplan;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.util.List;

/**
 * The Map page: one floor plan's booths placed on its canvas, coloured by status, with the pinned
 * booth in the selected colour.
 */
public class FloorPlan3Activity extends Activity {

    public static final String FLOOR_PLAN_KEY_ID = "FLOOR_PLAN_KEY_ID";
    private static final String PIN = "floor_plan_pin";

    /**
     * Marks booth on the floor plans opened after this call.
     */
    public static void setPin(Context context, String booth) {
        // apply() writes to disk in the background but changes the in-memory preferences at once,
        // so an activity started right after reads the new pin.
        context.getSharedPreferences("GLOBAL", MODE_PRIVATE).edit().putString(PIN, booth).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String showKey = KeyKeeper.getInstance(this).getShowKey();
        String keyId = getIntent().getStringExtra(FLOOR_PLAN_KEY_ID);
        List<FloorPlanObject> floorPlans = FloorPlanDataSet.getFloorPlans(this);
        // With no extra and no floor plans, keyId stays null and is passed on to the queries as it
        // is.
        if (keyId == null && !floorPlans.isEmpty()) keyId = floorPlans.get(0).getKeyId();
        for (FloorPlanObject floorPlan : floorPlans) {
            // The title comes from the last plan whose key id matches; with no match the activity
            // keeps its default title.
            if (floorPlan.getKeyId().equals(keyId)) setTitle(floorPlan.getTitle());
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(this).db;
        float scale = 1;
        try (Cursor canvas = db.rawQuery(FloorPlanQuery.getCanvas(showKey, keyId), null)) {
            // The scale maps canvas units to screen pixels across the width. A 1080-pixel screen
            // and a canvas width of 540 give 2, so loc_x 100 becomes a 200-pixel margin. Without a
            // canvas row the scale stays 1.
            if (canvas.moveToFirst()) scale = getResources().getDisplayMetrics().widthPixels / canvas.getFloat(0);
        }
        String pin = getSharedPreferences("GLOBAL", MODE_PRIVATE).getString(PIN, null);
        FrameLayout plan = new FrameLayout(this);
        try (Cursor colors = db.rawQuery(FloorPlanQuery.getBoothColorForSetup(showKey, keyId), null);
             Cursor booths = db.rawQuery(FloorPlanQuery.getBooth(showKey, keyId), null)) {
            // Only the first colour row is read, and each booth takes its colour column from it.
            colors.moveToFirst();
            while (booths.moveToNext()) {
                String boothNo = booths.getString(booths.getColumnIndexOrThrow("booth_no"));
                boolean pinned = boothNo.equals(pin);
                // The pin outranks status; status 2 gives the sold colour and any other value the
                // available colour.
                String color = pinned ? "selected_color"
                        : booths.getInt(booths.getColumnIndexOrThrow("status")) == 2 ? "sold_color" : "available_color";
                TextView booth = new TextView(this);
                booth.setText(boothNo);
                booth.setGravity(Gravity.CENTER);
                booth.setTextColor(Color.WHITE);
                booth.setTypeface(null, pinned ? Typeface.BOLD : Typeface.NORMAL);
                // Color.parseColor throws IllegalArgumentException on a string it can't parse,
                // which ends onCreate.
                booth.setBackgroundColor(Color.parseColor(colors.getString(colors.getColumnIndexOrThrow(color))));
                // Math.round turns scaled sizes into whole pixels: size_x 45 at scale 2.4 gives
                // 108.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        Math.round(booths.getFloat(booths.getColumnIndexOrThrow("size_x")) * scale),
                        Math.round(booths.getFloat(booths.getColumnIndexOrThrow("size_y")) * scale));
                params.leftMargin = Math.round(booths.getFloat(booths.getColumnIndexOrThrow("loc_x")) * scale);
                params.topMargin = Math.round(booths.getFloat(booths.getColumnIndexOrThrow("loc_y")) * scale);
                plan.addView(booth, params);
            }
        }
        setContentView(plan);
    }
}
