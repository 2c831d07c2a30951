// Stand-in for Baidu map SDK's Overlay: one thing drawn on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
