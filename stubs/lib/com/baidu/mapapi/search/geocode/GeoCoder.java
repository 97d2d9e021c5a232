// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): search, the geocoder. reverseGeoCode asks android.location.Geocoder (with the context given to
// SDKInitializer.initialize) on a worker thread and reports the result on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        new Thread() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(point);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    private static ReverseGeoCodeResult lookUp(LatLng point) {
        Context context = SDKInitializer.getContext();
        if (point == null || context == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null);
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(point.latitude, point.longitude, 1);
            if (found == null || found.isEmpty()) {
                return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null);
            }
            Address address = found.get(0);
            String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point,
                    new ReverseGeoCodeResult.AddressComponent(city));
        } catch (IOException | IllegalArgumentException e) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null);
        }
    }
}
