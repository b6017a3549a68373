/*
 * An expandable list view that caps its measured size at a width given at construction and a
 * height of 1200 pixels.
 */
package com.jaldeto.oess.model;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

public class CustomExpandableListview extends ExpandableListView {
    Context context;
    int width;
    public CustomExpandableListview(Context context,int width) {
        super(context);
        this.context=context;
        this.width=width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both incoming specs are discarded and replaced with AT_MOST caps. For example, a width
        // of 600 lets the view measure up to 600 wide and 1200 tall, whatever the parent asked
        // for.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.AT_MOST);
        heightMeasureSpec =View.MeasureSpec.makeMeasureSpec(1200,
                View.MeasureSpec.AT_MOST);


        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
