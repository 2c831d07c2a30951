/*
 * Keeps the latest Baidu location fix in the single INSTANCE as strings. init builds and
 * configures the LocationClient, registers the listener that writes the fields, and starts it.
 * startLocation and every later call need init to have run first, because client is only created
 * there. Getters read the fields directly, so they return whatever the last accepted fix left.
 */
package com.zenlerix.money.mimi.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The device's last located position, filled through Baidu's LocationClient. The application
 * calls init(context) once; startLocation() asks again (one fix each time). Until a fix comes,
 * every getter gives "".
 */
public class LocalManager {
    private static final LocalManager INSTANCE = new LocalManager();

    private LocationClient client;
    private String latitude = "", longitude = "", city = "", province = "", addrStr = "";

    public static LocalManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Reset first, so calling init again does not keep a position from an earlier client.
        latitude = longitude = city = province = addrStr = "";
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // bd09ll makes latitude and longitude Baidu BD-09 coordinates, not raw WGS-84 GPS values.
        option.setCoorType("bd09ll");
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only network-located results are stored. Any other result type returns early and
                // leaves the previous values in place.
                if (location.getLocType() != BDLocation.TypeNetWorkLocation) return;
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                city = text(location.getCity());
                province = text(location.getProvince());
                addrStr = text(location.getAddrStr());
            }
        });
        // init starts a request at once, so the first fix can arrive without a separate
        // startLocation call.
        startLocation();
    }

    /**
     * Throws a NullPointerException if called before init, since client is still null then.
     */
    public void startLocation() {
        client.start();
    }

    /**
     * Maps a null city, province or address to "", so getters never return null.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getLatitude() { return latitude; }

    public String getLongitude() { return longitude; }

    public String getCity() { return city; }

    public String getProvince() { return province; }

    public String getAddrStr() { return addrStr; }
}
