// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// screen size.
package com.dioks.kdlibrary.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
