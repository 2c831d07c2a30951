/*
 * Lets the user pick a place on a Baidu map and returns it to a static callback. On start it
 * requests location fixes every second. The first usable fix stops locating, marks that spot,
 * makes it the default selection, and runs a keyword place search in the fix's city. Results fill
 * a paged list: the keyboard search action restarts at page 0 with the typed keyword, scrolling to
 * the end loads the next page, and tapping a row checks it and moves the marker. The confirm
 * button sends the current selection to the callback stored by `start` and closes; `onDestroy`
 * stops the map and location client and clears that callback.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.SelectAddressAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.HuoDongSelectBean;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.netease.nim.uikit.api.model.location.LocationProvider;

import java.util.ArrayList;
import java.util.List;

public class SiLiaoSelectCityActivity extends BaseActivity implements View.OnClickListener {

    private SelectAddressAdapter selectAddressAdapter;
    /**
     * This same list is handed to the adapter. The adapter's getData reads it when a row is
     * tapped.
     */
    private List<HuoDongSelectBean> mSearchDates = new ArrayList<>();
    private EditText mEditText;
    private PoiSearch mPoiSearch;
    /**
     * Default keyword, used by the search triggered from the location fix until the user types
     * their own.
     */
    private String searchContent = "酒吧";
    private BaiduMap baiduMap;

    /**
     * The selection sent on confirm. It stays null until a row is tapped or the first usable
     * location fix arrives.
     */
    private HuoDongSelectBean current = null;
    /**
     * Zero-based page number passed as pageNum. It is reset to 0 for a new keyword and raised by
     * one for each load-more. The result handler reads it to choose between replacing and
     * appending.
     */
    private int page = 0;
    /**
     * Static because `start` stores it before the activity exists. It is read on confirm and
     * cleared in `onDestroy`, so a later `start` call replaces any earlier callback.
     */
    private static LocationProvider.Callback callback;
    private MapView mMapView = null;

    //声明LocationClient类
    private LocationClient mLocationClient = null;
    private String addressInfo;
    /**
     * Set from each location fix. It is left empty before the first fix, in which case `searchPoi`
     * substitutes 长沙.
     */
    private String city;


    public static void start(Context context, LocationProvider.Callback callback) {
        SiLiaoSelectCityActivity.callback = callback;
        context.startActivity(new Intent(context, SiLiaoSelectCityActivity.class));
    }

    @Override
    protected void initEventAndData() {
        mMapView = findViewById(R.id.bmapView);
        baiduMap = mMapView.getMap();

        initLocation();

        mMapView.showZoomControls(false);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.search).setOnClickListener(this);
        RecyclerView mSearchRecyclerView = findViewById(R.id.recyclerview);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(SiLiaoSelectCityActivity.this));

        selectAddressAdapter = new SelectAddressAdapter(mSearchDates);
        //加载更多
        selectAddressAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request is sent. The response handler reads this
                // field when results arrive, not when the request was made.
                page = page + 1;
                searchPoi();
            }
        }, mSearchRecyclerView);
        selectAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<HuoDongSelectBean> data = selectAddressAdapter.getData();
                // Exactly one row ends up checked: the tapped one is set true and all others
                // false.
                current = data.get(position);
                showOverLay(current.getLatitude(), current.getLongitude());
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        data.get(i).setCheck(true);
                    } else {
                        data.get(i).setCheck(false);
                    }
                }
                // A full refresh is needed because every row's check state may have changed, not
                // just the tapped one.
                selectAddressAdapter.notifyDataSetChanged();
            }
        });
        mSearchRecyclerView.setAdapter(selectAddressAdapter);
        mEditText = findViewById(R.id.edittext);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Resetting to page 0 makes the next result replace the list instead of
                        // appending to the previous keyword's rows.
                        page = 0;
                        searchContent = mEditText.getText().toString();
                        //进行搜索，请求网络
                        searchPoi();
                        //隐藏键盘
                        SystemUtil.hideInput(SiLiaoSelectCityActivity.this);
                        result = true;
                        break;
                }
                // Actions other than search return false, so the system still handles them.
                return result;
            }
        });

    }

    //初始化定位
    private void initLocation(){
        //声明LocationClient类
        mLocationClient = new LocationClient(this);
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        //设置定位模式，高精度，低功耗，设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //打开GPS
        option.setOpenGps(true);
        //设置坐标类型，坐标系类型
        option.setCoorType("bd09ll");
        //设置定位间隔时间
        option.setScanSpan(1000);

        // With a 1000 ms scan span the client keeps reporting fixes until the listener stops it on
        // a usable fix.
        mLocationClient.setLocOption(option);
        MyLocationListener locationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(locationListener);
        mLocationClient.start();
    }

    //地图标记
    public void showOverLay(double lat, double lng) {
        // Clearing first removes every earlier overlay, so only the newest marker is shown.
        baiduMap.clear();
        LatLng latLng = new LatLng(lat, lng);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.pin);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(icon)
                .draggable(true)
                .flat(true)
                .alpha(0.5f);
        Marker marker = (Marker) baiduMap.addOverlay(options);
        // Centres the map on the point at zoom level 18.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18));
        marker.setPosition(latLng);
    }

    /**
     * 发起检索
     */
    @SuppressLint("LongLogTag")
    private void searchPoi() {
        // Each call builds a fresh search object and listener. Results arrive asynchronously in
        // `onGetPoiResult` below.
        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            //POI检索结果监听者，用于接收poi检索结果
            @SuppressLint("LongLogTag")
            @Override
            public void onGetPoiResult(PoiResult poiResult) {//获取POI检索结果
                MLog.d("ttt", "page==" + page + "onGetPoiResult获取结果" + poiResult.getAllPoi());
                List<HuoDongSelectBean> search = new ArrayList<>();
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                // A null list from the SDK is treated the same as an empty page.
                if (allPoi == null) {
                    allPoi = new ArrayList<>();
                }

                // An empty page marks the end of the list: load-more stops and the page is left
                // unchanged; an empty first page also clears the previous keyword's results.
                if (allPoi.size() == 0) {//最后一页，没有数据的时候，显示加载完毕界面
                    if (page == 0) {//第一页：清空上一个关键字的结果
                        selectAddressAdapter.setNewData(search);
                    }
                    selectAddressAdapter.loadMoreEnd();
                } else {
                    selectAddressAdapter.loadMoreComplete();
                    //----------------------转化为自定义类数据HuoDongSelectBean------------------开始
                    for (int i = 0; i < allPoi.size(); i++) {
                        // Entries without coordinates are skipped, so a page can add fewer rows
                        // than the SDK returned.
                        if (allPoi.get(i).getLocation() == null) {
                            continue;
                        }
                        HuoDongSelectBean customPoiInfo = new HuoDongSelectBean();
                        customPoiInfo.setName(allPoi.get(i).getName());
                        customPoiInfo.setAddress(allPoi.get(i).getAddress());
                        customPoiInfo.setLatitude(allPoi.get(i).getLocation().latitude);
                        customPoiInfo.setLongitude(allPoi.get(i).getLocation().longitude);
                        search.add(customPoiInfo);
                    }
                    //----------------------转化为自定义类数据HuoDongSelectBean----------------结束
                    if (page == 0) {//第一页
                        selectAddressAdapter.setNewData(search);
                    } else {
                        selectAddressAdapter.addData(search);
                    }
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                //获取Place详情页检索结果
                MLog.d("ttt", "onGetPoiDetailResult获取结果" + poiDetailSearchResult.status);

            }


            @SuppressLint("LongLogTag")
            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                MLog.d("ttt", "onGetPoiIndoorResult获取结果" + poiIndoorResult);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                MLog.d("ttt", "onGetPoiDetailResult获取结果" + poiDetailResult);
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // The fallback city is written back into the field, so later searches keep using it until
        // a location fix supplies a city.
        city = TextUtils.isEmpty(city) ? "长沙" : city;
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)//搜索城市
                .keyword(searchContent)//搜索关键字
                .pageNum(page));//第几页

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button confirms the selection; it does not start a search.
            case R.id.search:
                // Current is set either by tapping a row or by the first location fix;
                // before either, the tap only shows a loading toast.
                if (current != null) {
                    Intent intent = new Intent();
                    intent.putExtra("name", current.getName());
                    intent.putExtra("address", current.getAddress());
                    addressInfo = TextUtils.isEmpty(addressInfo) ? getString(R.string.location_address_unkown) : addressInfo;
                    if (callback != null) {
                        // The callback takes longitude before latitude, plus the selection's
                        // address. For the location default, that address is the LocalManager
                        // value.
                        callback.onSuccess(current.getLongitude(), current.getLatitude(), current.getAddress());
                    }
                    finish();
                } else {
                    ToastUtils.showShortToast(SiLiaoSelectCityActivity.this, "地图正在加载中...");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view and location client are shut down here as well. This covers the case where
        // no usable fix ever arrived to stop the client earlier.
        mMapView.onDestroy();
        mLocationClient.stop();
        // Clearing the static callback stops the caller's object from being held after this screen
        // closes.
        callback = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume and pause forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_select_city;
    }

    /**
     * Inner, not static, so it can update the activity's `addressInfo`, `city` and `current`
     * fields and call `showOverLay` and `searchPoi`.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            if (location == null || mMapView == null) {
                return;
            }

            // For a usable fix this value is overwritten below by the LocalManager address.
            addressInfo = location.getAddrStr();

            Double latitude = location.getLatitude();    //获取纬度信息
            Double longitude = location.getLongitude(); //获取经度信息

            // The city is stored on every fix, including ones the type check below ignores.
            city = location.getCity();    //获取城市

            Log.d("City", "城市=" + city + "latitude=" + latitude + "longitude=" + longitude);

            // Fixes of any other type change only the fields above, and the client keeps locating
            // at the one-second span.
            int locType = location.getLocType();
            //161 表示网络定位结果，网络定位定位成功；61 GPS、65 缓存、66 离线定位结果同样可用
            if (locType == BDLocation.TypeNetWorkLocation || locType == 61 || locType == 65 || locType == 66) {
                //停止定位
                mLocationClient.stop();
                addressInfo = LocalManager.getInstance().getAddrStr();
                // The default selection has an address and coordinates but no name.
                current = new HuoDongSelectBean();
                current.setAddress(addressInfo);
                current.setLatitude(latitude);
                current.setLongitude(longitude);
                showOverLay(latitude, longitude);
                // The search uses the city just stored and whatever keyword and page are current
                // at this moment.
                searchPoi();
            }
        }
    }


}
