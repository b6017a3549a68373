/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart: a view that draws its
 * bars side by side, one slot per x label, each bar with its value above it and the x labels
 * below, scaled from the smallest value (or 0) to the largest.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void drawData(Canvas canvas, RectF area) {
        RectF plot = plotArea(area);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        List<BarDataSet> sets = data.getDataSets();
        paint.setStyle(Paint.Style.FILL);
        for (int d = 0; d < sets.size(); d++) {
            List<BarEntry> entries = sets.get(d).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                if (!drawable(entry.getVal())) {
                    continue;
                }
                RectF bar = barRect(plot, d, entry, false);
                paint.setColor(sets.get(d).getColor(i));
                canvas.drawRect(bar, paint);
                drawValue(canvas, bar, entry);
            }
        }
        drawXLabels(canvas, plot);
    }

    /**
     * A tap anywhere in a bar's column selects that bar, so short bars can be tapped too.
     */
    @Override
    Highlight valueAt(RectF area, float x, float y) {
        RectF plot = plotArea(area);
        List<BarDataSet> sets = data.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            for (BarEntry entry : sets.get(d).getEntries()) {
                if (drawable(entry.getVal()) && barRect(plot, d, entry, true).contains(x, y)) {
                    return new Highlight(entry.getXIndex(), d);
                }
            }
        }
        return null;
    }

    /**
     * The area less a row for the x labels below and a row for the values above.
     */
    RectF plotArea(RectF area) {
        return new RectF(area.left, area.top + lineHeight(), area.right, area.bottom - lineHeight());
    }

    /**
     * The bar of this entry of data set d; with whole, its full column instead.
     */
    RectF barRect(RectF plot, int d, BarEntry entry, boolean whole) {
        float slot = plot.width() / Math.max(1, data.getXCount());
        float width = slot * 0.8f / Math.max(1, data.getDataSets().size());
        float left = plot.left + entry.getXIndex() * slot + slot * 0.1f + d * width;
        if (whole) {
            return new RectF(left, plot.top, left + width, plot.bottom);
        }
        float zero = yFor(plot, 0);
        float y = yFor(plot, entry.getVal());
        return new RectF(left, Math.min(y, zero), left + width, Math.max(y, zero));
    }

    void drawValue(Canvas canvas, RectF bar, BarEntry entry) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        float y = entry.getVal() < 0 ? bar.bottom + lineHeight() * 0.8f : bar.top - textPaint.descent() - density;
        canvas.drawText(format(entry.getVal()), bar.centerX(), y, textPaint);
    }

    void drawXLabels(Canvas canvas, RectF plot) {
        int count = data.getXCount();
        float slot = plot.width() / Math.max(1, count);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            CharSequence label = TextUtils.ellipsize(data.getXVal(i), new TextPaint(textPaint),
                    slot, TextUtils.TruncateAt.END);
            canvas.drawText(label.toString(), plot.left + (i + 0.5f) * slot, plot.bottom + lineHeight() * 0.8f, textPaint);
        }
    }
}
