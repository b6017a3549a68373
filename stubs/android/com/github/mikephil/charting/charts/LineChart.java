/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart: a view that draws
 * each data set as a line through its points, one slot per x label, optionally filled down to
 * zero, each point with its value above it and the x labels below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws each set as a stroked path through its drawable values, with a dot and a value text at
 * each point and the x labels in equal slots below the plot; a tap picks the nearest point within
 * 24 dp. Unlike MPAndroidChart, whose line chart draws y axes and grid lines by default, this stub
 * draws no y axis and no grid.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void drawData(Canvas canvas, RectF area) {
        RectF plot = plotArea(area);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        float zero = yFor(plot, 0);
        List<LineDataSet> sets = data.getDataSets();
        for (LineDataSet set : sets) {
            Path line = new Path();
            Path fill = new Path();
            float firstX = 0;
            float lastX = 0;
            boolean started = false;
            for (Entry entry : set.getEntries()) {
                if (!drawable(entry.getVal())) {
                    continue;
                }
                float x = xFor(plot, entry);
                float y = yFor(plot, entry.getVal());
                if (!started) {
                    line.moveTo(x, y);
                    fill.moveTo(x, zero);
                    firstX = x;
                    started = true;
                } else {
                    line.lineTo(x, y);
                }
                fill.lineTo(x, y);
                lastX = x;
            }
            if (!started) {
                continue;
            }
            if (set.isDrawFilled()) {
                fill.lineTo(lastX, zero);
                fill.lineTo(firstX, zero);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(0));
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);

            paint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);
            List<Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                if (!drawable(entry.getVal())) {
                    continue;
                }
                float x = xFor(plot, entry);
                float y = yFor(plot, entry.getVal());
                paint.setColor(set.getColor(i));
                canvas.drawCircle(x, y, 3 * density, paint);
                canvas.drawText(format(entry.getVal()), x, y - 5 * density, textPaint);
            }
        }

        int count = data.getXCount();
        float slot = plot.width() / Math.max(1, count);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            CharSequence label = TextUtils.ellipsize(data.getXVal(i), new TextPaint(textPaint), slot,
                    TextUtils.TruncateAt.END);
            canvas.drawText(label.toString(), plot.left + (i + 0.5f) * slot, plot.bottom + lineHeight() * 0.8f, textPaint);
        }
    }

    /**
     * The point nearest the tap, if it is within a finger's width.
     */
    @Override
    Highlight valueAt(RectF area, float x, float y) {
        RectF plot = plotArea(area);
        float reach = 24 * density;
        Highlight nearest = null;
        double best = Double.MAX_VALUE;
        List<LineDataSet> sets = data.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            for (Entry entry : sets.get(d).getEntries()) {
                if (!drawable(entry.getVal())) {
                    continue;
                }
                double distance = Math.hypot(x - xFor(plot, entry), y - yFor(plot, entry.getVal()));
                if (distance <= reach && distance < best) {
                    best = distance;
                    nearest = new Highlight(entry.getXIndex(), d);
                }
            }
        }
        return nearest;
    }

    /**
     * The area less a row for the x labels below and a row for the values above.
     */
    private RectF plotArea(RectF area) {
        return new RectF(area.left, area.top + lineHeight(), area.right, area.bottom - lineHeight());
    }

    private float xFor(RectF plot, Entry entry) {
        float slot = plot.width() / Math.max(1, data.getXCount());
        return plot.left + (entry.getXIndex() + 0.5f) * slot;
    }
}
