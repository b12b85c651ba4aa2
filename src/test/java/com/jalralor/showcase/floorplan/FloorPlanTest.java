/*
 * Checks, under Robolectric, that the floor plan list and the exhibitor map button both start
 * FloorPlan3Activity with the right plan id. The tests read back the intent the host activity
 * tried to start rather than following it. The second test then builds FloorPlan3Activity from
 * that captured intent to inspect the booth labels it lays out.
 */
package com.jalralor.showcase.floorplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.TestShow;
import com.jalralor.showcase.detailbuttongroup.buttons.MapButton;
import com.jalralor.showcase.obj.Exhibitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloorPlanTest {

    @Before
    public void setUp() throws Exception {
        // Show data must be in place before any list or button reads floor plans, so it is loaded
        // before every test.
        TestShow.start();
        TestShow.download(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void listShowsPlansInDisplayOrderAndOpensTheTappedOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FloorPlanListFragment(FloorPlanDataSet.getFloorPlans(activity))).commitNow();
        // Idling the main looper lets the RecyclerView finish layout; without it the list would
        // report no bound rows.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rv_floor_plans);
        assertEquals(3, list.getChildCount());
        assertEquals(1, list.getItemDecorationCount());
        String[] titles = {"Hall A", "Hall B", "Outdoor Patio"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i)).getText().toString());
        }

        // Tapping the second row, index 1, must carry that row's plan id, so HALLB is expected
        // rather than the first plan's.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloorPlan3Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("HALLB", opened.getStringExtra(FloorPlan3Activity.FLOOR_PLAN_KEY_ID));
    }

    @Test
    public void mapButtonOpensTheFirstPlanWithTheBoothPinned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An exhibitor built from null leaves the button disabled, while one built from "102"
        // enables it.
        assertFalse(new MapButton(new Exhibitor(null), activity).isEnable());
        MapButton mapButton = new MapButton(new Exhibitor("102"), activity);
        assertTrue(mapButton.isEnable());

        mapButton.onButtonClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("HALLA", opened.getStringExtra(FloorPlan3Activity.FLOOR_PLAN_KEY_ID));

        // Building the activity from the captured intent shows that the extra alone selects Hall
        // A.
        FloorPlan3Activity map = Robolectric.buildActivity(FloorPlan3Activity.class, opened).setup().get();
        assertEquals("Hall A", map.getTitle().toString());
        ViewGroup plan = (ViewGroup) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, plan.getChildCount());
        int[] colors = {Color.parseColor("#C62828"), Color.parseColor("#1565C0"), Color.parseColor("#2E7D32")};
        // Booth x positions are in plan units over a 1000-unit width, scaled to the screen: booth
        // i sits at 50 + 250·i units, so on a 480px-wide screen booth 102 (i=1) gets round(300 ×
        // 0.48) = 144.
        float scale = map.getResources().getDisplayMetrics().widthPixels / 1000f;
        for (int i = 0; i < colors.length; i++) {
            TextView booth = (TextView) plan.getChildAt(i);
            assertEquals(String.valueOf(101 + i), booth.getText().toString());
            assertEquals(colors[i], ((ColorDrawable) booth.getBackground()).getColor());
            assertEquals(Math.round((50 + 250 * i) * scale), ((FrameLayout.LayoutParams) booth.getLayoutParams()).leftMargin);
        }
    }
}
