// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): LBS cloud search, the answer of a search: the places found.
package com.baidu.mapapi.cloud;

import java.util.List;

public class CloudSearchResult {
    public List<CloudPoiInfo> poiList;
}
