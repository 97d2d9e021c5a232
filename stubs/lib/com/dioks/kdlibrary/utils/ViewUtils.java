// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// the height a view wants, measured before layout.
package com.dioks.kdlibrary.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static int getMeasuredHeight(View view, boolean withMargins) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int height = view.getMeasuredHeight();
        if (withMargins && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            height += lp.topMargin + lp.bottomMargin;
        }
        return height;
    }
}
