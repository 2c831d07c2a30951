// Stand-in for Baidu location SDK's LocationClient: the fix is Android's last known location
// (LocationManager, GPS then network provider) named through Geocoder; listeners hear it on the
// main looper. A test sets both through Robolectric (ShadowLocationManager.setLastKnownLocation,
// shadowOf(SDKInitializer.getGeocoder(context)).setFromLocation(...)).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable scan = this::scan;

    public LocationClient(Context context) { this.context = context.getApplicationContext(); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void registerLocationListener(BDAbstractLocationListener listener) { listeners.add(listener); }

    public void start() {
        started = true;
        main.removeCallbacks(scan);
        main.post(scan);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(scan);
    }

    private void scan() {
        if (!started) return;
        BDLocation bd = locate();
        if (option.scanSpan < 1000) started = false;
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(bd);
        if (started) main.postDelayed(scan, option.scanSpan);
    }

    private BDLocation locate() {
        BDLocation bd = new BDLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location found = null;
        for (String p : option.openGps ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER}) {
            try {
                found = lm.getLastKnownLocation(p);
            } catch (SecurityException | IllegalArgumentException e) {
                found = null; // no permission, or no such provider
            }
            if (found != null) break;
        }
        if (found == null) return bd;
        // Every fix found here is marked as a network fix, even one taken from the GPS provider,
        // whereas Baidu's client reports a GPS fix with its own GPS location type.
        bd.locType = BDLocation.TypeNetWorkLocation;
        bd.latitude = found.getLatitude();
        bd.longitude = found.getLongitude();
        try {
            List<Address> list = SDKInitializer.getGeocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                bd.city = a.getLocality();
                bd.province = a.getAdminArea();
                bd.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            }
        } catch (Exception e) {
            // no geocoder answer: the fix keeps its coordinates only
        }
        return bd;
    }
}
