// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): LBS cloud search, the question of a nearby search.
package com.baidu.mapapi.cloud;

public class NearbySearchInfo {
    public String ak;
    public int geoTableId;
    /** Search radius in metres. */
    public int radius;
    /** Centre as "longitude,latitude". */
    public String location;
    public int pageSize;
    /** Sort order, e.g. "distance:1" (nearest first). */
    public String sortby;
}
