package com.jaldeto.oess.gen;

import android.app.Activity;

/**
 * Back navigation shared by the screens: their onBackPressed (and the home button that calls it)
 * hands the activity here.
 */
public class Utilities {

    /**
     * Leaves the screen. It finishes the activity directly and does not call its onBackPressed,
     * which is the caller.
     */
    public static void onBackPressed(Activity activity) {
        activity.finish();
    }
}
