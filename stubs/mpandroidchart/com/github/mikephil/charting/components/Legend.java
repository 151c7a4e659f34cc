/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components.Legend): the chart
 * library is not available here. Only what the app and the PieChart stand-in use.
 */
package com.github.mikephil.charting.components;

/**
 * Settings of the legend the chart draws below the pie: a colour box and a label per slice.
 */
public class Legend {

    private boolean enabled = true;
    private int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * The stand-in draws the legend in one row.
     */
    public void setWordWrapEnabled(boolean enabled) {
    }
}
