/*
 * Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting.data.PieEntry): the chart
 * library is not available here. Only what the app uses.
 */
package com.github.mikephil.charting.data;

/**
 * One slice: its value and its label. The data the caller attaches is not kept.
 */
public class PieEntry {

    private float value;
    private String label;

    public PieEntry(float value, String label, Object data) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
