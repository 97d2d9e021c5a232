// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// a size from the app's 720-px-wide design to this screen's px.
package com.dioks.kdlibrary.utils;

public class SizeUtils {
    private static final float DESIGN_WIDTH = 720f;

    public static int scale(int designPx) {
        int screenWidth = ContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
        return Math.round(designPx * screenWidth / DESIGN_WIDTH);
    }
}
