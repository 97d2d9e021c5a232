// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): SDK set-up. It keeps
// the application context for the pieces that take none (GeoCoder); there is no native library to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * The stand-in passes coordinates through as the device and the services give them.
     */
    public static void setCoordType(CoordType coordType) {
    }

    /**
     * The application context given to initialize, or null before it.
     */
    public static Context getContext() {
        return context;
    }
}
