// Stand-in for Baidu search SDK's PoiIndoorResult: a type the listener names; never delivered.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
