/*
 * Draws a half-ring gauge: a yellow semicircle as the track, a blue arc over it whose sweep is the
 * first value's share of the second, and labels for the first value, zero, a caption and the
 * second value. The values are copied into value_degree when the view is built, and onMeasure
 * fills the arc bounds that onDraw later uses.
 */
package com.jaldeto.oess.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.jaldeto.oess.R;

public  class MyGraphView extends View {
    private Paint paint;
    private float[] value_degree;
    private int[] COLORS = { Color.GREEN, Color.RED };
    RectF rectf = null;
    int temp=0;
    /**
     * values[0] is used as the filled amount and values[1] as the total; onDraw reads both
     * indexes, so the array needs at least two entries.
     */
    public MyGraphView(Context context, float[] values) {
        super(context);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectf = new RectF();

        value_degree = new float[values.length];

        for (int i = 0; i < values.length; i++)
        {
            value_degree[i] = (values[i]);
            Log.d("ValueDegree",value_degree[i]+" ");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // Insets the arc rectangle by 100 pixels on every side; a 600 by 400 view gives bounds
        // from 100,100 to 500,300.
        rectf.set(100, 100, width-100, height-100);
    }

    @Override
    protected void onDraw(Canvas canvas) throws IllegalStateException
    {
        super.onDraw(canvas);

        for (int i = 0; i < value_degree.length; i++)
        {
            paint.setStrokeWidth(80);
            paint.setStyle(Paint.Style.STROKE);
            Path pathback = new Path();
            paint.setColor(Color.YELLOW);
            pathback.addArc(rectf,180,180);
            canvas.drawPath(pathback , paint);
            float value=value_degree[0] / value_degree[1];
            Path pathOnTop = new Path();
             paint.setColor(Color.BLUE);
            // Sweep is the ratio times 180 degrees starting from the left side: values 30 and 60
            // give 0.5, a 90 degree sweep ending at the top.
            pathOnTop.addArc(rectf,180f,(value_degree[0] / value_degree[1])*180);
            canvas.drawPath(pathOnTop , paint);
            paint.setStyle(Paint.Style.FILL);
            int cHeight = canvas.getHeight()/2;
            int cWidth = canvas.getWidth()/2;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(35);
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // cWidth is passed as x and cHeight as y, so the label sits at the centre of the view.
            canvas.drawText(value_degree[0]+"",cWidth,cHeight,paint);
            paint.setTextSize(30);
            paint.setColor(Color.CYAN);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            // The lower labels sit 30 pixels below the centre line: zero near the left edge, the
            // caption in the middle and the total 100 pixels in from the right edge.
            canvas.drawText("0",90,cHeight+30,paint);
            canvas.drawText(getResources().getString(R.string.tv_employees),cWidth,cHeight+30,paint);
            canvas.drawText(value_degree[1]+"",cWidth*2-100,cHeight+30,paint);

        }
    }
}
