/*
 * Shows a supplied list of floor plans in a vertical RecyclerView with divider lines, through
 * FloorPlanListAdapter. The list comes in through the constructor and is bound once, in
 * onViewCreated. The activity handed to the adapter is taken in onAttach, or from getActivity in
 * onCreate when onAttach did not yield one.
 */
package com.jalralor.showcase.floorplan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.parent.BottomNavLinkedFragment;

import java.util.ArrayList;
import java.util.List;

public class FloorPlanListFragment extends BottomNavLinkedFragment {

    private Activity activity;

    /**
     * Found in onCreateView and configured in onViewCreated, which the framework calls after it.
     */
    private RecyclerView floorPlanRecyclerView;
    private List<FloorPlanObject> floorPlans;

    public FloorPlanListFragment(List<FloorPlanObject> floorPlans) {
        this.floorPlans = floorPlans;
    }

    /**
     * Used by the framework to recreate the fragment, which then lists no floor plans until its
     * host hands it the list again.
     */
    public FloorPlanListFragment() {
        this(new ArrayList<>());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback for when the context given to onAttach was not an Activity.
        if (activity == null) activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_floor_plan_list, container, false);

        floorPlanRecyclerView = view.findViewById(R.id.rv_floor_plans);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        floorPlanRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        floorPlanRecyclerView.addItemDecoration(new DividerItemDecoration(floorPlanRecyclerView.getContext(), DividerItemDecoration.VERTICAL));

        // The adapter receives the activity captured during attach or create.
        FloorPlanListAdapter adapter = new FloorPlanListAdapter(activity);
        floorPlanRecyclerView.setAdapter(adapter);
        // Passes the same list object the constructor received, so a recreated fragment binds an
        // empty list.
        adapter.updateData(floorPlans);
    }
}
