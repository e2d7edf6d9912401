/*
 * Converts dp to pixels, tells whether the screen is in landscape, and measures the navigation bar
 * from the activity's display.
 */
package com.ixtano.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class SODensityUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Height of the navigation bar: the real display height less the usable one (0 without an activity).
     */
    public static int getVirtualBarHeigh(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(real);
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(usable);
        // Clamped at 0, so a usable height equal to or larger than the real one never yields a
        // negative bar.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
