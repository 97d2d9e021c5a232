// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real map needs the phone's native renderer):
// a marker image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
