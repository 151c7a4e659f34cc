/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts.PieChart): the chart
 * library is not available here. A plain View with the members the dashboard calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws the slices of its PieData in the data set's colours, clockwise from the top, each with
 * its label, and the legend (a colour box and label per slice) in one row at the bottom. The
 * hole, centre text and description settings are accepted and ignored.
 */
public class PieChart extends View {

    private PieData data;
    private Legend legend = new Legend();
    private Description description = new Description();
    private int entryLabelColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /**
     * The hole and centre-text setters here do nothing, unlike MPAndroidChart, whose PieChart
     * draws a centre hole and can show centre text in it.
     */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setCenterText(CharSequence text) {
    }

    public void setCenterTextColor(int color) {
    }

    public void setCenterTextSize(float size) {
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    /**
     * This stub only redraws at once and ignores the duration, unlike MPAndroidChart, which
     * animates the chart along the y axis over the given milliseconds.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        float textSize = 12f * getResources().getDisplayMetrics().density;
        float radius = Math.min(getWidth(), getHeight() - 2 * textSize) / 2f;
        float cx = getWidth() / 2f;
        float cy = radius;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(textSize);

        float sum = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            sum += dataSet.getEntryForIndex(i).getValue();
        }
        float startAngle = 270f;
        float legendX = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            PieEntry entry = dataSet.getEntryForIndex(i);
            float sweep = entry.getValue() / sum * 360f;
            paint.setColor(dataSet.getColor(i));
            canvas.drawArc(oval, startAngle, sweep, true, paint);
            if (legend.isEnabled()) {
                canvas.drawRect(legendX, getHeight() - textSize, legendX + textSize, getHeight(), paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(entry.getLabel(), legendX + textSize * 1.5f, getHeight(), paint);
                legendX += textSize * 3f + paint.measureText(entry.getLabel());
            }

            double middle = Math.toRadians(startAngle + sweep / 2f);
            paint.setColor(entryLabelColor);
            canvas.drawText(entry.getLabel(), cx + radius * 0.6f * (float) Math.cos(middle),
                    cy + radius * 0.6f * (float) Math.sin(middle), paint);
            startAngle += sweep;
        }
    }
}
