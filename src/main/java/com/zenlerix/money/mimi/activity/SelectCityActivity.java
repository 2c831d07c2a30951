/*
 * Lets the user pick a venue by locating the device, placing a marker on the fix, and running a
 * keyword POI search in the located city, with results shown in a paged list. The location
 * callback accepts the first usable fix, stops the client, seeds `current` with that position and
 * starts the first search. Later searches come from the keyboard search action or from load-more
 * paging. All searches share the `page`, `searchContent` and `city` fields. Tapping a list item
 * makes it `current`, moves the marker and checks that row, and the search button returns the
 * current item's name and address as the activity result.
 */
package com.zenlerix.money.mimi.activity;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 选择活动场所
 * 使用  poi搜索功能
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
    private BaiduMap baiduMap;
    private PoiSearch mPoiSearch;
    private SelectAddressAdapter selectAddressAdapter;
    /**
     * Backing list given to the adapter when it is built; result pages later replace or extend the
     * adapter's data through setNewData and addData.
     */
    private List<HuoDongSelectBean> mSearchDates = new ArrayList<>();
    /**
     * POI keyword, first derived from the intent type and then overwritten with the edit-text
     * contents on each keyboard search.
     */
    private String searchContent = null;
    /**
     * Entry returned by the search button; set either by the location callback, which gives it no
     * name, or by tapping a list item.
     */
    private HuoDongSelectBean current = null;
    /**
     * Zero-based result page; page 0 replaces the list and higher pages append to it.
     */
    private int page = 0;

    @Override
    protected void initEventAndData() {
        // Defaults to 1 when the extra is absent; types 1, 2 and 5 share one keyword, and any
        // other value leaves searchContent null.
        int type = getIntent().getIntExtra("type", 1);

        if (type == 1) {
            searchContent = "ktv";
        } else if (type == 2) {
            searchContent = "ktv";
        } else if (type == 3) {
            searchContent = "旅游";
        } else if (type == 4) {
            searchContent = "美食";
        } else if (type == 5) {
            searchContent = "ktv";
        }

        // Must be assigned before initLocation, because the location callback returns early while
        // mMapView is null and the lifecycle overrides call into it.
        mMapView = findViewById(R.id.bmapView);
        baiduMap = mMapView.getMap();

        // Location arrives asynchronously and the first search is issued from its callback, so the
        // list stays empty until an accepted fix.
        initLocation();

        //不显示地图缩放控件（按钮控制栏）
        mMapView.showZoomControls(false);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.search).setOnClickListener(this);

        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        selectAddressAdapter = new SelectAddressAdapter(mSearchDates);
        selectAddressAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before searching, because the result listener reads page when
                // results arrive: after page 0, the next load asks for page 1 and appends.
                page++;
                searchPoi();
            }
        }, recyclerview);
        selectAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<HuoDongSelectBean> data = selectAddressAdapter.getData();
                current = data.get(position);
                showOverLay(current.getLatitude(), current.getLongitude());

                // Keeps exactly one row checked: the tapped row becomes true, every other row
                // false, then a full refresh redraws all check states.
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        data.get(i).setCheck(true);
                    } else {
                        data.get(i).setCheck(false);
                    }
                }
                selectAddressAdapter.notifyDataSetChanged();
            }
        });
        recyclerview.setAdapter(selectAddressAdapter);

        mEditText = findViewById(R.id.edittext);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new keyword restarts at page 0, so its results replace the old list
                    // instead of appending.
                    page = 0;
                    searchContent = mEditText.getText().toString();
                    searchPoi();
                    SystemUtil.hideInput(SelectCityActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    private String addressInfo;
    /**
     * Filled by every location callback and read by searchPoi; while empty the search uses a fixed
     * default city.
     */
    private String city;

    private LocationClient mLocationClient;
    private MapView mMapView = null;

    private EditText mEditText;

    /**
     * Requests a fix every 1000 ms in bd09ll coordinates with GPS enabled; requests keep repeating
     * until the callback accepts a fix and calls stop.
     */
    private void initLocation() {
        // 声明定位LocationClient类
        mLocationClient = new LocationClient(this);
        // 需要配置下定位参数才能获取定位后的经纬度
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);  //打开GPS
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(1000);  //设置发起定位请求的间隔时间为1000ms
        mLocationClient.setLocOption(locationClientOption);          // 注册定位监听

        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);      // 开启定位
        mLocationClient.start();
    }

    public void showOverLay(double latitude, double longitude) {
        // Clearing removes all existing overlays so only the newest marker is shown.
        baiduMap.clear();
        LatLng latlng = new LatLng(latitude, longitude);//经纬度
        //构建图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.pin);
        //构建MarkerOption，用于在地图上添加标
        MarkerOptions options = new MarkerOptions()
                .position(latlng)
                .icon(bitmap)
                .draggable(true)
                .flat(true)
                .alpha(0.5f);
        final Marker marker = (Marker) baiduMap.addOverlay(options);
        // Centres the map on the marker at zoom level 18.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latlng, 18));

        marker.setPosition(latlng);
    }

    /**
     * Each call builds a search object with its own listener and issues an asynchronous city
     * search for searchContent at the current page; the listener decides between replacing and
     * appending by the value of page when results arrive.
     */
    private void searchPoi() {
        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            //获取POI检索结果
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                MLog.d("ttt", "page==" + page + "onGetPoiResult获取结果" + poiResult.getAllPoi());
                List<HuoDongSelectBean> mDates = new ArrayList<>();
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                // A null POI list is treated as an empty one.
                if (allPoi == null) {
                    allPoi = new ArrayList<>();
                }
                // An empty page ends paging: on page 0 the list is also cleared, and loadMoreEnd
                // stops further load-more requests.
                if (allPoi.size() == 0) {
                    if (page == 0) {
                        selectAddressAdapter.setNewData(mDates);
                    }
                    selectAddressAdapter.loadMoreEnd();
                    return;
                }

                // Marks the load as finished so the adapter can request the next page later.
                selectAddressAdapter.loadMoreComplete();
                for (int i = 0; i < allPoi.size(); i++) {
                    // POIs without coordinates are skipped, since selecting one needs latitude and
                    // longitude, so a page can add fewer rows than the search returned.
                    if (allPoi.get(i).getLocation() == null) {
                        continue;
                    }
                    HuoDongSelectBean d = new HuoDongSelectBean();
                    d.setName(allPoi.get(i).getName());
                    d.setAddress(allPoi.get(i).getAddress());
                    d.setLatitude(allPoi.get(i).getLocation().latitude);
                    d.setLongitude(allPoi.get(i).getLocation().longitude);

                    mDates.add(d);
                }

                if (page == 0) {
                    selectAddressAdapter.setNewData(mDates);
                } else {
                    selectAddressAdapter.addData(mDates);
                }
            }

            //获取Place详情页检索结果
            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                MLog.d("ttt", "onGetPoiDetailResult获取结果" + poiDetailSearchResult.status);
            }

            //获取POI室内检索结果
            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                MLog.d("ttt", "onGetPoiIndoorResult获取结果" + poiIndoorResult);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                MLog.d("ttt", "onGetPoiDetailResult获取结果" + poiDetailResult);
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(listener);

        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(TextUtils.isEmpty(city) ? "长沙" : city)    // 必填
                .keyword(searchContent)    // 必填
                .pageNum(page));
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            if (location == null || mMapView == null) {
                return;
            }
            addressInfo = location.getAddrStr();
            Double latitude = location.getLatitude();     // 获取纬度信息
            Double longitude = location.getLongitude();    // 获取经度信息
            // city is updated on every callback, including fixes whose type is rejected below.
            city = location.getCity();

            // 161: 网络定位成功; 61: GPS定位成功; 65: 缓存定位结果; 66: 离线定位结果
            if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == 61 || location.getLocType() == 65 || location.getLocType() == 66) {
                // Stopping after the first accepted fix prevents a new marker and a new search
                // being triggered every second.
                mLocationClient.stop();
                // The address read from this fix is replaced by the one held by LocalManager.
                addressInfo = LocalManager.getInstance().getAddrStr();

                // This seeded entry has no name, so the search button keeps rejecting it until the
                // user picks a list item.
                current = new HuoDongSelectBean();
                current.setAddress(addressInfo);
                current.setLatitude(latitude);
                current.setLongitude(longitude);

                showOverLay(latitude, longitude);
                searchPoi();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search) {
            // Requires a named entry, so a position that came only from the location fix is not
            // accepted.
            if (current == null || TextUtils.isEmpty(current.getName())) {
                ToastUtils.showShortToast(this, "请在列表中选择一个地址");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("name", current.getName());
            Log.i("Log", "current.getName()=" + current.getName());
            intent.putExtra("address", current.getAddress());
            Log.i("Log", "current.getAddress()=" + current.getAddress());
            // Returns RESULT_OK with the extras "name" and "address".
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Also stopped here for the case where no accepted fix ever arrived and the client is
        // still running.
        mLocationClient.stop();
    }
}
