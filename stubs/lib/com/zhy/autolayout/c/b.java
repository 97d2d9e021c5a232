// Stand-in for the AutoLayout library (com.zhy.autolayout, not served by any registry): a(View) sizes
// an inflated view tree, laid out in px of the 720-px-wide design, to this screen: fixed widths and
// heights, margins, paddings and text sizes are scaled by screen width / 720.
package com.zhy.autolayout.c;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class b {
    private static final float DESIGN_WIDTH = 720f;

    public static void a(View view) {
        float ratio = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        scale(view, ratio);
    }

    private static int px(int designPx, float ratio) {
        return Math.round(designPx * ratio);
    }

    private static void scale(View view, float ratio) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = px(lp.width, ratio);
            }
            if (lp.height > 0) {
                lp.height = px(lp.height, ratio);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(px(mlp.leftMargin, ratio), px(mlp.topMargin, ratio),
                        px(mlp.rightMargin, ratio), px(mlp.bottomMargin, ratio));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(px(view.getPaddingLeft(), ratio), px(view.getPaddingTop(), ratio),
                px(view.getPaddingRight(), ratio), px(view.getPaddingBottom(), ratio));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * ratio);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), ratio);
            }
        }
    }
}
