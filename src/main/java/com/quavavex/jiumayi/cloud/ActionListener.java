/*
 * Callback with no arguments, invoked when some action happens.
 */
package com.quavavex.jiumayi.cloud;

/**
 * @description 通用操作监听
 */
public interface ActionListener {
    void onAction();
}
