package com.jalralor.showcase.detailbuttongroup;

import android.content.Context;

/**
 * A button of a detail page's button group: its image, its label, and what a tap does.
 */
public abstract class CustomButton {

    protected final Context context;
    protected int defaltImage;
    protected String label;

    public CustomButton(Context context) {
        this.context = context;
    }

    /**
     * Subclasses decide when the button is enabled and what a tap does.
     */
    public abstract boolean isEnable();

    public abstract void onButtonClick();
}
