// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real map needs the phone's native renderer):
// the map status: centre (null until one is set) and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
