// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// applies a typeface style to a text view.
package com.dioks.kdlibrary.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextStyleUtil {
    public static final int STYLE = Typeface.BOLD;

    public static void apply(TextView textView, int style) {
        textView.setTypeface(textView.getTypeface(), style);
    }
}
