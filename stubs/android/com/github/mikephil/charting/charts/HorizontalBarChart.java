/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.HorizontalBarChart: a bar chart
 * laid on its side, one row per x label from the top, the labels on the left and each bar's value
 * after its end.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarEntry;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The area less a column for the x labels on the left (at most a third of the width) and one
     * for the values on the right.
     */
    @Override
    RectF plotArea(RectF area) {
        return new RectF(area.left + labelWidth(area), area.top, area.right - valueWidth(), area.bottom);
    }

    @Override
    RectF barRect(RectF plot, int d, BarEntry entry, boolean whole) {
        float slot = plot.height() / Math.max(1, data.getXCount());
        float height = slot * 0.8f / Math.max(1, data.getDataSets().size());
        // Rows run down from the top, so x index 0 takes the top row, unlike MPAndroidChart's
        // HorizontalBarChart, which puts x index 0 at the bottom.
        float top = plot.top + entry.getXIndex() * slot + slot * 0.1f + d * height;
        if (whole) {
            return new RectF(plot.left, top, plot.right, top + height);
        }
        float zero = xFor(plot, 0);
        float x = xFor(plot, entry.getVal());
        return new RectF(Math.min(x, zero), top, Math.max(x, zero), top + height);
    }

    @Override
    void drawValue(Canvas canvas, RectF bar, BarEntry entry) {
        float baseline = bar.centerY() - (textPaint.ascent() + textPaint.descent()) / 2;
        if (entry.getVal() < 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format(entry.getVal()), bar.left - 2 * density, baseline, textPaint);
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(format(entry.getVal()), bar.right + 2 * density, baseline, textPaint);
        }
    }

    @Override
    void drawXLabels(Canvas canvas, RectF plot) {
        int count = data.getXCount();
        float slot = plot.height() / Math.max(1, count);
        float width = plot.left - getPaddingLeft() - 8 * density;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < count; i++) {
            CharSequence label = TextUtils.ellipsize(data.getXVal(i), new TextPaint(textPaint), width,
                    TextUtils.TruncateAt.END);
            float baseline = plot.top + (i + 0.5f) * slot - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(label.toString(), plot.left - 4 * density, baseline, textPaint);
        }
    }

    private float xFor(RectF plot, float value) {
        float min = data.getMin();
        float range = data.getMax() - min;
        if (range == 0) {
            range = 1;
        }
        return plot.left + (value - min) / range * plot.width();
    }

    private float labelWidth(RectF area) {
        float width = 0;
        for (int i = 0; i < data.getXCount(); i++) {
            width = Math.max(width, textPaint.measureText(data.getXVal(i)));
        }
        return Math.min(width + 8 * density, area.width() / 3);
    }

    private float valueWidth() {
        return Math.max(textPaint.measureText(format(data.getMax())), textPaint.measureText(format(data.getMin())))
                + 4 * density;
    }
}
