/*
 * Robolectric tests of the launch path. One checks that the launcher lists the stub show's three
 * floor plans, the first titled Hall A, and lists them again after the activity is recreated. The
 * other points the app at a closed port and checks that the error text fills the content view.
 */
package com.jalralor.showcase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // start() launches the stub server only once but resets the server property each time, so
        // the unreachable setting from another test doesn't carry over.
        TestShow.start();
    }

    @Test
    public void launchListsTheStubShowsFloorPlansAgainWhenRecreated() throws Exception {
        ActivityController<? extends Activity> launched = TestShow.launch(RuntimeEnvironment.getApplication());

        RecyclerView floorPlans = launched.get().findViewById(R.id.rv_floor_plans);
        assertEquals(3, floorPlans.getAdapter().getItemCount());
        assertEquals("Hall A", ((TextView) floorPlans.getChildAt(0)).getText().toString());

        launched.recreate();
        // recreate runs onCreate again, and a new download starts; idling the main looper delivers
        // its reply before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        floorPlans = launched.get().findViewById(R.id.rv_floor_plans);
        assertEquals(3, floorPlans.getAdapter().getItemCount());
    }

    @Test
    public void launchWithoutTheServerShowsTheError() throws Exception {
        TestShow.unreachable();

        Activity activity = TestShow.launch(RuntimeEnvironment.getApplication()).get();

        // The error TextView is the whole content view, so it is the first child of
        // android.R.id.content.
        TextView error = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Problem reaching server domain", error.getText().toString());
    }
}
