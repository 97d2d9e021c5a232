// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// dp/sp/px conversions from the screen's display metrics.
package com.dioks.kdlibrary.utils;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(float dp) {
        float density = ContextHolder.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
