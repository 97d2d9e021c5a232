// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the location
// client. It reads the device through android.location.LocationManager (GPS when the option opens it,
// and network: whichever has the newest last known position or sends updates), looks the address and
// city up with android.location.Geocoder on a worker thread, and reports a BDLocation to the registered
// listeners on the main thread: on start, on requestLocation, every scan span, and on each device update
// when the option asks for location notify. With no position at all it reports TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** The newest position the device sent while started. */
    private Location lastUpdate;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastUpdate = location;
            if (option.locationNotify) {
                locate();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            locate();
            mainHandler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        long interval = option.scanSpan >= 1000 ? option.scanSpan : 0;
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, interval, 0, deviceListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission, or no such provider on this device: that provider gives nothing.
            }
        }
        locate();
        if (interval > 0) {
            mainHandler.postDelayed(scanTask, interval);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(scanTask);
        locationManager.removeUpdates(deviceListener);
    }

    /**
     * Reads the device again and reports the result; does nothing while stopped.
     */
    public void requestLocation() {
        if (started) {
            locate();
        }
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    /**
     * The newest of the last update and each provider's last known position, or null.
     */
    private Location newestPosition() {
        Location newest = lastUpdate;
        for (String provider : providers()) {
            Location known;
            try {
                known = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                known = null;
            }
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
        }
        return newest;
    }

    private void locate() {
        final Location position = newestPosition();
        if (position == null) {
            deliver(new BDLocation(BDLocation.TypeCriteriaException, Double.NaN, Double.NaN,
                    new Address(null, null)));
            return;
        }
        final int locType = LocationManager.GPS_PROVIDER.equals(position.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!option.needAddress) {
            deliver(new BDLocation(locType, position.getLatitude(), position.getLongitude(), new Address(null, null)));
            return;
        }
        new Thread() {
            @Override
            public void run() {
                Address address = lookUpAddress(position.getLatitude(), position.getLongitude());
                deliver(new BDLocation(locType, position.getLatitude(), position.getLongitude(), address));
            }
        }.start();
    }

    private Address lookUpAddress(double latitude, double longitude) {
        try {
            List<android.location.Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (found == null || found.isEmpty()) {
                return new Address(null, null);
            }
            android.location.Address a = found.get(0);
            String city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
            return new Address(addressText(a), city);
        } catch (IOException | IllegalArgumentException e) {
            return new Address(null, null);
        }
    }

    /**
     * The first address line, or else the named parts from the city down joined together.
     */
    private static String addressText(android.location.Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            return a.getAddressLine(0);
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{a.getLocality(), a.getSubLocality(), a.getThoroughfare(), a.getFeatureName()}) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.length() > 0 ? text.toString() : null;
    }

    /**
     * Reports on the main thread, to the listeners registered at that time, unless stopped meanwhile.
     */
    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
