// Stand-in for MPAndroidChart 2.2.x utils.Utils: dp/px conversion with the screen density (set by the charts).
package com.github.mikephil.charting.utils;

import android.content.Context;

public abstract class Utils {

    private static float density = 1f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static float convertDpToPixel(float dp) {
        return dp * density;
    }

    public static float convertPixelsToDp(float px) {
        return px / density;
    }
}
