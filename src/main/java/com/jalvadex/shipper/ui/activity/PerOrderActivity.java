/*
 * Shows one shipper order's detail screen and lets the user pay its freight or call its driver.
 * The order's source number and a status code arrive in the launching Intent. initView binds the
 * views, hides sections by that status, wires the clicks and then requests the detail. A "0000"
 * reply is kept in orderDetail, which initData, the pay sheet and the click handlers read
 * afterwards. Paying goes through a bottom sheet built from orderDetail, and a "0000" pay result
 * reloads the detail, which repaints the screen and drops the cached sheet so it is built again.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.card.MaterialCardView;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.OrderDetailBean;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.util.SPManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerOrderActivity extends BaseActivity {

    /**
     * Source number of the order, read once from the Intent and sent with every detail request.
     */
    private String goodsSourceNum;
    private int type;//1.待确认 2.待审核 3.待支付 4.取消
    /**
     * Last successful detail response. It is null until the first "0000" reply, and the pay sheet,
     * the PDF click and the driver call all read it.
     */
    private OrderDetailBean.Response orderDetail;

    private MaterialCardView cvWaybill;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private TextView tvGoodsCost;
    private TextView tvDate;
    private LinearLayout llGoodsInfo;
    private TextView tvGoods;
    private TextView tvLoadAddress;
    private TextView tvUnloadAddress;
    private TextView tvAgreement;
    private TableRow trAgreement;
    private ImageView ivPDF;
    private LinearLayout llFeeInfo;
    private MaterialCardView cvFreightView;
    private TextView tvDriverCount;// 司机运费
    private LinearLayout llCaptainView;
    private TextView tvCaptainName;
    private TextView tvCaptainCount;
    private TextView tvPlatformCount;
    private TextView tvFreightSum;
    private TextView tvFreightDate;
    private LinearLayout tvDriverInfo;
    private MaterialCardView cvDriverView;
    private TextView tvDriverName;
    private TextView tvDriverCarInfo;
    private ImageView ivDriverCall;
    private LinearLayout llCancelInfo;
    private MaterialCardView cvOtherView;
    private TextView tvCancelDate;
    private TextView tvCancelYy;
    private TextView tvCancelType;
    private TextView tvPay;

    private UiSheetView uiPayView;
    private UiSheetView callPhoneView;

    @Override
    public View setContentView() {
        goodsSourceNum = getIntent().getStringExtra("goodsSourceNum");
        // A missing extra gives 5, which matches none of the status branches in initView, so the
        // layout's own visibility is kept.
        type = getIntent().getIntExtra("type", 5);
        setTitle("订单详情");
        // This is hidden when the detail request returns, whatever its code, or when it fails.
        showProgress();
        View root = View.inflate(this, R.layout.activity_per_order, null);
        initView(root);
        return root;
    }

    @SuppressLint("SetTextI18n")
    private void initView(View root) {
        cvWaybill = root.findViewById(R.id.cv_waybill);
        tvStartAddress = root.findViewById(R.id.tv_start_address);
        tvEndAddress = root.findViewById(R.id.tv_end_address);
        tvGoodsCost = root.findViewById(R.id.tv_goods_cost);
        tvDate = root.findViewById(R.id.tv_date);
        llGoodsInfo = root.findViewById(R.id.ll_goods_info);
        tvGoods = root.findViewById(R.id.tv_goods);
        tvLoadAddress = root.findViewById(R.id.tv_load_address);
        tvUnloadAddress = root.findViewById(R.id.tv_unload_address);
        trAgreement = root.findViewById(R.id.tr_agreement);
        tvAgreement = root.findViewById(R.id.tv_agreement);
        ivPDF = root.findViewById(R.id.iv_pdf);
        llFeeInfo = root.findViewById(R.id.ll_fee_info);
        cvFreightView = root.findViewById(R.id.cv_freight_view);
        tvDriverCount = root.findViewById(R.id.tv_driver_count);
        llCaptainView = root.findViewById(R.id.ll_captain_view);
        tvCaptainName = root.findViewById(R.id.tv_captain_name);
        tvCaptainCount = root.findViewById(R.id.tv_captain_count);
        tvPlatformCount = root.findViewById(R.id.tv_platform_count);
        tvFreightSum = root.findViewById(R.id.tv_freight_sum);
        tvFreightDate = root.findViewById(R.id.tv_freight_date);
        tvDriverInfo = root.findViewById(R.id.tv_driver_info);
        cvDriverView = root.findViewById(R.id.cv_driver_view);
        tvDriverName = root.findViewById(R.id.tv_driver_name);
        tvDriverCarInfo = root.findViewById(R.id.tv_driver_car_info);
        ivDriverCall = root.findViewById(R.id.iv_driver_call);
        llCancelInfo = root.findViewById(R.id.tv_cancel_info);
        cvOtherView = root.findViewById(R.id.cv_other_view);
        tvCancelDate = root.findViewById(R.id.tv_cancel_date);
        tvCancelYy = root.findViewById(R.id.tv_cancel_yy);
        tvCancelType = root.findViewById(R.id.tv_cancel_type);
        tvPay = root.findViewById(R.id.tv_pay);
        // Only statuses 1 to 4 change visibility. Each of them hides the fee block, 3 also shows
        // the pay button, and 4 shows the cancel block while 1 to 3 hide it.
        if (type == 1) {
            llFeeInfo.setVisibility(View.GONE);
            llCancelInfo.setVisibility(View.GONE);
        }
        if (type == 2) {
            llFeeInfo.setVisibility(View.GONE);
            llCancelInfo.setVisibility(View.GONE);
        }
        if (type == 3) {
            llFeeInfo.setVisibility(View.GONE);
            tvPay.setVisibility(View.VISIBLE);
            llCancelInfo.setVisibility(View.GONE);
        }
        if (type == 4) {
            llFeeInfo.setVisibility(View.GONE);
            llCancelInfo.setVisibility(View.VISIBLE);
        }
        initClick();
        // The views are bound and the listeners set before the request starts, because the reply
        // fills these views through initData.
        getGoodBillInfo();
    }

    private void initClick() {
        // The pay sheet is built on the first tap and then reused. Its amounts and balance come
        // from orderDetail at build time; it is rebuilt after the detail reloads or a recharge.
        tvPay.setOnClickListener(v -> {
            if (uiPayView == null) {
                uiPayView = new UiSheetView(activity, 1);
                uiPayView.setTitle("支付运费");
                uiPayView.setView(initPayView());
            }
            uiPayView.show();
        });
        // initData replaces this listener with one that opens the agreement whenever the loaded
        // detail carries an agreement file.
        ivPDF.setOnClickListener(v -> {
            isNull(orderDetail.getAgreementFile());
        });
    }

    @SuppressLint("SetTextI18n")
    private View initPayView() {
        View root = View.inflate(activity, R.layout.layout_pay_freight, null);
        FrameLayout flBg = root.findViewById(R.id.fl_bg);
        LinearLayout llDetail = root.findViewById(R.id.ll_detail);
        TextView tvZyf = root.findViewById(R.id.tv_zyf);
        TextView tvKyye = root.findViewById(R.id.tv_kyye);
        LinearLayout llDetailView = root.findViewById(R.id.ll_detail_view);
        LinearLayout llPayCaptainView = root.findViewById(R.id.ll_captain_view);
        TextView tvSjyf = root.findViewById(R.id.tv_sjyf);
        TextView tvCdzyj = root.findViewById(R.id.tv_cdzyj);
        TextView tvPtfwf = root.findViewById(R.id.tv_ptfwf);
        TextView tvCz = root.findViewById(R.id.tv_cz);
        TextView tvSubmit = root.findViewById(R.id.tv_submit);
        String teamAmount = orderDetail.getTeamAmount();
        tvZyf.setText("￥" + orderDetail.getHopeWaybillFee());
        tvSjyf.setText(orderDetail.getSysWaybillFee() + "元");
        // The captain row is hidden for null, empty or exactly "0.00". A value such as "0" or
        // "0.0" is still shown, with 元 appended.
        if (teamAmount == null || teamAmount.isEmpty() || "0.00".equals(teamAmount)) {
            llPayCaptainView.setVisibility(View.GONE);
        }else {
            tvCdzyj.setText(teamAmount + "元");
        }
        tvPtfwf.setText(orderDetail.getFeeAmount() + "元");
        // The balance is read from SPManager when the sheet is built, so it does not change while
        // the cached sheet is reused.
        tvKyye.setText("￥" + SPManager.instance(activity).getBalance());
        // Tapping the background collapses the fee breakdown and tapping the detail row expands
        // it. Both handlers only toggle llDetailView.
        flBg.setOnClickListener(v -> {
            llDetailView.setVisibility(View.GONE);
        });
        llDetail.setOnClickListener(v -> {
            llDetailView.setVisibility(View.VISIBLE);
        });
        tvCz.setOnClickListener(v -> {
            uiPayView.dismiss();
            // Clearing the field is what makes the next pay tap build a new sheet, so the balance
            // is read again after recharging.
            uiPayView = null;
            Intent intent = new Intent(activity, RechargeActivity.class);
            startActivity(intent);
        });
        tvSubmit.setOnClickListener(v -> {
            getPayResult();
        });
        return root;
    }

    /**
     * Pays by waybill number. On "0000" it closes the sheet and reloads the detail so the screen
     * reflects the new state. Other codes only toast the server message, and onFailed toasts a
     * failure message.
     */
    private void getPayResult() {
        Map<String, String> map = new HashMap<>();
        map.put("waybillNum", orderDetail.getWaybillNum());
        Https.getAccountPayResult(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if ("0000".equals(baseBean.getCode())) {
                    // The sheet is dismissed before the reload, because a "0000" detail reply sets
                    // uiPayView to null and the reference would be lost.
                    uiPayView.dismiss();
                    showToast("支付成功");
                    getGoodBillInfo();
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed() {
                showToast("支付请求失败，请检查网络后重试");
            }
        });
    }

    /**
     * Asks for the detail by the consignor number from SPManager and the source number. Every
     * outcome hides the progress, and only a "0000" reply replaces orderDetail and repaints.
     */
    private void getGoodBillInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("goodsSourceNum", goodsSourceNum);
        Https.getOrderDetail(activity, map, new HttpResponse<OrderDetailBean>() {
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                if ("0000".equals(orderDetailBean.getCode())) {
                    hideProgress();
                    orderDetail = orderDetailBean.getResponse();
                    // Dropping the cached sheet makes the next pay tap rebuild it from the new
                    // amounts.
                    uiPayView = null;
                    initData();
                } else {
                    hideProgress();
                    showToast(orderDetailBean.getMsg());
                }
            }

            @Override
            public void onFailed() {
                hideProgress();
                showToast("获取订单详情失败，请检查网络后重试");
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        tvStartAddress.setText(orderDetail.getStartProvinceCity());
        tvEndAddress.setText(orderDetail.getEndProvinceCity());
        tvGoodsCost.setText(orderDetail.getHopeWaybillFee());
        tvDate.setText(orderDetail.getPlanStartDate() + " 至 " + orderDetail.getPlanEndDate());
        //货源信息
        String goodsName = "";
        // Present fields are joined with 、 after name and packing and / after weight and count.
        // For example, name A, weight 10, count 5 and no cube give "A、10吨/5件/", and the trailing
        // slash is then cut to leave "A、10吨/5件".
        if (!isNull(orderDetail.getGoodsName())) {
            goodsName += orderDetail.getGoodsName() + "、";
        }
        if (!isNull(orderDetail.getGoodsPackingType())) {
            goodsName += orderDetail.getGoodsPackingType() + "、";
        }
        if (!isNull(orderDetail.getGoosWeight())) {
            goodsName += orderDetail.getGoosWeight() + "吨/";
        }
        if (!isNull(orderDetail.getGoodsNumber())) {
            goodsName += orderDetail.getGoodsNumber() + "件/";
        }
        if (!isNull(orderDetail.getGoodsCube())) {
            goodsName += orderDetail.getGoodsCube() + "方";
        }
        if (goodsName.endsWith("/")) {
            goodsName = goodsName.substring(0, goodsName.length() - 1);
        }
        tvGoods.setText(goodsName);

        List<GoodsLuInfo> lues = orderDetail.getGoodsLuInfos();
        // Only start_loading and end_unloading entries are used. If several share a type, the last
        // one in the list wins, and with no entries both address views keep their layout text.
        if (lues != null && lues.size() > 0) {
            for (GoodsLuInfo lu : lues) {
                if ("start_loading".equals(lu.getPositionType())) {
                    // A contact line, written as name(phone), is added under the address only when
                    // a linkman is present.
                    if (isNull(lu.getLinkman())) {
                        tvLoadAddress.setText(lu.getProvinceCityName() + lu.getAddress());
                    } else {
                        tvLoadAddress.setText(lu.getProvinceCityName() + lu.getAddress() + "\n" + lu.getLinkman() + "(" + lu.getLinkphone() + ")");
                    }
                }
                if ("end_unloading".equals(lu.getPositionType())) {
                    if (isNull(lu.getLinkman())) {
                        tvUnloadAddress.setText(lu.getProvinceCityName() + lu.getAddress());
                    } else {
                        tvUnloadAddress.setText(lu.getProvinceCityName() + lu.getAddress() + "\n" + lu.getLinkman() + "(" + lu.getLinkphone() + ")");
                    }
                }
            }
        }
        String agreementFile = orderDetail.getAgreementFile();
        // The agreement row is hidden on status 1 or when there is no file. Otherwise the icon
        // opens the file by its URL suffix: ".pdf", matched case-sensitively, goes to the PDF
        // viewer and anything else goes to the web view.
        if (type == 1 || agreementFile == null || agreementFile.isEmpty()) {
            trAgreement.setVisibility(View.GONE);
        } else {
            ivPDF.setOnClickListener(v -> {
                if (agreementFile.endsWith(".pdf")) {
                    Intent intent = new Intent(activity, PDFOnlineActivity.class);
                    intent.putExtra("pdfUrl", agreementFile);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", agreementFile);
                    startActivity(intent);
                }
            });
        }
        //取消信息
        tvCancelDate.setText(orderDetail.getQuxiaoshijian());
        tvCancelYy.setText(orderDetail.getGoodsSourceCancelCause());
        tvCancelType.setText(orderDetail.getQuxiaostatus());

        //司机信息
        if (orderDetail.getDriverNum() == null || orderDetail.getDriverNum().isEmpty()) {
            tvDriverInfo.setVisibility(View.GONE);
        } else {
            tvDriverName.setText(orderDetail.getDriverName());
            String driverCarInfo = "";
            // Plate, appearance and length are joined with " | ", and a length gets 米 appended.
            if (!isNull(orderDetail.getCarNum())) {
                driverCarInfo += orderDetail.getCarNum() + " | ";
            }
            if (!isNull(orderDetail.getCarAppearance())) {
                driverCarInfo += orderDetail.getCarAppearance() + " | ";
            }
            if (!isNull(orderDetail.getCarLength())) {
                driverCarInfo += orderDetail.getCarLength() + "米";
            }
            // With no car length the trailing " | " is removed, so "A | B | " becomes "A | B".
            if (driverCarInfo.endsWith(" | ")) {
                driverCarInfo = driverCarInfo.substring(0, driverCarInfo.length() - 3);
            }
            tvDriverCarInfo.setText(driverCarInfo);
            // The lambda reads orderDetail when tapped, so after a reload it dials the newest
            // driver phone.
            ivDriverCall.setOnClickListener(v -> {
                showCallPhone(orderDetail.getDriverPhone());
            });
        }

        //费用信息
        tvFreightSum.setText("￥" + orderDetail.getHopeWaybillFee());
        tvDriverCount.setText("￥" + orderDetail.getSysWaybillFee());
        tvCaptainCount.setText("￥" + orderDetail.getTeamAmount());
        tvPlatformCount.setText("￥" + orderDetail.getFeeAmount());
        tvFreightDate.setText(orderDetail.getXjCreationDate());
        // Unlike the pay sheet, this row stays visible for "0.00". Only a null or empty team
        // amount hides it.
        if (isNull(orderDetail.getTeamAmount())) {
            llCaptainView.setVisibility(View.GONE);
        }
        //取消信息
        tvCancelDate.setText(orderDetail.getQuxiaoshijian());
    }

    /**
     * True only for null or zero length, so a blank string such as " " counts as present.
     */
    private boolean isNull(String s) {
        return s == null || s.isEmpty();
    }


    /**
     * 拨打电话弹窗
     */
    private void showCallPhone(final String phone) {
        // The sheet and its cancel button are created once. The message and the call action are
        // set again on every call, so they carry the phone passed in.
        if (callPhoneView == null) {
            callPhoneView = new UiSheetView(activity, 0);
            callPhoneView.setTitle("呼叫司机");
            callPhoneView.setNegativeButton("取消", null);
        }
        callPhoneView.setMessage("拨打电话：" + phone);
        callPhoneView.setPositiveButton("呼叫", v -> {
            // The permission is requested on each tap. When it is granted, ACTION_CALL places the
            // call to tel:phone directly, and a denial only shows a toast.
            PermissionX.init(this)
                    .permissions(Manifest.permission.CALL_PHONE)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Uri dialUri = Uri.parse("tel:" + phone);
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(dialUri);
                            startActivity(intent);
                        } else {
                            Toast.makeText(activity, "您拒绝了拨打电话权限，无法快速呼叫司机", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
        callPhoneView.show();
    }
}
