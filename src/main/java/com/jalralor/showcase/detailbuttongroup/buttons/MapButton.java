/*
 * Detail-page button that opens the floor plan with the exhibitor's booth pinned. It is enabled
 * only when the exhibitor has a booth. A click stores the pin through FloorPlan3Activity, then
 * starts that activity, passing the first floor plan's key id when any plan exists.
 */
package com.jalralor.showcase.detailbuttongroup.buttons;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jalralor.showcase.R;
import com.jalralor.showcase.detailbuttongroup.CustomButton;
import com.jalralor.showcase.floorplan.FloorPlan3Activity;
import com.jalralor.showcase.floorplan.FloorPlanDataSet;
import com.jalralor.showcase.floorplan.FloorPlanObject;
import com.jalralor.showcase.obj.Exhibitor;

import java.util.List;

/**
 * Map button for Detail page navigate to Map page.
 */
public class MapButton extends CustomButton {

	private Exhibitor exhibitor;
	private Activity activity;
	private String booth;

	public MapButton(Exhibitor exhibitor, Activity activity){
		super(activity.getApplicationContext());
		this.exhibitor = exhibitor;
		this.activity = activity;
		// Booth captured once here; isEnable uses this copy, while onButtonClick reads the
		// exhibitor again.
		this.booth = exhibitor.getBooth();

		defaltImage = R.drawable.nav;
		label = "Map";
	}

	@Override
	public boolean isEnable() {
		return !TextUtils.isEmpty(booth);
	}

	@Override
	public void onButtonClick() {
		if(!TextUtils.isEmpty(exhibitor.getBooth())) {
			FloorPlan3Activity.setPin(activity.getApplicationContext(), exhibitor.getBooth());
			Intent intent = new Intent(activity, FloorPlan3Activity.class);
			List<FloorPlanObject> floorPlanObjects = FloorPlanDataSet.getFloorPlans(activity.getApplicationContext());
			// With no floor plans the extra is left out and the activity starts without a plan
			// key.
			if (floorPlanObjects.size() > 0){
				intent.putExtra("FLOOR_PLAN_KEY_ID", floorPlanObjects.get(0).getKeyId());
			}
			activity.startActivity(intent);
		}
	}
}
