// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): LBS cloud search, one place found: its table, city, position, and the table's own columns in extras (whole
// numbers as Integer).
package com.baidu.mapapi.cloud;

import java.util.Map;

public class CloudPoiInfo {
    public int geotableId;
    public String city;
    public double latitude;
    public double longitude;
    public Map<String, Object> extras;
}
