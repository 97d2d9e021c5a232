/*
 * Measures a GridView at its full content height, so an enclosing ScrollView does the scrolling
 * instead of the grid.
 */
package com.quavavex.jiumayi.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 在ScrollView中展开全部内容的GridView
 */

public class GridviewForScrollView extends GridView {


    public GridviewForScrollView(Context context) {
        super(context);
    }

    public GridviewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridviewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size the spec's size bits can hold lets the grid take the
        // height of every row. Integer.MAX_VALUE >> 2 keeps the two mode bits clear.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
