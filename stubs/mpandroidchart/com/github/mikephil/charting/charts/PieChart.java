/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts.PieChart): the chart
 * library is not available here. A plain View with the members the dashboard calls.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the slices of its PieData in the data set's colours, starting at the top and going
 * clockwise, with each slice's label and value, an optional hole with a centre text, the legend
 * below the pie and the description in the bottom right corner.
 */
public class PieChart extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";

    private PieData data;
    private Legend legend = new Legend();
    private Description description = new Description();
    private boolean drawHoleEnabled = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSizeDp = 12f;
    private int entryLabelColor = Color.WHITE;
    private float phaseY = 1f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    /**
     * Size in dp.
     */
    public void setCenterTextSize(float size) {
        this.centerTextSizeDp = size;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    /**
     * Grows the slices from nothing to their full size over the given time.
     */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();

        if (data == null || data.getDataSet() == null || data.getDataSet().getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12f * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, textPaint);
            return;
        }

        PieDataSet dataSet = data.getDataSet();
        float legendHeight = legend.isEnabled() ? drawLegend(canvas, dataSet, density, width, height, false) : 0f;

        boolean labelsOutside = dataSet.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float pieHeight = height - legendHeight;
        float radius = Math.min(width, pieHeight) / 2f * (labelsOutside ? 0.7f : 0.9f);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + pieHeight / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sum = data.getYValueSum();
        float startAngle = 270f;
        float valueTextSize = data.getValueTextSize() * density;
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1f * density);

        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            PieEntry entry = dataSet.getEntryForIndex(i);
            float sweep = sum > 0 ? entry.getValue() / sum * 360f * phaseY : 0f;

            slicePaint.setColor(dataSet.getColor(i));
            slicePaint.setStyle(Paint.Style.FILL);
            canvas.drawArc(oval, startAngle, sweep, true, slicePaint);

            // Label and value at the middle of the slice.
            double middle = Math.toRadians(startAngle + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(valueTextSize);

            String value = formatValue(entry.getValue());
            if (labelsOutside) {
                float lineStartX = cx + radius * cos;
                float lineStartY = cy + radius * sin;
                float labelX = cx + radius * 1.2f * cos;
                float labelY = cy + radius * 1.2f * sin;
                canvas.drawLine(lineStartX, lineStartY, labelX, labelY, linePaint);
                textPaint.setColor(entryLabelColor);
                textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(entry.getLabel() == null ? "" : entry.getLabel(), labelX, labelY, textPaint);

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(data.getValueTextColor());
                canvas.drawText(value, cx + radius * 0.7f * cos, cy + radius * 0.7f * sin, textPaint);
            } else {
                float labelX = cx + radius * 0.65f * cos;
                float labelY = cy + radius * 0.65f * sin;
                textPaint.setColor(entryLabelColor);
                canvas.drawText(entry.getLabel() == null ? "" : entry.getLabel(), labelX, labelY, textPaint);
                textPaint.setColor(data.getValueTextColor());
                canvas.drawText(value, labelX, labelY + valueTextSize * 1.2f, textPaint);
            }

            startAngle += sweep;
        }

        if (drawHoleEnabled) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.5f, slicePaint);
        }

        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(centerTextSizeDp * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }

        if (legend.isEnabled()) {
            drawLegend(canvas, dataSet, density, width, height, true);
        }

        if (description.isEnabled()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(8f * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - 5f * density,
                    getHeight() - getPaddingBottom() - 5f * density, textPaint);
        }
    }

    /**
     * Lays out the legend (a colour box and the label of each slice) in rows at the bottom, and
     * draws it when draw is true. Returns the height it takes.
     */
    private float drawLegend(Canvas canvas, PieDataSet dataSet, float density, float width, float height, boolean draw) {
        float textSize = 11f * density;
        float boxSize = 8f * density;
        float gap = 6f * density;
        float rowHeight = textSize * 1.5f;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        List<List<Integer>> rows = new ArrayList<>();
        List<Integer> row = new ArrayList<>();
        float rowWidth = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            String label = dataSet.getEntryForIndex(i).getLabel();
            float itemWidth = boxSize + gap / 2f + textPaint.measureText(label == null ? "" : label) + gap;
            if (legend.isWordWrapEnabled() && !row.isEmpty() && rowWidth + itemWidth > width) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0f;
            }
            row.add(i);
            rowWidth += itemWidth;
        }
        rows.add(row);

        float legendHeight = rows.size() * rowHeight;
        if (draw) {
            float y = getPaddingTop() + height - legendHeight;
            for (List<Integer> items : rows) {
                float x = getPaddingLeft();
                float baseline = y + textSize;
                for (int i : items) {
                    String label = dataSet.getEntryForIndex(i).getLabel();
                    label = label == null ? "" : label;
                    slicePaint.setColor(dataSet.getColor(i));
                    canvas.drawRect(x, baseline - boxSize, x + boxSize, baseline, slicePaint);
                    x += boxSize + gap / 2f;
                    textPaint.setColor(legend.getTextColor());
                    canvas.drawText(label, x, baseline, textPaint);
                    x += textPaint.measureText(label) + gap;
                }
                y += rowHeight;
            }
        }
        return legendHeight;
    }

    private String formatValue(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format("%.1f", value);
    }
}
