// Stand-in for Baidu map SDK's Marker: a point overlay made from MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private final BitmapDescriptor icon;

    Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
    }

    public void setPosition(LatLng p) { position = p; }
    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
}
