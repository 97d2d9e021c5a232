package com.quavavex.jiumayi.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 工单列表使用的LinearLayoutManager
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * This adds nothing to LinearLayoutManager and only passes the arguments through.
     */
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
