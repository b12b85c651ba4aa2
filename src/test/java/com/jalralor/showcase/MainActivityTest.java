package com.jalralor.showcase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestShow.start();
    }

    @Test
    public void launchListsTheStubShowsFloorPlans() throws Exception {
        Activity activity = TestShow.launch(RuntimeEnvironment.getApplication());

        RecyclerView floorPlans = activity.findViewById(R.id.rv_floor_plans);
        assertEquals(3, floorPlans.getAdapter().getItemCount());
        assertEquals("Hall A", ((TextView) floorPlans.getChildAt(0)).getText().toString());
    }

    @Test
    public void launchWithoutTheServerShowsTheError() throws Exception {
        TestShow.unreachable();

        Activity activity = TestShow.launch(RuntimeEnvironment.getApplication());

        TextView error = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Problem reaching server domain", error.getText().toString());
    }
}
