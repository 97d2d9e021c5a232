package com.quavavex.jiumayi;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/** The host's geocoder: answers every Geocoder with the address the host set (AppTestBase.setPosition). */
@Implements(Geocoder.class)
public class HostGeocoder {
    static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // A copy, so a caller that edits the returned list leaves the set address intact for the
        // next lookup.
        return new ArrayList<>(addresses);
    }

    @Resetter
    public static void reset() {
        addresses = new ArrayList<>();
    }
}
