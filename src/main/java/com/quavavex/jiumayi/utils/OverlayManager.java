/*
 * Keeps one shared registry of Baidu map overlays keyed by string ids. Callers can replace or
 * remove an overlay by id, or remove every overlay whose id contains a fragment, and each removal
 * also takes the overlay off the map. The methods return the manager so calls can be chained.
 */
package com.quavavex.jiumayi.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OverlayManager {
    private Map<String, Overlay> overlays = new HashMap<>();
    private static OverlayManager instance;
    private OverlayManager() {
    }

    public static OverlayManager getInstance() {
        if (instance == null) {
            instance = new OverlayManager();
        }
        return instance;
    }

    public OverlayManager addOverlay(BaiduMap baiduMap, OverlayOptions option, String id) {
        Overlay overlay = baiduMap.addOverlay(option);
        // Adding with an existing id replaces the previous overlay, on the map view as well.
        Overlay previous = overlays.put(id, overlay);
        if (previous != null) {
            previous.remove();
        }
        return this;
    }
    public OverlayManager removeOverlay(String id) {
        // An unknown id removes nothing and does nothing.
        Overlay overlay = overlays.remove(id);
        if (overlay != null) {
            overlay.remove();
        }
        return this;
    }

    /**
     * Matches by substring, so "shop" removes both "shop1" and "myshop"; removing through the
     * iterator avoids a ConcurrentModificationException during the loop.
     */
    public OverlayManager removeOverlaysContaining(String idFragment) {
        Iterator<Map.Entry<String, Overlay>> iterator = overlays.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Overlay> entry = iterator.next();
            if (entry.getKey().contains(idFragment)) {
                Overlay overlay = entry.getValue();
                overlay.remove();
                iterator.remove();
            }
        }
        return this;
    }
}
