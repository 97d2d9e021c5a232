/*
 * Listener for a value changed at a list position, optionally with its ArrangeItem.
 */
package com.quavavex.jiumayi.cloud;

import com.quavavex.jiumayi.bean.ArrangeItem;

/**
 * @description 数值改变监听接口
 */
public interface ValueChangeListener {
    void onValueChanged(int position, int value);

    void onValueChangedWithData(int position, int value, ArrangeItem data);

}
