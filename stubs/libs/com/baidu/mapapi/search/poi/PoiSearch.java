// Stand-in for Baidu search SDK's PoiSearch: searchInCity asks Android's Geocoder for
// "city keyword" (the per-application one from SDKInitializer.getGeocoder, which a test sets
// through Robolectric) and hands page pageNum (10 a page) to onGetPoiResult on the main looper;
// an address without coordinates is a place without location (as Baidu's districts or bus lines).
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE = 10;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) { listener = l; }

    public boolean searchInCity(PoiCitySearchOption o) {
        final int from = o.pageNum * PAGE;
        String query = (o.city == null ? "" : o.city) + " " + (o.keyword == null ? "" : o.keyword);
        SDKInitializer.getGeocoder(SDKInitializer.getContext()).getFromLocationName(query.trim(), from + PAGE,
                new android.location.Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) { deliver(addresses, from); }

                    @Override
                    public void onError(String message) { deliver(new ArrayList<Address>(), from); }
                });
        return true;
    }

    private void deliver(List<Address> addresses, int from) {
        final List<PoiInfo> pois = new ArrayList<>();
        for (int i = from; i < addresses.size(); i++) {
            Address a = addresses.get(i);
            pois.add(new PoiInfo(a.getFeatureName(), a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null,
                    a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : null));
        }
        main.post(() -> {
            if (!destroyed && listener != null) listener.onGetPoiResult(new PoiResult(pois));
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
