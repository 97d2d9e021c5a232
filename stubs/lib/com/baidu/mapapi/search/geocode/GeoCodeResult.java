// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): search, the result of an address-to-point lookup (the app makes none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
