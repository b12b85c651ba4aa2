/*
 * Adapts a list of floor plans for a RecyclerView. The list starts empty, updateData swaps it and
 * redraws every row, each row is an inflated TextView showing a title, and a tap starts
 * FloorPlan3Activity with that plan's key id.
 */
package com.jalralor.showcase.floorplan;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralor.showcase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row for each floor plan, with its title; a tap opens that plan.
 */
public class FloorPlanListAdapter extends RecyclerView.Adapter<FloorPlanListAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Starting empty makes getItemCount 0 before updateData; the list passed in is kept, not
     * copied, so changing it without calling updateData puts rows out of step.
     */
    private List<FloorPlanObject> floorPlans = new ArrayList<>();

    public FloorPlanListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void updateData(List<FloorPlanObject> floorPlans) {
        this.floorPlans = floorPlans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast needs the item_floor_plan layout's root to be a TextView, or it throws
        // ClassCastException.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floor_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FloorPlanObject floorPlan = floorPlans.get(position);
        holder.title.setText(floorPlan.getTitle());
        // The listener captures this row's plan and is set again on every bind, so a recycled
        // holder opens the plan it now shows.
        holder.title.setOnClickListener(v -> activity.startActivity(new Intent(activity, FloorPlan3Activity.class)
                .putExtra(FloorPlan3Activity.FLOOR_PLAN_KEY_ID, floorPlan.getKeyId())));
    }

    @Override
    public int getItemCount() {
        return floorPlans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
