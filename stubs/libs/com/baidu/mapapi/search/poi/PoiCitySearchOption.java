// Stand-in for Baidu search SDK's PoiCitySearchOption: only the members the app calls.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city, keyword;
    int pageNum;

    public PoiCitySearchOption city(String c) { city = c; return this; }
    public PoiCitySearchOption keyword(String k) { keyword = k; return this; }
    public PoiCitySearchOption pageNum(int p) { pageNum = p; return this; }
}
