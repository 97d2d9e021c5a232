/*
 * Callback with no arguments, invoked once some work completes.
 */
package com.quavavex.jiumayi.cloud;

/**
 * @description 完成后的监听
 */
public interface CompleteListener {
    void onComplete();
}
