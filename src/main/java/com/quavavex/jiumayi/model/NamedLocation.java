/*
 * Pairs a name with a BDLocation, both fixed at construction; only the location has a getter.
 */
package com.quavavex.jiumayi.model;

import com.baidu.location.BDLocation;

public class NamedLocation {
    private String name;
    private BDLocation location;

    public NamedLocation(String name, BDLocation location) {
        this.name = name;
        this.location = location;
    }

    public BDLocation getLocation() {
        return location;
    }
}
