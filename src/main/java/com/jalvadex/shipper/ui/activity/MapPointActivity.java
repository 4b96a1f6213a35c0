/*
 * Lets the user pick an address on a map and returns it to the caller as a PoiInfo, together with
 * a province, city and district region. Results arrive from three asynchronous map SDK services
 * and a single-fix location client, and all of them report back into this activity. A district
 * search centres the map and starts a reverse geocode, whose nearby POIs fill the list. A keyword
 * city search fills the list directly, and a device fix rewrites the region and then runs a
 * keyword search on the first nearby POI name. Every path writes into the shared poiInfoList,
 * which PoiInfoAdapter reads, and into selectPoiInfo, which the submit button returns; the flags
 * isMyLocal and isCityOnlySearch carry context from each request to the callback that handles its
 * result.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.orhanobut.logger.Logger;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.AreaBean;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the listener for POI search, district search, marker taps and map taps, so
 * each of those results is handled on this instance.
 */
public class MapPointActivity extends BaseActivity implements OnGetPoiSearchResultListener, BaiduMap.OnMarkerClickListener,
        OnGetDistricSearchResultListener, BaiduMap.OnMapClickListener {


    private LinearLayout llCityView;
    private TextView tvCity;
    private ImageView ivCityIcon;
    private EditText etSearch;
    private ImageView ivClear;
    private MapView mapView;
    private ImageView ivLocal;
    private LinearLayout llList;
    private RecyclerView rvAddress;
    private TextView tvSubmit;//确认选择
    private FrameLayout llSubmitView;

    private BaiduMap baiduMap;
    private MyLocationListener myLocationListener;
    private LocationClient mLocationClient = null;
    private List<SuggestionResult.SuggestionInfo> suggestionInfoList;
    /**
     * Backing list for PoiInfoAdapter. onGetPoiResult and updateUI create it lazily, then clear
     * and refill it in place, so the adapter keeps reading the same list object.
     */
    private List<PoiInfo> poiInfoList;
    private PoiSearch mPoiSearch;
    private DistrictSearch mDistrictSearch;//地区搜索
    private GeoCoder mGeoCoder = null;
    /**
     * Region sent back with the selection. It may come from the caller's intent, from the city
     * picker with names and codes, or from a location fix with names only.
     */
    private AreaBean.Response selectPCA;//已选择地区
    /**
     * Null after an empty search result or a location fix; the next result then creates a new
     * adapter and attaches it to rvAddress.
     */
    private PoiInfoAdapter poiInfoAdapter;

    /**
     * Compared with equals in onBindViewHolder to show the check mark; the submit button will not
     * finish while it is null.
     */
    private PoiInfo selectPoiInfo;//已选poi
    /**
     * True when results come from a location fix or a tapped map label. onGetPoiResult then keeps
     * the half-height list and the current overlays, while a typed search clears the overlays and
     * expands the list.
     */
    private boolean isMyLocal;//是否是定位
    /**
     * Set by searchDistrict. When a district search fails and this is false, onGetDistrictResult
     * retries once with the city alone, which sets it true and stops further retries.
     */
    private boolean isCityOnlySearch;//当前区域搜索是否仅市

    /**
     * Created on the first tap of the city selector and reused afterwards, so its button callback
     * is attached only once.
     */
    private UiCityView cityView;

    @Override
    public View setContentView() {
        // May be null when the caller passes no region; initView then starts from the device
        // location instead.
        selectPCA = (AreaBean.Response) getIntent().getSerializableExtra("selectPCA");
        setTitle("地图选点");
        View view = View.inflate(activity, R.layout.activity_map_point, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        llCityView = view.findViewById(R.id.ll_city_view);
        tvCity = view.findViewById(R.id.tv_city);
        ivCityIcon = view.findViewById(R.id.iv_city_icon);
        etSearch = view.findViewById(R.id.et_search);
        ivClear = view.findViewById(R.id.iv_clear);
        mapView = view.findViewById(R.id.mapView);
        ivLocal = view.findViewById(R.id.iv_local);
        llList = view.findViewById(R.id.ll_list);
        rvAddress = view.findViewById(R.id.rv_address);
        llSubmitView = view.findViewById(R.id.ll_submit_view);
        tvSubmit = view.findViewById(R.id.tv_submit);

        rvAddress.setLayoutManager(new LinearLayoutManager(activity));

        // Map instance used by every overlay and camera change; onDestroy sets it to null, and the
        // location listener checks for that.
        baiduMap = mapView.getMap();
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        //隐藏比例尺
        mapView.showScaleControl(false);
        //隐藏缩放控件
        mapView.showZoomControls(false);

        llCityView.setOnClickListener(v -> {
            if (cityView == null) {
                cityView = new UiCityView(activity);
                cityView.setButtonClick((province, city, area) -> {
                    // A pick counts only when all three levels are chosen. Names and codes are
                    // then copied into selectPCA, which is created if needed, and the map
                    // recentres on the new district.
                    if (province != null && city != null && area != null) {
                        if (selectPCA == null) {
                            selectPCA = new AreaBean.Response();
                        }
                        selectPCA.setProvince(province.getProvince());
                        selectPCA.setProvinceCodeF(province.getProvinceCodeF());
                        selectPCA.setCity(city.getCity());
                        selectPCA.setCityCodeF(city.getCityCodeF());
                        selectPCA.setArea(area.getArea());
                        selectPCA.setAreaCodeF(area.getAreaCodeF());
                        tvCity.setText(city.getCity());
                        searchDistrict(true);
                    } else {
                        // An incomplete pick changes nothing and is only printed to standard
                        // output.
                        System.out.println("请选择完整的省市区信息");
                    }
                });
            }
            cityView.show();
        });

        //搜索框
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard search action is consumed; returning false for any other action
            // leaves it to its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Clearing the flag makes the coming results expand the list and redraw the map as
                // a typed search.
                isMyLocal = false;
                //隐藏软键盘
                UiUtils.hideInputMethod(activity);

                String searchStr = etSearch.getText().toString();
                // An empty box falls back to recentring on the selected district, which refreshes
                // the list through a reverse geocode.
                if (!searchStr.isEmpty()) {
                    //进行地址搜索
                    searchPoi(searchStr);
                } else {
                    //进行区域搜索 更新界面
                    searchDistrict(true);
                }
                return true;
            }
            return false;
        });
        ivClear.setOnClickListener(v -> {
            etSearch.setText("");
        });

        //点击确认选择
        tvSubmit.setOnClickListener(v -> {
            if (selectPoiInfo == null) {
                showToast("请选择一个地址");
                return;
            }
            // The caller receives the chosen PoiInfo and the region under result code 100.
            Intent intent = new Intent();
            intent.putExtra("selectPoiInfo", selectPoiInfo);
            intent.putExtra("selectPCA", selectPCA);
            setResult(100, intent);
            finish();
        });

        //点击定位
        ivLocal.setOnClickListener(v -> {
            etSearch.setText("");
            getMyLocal();
        });

        // Listeners and search services must exist before the branch below, because both of its
        // paths send requests that report back through them.
        initMap();

        // With no region from the caller, the flow starts from the device location and a
        // half-height list; otherwise it centres on the passed city and district.
        if (selectPCA == null) {
            getMyLocal();
            //显示半屏
            showHalfScreen();
        } else {
            tvCity.setText(selectPCA.getCity());
            searchDistrict(true);
        }
    }

    /**
     * 初始化地图与绑定监听
     */
    private void initMap() {
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        //定位
        myLocationListener = new MyLocationListener();
        //搜索
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        //地区搜索
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(this);

        //设置初始缩放级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18f);
        // Starting zoom level 18, applied before any result moves the camera.
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 设置自定义定位点
     */
    private void showMarker(LatLng latLng) {
        BitmapDescriptor bitmap;
        // The marker icon depends on the PerUtil.isPer flag; both choices are placed the same way
        // at latLng.
        if (PerUtil.isPer) {
            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_local_icon_per);
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_local_icon);
        }
        //设置marker
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);

        //添加覆盖物
        baiduMap.addOverlay(option);
    }


    /**
     * 执行定位
     */
    private void getMyLocal() {
        isMyLocal = true;
        // Clears all overlays, so markers and info windows from earlier searches are gone before
        // the fix arrives.
        baiduMap.clear();
        //定位初始化
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myLocationListener);
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置坐标系为gcj02
        option.setCoorType("gcj02");
        // A scan span of 0 combined with once-location asks for a single fix instead of periodic
        // updates.
        option.setScanSpan(0);
        option.setOnceLocation(true);
        option.setOpenGps(true);
        // Address and POI-list data are requested because the listener reads province, city,
        // district and the first nearby POI from the fix.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        option.setNeedNewVersionRgc(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 区域搜索
     */
    private void searchDistrict(boolean withDistrict) {
        // Worked cases: withDistrict true with a region gives false, so a failure may retry;
        // withDistrict false, or no region at all, gives true and no retry.
        isCityOnlySearch = !withDistrict || selectPCA == null;
        // Without a region, the city name is taken from the on-screen label and the district name
        // is left empty.
        if (selectPCA != null) {
            if (withDistrict) {
                //地区及市
                mDistrictSearch.searchDistrict(new DistrictSearchOption()
                        .cityName(selectPCA.getCity()).districtName(selectPCA.getArea()));
            } else {
                //仅市
                mDistrictSearch.searchDistrict(new DistrictSearchOption()
                        .cityName(selectPCA.getCity()));
            }
        } else {
            //仅市
            mDistrictSearch.searchDistrict(new DistrictSearchOption()
                    .cityName(tvCity.getText().toString()).districtName(""));
        }
    }

    /**
     * 地点搜索
     */
    private void searchPoi(String key) {
        Logger.d("搜索 " + tvCity.getText().toString() + " 的 " + key);
        // Keyword search limited to the city shown in tvCity; results arrive in onGetPoiResult.
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(tvCity.getText().toString())
                .keyword(key)
                .cityLimit(true)
                .scope(2));
    }

    private void searchNearby(LatLng latLng) {
        // Searches around latLng with the current search box text as keyword; results also arrive
        // in onGetPoiResult.
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(latLng)
                .keyword(etSearch.getText().toString())
                .pageNum(50));
    }

    /**
     * Mark点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Placeholder at the marker position, so an info window can be shown even when no list
        // entry matches.
        PoiInfo poiInfo = new PoiInfo();
        LatLng position = marker.getPosition();
        poiInfo.setLocation(position);
        if (poiInfoList != null) {
            for (PoiInfo info : poiInfoList) {
                // Matching uses exact double equality on both coordinates; if several entries
                // share the point, the last one becomes selectPoiInfo.
                if (position.longitude == info.getLocation().longitude
                        && position.latitude == info.getLocation().latitude) {
                    selectPoiInfo = info;
                    poiInfo.setName(info.getName());
                }
            }
        }
        //设置点击弹窗
        showSelectMarker(poiInfo);
        // Rebinding lets the list move its check mark to the new selectPoiInfo.
        if (poiInfoAdapter != null) {
            poiInfoAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Works on the list it is given and removes every entry whose name or address is null or
     * empty, so the caller's list changes too.
     */
    private void setPoiResult(List<PoiInfo> allPoi) {
        if (allPoi != null && allPoi.size() > 0) {
            Iterator<PoiInfo> iterator = allPoi.iterator();
            while (iterator.hasNext()) {
                PoiInfo next = iterator.next();
                if (next.getName() == null || next.getName().isEmpty() || next.getAddress() == null || next.getAddress().isEmpty()) {
                    iterator.remove();
                }
            }
            // After filtering, the camera moves to the first remaining entry. For example, entries
            // A (no address), B and C leave B and C, and the map centres on B.
            if (allPoi.size() > 0) {
                //将地图移动到第一个结果处
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(allPoi.get(0).getLocation());
                baiduMap.setMapStatus(mapStatusUpdate);
            }
            //收集所有结果的坐标
            Iterator<PoiInfo> poiInfoIterator = allPoi.iterator();
            List<LatLng> latLngs = new ArrayList<>();
            while (poiInfoIterator.hasNext()) {
                PoiInfo nextPoi = poiInfoIterator.next();
                if (nextPoi == null) {
                    continue;
                }
                latLngs.add(nextPoi.getLocation());
            }
        }
    }

    /**
     * 地点搜索结果回调
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null or empty result takes the else branch: a toast is shown, and the adapter is
        // detached and dropped.
        if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
            if (poiInfoList == null) {
                poiInfoList = new ArrayList<>();
            }
            // The list is refilled in place so an existing adapter only needs to be notified.
            poiInfoList.clear();
            poiInfoList.addAll(poiResult.getAllPoi());
            //去除空项
            Iterator<PoiInfo> iterator = poiInfoList.iterator();
            while (iterator.hasNext()) {
                PoiInfo next = iterator.next();
                // Entries missing a name or an address are removed, so every row has both texts.
                if (next.getName() == null || next.getName().isEmpty() || next.getAddress() == null || next.getAddress().isEmpty()) {
                    iterator.remove();
                }
            }
            // A new adapter is attached when none exists; otherwise the existing one redraws from
            // the refilled list.
            if (poiInfoAdapter == null) {
                poiInfoAdapter = new PoiInfoAdapter();
                rvAddress.setAdapter(poiInfoAdapter);
            } else {
                poiInfoAdapter.notifyDataSetChanged();
            }
            // Results from a location fix or a tapped label keep the half-height list and the
            // current overlays. A typed search clears the overlays, expands the list and centres
            // on the first hit.
            if (isMyLocal) {
                showHalfScreen();
            } else {
                baiduMap.clear();
                showAllScreen();
                // getAllPoi is passed here rather than poiInfoList; setPoiResult applies its own
                // name-and-address filter to it before moving the camera.
                setPoiResult(poiResult.getAllPoi());
            }
        } else {
            showToast("暂无搜索结果");
            rvAddress.setAdapter(null);
            poiInfoAdapter = null;
        }
    }

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // On success, the map centres on the district's centre point, and a reverse geocode of
        // that point fills the list.
        if (districtResult != null && districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //将地图移动至中心点
            LatLng latLng = districtResult.getCenterPt();
            //设置中心点
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(latLng).build());
            baiduMap.setMapStatus(statusUpdate);
            //逆地址编码查询
            reverseRequest(latLng);

        } else {
            Logger.d(districtResult.error);
            // Only a search that included the district is retried, and only with the city name: a
            // failing city-and-district search leads to one city-only search, and a failing
            // city-only search ends here.
            if (!isCityOnlySearch) {
                searchDistrict(false);
            }
        }
    }

    /**
     * Taps on empty map areas do nothing; taps on map labels go to onMapPoiClick.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * 逆地址编码查询
     */
    private void reverseRequest(LatLng lng) {
        // A null point is ignored and no request is sent.
        if (lng == null) {
            return;
        }
        // Asks for the latest administrative data and for POIs within 500 metres of the point.
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                .location(lng)
                //返回最新版本行政区划数据
                .newVersion(1)
                //查询有效半径（米）
                .radius(500);
        // The geocoder is created on first use and then reused. Its reverse results go to
        // updateUI, and forward geocode results are ignored.
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    updateUI(result);
                }
            });
        }
        mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * 完成更新界面
     */
    private void updateUI(ReverseGeoCodeResult result) {
        // A null result leaves the list and the map unchanged.
        if (result == null) {
            return;
        }
        List<PoiInfo> poiList = result.getPoiList();
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.address = result.getAddress();
        poiInfo.location = result.getLocation();
        // A missing POI list becomes an empty one, so the list is still cleared and the adapter
        // still refreshed.
        if (poiList == null) {
            poiList = new ArrayList<>(2);
        }

        //去除空项
        Iterator<PoiInfo> iterator = poiList.iterator();
        while (iterator.hasNext()) {
            PoiInfo next = iterator.next();
            if (next.getName() == null || next.getName().isEmpty() || next.getAddress() == null || next.getAddress().isEmpty()) {
                iterator.remove();
            }
        }
        //设置半屏
        showHalfScreen();
        if (poiInfoList == null) {
            poiInfoList = new ArrayList<>();
        }
        // poiInfoList is refilled in place for the adapter.
        poiInfoList.clear();
        poiInfoList.addAll(poiList);

        if (poiInfoAdapter == null) {
            poiInfoAdapter = new PoiInfoAdapter();
            rvAddress.setAdapter(poiInfoAdapter);
        } else {
            poiInfoAdapter.notifyDataSetChanged();
        }

        //将地图移动到第一个结果处
        setPoiResult(poiList);
    }

    /**
     * 调整地图范围
     */
    private void setBounds(List<LatLng> latLngs) {
        // Fits the camera to all given points with padding of 100 on each side; a null or empty
        // list leaves the camera unchanged.
        if (latLngs != null && latLngs.size() > 0) {
            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
            boundBuilder.include(latLngs);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(boundBuilder.build(), 100, 100, 100, 100);
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 点击地图上的点标签回调
     */
    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        // Setting the flag makes the coming keyword search keep the half-height list and the
        // current info window instead of clearing the map.
        isMyLocal = true;
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.setName(mapPoi.getName());
        poiInfo.setLocation(mapPoi.getPosition());
        poiInfo.setUid(mapPoi.getUid());
        //地图移动到点击处
        showOnCenter(poiInfo.getLocation());
        //设置点击弹窗
        showSelectMarker(poiInfo);
        // The label name goes into the search box and is searched in the current city, so the list
        // fills with matching places.
        etSearch.setText(poiInfo.getName());
        searchPoi(poiInfo.getName());
    }

    /**
     * 将地图移动至指定点
     */
    private void showOnCenter(LatLng latLng) {
        // A null target leaves the camera where it is.
        if (latLng == null) {
            return;
        }
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(latLng).build());
        baiduMap.setMapStatus(statusUpdate);
    }

    /**
     * 设置点击聚焦的点
     */
    private void showSelectMarker(PoiInfo poiInfo) {
        if (poiInfo == null) {
            return;
        }
        // Reuses the layout_map_car view: the icon is swapped and the date text hidden, leaving
        // only the place name above the point.
        View view = View.inflate(activity, R.layout.layout_map_car, null);
        TextView tvCarLocal = view.findViewById(R.id.tv_car_local);
        TextView tvCarDate = view.findViewById(R.id.tv_car_date);
        ImageView ivCar = view.findViewById(R.id.iv_car);
        ivCar.setImageResource(R.mipmap.ic_select_point);
        String addr = poiInfo.getName();
        tvCarLocal.setText(addr);
        tvCarDate.setVisibility(View.GONE);
        // A y offset of 0 draws the window at the point itself.
        InfoWindow infoWindow = new InfoWindow(view, poiInfo.getLocation(), 0);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 地点详情搜索回调
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        // This local list shadows the field of the same name; only its first entry's navigation
        // location is used to place a marker.
        List<PoiDetailInfo> poiInfoList = poiDetailSearchResult.getPoiDetailInfoList();
        if (poiInfoList != null) {
            Logger.d("开始绘制标识");
            showMarker(poiInfoList.get(0).getNaviLocation());
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * 定位后会得到省市区的定位结果
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped before anything else, which ends the single-fix request.
            mLocationClient.stop();
            // baiduMap is null after onDestroy, so a fix that arrives later is ignored.
            if (location != null && baiduMap != null) {
                // Feeds the fix to the location layer enabled in initView, which moves the
                // my-location dot and its accuracy radius.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);

                Logger.d(location.getLatitude());
                Logger.d(location.getLongitude());

                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                //定位完成后以当前位置为中心
                showOnCenter(latLng);
                // A region built from the location holds only province, city and district names,
                // with no codes. An existing region takes the located names and loses its codes.
                if (selectPCA == null) {
                    Logger.d("根据定位创建");
                    selectPCA = new AreaBean.Response();
                    selectPCA.setProvince(location.getProvince());
                    selectPCA.setCity(location.getCity());
                    selectPCA.setArea(location.getDistrict());
                } else {
                    selectPCA.setProvince(location.getProvince());
                    selectPCA.setCity(location.getCity());
                    selectPCA.setArea(location.getDistrict());
                    selectPCA.setProvinceCodeF(null);
                    selectPCA.setCityCodeF(null);
                    selectPCA.setAreaCodeF(null);
                }
                tvCity.setText(location.getCity());

                //重置适配器
                poiInfoAdapter = null;

                //获取当前位置的poi信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    // The first nearby POI name becomes a city keyword search, and because
                    // isMyLocal is still true the results keep the half-height list. With no
                    // nearby POIs, no search runs.
                    searchPoi(location.getPoiList().get(0).getName());
                }
            }
        }
    }

    /**
     * Rows are drawn straight from the shared poiInfoList, so callers refill that list before
     * notifying or attaching this adapter.
     */
    class PoiInfoAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_poi,
                    parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            PoiInfo info = poiInfoList.get(position);
            if (info != null) {
                holder.tvAddress.setText(info.getName());
                holder.tvAddressDetail.setText(info.getAddress());
            }
            // A row shows as checked when its entry equals selectPoiInfo.
            if (info.equals(selectPoiInfo)) {
                holder.ivCheckOn.setVisibility(View.VISIBLE);
                holder.ivCheckOff.setVisibility(View.GONE);
            } else {
                holder.ivCheckOn.setVisibility(View.GONE);
                holder.ivCheckOff.setVisibility(View.VISIBLE);
            }
            //点击事件处理
            holder.llPoiView.setOnClickListener(v -> {
                //显示半屏
                showHalfScreen();
                //更新界面选择状态为已选中
                showOnCenter(info.getLocation());
                // Selecting a row rebinds every row so only the new choice is checked, and it
                // reveals the submit bar.
                selectPoiInfo = info;
                notifyDataSetChanged();
                llSubmitView.setVisibility(View.VISIBLE);

                //设置点击弹窗
                showSelectMarker(info);

                //跳转至所选位置
                rvAddress.scrollToPosition(position);
            });

        }

        @Override
        public int getItemCount() {
            // Reads the list size on each call, so it follows in-place refills.
            return poiInfoList.size();
        }
    }

    /**
     * Holds the views of one item_poi row: the clickable container, the name and address texts,
     * and the two check icons that selection toggles.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llPoiView;
        private TextView tvAddress;
        private TextView tvAddressDetail;
        private ImageView ivCheckOff;
        private ImageView ivCheckOn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llPoiView = itemView.findViewById(R.id.ll_poi_view);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvAddressDetail = itemView.findViewById(R.id.tv_address_detail);
            ivCheckOff = itemView.findViewById(R.id.iv_check_off);
            ivCheckOn = itemView.findViewById(R.id.iv_check_on);
        }
    }

    /**
     * 显示全屏
     */
    public void showAllScreen() {
        // Stretches the list panel to its parent's height; onGetPoiResult calls it for typed
        // searches.
        if (llList != null) {
            ViewGroup.LayoutParams layoutParams = llList.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            llList.setLayoutParams(layoutParams);
        }
    }

    /**
     * 显示半屏
     */
    public void showHalfScreen() {
        if (llList != null) {

            ViewGroup.LayoutParams layoutParams = llList.getLayoutParams();
            // Height is four times 65 plus 15, each converted by UiUtils.dip2px. If that maps 65
            // to 130 and 15 to 30, the panel is 130 * 4 + 30 = 550.
            layoutParams.height = UiUtils.dip2px(activity, 65) * 4 + UiUtils.dip2px(activity, 15);
            llList.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to the map view.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the map view, the location client and all search services; baiduMap is set to
        // null so that late location callbacks return early.
        super.onDestroy();
        mapView.onDestroy();
        baiduMap = null;
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        if (myLocationListener != null) {
            myLocationListener = null;
        }

        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
    }
}
