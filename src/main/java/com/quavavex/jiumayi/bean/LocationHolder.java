/*
 * Pairs a LatLng with one of two Baidu address types, picked by status: STATUS_LOC uses the
 * location-SDK Address, STATUS_LBS the reverse-geocode AddressComponent. Setters return this for
 * chaining, and status must match the address setter used, because getAddress and getCity look
 * only at status to decide which field to read.
 */
package com.quavavex.jiumayi.bean;

import com.baidu.location.Address;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.Serializable;

public class LocationHolder implements Serializable {

    public static final int STATUS_LOC = 1;
    public static final int STATUS_LBS = 2;
    private int status;
    private LatLng latLng;
    private ReverseGeoCodeResult.AddressComponent addrLBS;
    private Address AddrLoc;

    public LocationHolder setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any status other than 1 or 2, including the default 0, yields null even when an address has
     * been set.
     */
    public Object getAddress() {
        if (status == STATUS_LOC) {
            return getAddrLoc();
        } else if (status == STATUS_LBS) {
            return getAddrLBS();
        }

        return null;
    }

    public LocationHolder setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    private ReverseGeoCodeResult.AddressComponent getAddrLBS() {
        return addrLBS;
    }

    public LocationHolder setAddrLBS(ReverseGeoCodeResult.AddressComponent addrLBS) {
        this.addrLBS = addrLBS;
        return this;
    }

    private Address getAddrLoc() {
        return AddrLoc;
    }

    public LocationHolder setAddrLoc(Address addrLoc) {
        this.AddrLoc = addrLoc;
        return this;
    }

    public String getCity() {
        // An empty string covers both a missing address and an unknown status; null comes back
        // only if the chosen address's own city field is null.
        if (getAddress() == null) {
            return "";
        } else if (status == STATUS_LOC) {
            return ((Address) getAddress()).city;
        } else if (status == STATUS_LBS) {
            return ((ReverseGeoCodeResult.AddressComponent) getAddress()).city;
        }
        return "";
    }
}
