package com.quavavex.jiumayi.bean;

import java.io.Serializable;

/**
 * 营业区域：圆心和半径（米）
 */
public class AreaInfo implements Serializable {
    /**
     * There are no setters, so instances get their values only through deserialization.
     */
    private int areaId;
    private double latitude;
    private double longitude;
    private int radius;

    public int getAreaId() {
        return areaId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }
}
