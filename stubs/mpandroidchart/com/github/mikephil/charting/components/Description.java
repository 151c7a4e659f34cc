/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components.Description):
 * the chart library is not available here. Only what the app and the PieChart stand-in use.
 */
package com.github.mikephil.charting.components;

/**
 * The description text the chart writes in its bottom right corner while enabled.
 */
public class Description {

    private boolean enabled = true;
    private String text = "Description Label";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
