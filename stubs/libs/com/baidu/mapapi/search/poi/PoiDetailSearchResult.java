// Stand-in for Baidu search SDK's PoiDetailSearchResult: a type the listener names; never delivered.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
    public int status;
}
