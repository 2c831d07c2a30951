// Stand-in for Baidu search SDK's PoiDetailResult: a type the listener names; never delivered.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
