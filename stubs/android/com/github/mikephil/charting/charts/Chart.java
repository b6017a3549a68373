/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.Chart, a library no registry
 * reached here serves: the view the charts share. It holds the chart's data, description, legend
 * and value listener, draws the legend and description plainly under the data, and on a tap tells
 * the listener which drawn value lies under the finger.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    T data;
    private String description = "";
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;

    /**
     * The value tapped last, or null.
     */
    Highlight highlighted;

    final float density;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * density);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the data into the area left free by the legend and the description.
     */
    abstract void drawData(Canvas canvas, RectF area);

    /**
     * The drawn value at this point of the area, or null.
     */
    abstract Highlight valueAt(RectF area, float x, float y);

    /**
     * The legend's names and colours: by default one item per named data set.
     */
    void legendItems(List<String> labels, List<Integer> colors) {
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (!TextUtils.isEmpty(set.getLabel())) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        RectF area = dataArea(canvas);
        if (area.width() > 0 && area.height() > 0) {
            drawData(canvas, area);
        }
    }

    /**
     * A tap on a drawn value calls onValueSelected with its entry; a tap elsewhere calls
     * onNothingSelected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || listener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight h = valueAt(dataArea(null), event.getX(), event.getY());
            highlighted = h;
            invalidate();
            if (h == null) {
                listener.onNothingSelected();
            } else {
                Entry entry = data.getDataSets().get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
                listener.onValueSelected(entry, h.getDataSetIndex(), h);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The view's area less padding, legend and description; draws those two when a canvas is
     * given.
     */
    private RectF dataArea(Canvas canvas) {
        float margin = 4 * density;
        RectF area = new RectF(getPaddingLeft() + margin, getPaddingTop() + margin,
                getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - margin);
        if (legend.isEnabled()) {
            List<String> labels = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            legendItems(labels, colors);
            float height = legend(null, area, labels, colors);
            area.bottom -= height;
            if (canvas != null) {
                legend(canvas, area, labels, colors);
            }
        }
        if (!TextUtils.isEmpty(description)) {
            if (canvas != null) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(description, area.right, area.bottom - textPaint.descent(), textPaint);
            }
            area.bottom -= lineHeight();
        }
        return area;
    }

    /**
     * Lays the legend items out in rows under the area (from area.bottom down) and returns the
     * height of those rows; draws them when a canvas is given.
     */
    private float legend(Canvas canvas, RectF area, List<String> labels, List<Integer> colors) {
        if (labels.isEmpty()) {
            return 0;
        }
        float box = textPaint.getTextSize() * 0.8f;
        float gap = 6 * density;
        float x = area.left;
        float top = area.bottom;
        int rows = 1;
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float width = box + gap + textPaint.measureText(label) + 2 * gap;
            if (x > area.left && x + width > area.right) {
                rows++;
                x = area.left;
                top += lineHeight();
            }
            if (canvas != null) {
                float centre = top + lineHeight() / 2;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colors.get(i));
                canvas.drawRect(x, centre - box / 2, x + box, centre + box / 2, paint);
                canvas.drawText(label, x + box + gap, centre - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
            x += width;
        }
        return rows * lineHeight();
    }

    float lineHeight() {
        return textPaint.getTextSize() * 1.5f;
    }

    /**
     * The height of a value in the area, from the data's smallest value (or 0) at the bottom to its
     * largest (or 0) at the top.
     */
    float yFor(RectF plot, float value) {
        float min = data.getMin();
        float range = data.getMax() - min;
        if (range == 0) {
            range = 1;
        }
        return plot.bottom - (value - min) / range * plot.height();
    }

    static String format(float value) {
        if (value == Math.rint(value) && !Float.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.format("%.1f", value);
    }

    static boolean drawable(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }
}
