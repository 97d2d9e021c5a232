/*
 * Reports a location attempt: the one-argument constructor records only success, leaving message
 * and location null, while the two-argument form always sets success to true.
 */
package com.quavavex.jiumayi.model;

import com.baidu.location.BDLocation;

public class LocationResult {
    private boolean success;
    private String message;
    private BDLocation location;

    public boolean isSuccess() {
        return success;
    }

    public LocationResult(boolean success) {
        this.success = success;
    }

    public LocationResult(String message, BDLocation location) {
        this.success = true;
        this.message = message;
        this.location = location;
    }

    public BDLocation getLocation() {
        return location;
    }
}
