// Stand-in for Baidu map SDK's MarkerOptions: only the members the app calls (drag, flat and
// alpha only matter to drawing, which the stand-in map does not do).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }
    public MarkerOptions draggable(boolean d) { return this; }
    public MarkerOptions flat(boolean f) { return this; }
    public MarkerOptions alpha(float a) { return this; }

    @Override
    Overlay create() { return new Marker(this); }
}
