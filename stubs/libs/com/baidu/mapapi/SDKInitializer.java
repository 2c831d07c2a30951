// Stand-in for Baidu map SDK's SDKInitializer: keeps the application context that PoiSearch needs,
// and hands out the one Geocoder (per application) the map and location stand-ins ask, so a test
// can give its answers: shadowOf(SDKInitializer.getGeocoder(context)).setFromLocation(addresses).
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {
    private static Context app;
    private static Geocoder geocoder;
    private static Context geocoderApp;

    public static void initialize(Context context) { app = context.getApplicationContext(); }

    /** The context given to initialize(); PoiSearch fails without it, as Baidu's does. */
    public static Context getContext() {
        if (app == null) throw new IllegalStateException("SDKInitializer.initialize(context) was not called");
        return app;
    }

    public static synchronized Geocoder getGeocoder(Context context) {
        Context a = context.getApplicationContext();
        if (geocoder == null || geocoderApp != a) {
            geocoder = new Geocoder(a);
            geocoderApp = a;
        }
        return geocoder;
    }
}
