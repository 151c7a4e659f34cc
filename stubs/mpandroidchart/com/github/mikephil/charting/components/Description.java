/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components.Description):
 * the chart library is not available here. Only what the app uses; the stand-in chart draws no
 * description.
 */
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
