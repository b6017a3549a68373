/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomMenuButton, a library no registry reached
 * here serves: the menu button view, which the app holds in a field only.
 */
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BoomMenuButton extends FrameLayout {

    public BoomMenuButton(Context context) {
        super(context);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
