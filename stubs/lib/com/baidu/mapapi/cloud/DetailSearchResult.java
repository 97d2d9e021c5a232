// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): LBS cloud search, the result of a detail search (the app makes none).
package com.baidu.mapapi.cloud;

public class DetailSearchResult {
}
