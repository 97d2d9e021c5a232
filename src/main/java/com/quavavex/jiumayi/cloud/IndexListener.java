/*
 * Listener told the newly selected index when it changes.
 */
package com.quavavex.jiumayi.cloud;

/**
 * @description 下标改变时的监听接口
 */
public interface IndexListener {
    void onIndexChanged(int selectedIndex);
}
