// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real map needs the phone's native renderer):
// something added to the map; remove() takes it off again.
package com.baidu.mapapi.map;

public class Overlay {
    /** The map it is on, or null once removed. */
    BaiduMap map;

    Overlay() {
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
