/*
 * Listener receiving a loaded ArrangeItem, plus a separate refresh signal.
 */
package com.quavavex.jiumayi.cloud;

import com.quavavex.jiumayi.bean.ArrangeItem;

/**
 * @description 数据加载监听
 */
public interface DataLoadListener {
    void onDataLoaded(ArrangeItem data);

    void onRefresh();
}
