/*
 * Listener that receives a Sender object when data arrives.
 */
package com.quavavex.jiumayi.cloud;

import com.quavavex.jiumayi.bean.Sender;

public interface DataReceiveListener {
    void onReceived(Sender data);
}
