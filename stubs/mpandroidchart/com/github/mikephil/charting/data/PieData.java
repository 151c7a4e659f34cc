/*
 * Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data.PieData): the chart
 * library is not available here. Only what the app and the PieChart stand-in use.
 */
package com.github.mikephil.charting.data;

/**
 * The data set of a pie chart. The stand-in chart draws no values, so their text settings are
 * ignored.
 */
public class PieData {

    private PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }
}
