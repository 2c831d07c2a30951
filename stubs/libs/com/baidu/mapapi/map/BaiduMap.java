// Stand-in for Baidu map SDK's BaiduMap: records the overlays and the last map status (no drawing);
// getOverlays() and getMapStatusUpdate() let a test read them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatusUpdate status;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create();
        overlays.add(o);
        return o;
    }

    public void clear() { overlays.clear(); }

    public void setMapStatus(MapStatusUpdate update) { status = update; }

    public List<Overlay> getOverlays() { return Collections.unmodifiableList(overlays); }

    public MapStatusUpdate getMapStatusUpdate() { return status; }
}
