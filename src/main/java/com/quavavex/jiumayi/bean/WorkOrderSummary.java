/*
 * Bundles a list of work orders with per-state counts (to send, sending, sent, cancelled) and a
 * load status string. The counts are independent fields, so nothing here checks that they match
 * the list's size or contents, and getWorkOrderList returns null until set.
 */
package com.quavavex.jiumayi.bean;

import java.io.Serializable;
import java.util.List;

public class WorkOrderSummary implements Serializable {
    /**
     * The load status is a free string; no fixed set of values is checked here.
     */
    private String loadStatus;
    /**
     * Each count is 0 until set, and any int, including a negative one, is accepted.
     */
    private int toSendNumber;
    private int sendingNumber;
    private int sentNumber;
    private int cancelNumber;
    private List<WorkOrder> workOrderList;

    public String getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(String loadStatus) {
        this.loadStatus = loadStatus;
    }

    public int getToSendNumber() {
        return toSendNumber;
    }

    public void setToSendNumber(int toSendNumber) {
        this.toSendNumber = toSendNumber;
    }

    public int getSendingNumber() {
        return sendingNumber;
    }

    public void setSendingNumber(int sendingNumber) {
        this.sendingNumber = sendingNumber;
    }

    public int getSentNumber() {
        return sentNumber;
    }

    public void setSentNumber(int sentNumber) {
        this.sentNumber = sentNumber;
    }

    public int getCancelNumber() {
        return cancelNumber;
    }

    public void setCancelNumber(int cancelNumber) {
        this.cancelNumber = cancelNumber;
    }

    public List<WorkOrder> getWorkOrderList() {
        return workOrderList;
    }

    public void setWorkOrderList(List<WorkOrder> workOrderList) {
        this.workOrderList = workOrderList;
    }
}
