/*
 * Shows a vehicle's track for one goods source on a Baidu map, together with a collapsible list of
 * place-log entries. Creating the content view reads the intent extras and builds the views, and
 * the last step of that setup sends one network request. A successful reply fills the list and,
 * when track points are present, draws the route, a start marker and an info window at the latest
 * point. The latest point is kept in a field so the locate button can recenter on it later, and
 * the activity forwards its resume, pause and destroy callbacks to the map view.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.orhanobut.logger.Logger;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.LocusInfoBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarLocusActivity extends BaseActivity {

    private RecyclerView rvLocus;
    private LinearLayout llSwitch;
    private TextView tvSwitch;
    private ImageView ivSwitch;

    private FrameLayout flRoot;
    private ImageView ivBack;

    private TextView tvCarNum;
    private ImageView ivCall;

    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageView ivNowLocal;

    /**
     * Sent with the request as goodsSourceNum and taken from the intent extra of the same name.
     */
    private String goodsSourceNum;

    /**
     * Null until a successful response arrives; the adapter reads it directly, so it must be
     * assigned before the adapter is notified.
     */
    private List<LocusInfoBean.Response.PlaceLogList> placeLogList;

    /**
     * When false, the list shows at most four entries; the expand/collapse row toggles it.
     */
    private boolean isOpen = false;

    /**
     * Created lazily by whichever comes first, the toggle click or the response, so both paths
     * check for null before attaching it.
     */
    private PlaceLogAdapter adapter;

    /**
     * Latest track point; it stays null until points load, and until then the locate button does
     * nothing.
     */
    private LatLng nowLatLng;

    private String driverPhone;

    @Override
    public View setContentView() {
        // Both extras may be absent; a missing phone number is handled when the call button is
        // tapped.
        goodsSourceNum = getIntent().getStringExtra("goodsSourceNum");
        driverPhone = getIntent().getStringExtra("driverPhone");
        hideToolbar(false);
        View view = View.inflate(activity, R.layout.activity_car_locus, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvLocus = view.findViewById(R.id.rv_locus);
        llSwitch = view.findViewById(R.id.ll_switch);
        tvSwitch = view.findViewById(R.id.tv_switch);
        ivSwitch = view.findViewById(R.id.iv_switch);
        flRoot = view.findViewById(R.id.fl_root);
        ivBack = view.findViewById(R.id.iv_back);
        ivNowLocal = view.findViewById(R.id.iv_now_local);
        tvCarNum = view.findViewById(R.id.tv_car_num);
        ivCall = view.findViewById(R.id.iv_call);

        rvLocus.setLayoutManager(new LinearLayoutManager(activity));
        mapView = view.findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap.getUiSettings();

        setPadding(flRoot);

        ivBack.setOnClickListener(v -> finish());

        ivNowLocal.setOnClickListener(v -> showOnCenter(nowLatLng));

        //点击拨打电话
        ivCall.setOnClickListener(v -> {
            // Checked before asking for permission, so no prompt appears when there is no number
            // to dial.
            if (driverPhone == null || driverPhone.isEmpty()) {
                showToast("未获取到司机电话");
                return;
            }
            PermissionX.init(this).permissions(Manifest.permission.CALL_PHONE).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    Uri data = Uri.parse("tel:" + driverPhone);
                    // ACTION_CALL dials at once rather than opening the dialer, which is why the
                    // CALL_PHONE runtime permission must be granted first.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    showToast("您拒绝了拨打电话权限，无法快速呼叫司机");
                }
            });
        });

        llSwitch.setOnClickListener(v -> {
            // The rotation and label flip with the state; the visible count changes through
            // getItemCount, so the adapter only needs a refresh.
            if (isOpen) {
                isOpen = false;
                ivSwitch.setRotation(180f);
                tvSwitch.setText("点击展开");
            } else {
                isOpen = true;
                ivSwitch.setRotation(0f);
                tvSwitch.setText("点击收起");
            }
            if (adapter == null) {
                adapter = new PlaceLogAdapter();
                rvLocus.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        });

        // Runs last so every view the response callback touches is already bound.
        getLocusInfo();
    }

    /**
     * Coordinates arrive as strings and go through Double.parseDouble, so each point needs a
     * numeric lat and lon. The first entry gets the start marker. The last entry becomes the
     * current position, shown with its car number and gtm text.
     */
    private void initPoint(List<LocusInfoBean.Response.PointList> pointList) {
        if (pointList == null || pointList.size() == 0) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (LocusInfoBean.Response.PointList point : pointList) {
            LatLng latLng = new LatLng(Double.parseDouble(point.getLat()), Double.parseDouble(point.getLon()));
            points.add(latLng);
        }

        // One solid polyline through every point, in list order.
        OverlayOptions polylineOption = new PolylineOptions().width(10).color(getResources().getColor(R.color.color_load_page)).dottedLine(false).visible(true).points(points);
        baiduMap.addOverlay(polylineOption);

        //让所有轨迹点居中显示在屏幕内
        showOnScreen(points);

        LocusInfoBean.Response.PointList pointFirst = pointList.get(0);
        LocusInfoBean.Response.PointList pointLast = pointList.get(pointList.size() - 1);

        nowLatLng = new LatLng(Double.parseDouble(pointLast.getLat()), Double.parseDouble(pointLast.getLon()));
        tvCarNum.setText(pointLast.getCarNum());

        LatLng startP = new LatLng(Double.parseDouble(pointFirst.getLat()), Double.parseDouble(pointFirst.getLon()));
        showStartMarker(startP);

        // The gtm value fills the location text and the date text is empty, so the marker's date
        // line is hidden.
        showNowMarker(nowLatLng, pointLast.getGtm(), "");
    }

    private void showOnCenter(LatLng p) {
        if (p == null) {
            return;
        }
        MapStatus mapStatus = new MapStatus.Builder()
                .target(p)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Picks a zoom from the span of the points. The straight-line distance in metres between the
     * bounding box's two opposite corners is compared against a descending table, i counts the
     * entries still at or above that distance, and the zoom is i + 5.5. For a 30000 m span the
     * first six entries (2000000 down to 50000) qualify, so i = 6 and the zoom is 11.5. A single
     * point gives distance 0, all 17 entries qualify and the zoom is 22.5.
     */
    private void showOnScreen(List<LatLng> points) {
        int[] distance = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};

        Double minlat = 90D;
        Double minlng = 180D;
        Double maxlat = 0D;
        Double maxlng = 0D;

        for (LatLng point : points) {
            if (point.latitude < minlat) {
                minlat = point.latitude;
            }

            if (point.longitude < minlng) {
                minlng = point.longitude;
            }

            if (point.latitude > maxlat) {
                maxlat = point.latitude;
            }

            if (point.longitude > maxlng) {
                maxlng = point.longitude;
            }
        }

        Logger.d(minlat);
        Logger.d(minlng);
        Logger.d(maxlat);
        Logger.d(maxlng);
        double centerLat = (maxlat + minlat) / 2;
        double centerLng = (maxlng + minlng) / 2;

        LatLng centerP = new LatLng(centerLat, centerLng);
        int calDistance = (int) DistanceUtil.getDistance(new LatLng(maxlat, maxlng), new LatLng(minlat, minlng));

        int i = 0;
        // The check i < 17 keeps the index inside the 17-entry table when the distance is 0.
        while (i < 17 && distance[i] >= calDistance) {
            i++;
        }

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(centerP, i + 5.5f);
        baiduMap.setMapStatus(mapStatusUpdate);

        showOnCenter(centerP);
    }

    /**
     * Anchors the inflated car view at p as an InfoWindow with no vertical offset; an empty string
     * hides the matching text view. Both strings must be non-null because isEmpty is called on
     * them.
     */
    private void showNowMarker(LatLng p, String localText, String dateText) {
        View markerView = View.inflate(activity, R.layout.layout_map_car, null);
        TextView tvLocal = markerView.findViewById(R.id.tv_car_local);
        TextView tvDate = markerView.findViewById(R.id.tv_car_date);

        if (localText.isEmpty()) {
            tvLocal.setVisibility(View.GONE);
        } else {
            tvLocal.setText(localText);
        }

        if (dateText.isEmpty()) {
            tvDate.setVisibility(View.GONE);
        } else {
            tvDate.setText(dateText);
        }

        InfoWindow infoWindow = new InfoWindow(markerView, p, 0);
        baiduMap.showInfoWindow(infoWindow);
    }

    private void showStartMarker(LatLng p) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_start);
        OverlayOptions marker = new MarkerOptions().position(p).icon(bitmapDescriptor);
        baiduMap.addOverlay(marker);
    }

    class PlaceLogAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_car_locus_log, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Entry 0 gets the filled radio icon and no top connector line, so it marks the head
            // of the timeline; every other entry gets both.
            LocusInfoBean.Response.PlaceLogList item = placeLogList.get(position);
            if (position == 0) {
                holder.viewTopLine.setVisibility(View.INVISIBLE);
                holder.ivCenterPoint.setImageResource(R.mipmap.ic_radio_on);
            } else {
                holder.viewTopLine.setVisibility(View.VISIBLE);
                holder.ivCenterPoint.setImageResource(R.mipmap.ic_radio_false);
            }
            String creationDate = item.getCreationDate();
            // creationDate must contain a space: the piece before it goes to the date view and the
            // piece after it goes to the time view.
            String[] split = creationDate.split(" ");
            holder.tvDate.setText(split[0]);
            holder.tvTime.setText(split[1]);

            holder.tvText.setText(item.getAddress());
        }

        @Override
        public int getItemCount() {
            // the list may not be loaded yet
            if (placeLogList == null) {
                return 0;
            }
            // When collapsed with more than four entries, only the first four show; an expanded
            // list or a shorter one shows everything.
            if (!isOpen && placeLogList.size() > 4) {
                return 4;
            }
            return placeLogList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;
        private TextView tvTime;
        private View viewTopLine;
        private ImageView ivCenterPoint;
        private View viewBottomLine;
        private TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvTime = itemView.findViewById(R.id.tv_time);
            viewTopLine = itemView.findViewById(R.id.view_top_line);
            ivCenterPoint = itemView.findViewById(R.id.iv_center_point);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * Requests the track for this consignor and goods source. Only the code "0000" is handled;
     * other codes and failures leave the screen empty.
     */
    private void getLocusInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("goodsSourceNum", goodsSourceNum);
        Https.getLocusInfo(activity, map, new HttpResponse<LocusInfoBean>() {
            @Override
            public void onSuccess(LocusInfoBean data) {
                if ("0000".equals(data.getCode())) {
                    placeLogList = data.getResponse().getPlaceLogList();
                    if (adapter == null) {
                        adapter = new PlaceLogAdapter();
                        rvLocus.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // The place log is shown even when there are no track points; only the map
                    // part is skipped, with a toast.
                    if (data.getResponse().getPointList() == null || data.getResponse().getPointList().size() <= 0) {
                        showToast("暂无位置信息");
                    } else {
                        initPoint(data.getResponse().getPointList());
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * The map view must follow the activity's lifecycle, so resume, pause and destroy are
     * forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
