/*
 * Listener for list item clicks, given adapter, view, position and id.
 */
package com.quavavex.jiumayi.cloud;

import android.view.View;
import android.widget.Adapter;

/**
 * @description 列表项点击监听接口
 */
public interface ItemClickListener {
    void onItemClick(Adapter parent, View view, int position, long id);
}
