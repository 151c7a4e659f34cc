/*
 * Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting.data.PieEntry): the chart
 * library is not available here. Only what the app uses.
 */
package com.github.mikephil.charting.data;

/**
 * One slice: its value, its label and any data attached by the caller.
 */
public class PieEntry {

    private float value;
    private String label;
    private Object data;

    public PieEntry(float value, String label, Object data) {
        this.value = value;
        this.label = label;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public Object getData() {
        return data;
    }
}
