/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart: a view that draws its
 * one data set as slices clockwise from the top, each slice with its value (or its share in
 * percent) and its x label, an optional hole in the middle, and the tapped slice pushed out.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Lays the one set's slices clockwise from 270 degrees, each sweeping its share of the absolute
 * total, then draws the hole, then the value and label texts; a tap is mapped back to a slice
 * through the same angles.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows each slice's share of the whole, in percent, instead of its value.
     */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean drawHoleEnabled) {
        this.drawHoleEnabled = drawHoleEnabled;
        invalidate();
    }

    /**
     * In percent of the pie's radius.
     */
    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
        invalidate();
    }

    /**
     * The pale ring around the hole, in percent of the pie's radius.
     */
    public void setTransparentCircleRadius(float transparentCircleRadius) {
        this.transparentCircleRadius = transparentCircleRadius;
        invalidate();
    }

    /**
     * Whether a drag turns the pie; this stand-in draws it fixed either way.
     */
    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    /**
     * One legend item per slice: its x label and colour.
     */
    @Override
    void legendItems(List<String> labels, List<Integer> colors) {
        PieDataSet set = dataSet();
        if (set == null) {
            return;
        }
        for (int i = 0; i < set.getEntries().size(); i++) {
            labels.add(data.getXVal(set.getEntries().get(i).getXIndex()));
            colors.add(set.getColor(i));
        }
    }

    @Override
    void drawData(Canvas canvas, RectF area) {
        PieDataSet set = dataSet();
        float total = total(set);
        if (!(total > 0) || !drawable(total)) {
            return;
        }
        float shift = set.getSelectionShift() * density;
        float radius = radius(area, shift);
        float cx = area.centerX();
        float cy = area.centerY();
        List<Entry> entries = set.getEntries();

        paint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sweep(entries.get(i), total);
            float dx = 0;
            float dy = 0;
            if (highlighted != null && highlighted.getXIndex() == entries.get(i).getXIndex()) {
                double mid = Math.toRadians(angle + sweep / 2);
                dx = (float) (Math.cos(mid) * shift);
                dy = (float) (Math.sin(mid) * shift);
            }
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy),
                    angle, sweep, true, paint);
            angle += sweep;
        }

        // MPAndroidChart leaves the gap by narrowing each slice's sweep so that what lies behind
        // shows through. This stub instead paints white spokes of that width over the slice
        // boundaries, reaching past the radius to cover a pushed-out slice.
        if (set.getSliceSpace() > 0 && entries.size() > 1) {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(set.getSliceSpace() * density);
            angle = 270f;
            for (Entry entry : entries) {
                double a = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * (radius + shift), cy + (float) Math.sin(a) * (radius + shift), paint);
                angle += sweep(entry, total);
            }
        }

        float hole = 0;
        if (drawHoleEnabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            hole = radius * holeRadius / 100f;
            canvas.drawCircle(cx, cy, hole, paint);
        }

        TextPaint valuePaint = new TextPaint(textPaint);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(data.getValueTextSize() * density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        float textRadius = drawHoleEnabled ? (radius + hole) / 2 : radius * 0.6f;
        angle = 270f;
        for (Entry entry : entries) {
            float sweep = sweep(entry, total);
            if (sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                float x = cx + (float) Math.cos(mid) * textRadius;
                float y = cy + (float) Math.sin(mid) * textRadius;
                String value = usePercentValues ? format(Math.abs(entry.getVal()) / total * 100f) + " %" : format(entry.getVal());
                canvas.drawText(value, x, y, valuePaint);
                CharSequence label = TextUtils.ellipsize(data.getXVal(entry.getXIndex()), valuePaint, radius,
                        TextUtils.TruncateAt.END);
                canvas.drawText(label.toString(), x, y + valuePaint.getTextSize() * 1.2f, valuePaint);
            }
            angle += sweep;
        }
    }

    @Override
    Highlight valueAt(RectF area, float x, float y) {
        PieDataSet set = dataSet();
        float total = total(set);
        if (!(total > 0) || !drawable(total)) {
            return null;
        }
        float radius = radius(area, set.getSelectionShift() * density);
        float dx = x - area.centerX();
        float dy = y - area.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius || (drawHoleEnabled && distance < radius * holeRadius / 100f)) {
            return null;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - 270 + 720) % 360);
        float start = 0;
        for (Entry entry : set.getEntries()) {
            float sweep = sweep(entry, total);
            if (angle >= start && angle < start + sweep) {
                return new Highlight(entry.getXIndex(), 0);
            }
            start += sweep;
        }
        return null;
    }

    private PieDataSet dataSet() {
        return data.getDataSets().isEmpty() ? null : data.getDataSets().get(0);
    }

    private static float total(PieDataSet set) {
        float total = 0;
        if (set != null) {
            for (Entry entry : set.getEntries()) {
                if (drawable(entry.getVal())) {
                    total += Math.abs(entry.getVal());
                }
            }
        }
        return total;
    }

    private static float sweep(Entry entry, float total) {
        return drawable(entry.getVal()) ? Math.abs(entry.getVal()) / total * 360f : 0f;
    }

    private static float radius(RectF area, float shift) {
        return Math.max(0, Math.min(area.width(), area.height()) / 2 - shift);
    }
}
