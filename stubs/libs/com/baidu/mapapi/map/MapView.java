// Stand-in for Baidu map SDK's MapView: a plain FrameLayout holding one BaiduMap (no map tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public BaiduMap getMap() { return map; }

    /** No zoom buttons are drawn either way. */
    public void showZoomControls(boolean show) { }

    /** Nothing to resume or pause: no tiles are loaded. */
    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { map.clear(); }
}
