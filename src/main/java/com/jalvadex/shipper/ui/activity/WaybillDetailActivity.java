/*
 * Shows the full detail of one shipper order, identified by the goodsSourceNum intent extra, and
 * offers the actions that fit the order's state. Each onResume fetches the detail through
 * getGoodBillInfo and, on success, stores it in waybillDetail and calls initData. initData fills
 * every card and then uses the page type to decide which cards and menu buttons are visible.
 * getRecord runs once at view creation and fills the node list that the lazily built record sheet
 * reads. The click handlers, bottom sheets, payment and deposit calls all read waybillDetail, so
 * they depend on at least one successful load.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AssignDriversBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.GoodsNodeInfoBean;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.WaybillDetailBean;
import com.jalvadex.shipper.ui.view.FlowLayout;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.ui.view.UiTipView;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page type drives most visibility decisions. It comes from the "type" extra, or is derived
 * from the order's publish type and status when the extra is 0. Values 1 to 6 cover orders that
 * are not yet under way. Values 7, 8, 9, 11 and 12 are never derived in this class; they only
 * arrive through the intent.
 */
public class WaybillDetailActivity extends BaseActivity {

    private MapView mapView;
    private ImageView ivTS;
    private LinearLayout llTopStatusView;
    private TextView tvTopTitle, tvTopInfo;
    private MaterialCardView cvSendView;
    private LinearLayout llLoadView, llLoad2View, llUnload2View, llUnloadView;
    private TextView tvLoadAddress, tvLoadInfo, tvLoad2Address, tvLoad2Info, tvUnload2Address,
            tvUnload2Info, tvUnloadAddress, tvUnloadInfo;
    private TextView tvLoadStatus, tvLoad2Status, tvUnload2Status, tvUnloadStatus;
    private LinearLayout llGoodsView;
    private TextView tvGoodsInfo;
    private LinearLayout llOpenBottom;
    private MaterialCardView cvMapView;
    private TextView tvMapTitle;
    private LinearLayout llMapDetail;
    private MaterialCardView cvDriverView;
    private SimpleDraweeView ivDriverHeader;
    private TextView tvDriverName;
    private TextView tvDriverCarInfo;
    private ImageView ivDriverCall;
    private MaterialCardView cvDepositView;
    private TextView tvDepositStatus;
    private TextView tvDepositCount;
    private TextView tvDepositReturn;
    private MaterialCardView cvFreightView;
    private TextView tvFreightStatus;
    private TextView tvFreightSum;
    private TextView tvDriverCount;
    private LinearLayout llCaptainView;
    private TextView tvCaptainName, tvCaptainCount, tvPlatformCount;
    private MaterialCardView cvXyView;
    private TextView tvXyStatus;
    private MaterialCardView cvImg, cvGrade;
    private LinearLayout llImg;
    private SimpleDraweeView ivImg, ivImg01, ivImg02;
    private ImageView ivGrade;
    private TextView tvGrade, tvGradeContent;
    private FlowLayout flGradeTab;
    private RecyclerView rvGradeImg;
    private MaterialCardView cvOtherView;
    private TextView tvOrderNum;
    private TextView tvOrderNumCopy;
    private TextView tvOrderTime;
    private LinearLayout llCloseBottom;
    private MaterialCardView cvYddView, cvQdView;
    private TextView tvQdCount;
    private RecyclerView rvQdDriver;
    private LinearLayout llMenu;
    private TextView tvEdit, tvToGrade, tvCancel, tvReturn, tvPay, tvAppoint;


    /**
     * Key sent to both the detail request and the node-record request. It comes from the intent
     * and is never changed afterwards.
     */
    private String goodsSourceNum;
    /**
     * Derivation in initData only runs while this is 0. Once it has been set to 1 to 6, later
     * refreshes keep that value even if the server status changes. If no rule matches, it stays 0
     * and the derivation is tried again on the next refresh.
     */
    private int type;    //页面类型，为0时按货源状态推算
    /**
     * Null until the first successful detail response and replaced on each later one. Every
     * handler that opens another screen or builds a sheet reads it.
     */
    private WaybillDetailBean.Response waybillDetail;

    private BaiduMap baiduMap;
    /**
     * Created on the first successful node response, then cleared and refilled on later ones.
     * RecordAdapter reads it directly, so it can be filled before the adapter exists.
     */
    private List<GoodsNodeInfoBean.Response> recordList;//节点信息集合
    /**
     * Stays null until the record sheet is first opened. getRecord checks it before notifying,
     * because the node response may arrive before the sheet is built.
     */
    private RecordAdapter recordAdapter;

    /**
     * The four sheets below are built lazily on first use and reused afterwards. A sheet whose
     * content is baked in at build time keeps showing the values from its first opening.
     */
    private UiSheetView uiGoodsRecordView;
    private UiSheetView uiGoodsInfoView;
    private UiSheetView uiPayView;
    private UiSheetView callPhoneView;

    /**
     * Filled from the detail on every initData call. DriverAdapter indexes into it and takes its
     * size from it.
     */
    private List<WaybillDetailBean.Response.SnatchingCarrier> snatchingCarrier;

    @Override
    public View setContentView() {
        // Both extras are read before initView because getRecord, started from initView, sends
        // goodsSourceNum.
        goodsSourceNum = getIntent().getStringExtra("goodsSourceNum");
        type = getIntent().getIntExtra("type", 0);
        setTitle("订单详情");
        // The progress shown here stays up until a getGoodBillInfo callback hides it, either on
        // success, on an error code, or on network failure.
        showProgress();
        View contentView = View.inflate(this, R.layout.activity_unconfirmed_order, null);
        initView(contentView);

        return contentView;
    }

    private void initView(View contentView) {

        // The toolbar's right image receives the complaint icon only after a detail response
        // succeeds, in getGoodBillInfo.
        ivTS = getToolbarImageView(RIGHT_IMAGEVIEW);
        llTopStatusView = contentView.findViewById(R.id.ll_top_status_view);
        tvTopTitle = contentView.findViewById(R.id.tv_top_title);
        tvTopInfo = contentView.findViewById(R.id.tv_top_info);
        cvSendView = contentView.findViewById(R.id.cv_send_view);
        llLoadView = contentView.findViewById(R.id.ll_load_view);
        tvLoadAddress = contentView.findViewById(R.id.tv_load_address);
        tvLoadInfo = contentView.findViewById(R.id.tv_load_info);
        llLoad2View = contentView.findViewById(R.id.ll_load2_view);
        tvLoad2Address = contentView.findViewById(R.id.tv_load2_address);
        tvLoad2Info = contentView.findViewById(R.id.tv_load2_info);
        llUnload2View = contentView.findViewById(R.id.ll_unload2_view);
        tvUnload2Address = contentView.findViewById(R.id.tv_unload2_address);
        tvUnload2Info = contentView.findViewById(R.id.tv_unload2_info);
        llUnloadView = contentView.findViewById(R.id.ll_unload_view);
        tvUnloadAddress = contentView.findViewById(R.id.tv_unload_address);
        tvUnloadInfo = contentView.findViewById(R.id.tv_unload_info);
        tvLoadStatus = contentView.findViewById(R.id.tv_load_status);
        tvLoad2Status = contentView.findViewById(R.id.tv_load2_status);
        tvUnload2Status = contentView.findViewById(R.id.tv_unload2_status);
        tvUnloadStatus = contentView.findViewById(R.id.tv_unload_status);
        llGoodsView = contentView.findViewById(R.id.ll_goods_view);
        tvGoodsInfo = contentView.findViewById(R.id.tv_goods_info);
        llOpenBottom = contentView.findViewById(R.id.ll_open_bottom);
        cvMapView = contentView.findViewById(R.id.cv_map_view);
        tvMapTitle = contentView.findViewById(R.id.tv_map_title);
        llMapDetail = contentView.findViewById(R.id.ll_map_detail);
        cvDriverView = contentView.findViewById(R.id.cv_driver_view);
        ivDriverHeader = contentView.findViewById(R.id.iv_driver_header);
        tvDriverName = contentView.findViewById(R.id.tv_driver_name);
        tvDriverCarInfo = contentView.findViewById(R.id.tv_driver_car_info);
        ivDriverCall = contentView.findViewById(R.id.iv_driver_call);
        cvDepositView = contentView.findViewById(R.id.cv_deposit_view);
        tvDepositStatus = contentView.findViewById(R.id.tv_deposit_status);
        tvDepositCount = contentView.findViewById(R.id.tv_deposit_count);
        tvDepositReturn = contentView.findViewById(R.id.tv_deposit_return);
        cvFreightView = contentView.findViewById(R.id.cv_freight_view);
        tvFreightStatus = contentView.findViewById(R.id.tv_freight_status);
        tvFreightSum = contentView.findViewById(R.id.tv_freight_sum);
        tvDriverCount = contentView.findViewById(R.id.tv_driver_count);
        llCaptainView = contentView.findViewById(R.id.ll_captain_view);
        tvCaptainName = contentView.findViewById(R.id.tv_captain_name);
        tvCaptainCount = contentView.findViewById(R.id.tv_captain_count);
        tvPlatformCount = contentView.findViewById(R.id.tv_platform_count);
        cvXyView = contentView.findViewById(R.id.cv_xy_view);
        tvXyStatus = contentView.findViewById(R.id.tv_xy_status);
        cvImg = contentView.findViewById(R.id.cv_img);
        llImg = contentView.findViewById(R.id.ll_img);
        ivImg = contentView.findViewById(R.id.iv_img);
        ivImg01 = contentView.findViewById(R.id.iv_img01);
        ivImg02 = contentView.findViewById(R.id.iv_img02);
        cvGrade = contentView.findViewById(R.id.cv_grade);
        ivGrade = contentView.findViewById(R.id.iv_grade);
        tvGrade = contentView.findViewById(R.id.tv_grade);
        tvGradeContent = contentView.findViewById(R.id.tv_grade_content);
        flGradeTab = contentView.findViewById(R.id.fl_grade_tab);
        rvGradeImg = contentView.findViewById(R.id.rv_grade_img);
        cvOtherView = contentView.findViewById(R.id.cv_other_view);
        tvOrderNum = contentView.findViewById(R.id.tv_order_num);
        tvOrderNumCopy = contentView.findViewById(R.id.tv_order_num_copy);
        tvOrderTime = contentView.findViewById(R.id.tv_order_time);
        llCloseBottom = contentView.findViewById(R.id.ll_close_bottom);
        cvYddView = contentView.findViewById(R.id.cv_ydd_view);
        cvQdView = contentView.findViewById(R.id.cv_qd_view);
        tvQdCount = contentView.findViewById(R.id.tv_qd_count);
        rvQdDriver = contentView.findViewById(R.id.rv_qd_driver);
        llMenu = contentView.findViewById(R.id.ll_menu);
        tvEdit = contentView.findViewById(R.id.tv_edit);
        tvToGrade = contentView.findViewById(R.id.tv_to_grade);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvReturn = contentView.findViewById(R.id.tv_return);
        tvPay = contentView.findViewById(R.id.tv_pay);
        tvAppoint = contentView.findViewById(R.id.tv_appoint);
        mapView = contentView.findViewById(R.id.mapView);
        // The map only displays the car's last location. With the scale bar, zoom buttons, all
        // gestures and double-tap zoom turned off, the user cannot move it; initData centres it in
        // code.
        baiduMap = mapView.getMap();
        mapView.showScaleControl(false);//隐藏比例尺
        mapView.showZoomControls(false);//去除缩放按钮
        UiSettings mapSet = baiduMap.getUiSettings();       //设置百度地图的交互属性
        mapSet.setAllGesturesEnabled(false);                //关闭全部手势
        mapSet.setEnlargeCenterWithDoubleClickEnable(false);

        initClick();

        // The node records load independently of the detail, so the record sheet can show data
        // even if the detail request fails.
        getRecord();
    }

    private void initClick() {
        // Passes the whole detail object and the current page type. Before the first load,
        // waybillDetail is still null.
        ivTS.setOnClickListener(v -> {//订单投诉
            Intent intent = new Intent(activity, AddComplainActivity.class);
            intent.putExtra("waybillDetail", waybillDetail);
            intent.putExtra("type", type);
            startActivity(intent);
        });
        llTopStatusView.setOnClickListener(v -> {//查看订单记录

            // The record sheet and its adapter are built on the first tap only. Nodes that arrived
            // earlier are already in recordList and appear as soon as the adapter is attached.
            if (uiGoodsRecordView == null) {
                initGoodsRecordView();
            }
            uiGoodsRecordView.show();
        });
        llGoodsView.setOnClickListener(v -> {//查看货物信息

            if (uiGoodsInfoView == null) {
                initGoodsInfoView();
            }
            uiGoodsInfoView.show();
        });
        llMapDetail.setOnClickListener(v -> {//查看车辆轨迹
            Intent intent = new Intent(activity, CarLocusActivity.class);
            // The track screen receives the goods source number and the driver's phone from the
            // loaded detail.
            intent.putExtra("goodsSourceNum", waybillDetail.getGoodsInfo().getGoodsSourceNum());
            intent.putExtra("driverPhone", waybillDetail.getGoodsInfo().getDriverPhone());
            startActivity(intent);
        });

        tvOrderNumCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies whatever the order number view currently shows. initData fills it with the
            // waybill number, or with the goods source number when there is no waybill number.
            clipboard.setText(tvOrderNum.getText());
            showToast("订单编号已复制");
        });

        // Collapse and expand work as a pair: collapsing hides the freight and other-info cards
        // and shows the expand row, and expanding reverses both. Only these two cards are
        // affected.
        llCloseBottom.setOnClickListener(v -> {//关闭底部收起

            cvFreightView.setVisibility(View.GONE);
            cvOtherView.setVisibility(View.GONE);

            llOpenBottom.setVisibility(View.VISIBLE);
        });
        llOpenBottom.setOnClickListener(v -> {//展开底部

            cvFreightView.setVisibility(View.VISIBLE);
            cvOtherView.setVisibility(View.VISIBLE);

            llOpenBottom.setVisibility(View.GONE);
        });

        cvDriverView.setOnClickListener(v -> {
            //司机详情
            Intent intent = new Intent(activity, DriverInfoActivity.class);
            intent.putExtra("driverNum", waybillDetail.getGoodsInfo().getDriverNum());
            startActivity(intent);
        });

        cvImg.setOnClickListener(v -> {
            //运单图片记录
            Intent intent = new Intent(activity, WaybillImageActivity.class);
            intent.putExtra("goodsSourceNum", waybillDetail.getGoodsInfo().getGoodsSourceNum());
            startActivity(intent);
        });

        tvEdit.setOnClickListener(v -> {//编辑
            Intent intent = new Intent(activity, EditSendActivity.class);
            intent.putExtra("goodsSourceNum", waybillDetail.getGoodsInfo().getGoodsSourceNum());
            startActivity(intent);
        });

        tvAppoint.setOnClickListener(v -> {//指派
            // Serialising the goods info to JSON and parsing it back as GoodsSourceBean copies
            // every field whose JSON name matches. The node list and consignor fee are then set by
            // hand, since they are not carried over that way.
            GoodsSourceBean goodsSourceBean = new Gson().fromJson(new Gson().toJson(waybillDetail.getGoodsInfo()), GoodsSourceBean.class);
            goodsSourceBean.setGoodsLuInfos(waybillDetail.getGoodsluInfoList());
            goodsSourceBean.setConsignorFee(waybillDetail.getGoodsInfo().getHopeWaybillFee());
            // Drops the first five characters of the planned start date and appends the plan time
            // in parentheses. The start date must be at least five characters long here; only the
            // end date is checked.
            goodsSourceBean.setMyLoadTime(goodsSourceBean.getPlanStartDate().substring(5) + "(" + goodsSourceBean.getPlanTime() + ")");
            // The unload time is set only when the planned end date is longer than five
            // characters. Otherwise the bean keeps whatever the JSON copy gave it.
            if (goodsSourceBean.getPlanEndDate() != null && goodsSourceBean.getPlanEndDate().length() > 5) {
                goodsSourceBean.setMyUnloadTime(goodsSourceBean.getPlanEndDate().substring(5));
            }
            Intent intent = new Intent(activity, AppointDriverActivity.class);
            intent.putExtra("goodsSource", goodsSourceBean);
            intent.putExtra("isSend", true);//编辑的发单
            intent.putExtra("isEdit", true);
            // Opens the appoint screen in edit mode with request code 1. Whatever happens there,
            // this screen refreshes through onResume when it comes back to the front.
            startActivityForResult(intent, 1);
        });

        tvCancel.setOnClickListener(v -> {//取消订单
            Intent intent = new Intent(activity, CancelOrderActivity.class);
            intent.putExtra("goodsSourceNum", waybillDetail.getGoodsInfo().getGoodsSourceNum());
            startActivity(intent);

        });
        tvToGrade.setOnClickListener(v -> {//去评价订单
            Intent intent = new Intent(activity, GradeDriverActivity.class);
            // The grade screen receives the goods info as a JSON string rather than as a parcelled
            // object.
            intent.putExtra("goodsSourceInfo", new Gson().toJson(waybillDetail.getGoodsInfo()));
            startActivity(intent);
        });

        tvPay.setOnClickListener(v -> {//支付司机运费

            if (uiPayView == null) {
                // The pay sheet's view is built once, so the amounts and the balance it shows are
                // the ones read on the first tap.
                uiPayView = new UiSheetView(activity, 1);
                uiPayView.setTitle("支付运费");
                View payView = initPayView();
                uiPayView.setView(payView);
            }
            uiPayView.show();
        });

        cvXyView.setOnClickListener(v -> {//签约协议
            Intent intent = new Intent(activity, AgreementActivity.class);
            // The agreement screen receives the entire detail, not only the goods info, serialised
            // to JSON.
            intent.putExtra("goodsSourceInfo", new Gson().toJson(waybillDetail));
            startActivity(intent);
        });
    }

    /**
     * 支付运费
     */
    private View initPayView() {
        // Builds the freight payment sheet from the loaded detail and the locally stored balance.
        // Its submit button calls getPayResult, which reads the same detail again when it sends
        // the request.
        View payView = View.inflate(activity, R.layout.layout_pay_freight, null);
        FrameLayout flBg = payView.findViewById(R.id.fl_bg);
        LinearLayout llDetail = payView.findViewById(R.id.ll_detail);
        TextView tvZyf = payView.findViewById(R.id.tv_zyf);
        TextView tvKyye = payView.findViewById(R.id.tv_kyye);
        LinearLayout llDetailView = payView.findViewById(R.id.ll_detail_view);
        LinearLayout llCaptainPay = payView.findViewById(R.id.ll_captain_view);
        TextView tvSjyf = payView.findViewById(R.id.tv_sjyf);
        TextView tvCdzyj = payView.findViewById(R.id.tv_cdzyj);
        TextView tvPtfwf = payView.findViewById(R.id.tv_ptfwf);
        TextView tvCz = payView.findViewById(R.id.tv_cz);
        TextView tvSubmit = payView.findViewById(R.id.tv_submit);

        // The total shows the shipper's hoped-for waybill fee. The breakdown rows beneath it show
        // the driver freight, the fleet-captain commission and the platform fee, each as the
        // server's text followed by "元".
        tvZyf.setText("￥" + waybillDetail.getGoodsInfo().getHopeWaybillFee());
        tvSjyf.setText(waybillDetail.getGoodsInfo().getSysWaybillFee() + "元");

        // The check compares text, so only the exact string "0.00" hides the captain row. Any
        // other text, including "0", is shown as an amount.
        if ("0.00".equals(waybillDetail.getGoodsInfo().getTeamAmount())) {
            llCaptainPay.setVisibility(View.GONE);
        } else {
            tvCdzyj.setText(waybillDetail.getGoodsInfo().getTeamAmount() + "元");
        }

        tvPtfwf.setText(waybillDetail.getGoodsInfo().getFeeAmount() + "元");
        // The available balance comes from SPManager, not from the server response, so it is
        // whatever value was last stored locally.
        tvKyye.setText("￥" + SPManager.instance(activity).getBalance());
        // Tapping the background hides the breakdown panel, and tapping the detail row shows it
        // again.
        flBg.setOnClickListener(v -> llDetailView.setVisibility(View.GONE));
        llDetail.setOnClickListener(v -> llDetailView.setVisibility(View.VISIBLE));

        tvCz.setOnClickListener(v -> {
            // The sheet is dismissed before the recharge screen opens. Because the sheet is
            // reused, it shows the old balance text when it is opened again later.
            uiPayView.dismiss();
            startActivity(new Intent(activity, RechargeActivity.class));
        });

        tvSubmit.setOnClickListener(v -> getPayResult());

        return payView;
    }

    /**
     * 支付司机运费
     */
    private void getPayResult() {
        // The consignor number is sent twice, once as consignorNum and once as accountNum. The
        // balance parameter is the locally stored value, not one re-read from the server.
        Map<String, String> maps = new HashMap<>();
        maps.put("consignorNum", waybillDetail.getGoodsInfo().getConsignorNum());
        maps.put("accountNum", waybillDetail.getGoodsInfo().getConsignorNum());
        maps.put("waybillNum", waybillDetail.getGoodsInfo().getWaybillNum());
        maps.put("teamFee", waybillDetail.getGoodsInfo().getTeamAmount());
        maps.put("hopeWaybillFee", waybillDetail.getGoodsInfo().getHopeWaybillFee());
        maps.put("balance", SPManager.instance(activity).getBalance());
        Https.getPayWaybillFeeResult(activity, maps, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // "0000" is the success code checked by every request in this class. Any other
                // code shows the server's message and leaves the sheet open.
                if ("0000".equals(baseBean.getCode())) {
                    uiPayView.dismiss();
                    showToast("支付成功");
                    // After a successful payment the detail is fetched again, so initData re-runs
                    // and the freight status and buttons reflect the new state.
                    getGoodBillInfo();
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            // A network failure leaves the sheet open and shows nothing.
            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * 订单记录
     */
    private void initGoodsRecordView() {
        // Builds the record sheet around a vertical list whose adapter reads recordList.
        uiGoodsRecordView = new UiSheetView(activity, 1);
        uiGoodsRecordView.setTitle("订单记录");

        View recordView = View.inflate(activity, R.layout.layout_goods_record, null);
        RecyclerView rvRecord = recordView.findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(activity));
        recordAdapter = new RecordAdapter();
        rvRecord.setAdapter(recordAdapter);

        uiGoodsRecordView.setView(recordView);

    }

    /**
     * 获取订单节点
     */
    private void getRecord() {
        Map<String, String> maps = new HashMap<>();
        // The goods source number comes from the intent and the consignor number from SPManager,
        // so the request can run before any detail has loaded.
        maps.put("goodsSourceNum", goodsSourceNum);
        maps.put("consignorNum", SPManager.instance(activity).getConsignorNum());

        Https.getGoodsNodeInfo(activity, maps, new HttpResponse<GoodsNodeInfoBean>() {
            @Override
            public void onSuccess(GoodsNodeInfoBean data) {
                if ("0000".equals(data.getCode())) {
                    // The list is created on the first success and then reused. Clearing before
                    // addAll replaces the nodes rather than appending a second copy.
                    if (recordList == null) {
                        recordList = new ArrayList<>();

                    }
                    recordList.clear();
                    recordList.addAll(data.getResponse());
                    // Before the sheet has been opened there is no adapter yet. The data simply
                    // waits in recordList until the adapter reads it.
                    if (recordAdapter != null) {
                        recordAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * 货物信息
     */
    private void initGoodsInfoView() {
        // Built once on the first tap from the detail loaded at that moment. Later refreshes do
        // not rebuild this text.
        uiGoodsInfoView = new UiSheetView(activity, 1);
        uiGoodsInfoView.setTitle("货物信息");

        View goodsView = View.inflate(activity, R.layout.layout_goods_info, null);
        TextView tvGoods = goodsView.findViewById(R.id.tv_goods);
        TextView tvCar = goodsView.findViewById(R.id.tv_car);
        TextView tvZx = goodsView.findViewById(R.id.tv_zx);
        TextView tvDeposit = goodsView.findViewById(R.id.tv_deposit);
        TextView tvTotal = goodsView.findViewById(R.id.tv_total);

        /*货物*/
        WaybillDetailBean.Response.GoodsInfo goodsInfo = waybillDetail.getGoodsInfo();
        // Pieces are appended only when present. Name and packing type end with a space, weight
        // and count end with "/", and cube ends with "方". For example, weight "10" and cube "5"
        // with no count give "10吨/5方".
        String goodsExtra = "";
        if (goodsInfo.getGoodsName() != null && !goodsInfo.getGoodsName().isEmpty()) {
            goodsExtra += goodsInfo.getGoodsName() + " ";
        }
        if (goodsInfo.getGoodsPackingTypeName() != null && !goodsInfo.getGoodsPackingTypeName().isEmpty()) {
            goodsExtra += goodsInfo.getGoodsPackingTypeName() + " ";
        }

        if (goodsInfo.getGoodsWeight() != null && !goodsInfo.getGoodsWeight().isEmpty()) {
            goodsExtra += goodsInfo.getGoodsWeight() + "吨/";
        }
        if (goodsInfo.getGoodsNumber() != null && !goodsInfo.getGoodsNumber().isEmpty()) {
            goodsExtra += goodsInfo.getGoodsNumber() + "件/";
        }
        if (goodsInfo.getGoodsCube() != null && !goodsInfo.getGoodsCube().isEmpty()) {
            goodsExtra += goodsInfo.getGoodsCube() + "方";
        }
        // Removes the trailing slash left when the last present measure is weight or count. For
        // example, weight "10" alone gives "10吨/", which becomes "10吨".
        if (goodsExtra.endsWith("/")) {
            goodsExtra = goodsExtra.substring(0, goodsExtra.length() - 1);
        }
        tvGoods.setText(goodsExtra);

        /*车型*/
        String carExtra = "";
        // Car type, length and appearance are joined the same way. Missing parts are skipped, so
        // an order with only a length shows "6米 " for a length of "6".
        if (goodsInfo.getApplyCarTypeName() != null && !goodsInfo.getApplyCarTypeName().isEmpty()) {
            carExtra += goodsInfo.getApplyCarTypeName() + " ";
        }

        if (goodsInfo.getCarLength() != null && !goodsInfo.getCarLength().isEmpty()) {
            carExtra += goodsInfo.getCarLength() + "米 ";
        }
        if (goodsInfo.getCarAppearance() != null && !goodsInfo.getCarAppearance().isEmpty()) {
            carExtra += goodsInfo.getCarAppearance();
        }
        tvCar.setText(carExtra);


        // Shown as given by the server, with no check.
        tvZx.setText(goodsInfo.getLoadingUnloadingCountName());

        /*定金*/
        String deposit = goodsInfo.getGoodsDeposit();
        if (deposit != null && !deposit.isEmpty()) {
            String isReturn = "";
            if ("return".equals(goodsInfo.getGoodsDepositType())) {
                isReturn = "退还";
            } else {
                isReturn = "不退还";
            }
            tvDeposit.setText("￥" + deposit + "（" + isReturn + "）");
        } else {
            tvDeposit.setText("无");
        }

        /*运单总价*/
        String total = goodsInfo.getHopeWaybillFee();
        // Parses the hoped-for fee and formats it to two decimals. For example, "1200" becomes
        // "￥1200.00" and "99.5" becomes "￥99.50".
        tvTotal.setText("￥" + String.format("%.2f", Float.parseFloat(total)));
        uiGoodsInfoView.setView(goodsView);
    }

    /**
     * 运单详情
     */
    private void getGoodBillInfo() {
        // The progress shown in setContentView is hidden once the call returns. A failed call
        // or another code leaves the screen unfilled.
        Map<String, String> maps = new HashMap<>();
        // Called from onResume and after a successful payment, so initData runs once per resume
        // and again after each payment.
        maps.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        maps.put("goodsSourceNum", goodsSourceNum);
        Https.getGoodBillInfo(activity, maps, new HttpResponse<WaybillDetailBean>() {
            @Override
            public void onSuccess(WaybillDetailBean baseBean) {
                if ("0000".equals(baseBean.getCode())) {
                    // The complaint icon appears only once a detail has loaded, so before that the
                    // toolbar image is empty.
                    ivTS.setImageResource(R.mipmap.ic_complaint);
                    hideProgress();
                    // The detail is stored before initData because initData and every handler it
                    // installs read this field.
                    waybillDetail = baseBean.getResponse();
                    initData();
                } else {
                    hideProgress();
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed() {
                hideProgress();
                showToast("加载失败，请稍后重试");
            }
        });
    }

    /**
     * 初始化渲染
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        // Fills all cards from the loaded detail and then applies visibility rules in order. The
        // order matters: each later block overrides earlier ones, so the type-specific blocks at
        // the end have the final say.
        WaybillDetailBean.Response.GoodsInfo goodsInfo = waybillDetail.getGoodsInfo();

        // Mapping used when no type arrives: an appointed order awaiting the driver's deposit
        // becomes 1, and one awaiting the driver's signature becomes 2. A snatching order with a
        // deposit that is still waiting to be grabbed becomes 4. A snatching order without a
        // deposit becomes 3 when awaiting signature, 5 when waiting to be grabbed, and 6 when
        // waiting for a driver to be chosen.
        if (type == 0) {//按货源状态推算页面类型
            if (goodsInfo != null) {
                String status = goodsInfo.getStatusMsg();
                if ("appoint".equals(goodsInfo.getPublishType())) {//指派
                    if ("司机待支付定金".equals(status)) {
                        type = 1;
                    }
                    if ("司机待签约".equals(status)) {
                        type = 2;
                    }
                } else if ("snatching".equals(goodsInfo.getPublishType())) {//抢单
                    // For a snatching order that carries a deposit, only the waiting-to-be-grabbed
                    // status is mapped. Other statuses leave the type at 0.
                    if (goodsInfo.getGoodsDeposit() != null && !goodsInfo.getGoodsDeposit().isEmpty()) {
                        if ("待抢单".equals(status)) {
                            type = 4;
                        }
                    } else {
                        if ("司机待签约".equals(status)) {
                            type = 3;
                        } else if ("待抢单".equals(status)) {
                            type = 5;
                        } else if ("待选司机".equals(status)) {
                            type = 6;
                        }
                    }
                }
            }
        }
        List<GoodsLuInfo> goodsluInfoList = waybillDetail.getGoodsluInfoList();
        WaybillDetailBean.Response.Location location = waybillDetail.getLocation();
        // Refreshed on every load so that DriverAdapter, if created below, reads the current list
        // of bidding drivers.
        snatchingCarrier = waybillDetail.getGoodsSnatchingCarrier();
        WaybillDetailBean.Response.Appraise appraise = waybillDetail.getAppraise();//有评价时隐藏去评价，显示评价详情
        // When a rating exists, the grade card is shown and the rate button hidden before any type
        // rules run. The type 7 to 12 block then fills the card's contents.
        if (appraise != null) {
            tvToGrade.setVisibility(View.GONE);
            cvGrade.setVisibility(View.VISIBLE);
        }

        /*货物类型*/
        String goodsExtra = "";
        if (goodsInfo.getGoodsWeight() != null && !goodsInfo.getGoodsWeight().isEmpty()) {
            goodsExtra += goodsInfo.getGoodsWeight() + "吨/";
        }
        if (goodsInfo.getGoodsNumber() != null && !goodsInfo.getGoodsNumber().isEmpty()) {
            goodsExtra += goodsInfo.getGoodsNumber() + "件/";
        }
        if (goodsInfo.getGoodsCube() != null && !goodsInfo.getGoodsCube().isEmpty()) {
            goodsExtra += goodsInfo.getGoodsCube() + "方";
        }
        if (goodsExtra.endsWith("/")) {
            goodsExtra = goodsExtra.substring(0, goodsExtra.length() - 1);
        }

        // The packing type's display name is preferred. When it is missing, the raw packing type
        // value is shown instead.
        if (goodsInfo.getGoodsPackingTypeName() != null && !goodsInfo.getGoodsPackingTypeName().isEmpty()) {
            tvGoodsInfo.setText(goodsInfo.getGoodsName() + "    " + goodsInfo.getGoodsPackingTypeName() + "    " + goodsExtra);
        } else {
            tvGoodsInfo.setText(goodsInfo.getGoodsName() + "    " + goodsInfo.getGoodsPackingType() + "    " + goodsExtra);

        }

        String status = goodsInfo.getStatusMsg();
        tvTopTitle.setText(status);
        // The countdown line is shown only for types up to 6, which includes 0, and only when the
        // server sends a remaining time. Otherwise it is hidden, though later blocks may show it
        // again.
        if (goodsInfo.getTimeLeft() != null && type <= 6) {
            tvTopInfo.setText("剩余时间" + goodsInfo.getTimeLeft() + "，超时系统将取消订单");
        } else {
            tvTopInfo.setVisibility(View.GONE);
        }

        /*司机信息*/
        if (goodsInfo.getDriverNum() != null && !goodsInfo.getDriverNum().isEmpty()) {

            String imgPath = goodsInfo.getImageHead();
            if (imgPath != null && !imgPath.isEmpty()) {
                ivDriverHeader.setImageURI(Uri.parse(imgPath));
            }

            tvDriverName.setText(goodsInfo.getDriverName());
            tvDriverCarInfo.setText(goodsInfo.getCarNum());

            // The listener is replaced on each refresh, so it always captures the current goods
            // info and the driver's phone.
            ivDriverCall.setOnClickListener(view -> {//联系司机
                showCallPhone(goodsInfo.getDriverPhone());
            });

        } else {
            cvDriverView.setVisibility(View.GONE);
        }

        /*定金支付*/
        String deposit = goodsInfo.getGoodsDeposit();
        // The deposit card appears only for a deposit that parses to more than zero. For example,
        // "0" and "0.00" both hide it.
        if (deposit != null && !deposit.isEmpty() && Double.parseDouble(deposit) > 0) {
            cvDepositView.setVisibility(View.VISIBLE);
            // The six listed statuses all display "已支付", and any other non-empty status displays
            // "待支付". An empty or null status leaves the text unchanged from the layout or from an
            // earlier refresh.
            if (goodsInfo.getDepositFeeStatus() != null && !goodsInfo.getDepositFeeStatus().isEmpty()) {
                String depositStatus = goodsInfo.getDepositFeeStatus();
                switch (depositStatus) {
                    case "carrier_apply_return"://退还申请
                    case "consignor_apply_return"://退还申请
                    case "pay_finish"://已支付

                    case "recharge_finish"://已支付
                    case "return_finish"://已完成

                    case "consignor_agree"://已支付
                        tvDepositStatus.setText("已支付");
                        break;

                    default:
                        tvDepositStatus.setText("待支付");
                }
            }
            tvDepositCount.setText("￥" + deposit);
            String isReturn = "";
            if ("return".equals(goodsInfo.getGoodsDepositType())) {
                isReturn = "（退还）";
            } else {
                isReturn = "（不退还）";
            }
            tvDepositReturn.setText(isReturn);
        } else {
            cvDepositView.setVisibility(View.GONE);
        }

        /*运费*/
        String feeStatus = goodsInfo.getWayBillFeeStatus();
        // Only the exact value "finish" counts as paid. Anything else, including null, shows as
        // unpaid.
        if ("finish".equals(feeStatus)) {
            tvFreightStatus.setText("已支付");
        } else {
            tvFreightStatus.setText("待支付");
        }

        tvFreightSum.setText("￥" + goodsInfo.getHopeWaybillFee());
        // The freight card shows the hoped-for total, and beneath it the system waybill fee as the
        // driver's part.
        tvDriverCount.setText("￥" + goodsInfo.getSysWaybillFee());

        // The captain row depends on whether a team number is present, whereas the pay sheet
        // decides on the team amount text instead.
        String teamNum = goodsInfo.getTeamNum();
        if (teamNum != null && !teamNum.isEmpty()) {
            tvCaptainName.setText("车队长佣金（" + goodsInfo.getTeamName() + "）");
            tvCaptainCount.setText("￥" + goodsInfo.getTeamAmount());
        } else {
            llCaptainView.setVisibility(View.GONE);
        }
        tvPlatformCount.setText("￥" + goodsInfo.getFeeAmount());

        /*其他信息*/
        if (goodsInfo.getWaybillNum() != null && !goodsInfo.getWaybillNum().isEmpty()) {
            tvOrderNum.setText(goodsInfo.getWaybillNum());
        } else {
            tvOrderNum.setText(goodsInfo.getGoodsSourceNum());
        }
        tvOrderTime.setText(goodsInfo.getCreationDate());

        /*地址*/
        /*
         * addressStatus yes  已
         * addressStatus no  未
         */
        if (goodsluInfoList != null && goodsluInfoList.size() > 0) {
            // Each node is matched by its position type. The first load and the final unload fill
            // the always-visible rows; the transit load and transit unload reveal their own rows.
            // If several nodes share a type, the last one wins.
            for (GoodsLuInfo goodsLuInfo : goodsluInfoList) {
                String addressStatus = goodsLuInfo.getAddressStatus();
                if ("start_loading".equals(goodsLuInfo.getPositionType())) {//第一次提货
                    tvLoadAddress.setText(goodsLuInfo.getProvinceCityName() + goodsLuInfo.getAddress());
                    if ("yes".equals(addressStatus)) {
                        tvLoadStatus.setVisibility(View.VISIBLE);
                        tvLoadInfo.setText(goodsLuInfo.getAffirmDate() + " 已装货");
                    } else {
                        tvLoadStatus.setVisibility(View.GONE);
                        // Until a load point is confirmed, it shows the planned start date and
                        // time. Both load rows use the same plan, since the goods info holds only
                        // one start plan.
                        tvLoadInfo.setText("期望" + goodsInfo.getPlanStartDate() + " " + goodsInfo.getPlanTime() + "装货");
                    }
                }
                if ("transit_loading".equals(goodsLuInfo.getPositionType())) {//第二次提货
                    llLoad2View.setVisibility(View.VISIBLE);
                    tvLoad2Address.setText(goodsLuInfo.getProvinceCityName() + goodsLuInfo.getAddress());
                    if ("yes".equals(addressStatus)) {
                        tvLoad2Status.setVisibility(View.VISIBLE);
                        tvLoad2Info.setText(goodsLuInfo.getAffirmDate() + " 已装货");
                    } else {
                        tvLoad2Status.setVisibility(View.GONE);
                        tvLoad2Info.setText("期望" + goodsInfo.getPlanStartDate() + " " + goodsInfo.getPlanTime() + "装货");
                    }
                }
                if ("end_unloading".equals(goodsLuInfo.getPositionType())) {  //卸货
                    tvUnloadAddress.setText(goodsLuInfo.getProvinceCityName() + goodsLuInfo.getAddress());

                    if ("yes".equals(addressStatus)) {
                        tvUnloadStatus.setVisibility(View.VISIBLE);
                        tvUnloadInfo.setText(goodsLuInfo.getAffirmDate() + " 已卸货");
                    } else {
                        tvUnloadStatus.setVisibility(View.GONE);
                        // An unconfirmed unload point shows the planned end date, or an empty line
                        // when there is none.
                        if (goodsInfo.getPlanEndDate() != null && !goodsInfo.getPlanEndDate().isEmpty()) {
                            tvUnloadInfo.setText("期望" + goodsInfo.getPlanEndDate() + "卸货");
                        } else {
                            tvUnloadInfo.setText("");
                        }
                    }

                }
                if ("transit_unloading".equals(goodsLuInfo.getPositionType())) {//第二次卸货
                    llUnload2View.setVisibility(View.VISIBLE);
                    tvUnload2Address.setText(goodsLuInfo.getProvinceCityName() + goodsLuInfo.getAddress());
                    if ("yes".equals(addressStatus)) {
                        tvUnload2Status.setVisibility(View.VISIBLE);
                        tvUnload2Info.setText(goodsLuInfo.getAffirmDate() + " 已卸货");
                    } else {
                        tvUnload2Status.setVisibility(View.GONE);
                        if (goodsInfo.getPlanEndDate() != null && !goodsInfo.getPlanEndDate().isEmpty()) {
                            tvUnload2Info.setText("期望" + goodsInfo.getPlanEndDate() + "卸货");
                        } else {
                            tvUnload2Info.setText("");
                        }
                    }

                }
            }
        }

        /*地图位置*/
        if (location != null) {
            // The value from getLat goes into lon and is passed as the first LatLng argument,
            // which is latitude. The value from getLon goes in as the second. Both must be
            // non-empty before parsing.
            String lon = location.getLat();
            String lat = location.getLon();
            if (!lon.isEmpty() && !lat.isEmpty()) {
                LatLng latLng = new LatLng(Double.parseDouble(lon), Double.parseDouble(lat));
                View locationView = View.inflate(activity, R.layout.layout_map_car, null);
                TextView tvCarLocal = locationView.findViewById(R.id.tv_car_local);
                TextView tvCarDate = locationView.findViewById(R.id.tv_car_date);

                String city = location.getCity();
                String country = location.getCountry();

                // When both the city and the country text are empty, a no-location message is
                // shown instead.
                if (city.isEmpty() && country.isEmpty()) {
                    tvCarLocal.setText("暂无位置信息");
                } else {
                    tvCarLocal.setText(city + " " + country);
                }

                tvCarDate.setText(location.getLocationDate());

                // The car's popup is drawn 100 pixels above the point. The map is then centred on
                // the same point through a map status update, since gestures are off.
                InfoWindow infoWindow = new InfoWindow(locationView, latLng, 100);
                baiduMap.showInfoWindow(infoWindow);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build());
                baiduMap.setMapStatus(mapStatusUpdate);
            }
        }

        /*签约*/
        switch (goodsInfo.getStatus()) {
            case "carrier_sign":
            case "sign_in"://已签约
                tvXyStatus.setText("已签署");
                break;

            case "carrier_cancel":
                tvTopTitle.setText("已取消");
                tvTopInfo.setVisibility(View.VISIBLE);
                tvTopInfo.setText(goodsInfo.getGoodsSourceCancelCause());
                break;

            default:
                SpannableStringBuilder builder = new SpannableStringBuilder("货主已签约 -> 司机待签约");
                // Colours the first eight characters, "货主已签约 ->", with the theme attribute colour,
                // leaving the driver's part in the default colour.
                builder.setSpan(new ForegroundColorSpan(getAttrColor()), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvXyStatus.setText(builder);

        }
        // The map card is shown here by default. The blocks below hide it for types 4 to 6, and
        // for types 11 and 12 when the location is missing.
        cvMapView.setVisibility(View.VISIBLE);
        switch (type) {
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
                tvTopInfo.setVisibility(View.GONE);

                cvYddView.setVisibility(View.GONE);
                cvQdView.setVisibility(View.GONE);

                llOpenBottom.setVisibility(View.GONE);
                llCloseBottom.setVisibility(View.GONE);

                // Up to three images are shown. The first always goes into ivImg, and the second
                // and third reveal their own views. Any extra images beyond three are not shown
                // here.
                List<String> imgs = waybillDetail.getImgs();
                if (imgs != null && imgs.size() > 0) {
                    cvImg.setVisibility(View.VISIBLE);
                    ivImg.setImageURI(Uri.parse(imgs.get(0)));
                    if (imgs.size() > 1) {
                        ivImg01.setVisibility(View.VISIBLE);
                        ivImg01.setImageURI(Uri.parse(imgs.get(1)));
                    }
                    if (imgs.size() > 2) {
                        ivImg02.setVisibility(View.VISIBLE);
                        ivImg02.setImageURI(Uri.parse(imgs.get(2)));

                    }
                } else {
                    cvImg.setVisibility(View.GONE);
                }
                if (appraise != null) {
                    tvToGrade.setVisibility(View.GONE);
                    cvGrade.setVisibility(View.VISIBLE);
                    llMenu.setVisibility(View.GONE);
                    tvGradeContent.setText(appraise.getDescribe());
                    // Levels "1", "2" and "3" set the text and icon. Any other value leaves both
                    // as they were.
                    switch (appraise.getSysLevel()) {//1好评，2中评，3差评
                        case "1":
                            tvGrade.setText("好评");
                            ivGrade.setImageResource(R.mipmap.ic_grade_high_true);
                            break;
                        case "2":
                            tvGrade.setText("中评");
                            ivGrade.setImageResource(R.mipmap.ic_grade_middle_true);
                            break;
                        case "3":
                            tvGrade.setText("差评");
                            ivGrade.setImageResource(R.mipmap.ic_grade_low_true);
                            break;
                    }
                    //标签

                    String typeStr = appraise.getType();
                    if (typeStr != null) {
                        flGradeTab.setVisibility(View.VISIBLE);
                        flGradeTab.removeAllViews();
                        // Each comma-separated tag becomes one orange label. For example, a value
                        // of "x,y" yields two labels, and the layout is emptied first so that
                        // refreshes do not duplicate them.
                        String[] tabs = typeStr.split(",");
                        for (String tab : tabs) {
                            View convertView = LayoutInflater.from(activity).inflate(R.layout.item_send_mark_label, flGradeTab, false);
                            TextView textView = convertView.findViewById(R.id.tv_label);
                            textView.setTextColor(getResources().getColor(R.color.orange));
                            textView.setBackground(getResources().getDrawable(R.drawable.bg_mark));
                            textView.setText(tab);
                            flGradeTab.addView(convertView);
                        }
                    } else {
                        flGradeTab.setVisibility(View.GONE);
                    }

                    //图片
                    List<String> list = appraise.getPaths();
                    if (list != null && list.size() > 0) {
                        rvGradeImg.setVisibility(View.VISIBLE);
                        // The grid has five columns, matching the divide-by-five in ImgAdapter's
                        // cell height.
                        rvGradeImg.setLayoutManager(new GridLayoutManager(this, 5));
                        // The cast requires the paths list to be an ArrayList, because it is
                        // handed on as a serialisable extra when a picture is tapped.
                        rvGradeImg.setAdapter(new ImgAdapter((ArrayList<String>) list));
                    } else {
                        rvGradeImg.setVisibility(View.GONE);
                    }

                } else {
                    // Without a rating, the menu shows only the rate button. The type 8 to 12
                    // block below may then add the pay or return buttons.
                    cvGrade.setVisibility(View.GONE);
                    llMenu.setVisibility(View.VISIBLE);

                    tvToGrade.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.GONE);
                    tvEdit.setVisibility(View.GONE);
                    tvAppoint.setVisibility(View.GONE);

                }
                break;
            // Types 1 and 2 rename the map card and hide its track link, then fall through into
            // the settings shared with types 3 to 6.
            case 1:
            case 2:
                tvMapTitle.setText("车辆定位");
                llMapDetail.setVisibility(View.GONE);
            case 3:
            case 4:
            case 5:
            case 6:
                // Types 1 to 6 show the driver, deposit and map cards. They hide the bidding
                // cards, the collapse and expand rows, and the edit and appoint buttons; the later
                // blocks then adjust individual cards per type.
                cvDriverView.setVisibility(View.VISIBLE);
                cvDepositView.setVisibility(View.VISIBLE);
                cvMapView.setVisibility(View.VISIBLE);

                cvQdView.setVisibility(View.GONE);
                cvYddView.setVisibility(View.GONE);
                llCloseBottom.setVisibility(View.GONE);
                llOpenBottom.setVisibility(View.GONE);

                tvEdit.setVisibility(View.GONE);
                tvAppoint.setVisibility(View.GONE);
                break;
        }
        // An appointed order still waiting for the driver's deposit offers no actions, so both the
        // cancel button and the menu are hidden.
        if (type == 1) {//指派 司机待支付定金
            tvCancel.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }
        if (type == 2) {//指派 司机待签约
            cvDepositView.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }
        if (type == 3) {//抢单 司机待签约
            cvDepositView.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }
        // Orders still waiting for a driver have no driver, map, complaint or agreement to show.
        // They offer edit, cancel and appoint instead.
        if (type == 4 || type == 5 || type == 6) {
            ivTS.setVisibility(View.GONE);
            cvMapView.setVisibility(View.GONE);
            cvDriverView.setVisibility(View.GONE);
            cvXyView.setVisibility(View.GONE);

            tvEdit.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvAppoint.setVisibility(View.VISIBLE);
            // With a deposit, editing is not offered, but the agreement card is shown again.
            if (type == 4) {//抢单（有定金）待抢单
                tvEdit.setVisibility(View.GONE);
                cvXyView.setVisibility(View.VISIBLE);
            }
            if (type == 5) {//抢单 待抢单
                cvDepositView.setVisibility(View.GONE);
            }
            // While a driver is being chosen, the page starts collapsed. The freight and other
            // cards are hidden, the expand row is shown, and the bidding list with its count takes
            // their place.
            if (type == 6) {//抢单 待选司机
                ivTS.setVisibility(View.VISIBLE);
                cvDepositView.setVisibility(View.GONE);
                cvYddView.setVisibility(View.VISIBLE);
                cvQdView.setVisibility(View.VISIBLE);
                llCloseBottom.setVisibility(View.VISIBLE);

                cvFreightView.setVisibility(View.GONE);
                cvOtherView.setVisibility(View.GONE);
                llOpenBottom.setVisibility(View.VISIBLE);
                tvQdCount.setText(goodsInfo.getTotal() + "");

                // The adapter is only attached when a bidding list exists. That is why
                // DriverAdapter can read the list's size without a null check.
                if (snatchingCarrier != null) {
                    rvQdDriver.setLayoutManager(new LinearLayoutManager(activity));
                    rvQdDriver.setAdapter(new DriverAdapter());
                }

            }
        }

        // Types 8, 9, 11 and 12 start from one shared menu setup. Cancel, edit and appoint are
        // hidden, the pay button is shown, and the return-deposit button is shown only for
        // refundable deposits.
        if (type == 8 || type == 9 || type == 11 || type == 12) {
            tvCancel.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            tvAppoint.setVisibility(View.GONE);
            tvTopInfo.setVisibility(View.GONE);
            llMenu.setVisibility(View.VISIBLE);

            if ("return".equals(goodsInfo.getGoodsDepositType())) {//定金是否退还
                tvReturn.setVisibility(View.VISIBLE);
                String depositStatus = goodsInfo.getDepositFeeStatus();
                // Once the deposit is paid, the return button is filled. Confirming in the sheet
                // closes it and sends the current deposit status to payDepositFee.
                if ("pay_finish".equals(depositStatus)) {//已支付
                    tvReturn.setVisibility(View.VISIBLE);
                    tvReturn.setBackgroundResource(R.drawable.bg_waybill_xie);
                    tvReturn.setTextColor(getResources().getColor(R.color.white));
                    tvReturn.setOnClickListener(view -> {

                        showSheetView("退还确认", "确定要退还司机" + goodsInfo.getDriverName() + "的" + goodsInfo.getGoodsDeposit() + "元定金吗？",
                                "取消", null, "确认", v -> {
                                    dismiss();
                                    payDepositFee(goodsInfo);
                                });
                    });
                } else if ("carrier_apply_return".equals(depositStatus)) {//退还申请
                    tvReturn.setVisibility(View.VISIBLE);

                    tvReturn.setBackgroundResource(R.drawable.bg_send_addr);
                    tvReturn.setTextColor(getResources().getColor(R.color.orange));
                    tvReturn.setOnClickListener(view -> {

                        showSheetView("退还确认", "司机" + goodsInfo.getDriverName() + "于" + goodsInfo.getDepositBtnTime() + "发起了" + goodsInfo.getGoodsDeposit() + "元定金退还申请，您确认退还吗？", "取消", null, "确认", v -> {
                            dismiss();
                            payDepositFee(goodsInfo);
                        });

                    });
                } else {
                    tvReturn.setVisibility(View.GONE);

                }
            } else {
                tvReturn.setVisibility(View.GONE);
            }

            tvPay.setVisibility(View.VISIBLE);
            // Type 9 has neither return nor pay actions. It offers only rating, and only when no
            // rating exists yet.
            if (type == 9) {
                tvReturn.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                if (appraise == null) {
                    tvToGrade.setVisibility(View.VISIBLE);
                }
            }
            // Type 11 shows no menu or complaint icon. It keeps the map only when both coordinates
            // are present, and the agreement card only when the raw status is "sign_in".
            if (type == 11) {
                tvTopInfo.setVisibility(View.VISIBLE);
                ivTS.setVisibility(View.GONE);
                llMenu.setVisibility(View.GONE);

                if (location != null) {//有位置信息才显示地图
                    String lon = location.getLat();
                    String lat = location.getLon();
                    if (lon.isEmpty() || lat.isEmpty()) {
                        cvMapView.setVisibility(View.GONE);
                    }
                } else {
                    cvMapView.setVisibility(View.GONE);
                }
                if (!"sign_in".equals(goodsInfo.getStatus())) {
                    cvXyView.setVisibility(View.GONE);
                }
            }
            // Type 12 hides pay and titles the page as finished. The menu stays visible while a
            // return is possible; otherwise, if a rating already exists, the whole menu is hidden.
            if (type == 12) {
                tvTopTitle.setText("已完成");
                tvTopInfo.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);

                if (tvReturn.getVisibility() == View.VISIBLE) {
                    llMenu.setVisibility(View.VISIBLE);
                } else {
                    if (appraise != null) {
                        tvToGrade.setVisibility(View.GONE);
                        llMenu.setVisibility(View.GONE);
                    }
                }
                if (location == null) {
                    cvMapView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 操作定金
     */
    private void payDepositFee(WaybillDetailBean.Response.GoodsInfo goodsInfo) {

        // Sends the goods source number with the deposit status as it was when the detail loaded.
        // The detail is not reloaded here after the call.
        Map<String, String> maps = new HashMap<>();
        maps.put("goodsSourceNum", goodsInfo.getGoodsSourceNum());
        maps.put("sysStatus", goodsInfo.getDepositFeeStatus());
        Https.getPayDepositFeeResult(activity, maps, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if ("0000".equals(baseBean.getCode())) {
                    // Success shows a success tip with the accepted message, and an error code
                    // shows the server's message with the failure icon. A network failure shows
                    // nothing.
                    UiTipView.makeTip(WaybillDetailActivity.this.activity, "申请已受理", R.mipmap.ic_auth_success, 1).show();
                } else {
                    UiTipView.makeTip(WaybillDetailActivity.this.activity, baseBean.getMsg(), R.mipmap.ic_auth_failed, 1).show();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }


    /**
     * 呼叫司机
     */
    private void showCallPhone(final String phone) {

        // The sheet and its cancel button are created once. The message and call button are reset
        // on every call, so the sheet always dials the most recent phone number passed in.
        if (callPhoneView == null) {
            callPhoneView = new UiSheetView(activity, 0);
            callPhoneView.setTitle("呼叫司机");
            callPhoneView.setNegativeButton("取消", null);
        }
        callPhoneView.setMessage("拨打电话：" + phone);
        callPhoneView.setPositiveButton("呼叫", view -> {
            // ACTION_CALL places the call directly, which needs the CALL_PHONE permission. If the
            // permission is denied, a toast is shown instead.
            PermissionX.init(this)
                    .permissions(Manifest.permission.CALL_PHONE)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Uri uri = Uri.parse("tel:" + phone);
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            Toast.makeText(activity, "您拒绝了拨打电话权限，无法快速呼叫司机", Toast.LENGTH_SHORT).show();
                        }
                    });

        });
        callPhoneView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards each lifecycle step to the map view so that it pauses, resumes and releases
        // together with the activity.
        mapView.onResume();
        // Reloading on every resume refreshes the page after returning from the edit, cancel, pay,
        // grade, agreement and appoint screens.
        getGoodBillInfo();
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


    /**
     * 订单节点记录适配器
     */
    class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_goods_record, parent, false);
            return new RecordHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            // Each row shows a node's status and update time. With three nodes, only row 2 (the
            // last) gets the filled radio icon, and row 0 hides its upper connector so that the
            // line starts at the first node.
            GoodsNodeInfoBean.Response response = recordList.get(position);
            holder.tvRecord.setText(response.getSTATUS());
            holder.tvDate.setText(response.getUPDATE_DATE());

            if (position == recordList.size() - 1) {
                holder.ivStatus.setImageResource(R.mipmap.ic_radio_on);
            } else {
                holder.ivStatus.setImageResource(R.mipmap.ic_radio_false);
            }

            if (position == 0) {
                holder.tvTopView.setVisibility(View.INVISIBLE);
            } else {
                holder.tvTopView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero until the first node response has created the list.
            return recordList == null ? 0 : recordList.size();
        }
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        private TextView tvRecord, tvDate, tvTopView, tvBottomView;
        private ImageView ivStatus;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            tvRecord = itemView.findViewById(R.id.tv_record);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvTopView = itemView.findViewById(R.id.tv_top_view);
            tvBottomView = itemView.findViewById(R.id.tv_bottom_view);
            ivStatus = itemView.findViewById(R.id.iv_status);
        }
    }

    /**
     * 评价图片展示
     */
    class ImgAdapter extends RecyclerView.Adapter<ViewHolder> {

        private ArrayList<String> picsUrl;

        /**
         * Keeps the same list instance so that the picture browser receives every path together
         * with the tapped position.
         */
        public ImgAdapter(ArrayList<String> picsUrl) {
            this.picsUrl = picsUrl;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_img, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final String imageUrl = picsUrl.get(position);
            //加载图片
            holder.ivImg.setImageURI(Uri.parse(imageUrl));
            //测量让条目宽高相等
            ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
            // The cell height is the window width minus dip2px(activity, 100), divided by the five
            // grid columns. For example, with a 1080-pixel window and dip2px returning 300, each
            // cell is (1080 - 300) / 5 = 156 pixels high.
            layoutParams.height = (UiUtils.getWindowWidth(activity) - UiUtils.dip2px(activity, 100)) / 5;
            holder.ivImg.setLayoutParams(layoutParams);
            //图片预览
            holder.ivImg.setOnClickListener(view -> {
                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                intent.putExtra("currentItem", position);
                intent.putExtra("picsUrl", picsUrl);

                // On API 21 and above, the tapped image is shared with the browser under the name
                // "shareTransition". Older versions open the browser without a transition.
                if (Build.VERSION.SDK_INT >= 21) {
                    //共享元素转场动画
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, holder.ivImg, "shareTransition").toBundle());
                } else {
                    startActivity(intent);
                }

            });

        }

        @Override
        public int getItemCount() {
            return picsUrl.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView ivImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);

        }
    }


    /**
     * 抢单司机列表
     */
    class DriverAdapter extends RecyclerView.Adapter<DriverHolder> {

        @NonNull
        @Override
        public DriverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_driver_qd, parent, false);
            return new DriverHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DriverHolder holder, int position) {
            // Reads from the activity's snatchingCarrier field. A refresh replaces that field but
            // does not notify this adapter; a new adapter is attached only when initData reaches
            // the type 6 block again.
            WaybillDetailBean.Response.SnatchingCarrier carrier = snatchingCarrier.get(position);

            String path = carrier.getImgPath();
            if (path != null && !path.isEmpty()) {
                holder.ivHeader.setImageURI(Uri.parse(path));
            }

            holder.tvName.setText(carrier.getDriverName());

            if (carrier.getCarLength() != null && !carrier.getCarLength().isEmpty()) {
                holder.tvCarLength.setText(carrier.getCarLength() + "米");
                holder.tvCarLength.setVisibility(View.VISIBLE);
            } else {
                holder.tvCarLength.setVisibility(View.GONE);
            }

            if (carrier.getCarAppearance() != null && !carrier.getCarAppearance().isEmpty()) {
                holder.tvCarType.setText(carrier.getCarAppearance());
                holder.tvCarType.setVisibility(View.VISIBLE);
            } else {
                holder.tvCarType.setVisibility(View.GONE);
            }

            // Shows the driver's accumulated order count and good-rating ratio, with a percent
            // sign added after the ratio.
            holder.tvInfo.setText("累计接单" + carrier.getApprSum() + "，好评率" + carrier.getGoodRatio() + "%");
            holder.tvQdTime.setText("抢单时间：" + carrier.getCreationDate());

            holder.tvCall.setOnClickListener(v -> showCallPhone(carrier.getDriverPhone()));
            // Choosing a driver builds the driver object from the bid, and builds the goods source
            // the same way as the appoint button, including the five-character date trimming. Both
            // are passed to the agreement-signing screen with request code 1.
            holder.tvSelect.setOnClickListener(v -> {
                AssignDriversBean.Response response = new AssignDriversBean.Response();
                response.setCarAppearance(carrier.getCarAppearance());
                response.setCarNum(carrier.getCarNum());
                response.setCarLength(carrier.getCarLength());
                response.setDriverNum(carrier.getDriverNum());
                response.setCarrierNum(carrier.getCarrierNum());
                response.setPhone(carrier.getDriverPhone());
                response.setCarrierTx(carrier.getImgPath());

                GoodsSourceBean goodsSourceBean = new Gson().fromJson(new Gson().toJson(waybillDetail.getGoodsInfo()), GoodsSourceBean.class);
                goodsSourceBean.setGoodsLuInfos(waybillDetail.getGoodsluInfoList());
                goodsSourceBean.setConsignorFee(waybillDetail.getGoodsInfo().getHopeWaybillFee());

                goodsSourceBean.setMyLoadTime(goodsSourceBean.getPlanStartDate().substring(5) + "(" + goodsSourceBean.getPlanTime() + ")");
                if (goodsSourceBean.getPlanEndDate() != null && goodsSourceBean.getPlanEndDate().length() > 5) {
                    goodsSourceBean.setMyUnloadTime(goodsSourceBean.getPlanEndDate().substring(5));
                }
                //指派司机
                Intent intent = new Intent(activity, SignAgreementActivity.class);
                intent.putExtra("goodsSource", goodsSourceBean);
                intent.putExtra("selectDriver", response);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, 1);

            });
            holder.llQdDriver.setOnClickListener(v -> {
                //司机详情
                Intent intent = new Intent(activity, DriverInfoActivity.class);
                intent.putExtra("driverNum", carrier.getDriverNum());
                startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {
            // The size is taken from the same field that initData checked for null before
            // attaching this adapter.
            return snatchingCarrier.size();
        }
    }

    class DriverHolder extends RecyclerView.ViewHolder {

        private LinearLayout llQdDriver;
        private SimpleDraweeView ivHeader;
        private TextView tvName, tvCarType, tvCarLength, tvInfo, tvQdTime, tvCall, tvSelect;

        public DriverHolder(@NonNull View itemView) {
            super(itemView);
            llQdDriver = itemView.findViewById(R.id.ll_qd_driver);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCarType = itemView.findViewById(R.id.tv_car_type);
            tvCarLength = itemView.findViewById(R.id.tv_car_length);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvQdTime = itemView.findViewById(R.id.tv_qd_time);
            tvCall = itemView.findViewById(R.id.tv_call);
            tvSelect = itemView.findViewById(R.id.tv_select);
        }
    }

}
