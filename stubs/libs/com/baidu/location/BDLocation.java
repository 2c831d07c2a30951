// Stand-in for Baidu location SDK's BDLocation: one fix as LocationClient found it.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    /** No usable location source (Baidu's code 62). */
    public static final int TypeCriteriaException = 62;

    int locType = TypeCriteriaException;
    double latitude, longitude;
    String addrStr, city, province;

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getAddrStr() { return addrStr; }
    public String getCity() { return city; }
    public String getProvince() { return province; }
}
