// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real map needs the phone's native renderer):
// a change of the map status, made by MapStatusUpdateFactory and applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    /** The new centre, or null to keep it. */
    private final LatLng target;
    /** The new zoom level, or null to keep it. */
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status.target, zoom != null ? zoom : status.zoom);
    }
}
