// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): search, the listener of GeoCoder's results, called on the main thread.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
