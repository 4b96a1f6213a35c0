/*
 * Shows the detail screen for one shipment order and the actions allowed at its stage. The goods
 * source number and an integer type come in as intent extras. initView binds the views and
 * requests the order's node records, while onResume fetches the waybill detail, keeps it in
 * waybillDetail and calls initData to fill each card and then show or hide sections by type,
 * status fields and returned data. Most click handlers, the lazily built bottom sheets and the
 * grabbing-driver adapter read waybillDetail, so they depend on that request having succeeded
 * first. A successful freight payment reloads the detail, and returning from any opened screen
 * reloads it again through onResume.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.jalvadex.shipper.http.bean.CheckFddAuthBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.GoodsNodeInfoBean;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.WaybillDetailBean;
import com.jalvadex.shipper.ui.view.FlowLayout;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.ui.view.UiTipView;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseActivity, which calls setContentView to obtain the content view and supplies the
 * toolbar, progress, toast, sheet and color helpers used unqualified below.
 */
public class UnconfirmedOrderActivity extends BaseActivity {

    private ImageView ivTS, ivDriverCall, ivGrade;
    private LinearLayout llTopStatusView, llGoodsView, llCloseBottom, llOpenBottom;
    private TextView tvTopTitle, tvTopInfo, tvLoadAddress, tvLoad2Address,
            tvUnloadAddress, tvUnload2Address, tvLoadInfo, tvLoad2Info,
            tvUnload2Info, tvUnloadInfo, tvLoadStatus, tvLoad2Status,
            tvUnload2Status, tvUnloadStatus, tvGoodsInfo, tvMapTitle,
            tvDriverName, tvDriverCarInfo, tvDepositCount, tvDepositReturn,
            tvFreightSum, tvDriverCount, tvCaptainName, tvCaptainCount,
            tvPlatformCount, tvXyStatus, tvOrderNum, tvOrderNumCopy, tvOrderTime,
            tvQdCount, tvGradeContent, tvGrade, tvEdit, tvToGrade, tvCancel,
            tvSign, tvReturn, tvPay, tvAppoint, tvDepositStatus, tvFreightStatus;
    private SimpleDraweeView ivImg, ivDriverHeader, ivImg01, ivImg02;
    private MapView mapView;
    /**
     * Bottom sheets created on first use and then reused, so any text they copy from waybillDetail
     * reflects the detail as it was when each was first built.
     */
    private UiSheetView uiGoodsRecordView, uiGoodsInfoView, uiPayView, callPhoneView;
    private MaterialCardView cvSendView, cvMapView, cvDriverView, cvDepositView, cvFreightView,
            cvXyView, cvImg, cvGrade, cvOtherView, cvYddView, cvQdView;
    private com.jalvadex.shipper.ui.view.FlowLayout flGradeTab;
    private RecyclerView rvGradeImg, rvQdDriver;
    private LinearLayout llMapDetail, llCaptainView, llLoadView, llLoad2View,
            llUnloadView, llUnload2View, llImg, llMenu;
    /**
     * Map controller taken from mapView in initView; initData uses it to place the vehicle info
     * window and centre the map.
     */
    private BaiduMap baiduMap;

    /**
     * Node records for the order; null until the first successful record reply, after which the
     * same list is cleared and refilled.
     */
    private List<GoodsNodeInfoBean.Response> recordList;
    /**
     * Stays null until the record sheet is first opened, which is why getRecord checks it before
     * notifying.
     */
    private RecordAdapter recordAdapter;
    /**
     * Taken from the launching intent and sent with the record, detail and sign requests.
     */
    private String goodsSourceNum;
    /**
     * Null until the first successful detail reply and replaced by each later reload; click
     * handlers and sheet builders dereference it without a check.
     */
    private WaybillDetailBean.Response waybillDetail;
    /**
     * Screen variant chosen by the caller, defaulting to 1; initData reacts to values 1 to 9, 11
     * and 12 and ignores others apart from the type < 7 and type <= 6 checks.
     */
    private int type;

    @Override
    public View setContentView() {
        goodsSourceNum = getIntent().getStringExtra("goodsSourceNum");
        type = getIntent().getIntExtra("type", 1);

        setTitle("订单详情");
        // The progress indicator is hidden only in getGoodBillInfo's callbacks, which first run
        // from onResume after this view is in place.
        showProgress();
        View view = View.inflate(this, R.layout.activity_unconfirmed_order, null);
        initView(view);
        return view;
    }

    /**
     * Binds every view, sets the map to a static preview, wires the click handlers and starts the
     * record request; the waybill detail itself is not loaded here but in onResume.
     */
    private void initView(View view) {
        // The toolbar's right-hand image becomes the complaint entry; its icon is set only after a
        // successful detail reply.
        ivTS = getToolbarImageView(RIGHT_IMAGEVIEW);
        llTopStatusView = view.findViewById(R.id.ll_top_status_view);
        tvTopTitle = view.findViewById(R.id.tv_top_title);
        tvTopInfo = view.findViewById(R.id.tv_top_info);

        cvSendView = view.findViewById(R.id.cv_send_view);
        llLoadView = view.findViewById(R.id.ll_load_view);
        tvLoadAddress = view.findViewById(R.id.tv_load_address);
        tvLoadInfo = view.findViewById(R.id.tv_load_info);
        llLoad2View = view.findViewById(R.id.ll_load2_view);
        tvLoad2Address = view.findViewById(R.id.tv_load2_address);
        tvLoad2Info = view.findViewById(R.id.tv_load2_info);
        llUnload2View = view.findViewById(R.id.ll_unload2_view);
        tvUnload2Address = view.findViewById(R.id.tv_unload2_address);
        tvUnload2Info = view.findViewById(R.id.tv_unload2_info);
        llUnloadView = view.findViewById(R.id.ll_unload_view);
        tvUnloadAddress = view.findViewById(R.id.tv_unload_address);
        tvUnloadInfo = view.findViewById(R.id.tv_unload_info);
        tvLoadStatus = view.findViewById(R.id.tv_load_status);
        tvLoad2Status = view.findViewById(R.id.tv_load2_status);
        tvUnload2Status = view.findViewById(R.id.tv_unload2_status);
        tvUnloadStatus = view.findViewById(R.id.tv_unload_status);

        llGoodsView = view.findViewById(R.id.ll_goods_view);
        tvGoodsInfo = view.findViewById(R.id.tv_goods_info);
        llOpenBottom = view.findViewById(R.id.ll_open_bottom);

        cvMapView = view.findViewById(R.id.cv_map_view);
        tvMapTitle = view.findViewById(R.id.tv_map_title);
        llMapDetail = view.findViewById(R.id.ll_map_detail);

        cvDriverView = view.findViewById(R.id.cv_driver_view);
        ivDriverHeader = view.findViewById(R.id.iv_driver_header);
        tvDriverName = view.findViewById(R.id.tv_driver_name);
        tvDriverCarInfo = view.findViewById(R.id.tv_driver_car_info);
        ivDriverCall = view.findViewById(R.id.iv_driver_call);

        cvDepositView = view.findViewById(R.id.cv_deposit_view);
        tvDepositStatus = view.findViewById(R.id.tv_deposit_status);
        tvDepositCount = view.findViewById(R.id.tv_deposit_count);
        tvDepositReturn = view.findViewById(R.id.tv_deposit_return);

        cvFreightView = view.findViewById(R.id.cv_freight_view);
        tvFreightStatus = view.findViewById(R.id.tv_freight_status);
        tvFreightSum = view.findViewById(R.id.tv_freight_sum);
        tvDriverCount = view.findViewById(R.id.tv_driver_count);

        llCaptainView = view.findViewById(R.id.ll_captain_view);
        tvCaptainName = view.findViewById(R.id.tv_captain_name);
        tvCaptainCount = view.findViewById(R.id.tv_captain_count);
        tvPlatformCount = view.findViewById(R.id.tv_platform_count);

        cvXyView = view.findViewById(R.id.cv_xy_view);
        tvXyStatus = view.findViewById(R.id.tv_xy_status);

        cvImg = view.findViewById(R.id.cv_img);
        llImg = view.findViewById(R.id.ll_img);

        ivImg = view.findViewById(R.id.iv_img);
        ivImg01 = view.findViewById(R.id.iv_img01);
        ivImg02 = view.findViewById(R.id.iv_img02);

        cvGrade = view.findViewById(R.id.cv_grade);
        ivGrade = view.findViewById(R.id.iv_grade);
        tvGrade = view.findViewById(R.id.tv_grade);
        tvGradeContent = view.findViewById(R.id.tv_grade_content);
        flGradeTab = view.findViewById(R.id.fl_grade_tab);
        rvGradeImg = view.findViewById(R.id.rv_grade_img);

        cvOtherView = view.findViewById(R.id.cv_other_view);
        tvOrderNum = view.findViewById(R.id.tv_order_num);
        tvOrderNumCopy = view.findViewById(R.id.tv_order_num_copy);
        tvOrderTime = view.findViewById(R.id.tv_order_time);
        llCloseBottom = view.findViewById(R.id.ll_close_bottom);

        cvYddView = view.findViewById(R.id.cv_ydd_view);

        cvQdView = view.findViewById(R.id.cv_qd_view);
        tvQdCount = view.findViewById(R.id.tv_qd_count);
        rvQdDriver = view.findViewById(R.id.rv_qd_driver);

        llMenu = view.findViewById(R.id.ll_menu);
        tvEdit = view.findViewById(R.id.tv_edit);
        tvToGrade = view.findViewById(R.id.tv_to_grade);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvSign = view.findViewById(R.id.tv_sign);
        tvReturn = view.findViewById(R.id.tv_return);
        tvPay = view.findViewById(R.id.tv_pay);
        tvAppoint = view.findViewById(R.id.tv_appoint);

        mapView = view.findViewById(R.id.mapView);
        // Gestures and double-tap zoom are turned off so the map acts as a fixed preview centred
        // by initData, not an interactive map.
        baiduMap = mapView.getMap();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setEnlargeCenterWithDoubleClickEnable(false);

        // Handlers are attached before any data exists, so they rely on the user tapping only
        // after the detail has loaded.
        initClick();
        // Fetched early so the record sheet can show data as soon as it is opened; the adapter
        // reads recordList whenever it binds.
        getRecord();
    }

    private void initClick() {
        // Passes the whole current waybillDetail and the screen type to the complaint screen.
        ivTS.setOnClickListener(v -> {
            Intent intent = new Intent(activity, AddComplainActivity.class);
            intent.putExtra("waybillDetail", waybillDetail);
            intent.putExtra("type", type);
            startActivity(intent);
        });

        llTopStatusView.setOnClickListener(v -> {//订单记录
            // The record sheet and its adapter are built on the first tap and shown again on later
            // taps.
            if (uiGoodsRecordView == null) {
                initGoodsRecordView();
            }
            uiGoodsRecordView.show();
        });

        llGoodsView.setOnClickListener(v -> {
            // The goods sheet's text is computed once from waybillDetail at first tap; later
            // reloads do not update it.
            if (uiGoodsInfoView == null) {
                initGoodsInfoView();
            }
            uiGoodsInfoView.show();
        });

        // Sends the goods source number and driver phone from the loaded detail to the track
        // screen.
        llMapDetail.setOnClickListener(v -> {//车辆轨迹
            Intent intent = new Intent(activity, CarLocusActivity.class);
            intent.putExtra("goodsSourceNum", waybillDetail.getGoodsInfo().getGoodsSourceNum());
            intent.putExtra("driverPhone", waybillDetail.getGoodsInfo().getDriverPhone());
            startActivity(intent);
        });

        tvOrderNumCopy.setOnClickListener(v -> {
            // Copies whatever initData put in tvOrderNum, which is the waybill number or, if that
            // is empty, the goods source number.
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(tvOrderNum.getText());
            showToast("订单编号已复制");
        });

        // Collapsing hides the freight and other-info cards and shows the expand row; llOpenBottom
        // below reverses exactly these three changes.
        llCloseBottom.setOnClickListener(v -> {
            cvFreightView.setVisibility(View.GONE);
            cvOtherView.setVisibility(View.GONE);
            llOpenBottom.setVisibility(View.VISIBLE);
        });

        llOpenBottom.setOnClickListener(v -> {
            cvFreightView.setVisibility(View.VISIBLE);
            cvOtherView.setVisibility(View.VISIBLE);
            llOpenBottom.setVisibility(View.GONE);
        });

        // The whole driver card opens the driver's profile by driver number; the call icon inside
        // it has its own listener set in initData.
        cvDriverView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, DriverInfoActivity.class);
            intent.putExtra("driverNum", waybillDetail.getGoodsInfo().getDriverNum());
            startActivity(intent);
        });

        cvImg.setOnClickListener(v -> {
            Intent intent = new Intent(activity, WaybillImageActivity.class);
            intent.putExtra("goodsSourceNum", waybillDetail.getGoodsInfo().getGoodsSourceNum());
            startActivity(intent);
        });

        tvEdit.setOnClickListener(v -> {
            Intent intent = new Intent(activity, EditSendActivity.class);
            intent.putExtra("goodsSourceNum", waybillDetail.getGoodsInfo().getGoodsSourceNum());
            startActivity(intent);
        });

        tvAppoint.setOnClickListener(v -> {
            // Gson serialises the detail's goods info and parses it back as GoodsSourceBean,
            // copying each field whose JSON name matches; the load points and the shipper fee are
            // then set by hand because they are not part of that object.
            Gson gson = new Gson();
            GoodsSourceBean goodsInfo = gson.fromJson(new Gson().toJson(waybillDetail.getGoodsInfo()), GoodsSourceBean.class);
            goodsInfo.setGoodsLuInfos(waybillDetail.getGoodsluInfoList());
            goodsInfo.setConsignorFee(waybillDetail.getGoodsInfo().getHopeWaybillFee());
            String planStartDate = goodsInfo.getPlanStartDate();
            // substring(5) drops the first five characters of the planned start date, so a
            // ten-character value keeps its last five, and the planned time is appended in
            // brackets.
            goodsInfo.setMyLoadTime(planStartDate.substring(5) + "(" + goodsInfo.getPlanTime() + ")");
            // The unload time is set only when the planned end date has more than five characters,
            // so substring(5) has something to keep.
            if (goodsInfo.getPlanEndDate() != null && goodsInfo.getPlanEndDate().length() > 5) {
                goodsInfo.setMyUnloadTime(goodsInfo.getPlanEndDate().substring(5));
            }
            Intent intent = new Intent(activity, AppointDriverActivity.class);
            intent.putExtra("goodsSource", goodsInfo);
            intent.putExtra("isSend", true);
            intent.putExtra("isEdit", true);
            // Request code 1 is passed, and when the user comes back onResume reloads the detail
            // so the screen reflects any change.
            startActivityForResult(intent, 1);
        });

        tvSign.setOnClickListener(v -> {
            // The sign request identifies the shipper from SPManager and the order by
            // goodsSourceNum, not from waybillDetail.
            Map<String, String> map = new HashMap<>();
            map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
            map.put("goodsSourceNum", goodsSourceNum);
            Https.getCheckFddAuthResult(activity, map, new HttpResponse<CheckFddAuthBean>() {
                @Override
                public void onSuccess(CheckFddAuthBean response) {
                    // A "0000" code plus a response beginning with "http" opens that address in
                    // WebActivity; a success code with an empty or other value, and any other
                    // code, both show the server message instead.
                    if ("0000".equals(response.getCode())) {
                        String url = response.getResponse();
                        if ((url != null && !url.isEmpty()) && url.startsWith("http")) {
                            Intent intent = new Intent(activity, WebActivity.class);
                            intent.putExtra("url", url);
                            // Passes the PerUtil.isPer flag along with the address to the web
                            // screen.
                            intent.putExtra("isPer", PerUtil.isPer);
                            startActivity(intent);
                        } else {
                            Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                // A failed sign request is ignored here and shows nothing to the user.
                @Override
                public void onFailed() {

                }
            });
        });

        tvCancel.setOnClickListener(v -> {//取消订单
            // Cancellation happens on CancelOrderActivity; this screen only forwards the goods
            // source number and reloads on return.
            Intent intent = new Intent(activity, CancelOrderActivity.class);
            intent.putExtra("goodsSourceNum", waybillDetail.getGoodsInfo().getGoodsSourceNum());
            startActivity(intent);
        });

        tvToGrade.setOnClickListener(v -> {//去评价
            Intent intent = new Intent(activity, GradeDriverActivity.class);
            // The goods info is sent as a JSON string rather than as an object extra.
            String json = new Gson().toJson(waybillDetail.getGoodsInfo());
            intent.putExtra("goodsSourceInfo", json);
            startActivity(intent);
        });

        tvPay.setOnClickListener(v -> {
            // The payment sheet is built on the first tap, so the amounts and balance it shows are
            // those read at that moment.
            if (uiPayView == null) {
                uiPayView = new UiSheetView(activity, 1);
                uiPayView.setTitle("支付运费");
                uiPayView.setView(initPayView());
            }
            uiPayView.show();
        });

        cvXyView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, AgreementActivity.class);
            // The agreement screen receives the entire waybill detail serialised to JSON.
            intent.putExtra("goodsSourceInfo", new Gson().toJson(waybillDetail));
            startActivity(intent);
        });
    }

    /**
     * Builds the freight payment sheet from the current waybillDetail and the balance stored in
     * SPManager; its submit button calls getPayResult.
     */
    private View initPayView() {
        View view = View.inflate(activity, R.layout.layout_pay_freight, null);
        FrameLayout flBg = view.findViewById(R.id.fl_bg);
        LinearLayout llDetail = view.findViewById(R.id.ll_detail);
        TextView tvZyf = view.findViewById(R.id.tv_zyf);
        TextView tvKyye = view.findViewById(R.id.tv_kyye);
        LinearLayout llDetailView = view.findViewById(R.id.ll_detail_view);
        LinearLayout llCaptainPay = view.findViewById(R.id.ll_captain_view);
        TextView tvSjyf = view.findViewById(R.id.tv_sjyf);
        TextView tvCdzyj = view.findViewById(R.id.tv_cdzyj);
        TextView tvPtfwf = view.findViewById(R.id.tv_ptfwf);
        TextView tvCz = view.findViewById(R.id.tv_cz);
        TextView tvSubmit = view.findViewById(R.id.tv_submit);
        tvZyf.setText("￥" + waybillDetail.getGoodsInfo().getHopeWaybillFee());
        tvSjyf.setText(waybillDetail.getGoodsInfo().getSysWaybillFee() + "元");
        // The captain row is hidden only when the team amount is exactly the string "0.00"; a
        // value such as "0" or an empty string keeps the row and prints it with the yuan suffix.
        if ("0.00".equals(waybillDetail.getGoodsInfo().getTeamAmount())) {
            llCaptainPay.setVisibility(View.GONE);
        } else {
            tvCdzyj.setText(waybillDetail.getGoodsInfo().getTeamAmount() + "元");
        }
        tvPtfwf.setText(waybillDetail.getGoodsInfo().getFeeAmount() + "元");
        // The available balance comes from local storage, not from a fresh server call.
        tvKyye.setText("￥" + SPManager.instance(activity).getBalance());

        // Tapping the background hides the fee breakdown and tapping the detail row shows it
        // again.
        flBg.setOnClickListener(v -> llDetailView.setVisibility(View.GONE));
        llDetail.setOnClickListener(v -> llDetailView.setVisibility(View.VISIBLE));
        tvCz.setOnClickListener(v -> {
            // The sheet is dismissed before opening the recharge screen; since it is cached,
            // reopening it still shows the old balance.
            uiPayView.dismiss();
            startActivity(new Intent(activity, RechargeActivity.class));
        });
        tvSubmit.setOnClickListener(v -> getPayResult());
        return view;
    }

    /**
     * Posts the freight payment using fields from the loaded goods info and the stored balance; on
     * a "0000" reply it closes the sheet, shows a success toast and reloads the detail.
     */
    private void getPayResult() {
        Map<String, String> map = new HashMap<>();
        map.put("consignorNum", waybillDetail.getGoodsInfo().getConsignorNum());
        // The account number is filled with the same consignor number as consignorNum.
        map.put("accountNum", waybillDetail.getGoodsInfo().getConsignorNum());
        map.put("waybillNum", waybillDetail.getGoodsInfo().getWaybillNum());
        map.put("teamFee", waybillDetail.getGoodsInfo().getTeamAmount());
        map.put("hopeWaybillFee", waybillDetail.getGoodsInfo().getHopeWaybillFee());
        map.put("balance", SPManager.instance(activity).getBalance());
        Https.getPayWaybillFeeResult(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if ("0000".equals(response.getCode())) {
                    uiPayView.dismiss();
                    showToast("支付成功");
                    // Reloading refreshes every card, including the freight status that initData
                    // derives from the waybill fee status.
                    getGoodBillInfo();
                } else {
                    showToast(response.getMsg());
                }
            }

            // A transport failure leaves the sheet open and shows nothing.
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Creates the record sheet, a vertical list backed by recordList, and keeps a reference to the
     * adapter so getRecord can refresh it.
     */
    private void initGoodsRecordView() {
        uiGoodsRecordView = new UiSheetView(activity, 1);
        uiGoodsRecordView.setTitle("订单记录");
        View view = View.inflate(activity, R.layout.layout_goods_record, null);
        RecyclerView rvRecord = view.findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(activity));
        recordAdapter = new RecordAdapter();
        rvRecord.setAdapter(recordAdapter);
        uiGoodsRecordView.setView(view);
    }

    /**
     * Row views for one node record; tvBottomView is bound but the adapter never changes it.
     */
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
     * Draws recordList as a vertical timeline read straight from the activity field, so the
     * adapter always shows the latest list getRecord filled.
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
            // Each row shows the node's status text and its update time.
            GoodsNodeInfoBean.Response response = recordList.get(position);

            holder.tvRecord.setText(response.getSTATUS());
            holder.tvDate.setText(response.getUPDATE_DATE());

            // Only the last row gets the filled radio icon, marking the latest node; every other
            // row gets the empty icon, set explicitly because holders are recycled.
            if (position == recordList.size() - 1) {
                holder.ivStatus.setImageResource(R.mipmap.ic_radio_on);
            } else {
                holder.ivStatus.setImageResource(R.mipmap.ic_radio_false);
            }

            // The first row hides its upper connector with INVISIBLE, which keeps its space so the
            // icons stay aligned; other rows reset it to visible for recycled holders.
            if (position == 0) {
                holder.tvTopView.setVisibility(View.INVISIBLE);
            } else {
                holder.tvTopView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no records have arrived, so the sheet can open before the request
            // returns.
            return recordList == null ? 0 : recordList.size();
        }
    }

    /**
     * Loads the order's node records for the record sheet; the list is filled even if the sheet
     * has not been built yet.
     */
    private void getRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsSourceNum", goodsSourceNum);
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getGoodsNodeInfo(activity, map, new HttpResponse<GoodsNodeInfoBean>() {
            @Override
            public void onSuccess(GoodsNodeInfoBean response) {
                if ("0000".equals(response.getCode())) {
                    // The list object is kept and refilled rather than replaced, so an adapter
                    // created later still reads the same instance.
                    if (recordList == null) {
                        recordList = new ArrayList<>();
                    }
                    recordList.clear();
                    recordList.addAll(response.getResponse());
                    // Notification is skipped when the sheet has not been opened; the adapter
                    // picks up the data when it is created.
                    if (recordAdapter != null) {
                        recordAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Failure leaves any earlier records in place and shows nothing.
            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Builds the goods info sheet text from waybillDetail's goods info, skipping each null or
     * empty field.
     */
    private void initGoodsInfoView() {
        uiGoodsInfoView = new UiSheetView(activity, 1);
        uiGoodsInfoView.setTitle("货物信息");
        View view = View.inflate(activity, R.layout.layout_goods_info, null);
        TextView tvGoods = view.findViewById(R.id.tv_goods);
        TextView tvCar = view.findViewById(R.id.tv_car);
        TextView tvZx = view.findViewById(R.id.tv_zx);
        TextView tvDeposit = view.findViewById(R.id.tv_deposit);
        TextView tvTotal = view.findViewById(R.id.tv_total);

        WaybillDetailBean.Response.GoodsInfo goodsInfo = waybillDetail.getGoodsInfo();

        // Name and packing each add a trailing space; weight, count and volume carry their unit,
        // with weight and count followed by a slash.
        String goods = "";
        if (goodsInfo.getGoodsName() != null && !goodsInfo.getGoodsName().isEmpty()) {
            goods += goodsInfo.getGoodsName() + " ";
        }

        if (goodsInfo.getGoodsPackingTypeName() != null && !goodsInfo.getGoodsPackingTypeName().isEmpty()) {
            goods += goodsInfo.getGoodsPackingTypeName() + " ";
        }

        if (goodsInfo.getGoodsWeight() != null && !goodsInfo.getGoodsWeight().isEmpty()) {
            goods += goodsInfo.getGoodsWeight() + "吨/";
        }

        if (goodsInfo.getGoodsNumber() != null && !goodsInfo.getGoodsNumber().isEmpty()) {
            goods += goodsInfo.getGoodsNumber() + "件/";
        }

        if (goodsInfo.getGoodsCube() != null && !goodsInfo.getGoodsCube().isEmpty()) {
            goods += goodsInfo.getGoodsCube() + "方";
        }

        // Removes one trailing slash: weight "10" and count "5" with no volume give "10吨/5件/",
        // which becomes "10吨/5件".
        if (goods.endsWith("/")) {
            goods = goods.substring(0, goods.length() - 1);
        }
        tvGoods.setText(goods);

        // Car type and length end in a space while appearance does not, so missing fields can
        // leave a trailing space but no separator.
        String car = "";
        if (goodsInfo.getApplyCarTypeName() != null && !goodsInfo.getApplyCarTypeName().isEmpty()) {
            car += goodsInfo.getApplyCarTypeName() + " ";
        }

        if (goodsInfo.getCarLength() != null && !goodsInfo.getCarLength().isEmpty()) {
            car += goodsInfo.getCarLength() + "米 ";
        }

        if (goodsInfo.getCarAppearance() != null && !goodsInfo.getCarAppearance().isEmpty()) {
            car += goodsInfo.getCarAppearance();
        }
        tvCar.setText(car);

        tvZx.setText(goodsInfo.getLoadingUnloadingCountName());

        String deposit = goodsInfo.getGoodsDeposit();
        if (deposit != null && !deposit.isEmpty()) {
            // The refund label depends only on whether the deposit type equals "return"; any other
            // value, including null, shows the non-refund label.
            tvDeposit.setText("￥" + deposit + "（" + ("return".equals(goodsInfo.getGoodsDepositType()) ? "退还" : "不退还") + "）");
        } else {
            tvDeposit.setText("无");
        }

        // The expected fee is parsed as a float and shown with two decimals, so "12.5" becomes
        // "12.50"; a null or non-numeric fee makes parseFloat throw.
        String tv = String.format("%.2f", Float.parseFloat(goodsInfo.getHopeWaybillFee()));
        tvTotal.setText("￥" + tv);
        uiGoodsInfoView.setView(view);
    }

    /**
     * Requests the waybill detail for this order; it runs from onResume and after a successful
     * payment, and every success rebuilds the screen through initData.
     */
    private void getGoodBillInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("goodsSourceNum", goodsSourceNum);
        Https.getGoodBillInfo(activity, map, new HttpResponse<WaybillDetailBean>() {
            @Override
            public void onSuccess(WaybillDetailBean response) {
                if ("0000".equals(response.getCode())) {
                    // The complaint icon gets its image on each successful reply; until then the
                    // toolbar slot has none.
                    ivTS.setImageResource(R.mipmap.ic_complaint);
                    hideProgress();
                    waybillDetail = response.getResponse();
                    // Progress is hidden on every reply. The complaint icon is set here,
                    // after waybillDetail exists, because its click handler reads that field.
                    initData();
                } else {
                    // On an error code the message is shown and the previous detail, if any, stays
                    // on screen.
                    hideProgress();
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailed() {
                // A transport failure only hides the progress indicator.
                hideProgress();
            }
        });
    }

    /**
     * Grabbing carriers from the latest detail; DriverAdapter reads this field directly, so it is
     * reassigned before the adapter is attached.
     */
    private List<WaybillDetailBean.Response.SnatchingCarrier> snatchingCarrier;
    /**
     * Fills every card from waybillDetail, then applies visibility rules in a fixed order: data
     * checks, the status switch, the type switch, per-type overrides and finally the sign flag, so
     * later steps overwrite earlier ones.
     */
    private void initData() {
        WaybillDetailBean.Response.GoodsInfo goodsInfo = waybillDetail.getGoodsInfo();
        List<GoodsLuInfo> goodsLuInfoList = waybillDetail.getGoodsluInfoList();
        WaybillDetailBean.Response.Location location = waybillDetail.getLocation();
        snatchingCarrier = waybillDetail.getGoodsSnatchingCarrier();
        WaybillDetailBean.Response.Appraise appraise = waybillDetail.getAppraise();
        // An existing appraisal hides the go-to-grade button and shows the grade card for every
        // type; only types 7, 8, 9, 11 and 12 fill its content below.
        if(appraise != null){
            tvToGrade.setVisibility(View.GONE);
            cvGrade.setVisibility(View.VISIBLE);
        }
        // Set from the isSignBtn field further down and applied last, so it overrides every type
        // rule for the menu buttons.
        boolean signFlag = false;

        // For types below 7 the agreement card shows only while the status is "consignor_sign";
        // other types leave its visibility to later rules.
        if (type < 7) {
            if ("consignor_sign".equals(goodsInfo.getStatus())) {
                cvXyView.setVisibility(View.VISIBLE);
            } else {
                cvXyView.setVisibility(View.GONE);
            }
        }

        // Same weight, count and volume string as the goods sheet; for example only volume "3"
        // gives "3方" with no slash to strip.
        String goodsData = "";
        if (goodsInfo.getGoodsWeight() != null && !goodsInfo.getGoodsWeight().isEmpty()) {
            goodsData += goodsInfo.getGoodsWeight() + "吨/";
        }

        if (goodsInfo.getGoodsNumber() != null && !goodsInfo.getGoodsNumber().isEmpty()) {
            goodsData += goodsInfo.getGoodsNumber() + "件/";
        }

        if (goodsInfo.getGoodsCube() != null && !goodsInfo.getGoodsCube().isEmpty()) {
            goodsData += goodsInfo.getGoodsCube() + "方";
        }

        if (goodsData.endsWith("/")) {
            goodsData = goodsData.substring(0, goodsData.length() - 1);
        }
        // Uses the packing type's display name when present and otherwise the raw packing type
        // value, each separated by four spaces.
        if (goodsInfo.getGoodsPackingTypeName() != null && !goodsInfo.getGoodsPackingTypeName().isEmpty()) {
            tvGoodsInfo.setText(goodsInfo.getGoodsName() + "    " + goodsInfo.getGoodsPackingTypeName() + "    " + goodsData);
        } else {
            tvGoodsInfo.setText(goodsInfo.getGoodsName() + "    " + goodsInfo.getGoodsPackingType() + "    " + goodsData);
        }
        tvTopTitle.setText(goodsInfo.getStatusMsg());
        // The countdown line shows only when a time left value exists and type is 6 or less; other
        // types hide it here and some re-show or re-hide it later.
        if (goodsInfo.getTimeLeft() != null && type <= 6) {
            tvTopInfo.setText("剩余时间" + goodsInfo.getTimeLeft() + "，超时系统将取消订单");
        } else {
            tvTopInfo.setVisibility(View.GONE);
        }

        // A non-empty driver number fills the driver card; otherwise the card is hidden, although
        // the type switch below can make it visible again.
        if (goodsInfo.getDriverNum() != null && !goodsInfo.getDriverNum().isEmpty()) {
            String imageHead = goodsInfo.getImageHead();
            if (imageHead != null && !imageHead.isEmpty()) {
                ivDriverHeader.setImageURI(Uri.parse(imageHead));
            }
            tvDriverName.setText(goodsInfo.getDriverName());
            tvDriverCarInfo.setText(goodsInfo.getCarNum());
            // The call listener captures this load's goods info, so it dials the phone from the
            // latest reload.
            ivDriverCall.setOnClickListener(v -> {
                showCallPhone(goodsInfo.getDriverPhone());
            });
        } else {
            cvDriverView.setVisibility(View.GONE);
        }

        String goodsDeposit = goodsInfo.getGoodsDeposit();
        // The deposit card shows only when the deposit parses to more than zero, so "0.00" hides
        // it; a non-numeric value makes parseDouble throw.
        if (goodsDeposit != null && !goodsDeposit.isEmpty() && Double.parseDouble(goodsDeposit) > 0) {
            cvDepositView.setVisibility(View.VISIBLE);
            // The six listed statuses all count as paid and any other non-empty status as unpaid;
            // a null or empty status leaves the label's previous text.
            if (goodsInfo.getDepositFeeStatus() != null && !goodsInfo.getDepositFeeStatus().isEmpty()) {
                switch (goodsInfo.getDepositFeeStatus()){
                    case "pay_finish":
                    case "return_finish":
                    case "consignor_apply_return":
                    case "carrier_apply_return":
                    case "consignor_agree":
                    case "recharge_finish":
                        tvDepositStatus.setText("已支付");
                        break;
                    default:
                        tvDepositStatus.setText("待支付");
                        break;
                }
            }
            tvDepositCount.setText("￥" + goodsDeposit);
            tvDepositReturn.setText("return".equals(goodsInfo.getGoodsDepositType()) ? "（退还）" : "（不退还）");
        } else {
            cvDepositView.setVisibility(View.GONE);
        }

        // Only the exact status "finish" marks freight as paid.
        if("finish".equals(goodsInfo.getWayBillFeeStatus())){
            tvFreightStatus.setText("已支付");
        }else{
            tvFreightStatus.setText("待支付");
        }

        tvFreightSum.setText("￥" + goodsInfo.getHopeWaybillFee());
        tvDriverCount.setText("￥" + goodsInfo.getSysWaybillFee());
        // A non-empty team number shows the captain commission with the team name; otherwise the
        // captain row is hidden.
        String teamNum = goodsInfo.getTeamNum();
        if (teamNum != null && !teamNum.isEmpty()) {
            tvCaptainName.setText("车队长佣金（" + goodsInfo.getTeamName() + "）");
            tvCaptainCount.setText("￥" + goodsInfo.getTeamAmount());
        } else {
            llCaptainView.setVisibility(View.GONE);
        }

        tvPlatformCount.setText("￥" + goodsInfo.getFeeAmount());
        // The waybill number is shown when present, otherwise the goods source number; the copy
        // button copies whichever appears.
        if (goodsInfo.getWaybillNum() != null && !goodsInfo.getWaybillNum().isEmpty()) {
            tvOrderNum.setText(goodsInfo.getWaybillNum());
        } else {
            tvOrderNum.setText(goodsInfo.getGoodsSourceNum());
        }
        tvOrderTime.setText(goodsInfo.getCreationDate());

        String isSignBtn = goodsInfo.getIsSignBtn();
        // Only the exact string "true" enables signing.
        if(isSignBtn != null && !isSignBtn.isEmpty() && isSignBtn.equals("true")){
            signFlag = true;
        }

        // Each load point is routed by position type to one of four rows; entries with other
        // position types are skipped, and a later entry of the same type overwrites the row.
        if(goodsLuInfoList != null && goodsLuInfoList.size() > 0){
            for (GoodsLuInfo info : goodsLuInfoList){

                String status = info.getAddressStatus();
                // An address status of "yes" shows the done marker with the confirmation time;
                // otherwise the expected plan date and time are shown.
                if("start_loading".equals(info.getPositionType())){//第一装货地址
                    tvLoadAddress.setText(info.getProvinceCityName() + info.getAddress());
                    if("yes".equals(status)){
                        tvLoadStatus.setVisibility(View.VISIBLE);
                        tvLoadInfo.setText(info.getAffirmDate() + " 已装货");
                    }else{
                        tvLoadStatus.setVisibility(View.GONE);
                        tvLoadInfo.setText("期望" + goodsInfo.getPlanStartDate() + " " + goodsInfo.getPlanTime() + "装货");
                    }
                }

                if("transit_loading".equals(info.getPositionType())){//第二装货地址
                    // The second loading row is shown only because such an entry exists; the first
                    // rows are part of the layout without a visibility change.
                    llLoad2View.setVisibility(View.VISIBLE);
                    tvLoad2Address.setText(info.getProvinceCityName() + info.getAddress());
                    if("yes".equals(status)){
                        tvLoad2Status.setVisibility(View.VISIBLE);
                        tvLoad2Info.setText(info.getAffirmDate() + " 已装货");
                    }else{
                        tvLoad2Status.setVisibility(View.GONE);
                        tvLoad2Info.setText("期望" + goodsInfo.getPlanStartDate() + " " + goodsInfo.getPlanTime() + "装货");
                    }
                }

                if("end_unloading".equals(info.getPositionType())){//第一卸货地址
                    tvUnloadAddress.setText(info.getProvinceCityName() + info.getAddress());
                    if("yes".equals(status)){
                        tvUnloadStatus.setVisibility(View.VISIBLE);
                        tvUnloadInfo.setText(info.getAffirmDate() + " 已卸货");
                    }else{
                        tvUnloadStatus.setVisibility(View.GONE);
                        // With no planned end date the unload line is cleared instead of showing
                        // an incomplete sentence.
                        if(goodsInfo.getPlanEndDate() != null && !goodsInfo.getPlanEndDate().isEmpty()){
                            tvUnloadInfo.setText("期望" + goodsInfo.getPlanEndDate() + "卸货");
                        }else{
                            tvUnloadInfo.setText("");
                        }
                    }
                }

                if("transit_unloading".equals(info.getPositionType())){//第二卸货地址
                    llUnload2View.setVisibility(View.VISIBLE);
                    tvUnload2Address.setText(info.getProvinceCityName() + info.getAddress());
                    if("yes".equals(status)){
                        tvUnload2Status.setVisibility(View.VISIBLE);
                        tvUnload2Info.setText(info.getAffirmDate() + " 已卸货");
                    }else{
                        tvUnload2Status.setVisibility(View.GONE);
                        if(goodsInfo.getPlanEndDate() != null && !goodsInfo.getPlanEndDate().isEmpty()){
                            tvUnload2Info.setText("期望" + goodsInfo.getPlanEndDate() + "卸货");
                        }else{
                            tvUnload2Info.setText("");
                        }
                    }
                }
            }

        }

        // Coordinates come as strings and are used only when both are non-empty; they are parsed
        // as latitude and longitude for the info window.
        if(location != null){
            String lat = location.getLat();
            String lon = location.getLon();
            if(!lat.isEmpty() && !lon.isEmpty()){
                LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));

                View window = View.inflate(activity, R.layout.layout_map_car, null);
                TextView tvLocal = window.findViewById(R.id.tv_car_local);
                TextView tvDate = window.findViewById(R.id.tv_car_date);
                String city = location.getCity();
                String country = location.getCountry();
                // When both city and country text are empty a placeholder is shown; otherwise they
                // are joined with a space.
                if(city.isEmpty() && country.isEmpty()){
                    tvLocal.setText("暂无位置信息");
                }else{
                    tvLocal.setText(city + " " + country);
                }
                tvDate.setText(location.getLocationDate());
                // The info window uses the inflated layout at the vehicle point with a vertical
                // offset of 100.
                InfoWindow infoWindow = new InfoWindow(window, latLng, 100);
                baiduMap.showInfoWindow(infoWindow);
                // Only the centre is set, so the current zoom level is kept.
                MapStatus build = new MapStatus.Builder().target(latLng).build();
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(build);
                baiduMap.setMapStatus(update);
            }
        }
        // Status decides the agreement label or, for the three cancel statuses, replaces the top
        // title with the cancelled label and shows the cancel cause.
        switch (goodsInfo.getStatus()){
            case "carrier_sign":
            case "sign_in":
                tvXyStatus.setText("已签署");
                break;
            case "consignor_cancel":
            case "carrier_cancel":
            case "cancel":
                tvTopTitle.setText("已取消");
                tvTopInfo.setVisibility(View.VISIBLE);
                tvTopInfo.setText(goodsInfo.getGoodsSourceCancelCause());
                break;
            default:
                SpannableStringBuilder builder = new SpannableStringBuilder("货主已签约 -> 司机待签约");
                // The colour span covers indexes 0 to 7, that is the first five characters, the
                // space and the two-character arrow, leaving the rest in the default colour.
                builder.setSpan(new ForegroundColorSpan(getAttrColor()), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvXyStatus.setText(builder);
                break;
        }

        // The map card starts visible, and the type rules below hide it for types 4 to 6 and in
        // some cases of types 11 and 12.
        cvMapView.setVisibility(View.VISIBLE);

        // Cases 1 and 2 have no break, so after setting the map title and hiding the track link
        // they also run the 3 to 6 block.
        switch (type) {
            case 1:
            case 2:
                tvMapTitle.setText("车辆定位");
                llMapDetail.setVisibility(View.GONE);
            case 3:
            case 4:
            case 5:
            case 6:
                // Shared for types 1 to 6: driver, deposit and map cards are forced visible, the
                // grabbing and related cards hidden, the collapse rows hidden and edit and appoint
                // buttons hidden, before the per-type checks below refine this.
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
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
                // Types 7, 8, 9, 11 and 12 hide the countdown and the grabbing-related cards and
                // show images and any appraisal.
                tvTopInfo.setVisibility(View.GONE);
                cvYddView.setVisibility(View.GONE);
                cvQdView.setVisibility(View.GONE);
                llOpenBottom.setVisibility(View.GONE);
                llCloseBottom.setVisibility(View.GONE);

                // Up to three image URLs are shown; extra entries are ignored, and slots 2 and 3
                // are made visible only when their image exists.
                List<String> data = waybillDetail.getImgs();
                if(data != null && data.size() > 0){
                    cvImg.setVisibility(View.VISIBLE);
                    ivImg.setImageURI(Uri.parse(data.get(0)));
                    if(data.size() > 1){
                        ivImg01.setVisibility(View.VISIBLE);
                        ivImg01.setImageURI(Uri.parse(data.get(1)));
                    }
                    if(data.size() > 2){
                        ivImg02.setVisibility(View.VISIBLE);
                        ivImg02.setImageURI(Uri.parse(data.get(2)));
                    }
                }else{
                    cvImg.setVisibility(View.GONE);
                }

                // With an appraisal the menu is hidden, the description shown and the level mapped
                // to a label and icon.
                if(appraise != null){
                    tvToGrade.setVisibility(View.GONE);
                    cvGrade.setVisibility(View.VISIBLE);
                    llMenu.setVisibility(View.GONE);
                    tvGradeContent.setText(appraise.getDescribe());
                    // Levels "1", "2" and "3" map to good, middle and low; any other value leaves
                    // the previous text and icon.
                    switch (appraise.getSysLevel()){
                        case "3":
                            tvGrade.setText("差评");
                            ivGrade.setImageResource(R.mipmap.ic_grade_low_true);
                            break;
                        case "2":
                            tvGrade.setText("中评");
                            ivGrade.setImageResource(R.mipmap.ic_grade_middle_true);
                            break;
                        case "1":
                            tvGrade.setText("好评");
                            ivGrade.setImageResource(R.mipmap.ic_grade_high_true);
                            break;
                    }

                    String tags = appraise.getType();
                    if(tags != null){
                        flGradeTab.setVisibility(View.VISIBLE);
                        // Old labels are removed first because initData runs on every reload and
                        // would otherwise append duplicates.
                        flGradeTab.removeAllViews();
                        // Tags are split on commas, each becoming one label; an empty string still
                        // yields one empty label.
                        String[] split = tags.split(",");
                        for (String s : split){
                            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_send_mark_label, flGradeTab, false);
                            TextView tvLabel = inflate.findViewById(R.id.tv_label);
                            tvLabel.setTextColor(getResources().getColor(R.color.orange));
                            Drawable bg_mark_label = getResources().getDrawable(R.drawable.bg_mark);
                            tvLabel.setBackground(bg_mark_label);
                            tvLabel.setText(s);
                            flGradeTab.addView(inflate);
                        }
                    }else{
                        flGradeTab.setVisibility(View.GONE);
                    }

                    List<String> imgList = appraise.getPaths();
                    if(imgList != null && imgList.size() > 0){
                        rvGradeImg.setVisibility(View.VISIBLE);
                        // Appraisal photos are laid out five per row; ImgAdapter sizes each cell
                        // from the window width.
                        rvGradeImg.setLayoutManager(new GridLayoutManager(this, 5));
                        rvGradeImg.setAdapter(new ImgAdapter((ArrayList<String>) imgList));
                    }else{
                        rvGradeImg.setVisibility(View.GONE);
                    }

                }else{
                    // Without an appraisal the menu shows only the go-to-grade button among
                    // cancel, edit and appoint.
                    cvGrade.setVisibility(View.GONE);
                    llMenu.setVisibility(View.VISIBLE);
                    tvToGrade.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.GONE);
                    tvEdit.setVisibility(View.GONE);
                    tvAppoint.setVisibility(View.GONE);
                }
                break;
        }

        // Types 1 to 3 hide the whole menu; types 2 and 3 also hide the deposit card the shared
        // block had shown.
        if(type == 1){
            tvCancel.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }

        if(type == 2){
            cvDepositView.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }

        if(type == 3){
            cvDepositView.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }

        // Types 4 to 6 hide the complaint icon, map and driver card and show edit, cancel and
        // appoint; type 4 then drops edit, and 5 and 6 drop the deposit card.
        if(type == 4 || type == 5 || type == 6){
            ivTS.setVisibility(View.GONE);
            cvMapView.setVisibility(View.GONE);
            cvDriverView.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvAppoint.setVisibility(View.VISIBLE);
            if(type == 4){
                tvEdit.setVisibility(View.GONE);
            }

            if(type == 5){
                cvDepositView.setVisibility(View.GONE);
            }

            // Type 6 restores the complaint icon, shows the grabbing list, and starts with the
            // freight and other cards collapsed behind the expand row.
            if(type == 6){
                ivTS.setVisibility(View.VISIBLE);
                cvDepositView.setVisibility(View.GONE);
                cvYddView.setVisibility(View.VISIBLE);
                cvQdView.setVisibility(View.VISIBLE);
                llCloseBottom.setVisibility(View.VISIBLE);
                cvFreightView.setVisibility(View.GONE);
                cvOtherView.setVisibility(View.GONE);
                llOpenBottom.setVisibility(View.VISIBLE);

                // Appending an empty string turns the total into text and shows "null" when it is
                // missing.
                tvQdCount.setText(goodsInfo.getTotal() + "");
                // The driver list is attached only when carriers were returned; DriverAdapter
                // assumes the list is non-null.
                if(snatchingCarrier != null){
                    rvQdDriver.setLayoutManager(new LinearLayoutManager(activity));
                    rvQdDriver.setAdapter(new DriverAdapter());
                }
            }
        }

        // Types 8, 9, 11 and 12 hide the editing buttons and countdown, show the menu, and then
        // decide the deposit return and pay buttons.
        if (type == 8 || type == 9 || type == 11 || type == 12) {
            tvCancel.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            tvAppoint.setVisibility(View.GONE);
            tvTopInfo.setVisibility(View.GONE);
            llMenu.setVisibility(View.VISIBLE);

            // The return button appears only for a refundable deposit, and only for two deposit
            // statuses; any other status hides it.
            if("return".equals(goodsInfo.getGoodsDepositType())) {//需要退还
                tvReturn.setVisibility(View.VISIBLE);
                String depositFeeStatus = goodsInfo.getDepositFeeStatus();
                // With "pay_finish" the shipper can start the return; the confirmation sheet names
                // the driver and amount.
                if("pay_finish".equals(depositFeeStatus)) {//可以退还定金
                    tvReturn.setVisibility(View.VISIBLE);
                    tvReturn.setBackgroundResource(R.drawable.bg_waybill_xie);
                    tvReturn.setTextColor(getResources().getColor(R.color.white));
                    tvReturn.setOnClickListener(v -> {
                        showSheetView("退还确认", "确定要退还司机" + goodsInfo.getDriverName() + "的" + goodsInfo.getGoodsDeposit() + "元定金吗？", "取消", null, "确认", view -> {
                            // The sheet is dismissed before payDepositFee posts the request.
                            dismiss();
                            payDepositFee(goodsInfo);
                        });
                    });
                }else if("carrier_apply_return".equals(depositFeeStatus)){//申请了退还，可以点击确认
                    tvReturn.setVisibility(View.VISIBLE);
                    tvReturn.setBackgroundResource(R.drawable.bg_send_addr);
                    tvReturn.setTextColor(getResources().getColor(R.color.orange));
                    tvReturn.setOnClickListener(v -> {
                        showSheetView("退还确认", "司机" + goodsInfo.getDriverName() + "于"+ goodsInfo.getDepositBtnTime() + "发起了" + goodsInfo.getGoodsDeposit() + "元定金退还申请，您确认退还吗？", "取消", null, "确认", view -> {
                            dismiss();
                            payDepositFee(goodsInfo);
                        });
                    });
                }else{
                    tvReturn.setVisibility(View.GONE);
                }
            }else{
                tvReturn.setVisibility(View.GONE);
            }

            // The pay button is shown for all four types and then hidden again for types 9 and 12.
            tvPay.setVisibility(View.VISIBLE);

            // Type 9 offers neither return nor payment and shows the go-to-grade button only when
            // no appraisal exists.
            if (type == 9) {
                tvReturn.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                if(appraise == null){
                    tvToGrade.setVisibility(View.VISIBLE);
                }
            }

            // Type 11 restores the countdown, hides the complaint icon and menu, hides the map
            // without usable coordinates, and hides the agreement card unless the status is
            // "sign_in".
            if (type == 11) {
                tvTopInfo.setVisibility(View.VISIBLE);
                ivTS.setVisibility(View.GONE);
                llMenu.setVisibility(View.GONE);
                if(location != null){
                    String lat = location.getLat();
                    String lon = location.getLon();
                    if(lat.isEmpty() || lon.isEmpty()){
                        cvMapView.setVisibility(View.GONE);
                    }
                }else{
                    cvMapView.setVisibility(View.GONE);
                }
                if(!"sign_in".equals(goodsInfo.getStatus())){
                    cvXyView.setVisibility(View.GONE);
                }
            }

            // Type 12 forces the completed title; the menu stays visible while a return button is
            // showing and is hidden when there is none and an appraisal exists.
            if (type == 12) {
                tvTopTitle.setText("已完成");
                tvTopInfo.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                if(tvReturn.getVisibility() == View.VISIBLE){
                    llMenu.setVisibility(View.VISIBLE);
                }else{
                    if(appraise != null){
                        tvToGrade.setVisibility(View.GONE);
                        llMenu.setVisibility(View.GONE);
                    }
                }
                if(location == null){
                    cvMapView.setVisibility(View.GONE);
                }
            }
        }

        // Runs last, so a sign-enabled order shows only sign and cancel in the menu, whatever the
        // type rules chose.
        if(signFlag){
            llMenu.setVisibility(View.VISIBLE);
            tvSign.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvAppoint.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvReturn.setVisibility(View.GONE);
            tvToGrade.setVisibility(View.GONE);
        }else{
            tvSign.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the deposit action with the current deposit status as sysStatus and shows a success or
     * failure tip; it does not reload the detail, so the buttons keep their state until the next
     * onResume.
     */
    private void payDepositFee(WaybillDetailBean.Response.GoodsInfo goodsInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsSourceNum", goodsInfo.getGoodsSourceNum());
        map.put("sysStatus", goodsInfo.getDepositFeeStatus());
        Https.getPayDepositFeeResult(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if("0000".equals(response.getCode())){
                    UiTipView.makeTip(activity, "申请已受理", R.mipmap.ic_auth_success, 1).show();
                }else{
                    UiTipView.makeTip(activity, response.getMsg(), R.mipmap.ic_auth_failed, 1).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Reuses one call sheet, but resets its message and positive button on every call so the
     * number dialled is the one just passed in.
     */
    private void showCallPhone(String driverPhone) {
        if(callPhoneView == null){
            callPhoneView = new UiSheetView(activity, 0);
            callPhoneView.setTitle("呼叫司机");
            callPhoneView.setNegativeButton("取消", null);
        }
        callPhoneView.setMessage("拨打电话：" + driverPhone);
        callPhoneView.setPositiveButton("呼叫", v -> {
            // ACTION_CALL places the call directly, so the CALL_PHONE permission is requested
            // first through PermissionX; a refusal shows a toast instead.
            PermissionX.init(this).permissions(Manifest.permission.CALL_PHONE)
                    .request((allGranted, grantedList, deniedList) -> {
                        if(allGranted){
                            Uri uri = Uri.parse("tel:" + driverPhone);
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(uri);
                            startActivity(intent);
                        }else{
                            Toast.makeText(activity, "您拒绝了拨打电话权限，无法快速呼叫司机", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
        callPhoneView.show();
    }

    /**
     * Lists grabbing carriers from the activity's snatchingCarrier field; each row can call the
     * driver, open the profile or pick that driver.
     */
    class DriverAdapter extends RecyclerView.Adapter<DriverHolder>{

        @NonNull
        @Override
        public DriverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_driver_qd, parent, false);
            return new DriverHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DriverHolder holder, int position) {

            WaybillDetailBean.Response.SnatchingCarrier data = snatchingCarrier.get(position);

            String imgPath = data.getImgPath();
            if(imgPath != null && !imgPath.isEmpty()){
                holder.ivHeader.setImageURI(Uri.parse(imgPath));
            }

            holder.tvName.setText(data.getDriverName());
            if(data.getCarLength() != null && !data.getCarLength().isEmpty()){
                holder.tvCarLength.setText(data.getCarLength() + "米");
                holder.tvCarLength.setVisibility(View.VISIBLE);
            }else{
                holder.tvCarLength.setVisibility(View.GONE);
            }

            if(data.getCarAppearance() != null && !data.getCarAppearance().isEmpty()){
                holder.tvCarType.setText(data.getCarAppearance());
                holder.tvCarType.setVisibility(View.VISIBLE);
            }else{
                holder.tvCarType.setVisibility(View.GONE);
            }

            // Shows order count and good rating ratio as returned, with a percent sign appended
            // and no formatting.
            holder.tvInfo.setText("累计接单" + data.getApprSum() + "，好评率" + data.getGoodRatio() + "%");

            holder.tvQdTime.setText("抢单时间：" + data.getCreationDate());
            holder.tvCall.setOnClickListener(v -> {
                showCallPhone(data.getDriverPhone());
            });

            // Picking a driver copies the carrier's fields into an AssignDriversBean.Response and
            // converts the goods info the same way as the appoint button, then opens the agreement
            // signing screen with both.
            holder.tvSelect.setOnClickListener(v -> {
                AssignDriversBean.Response response = new AssignDriversBean.Response();
                response.setCarAppearance(data.getCarAppearance());
                response.setCarNum(data.getCarNum());
                response.setCarLength(data.getCarLength());
                response.setCarrierName(data.getDriverName());
                response.setDriverNum(data.getDriverNum());
                response.setCarrierNum(data.getCarrierNum());
                response.setPhone(data.getDriverPhone());
                response.setCarrierTx(data.getImgPath());

                Gson gson = new Gson();
                GoodsSourceBean goodsInfo = gson.fromJson(new Gson().toJson(waybillDetail.getGoodsInfo()), GoodsSourceBean.class);
                goodsInfo.setGoodsLuInfos(waybillDetail.getGoodsluInfoList());
                goodsInfo.setConsignorFee(waybillDetail.getGoodsInfo().getHopeWaybillFee());
                String planStartDate = goodsInfo.getPlanStartDate();
                goodsInfo.setMyLoadTime(planStartDate.substring(5) + "(" + goodsInfo.getPlanTime() + ")");
                if (goodsInfo.getPlanEndDate() != null && goodsInfo.getPlanEndDate().length() > 5) {
                    goodsInfo.setMyUnloadTime(goodsInfo.getPlanEndDate().substring(5));
                }

                Intent intent = new Intent(activity, SignAgreementActivity.class);
                intent.putExtra("goodsSource", goodsInfo);
                intent.putExtra("selectDriver", response);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, 1);
            });

            holder.llQdDriver.setOnClickListener(v -> {
                Intent intent = new Intent(activity, DriverInfoActivity.class);
                intent.putExtra("driverNum", data.getDriverNum());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // Reads the activity field directly; this adapter is attached only after that field
            // was found non-null.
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


    /**
     * Shows appraisal images in a grid; tapping one opens the picture browser at that index with
     * the full URL list.
     */
    class ImgAdapter extends RecyclerView.Adapter<ViewHolder> {

        private ArrayList<String> picsUrl;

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
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String url = picsUrl.get(position);
            holder.ivImg.setImageURI(Uri.parse(url));
            ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
            // Cell height is the window width minus 100dp, split into five; for example 1080px
            // wide at density 3 gives (1080 - 300) / 5 = 156px.
            layoutParams.height = (UiUtils.getWindowWidth(activity) - UiUtils.dip2px(activity, 100)) / 5;
            holder.ivImg.setLayoutParams(layoutParams);
            holder.ivImg.setOnClickListener(v -> {
                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                intent.putExtra("currentItem", position);
                intent.putExtra("picsUrl", picsUrl);
                // Lollipop and later run a shared-element transition from the tapped image under
                // the name "shareTransition".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

    /**
     * Holds the single image view of an appraisal photo cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Forwards the resume to the map view as its SDK requires, and reloads the detail so the
     * screen reflects changes made on screens opened from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        getGoodBillInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view needs each activity lifecycle call forwarded to pause its rendering.
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources along with the activity.
        mapView.onDestroy();
    }
}
