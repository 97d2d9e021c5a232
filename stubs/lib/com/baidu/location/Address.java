// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the address of
// a fix, filled by LocationClient from android.location.Geocoder (fields null when none was found).
package com.baidu.location;

public class Address {
    public final String address;
    public final String city;

    Address(String address, String city) {
        this.address = address;
        this.city = city;
    }
}
