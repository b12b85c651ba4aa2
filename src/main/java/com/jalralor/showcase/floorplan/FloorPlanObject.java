/*
 * Immutable value for one floor plan: a key id that FloorPlan3Activity matches, a title for
 * display, and a display order.
 */
package com.jalralor.showcase.floorplan;

public class FloorPlanObject {

    private final String keyId;
    private final String title;
    private final int displayOrder;

    public FloorPlanObject(String keyId, String title, int displayOrder) {
        this.keyId = keyId;
        this.title = title;
        this.displayOrder = displayOrder;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getTitle() {
        return title;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
