/*
 * Wraps a list of Sender entries; getSenderList returns the stored list itself, which is null
 * until set.
 */
package com.quavavex.jiumayi.bean;

import java.io.Serializable;
import java.util.List;

public class SenderGroup implements Serializable {

    private List<Sender> senderList;

    public List<Sender> getSenderList() {
        return senderList;
    }

    public void setSenderList(List<Sender> senderList) {
        this.senderList = senderList;
    }

}
