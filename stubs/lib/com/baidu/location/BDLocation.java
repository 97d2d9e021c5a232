// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): one fix as
// LocationClient reports it, built from an android.location.Location and its Geocoder address.
package com.baidu.location;

public class BDLocation {
    /** 卫星定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 无法获取有效定位依据（没有任何位置） */
    public static final int TypeCriteriaException = 62;
    /** 离线定位结果 */
    public static final int TypeOffLineLocation = 66;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCity() {
        return address.city;
    }
}
