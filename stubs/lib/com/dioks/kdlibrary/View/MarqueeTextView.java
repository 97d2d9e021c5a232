// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// a one-line text view whose text scrolls when it is too long.
package com.dioks.kdlibrary.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** The marquee only runs on a focused view. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
