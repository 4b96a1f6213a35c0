/*
 * Shows a freight order for the shipper to confirm, then creates it, updates it or assigns a
 * driver on the server and opens the signing page it returns. Intent extras fill the fields.
 * initData fills the views from goodsSource and also writes carrier, publish type and status into
 * goodsSource. That same object is later sent in each request. Successful calls lead to getFddUrl,
 * which opens the returned URL in WebActivity, or end the flow through
 * MyApplication.setSendSuccess and clearActivity. onActivityResult reruns initData after a driver
 * is picked, and calls updateDriver after the signing page returns.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.MyApplication;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AddressBean;
import com.jalvadex.shipper.http.bean.AssignDriversBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.BaseUrlBean;
import com.jalvadex.shipper.http.bean.CheckFddAuthBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.TeamInfoBean;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.SPManager;

import java.util.HashMap;
import java.util.List;

public class SignAgreementActivity extends BaseActivity {

    private TextView tvLoadTime;
    private TextView tvLoadAddress;
    private LinearLayout llLoad2;
    private TextView tvLoad2Time;
    private TextView tvLoad2Address;
    private LinearLayout llUnload2;
    private TextView tvUnloadAddress;
    private LinearLayout llUnloadAddress2;
    private TextView tvUnload2Time;
    private TextView tvUnload2Address;
    private TextView tvUnloadTime;
    private MaterialCardView cvDriver;
    private SimpleDraweeView ivDriverHeader;
    private TextView tvDriverName;
    private TextView tvDriverCar;
    private ImageView ivDriverCall;
    private MaterialCardView cvDeposit;
    private TextView tvDepositTitle;
    private TextView tvDepositTip;
    private TextView tvDepositNum;
    private TextView tvFreightNum;
    private TextView tvDriverNum;
    private LinearLayout llCaptainView;
    private TextView tvCaptainName;
    private TextView tvCaptainNum;
    private TextView tvPlatformNum;
    private MaterialCheckBox cbAgree;
    private TextView tvSubmit;

    /**
     * The single order object shared by every request in this screen. initData changes it in
     * place, so what is sent depends on the current selectDriver.
     */
    private GoodsSourceBean goodsSource;
    /**
     * Any of these may be null. They are read only by saveAddress after a create or update
     * succeeds.
     */
    private AddressBean.Response load1, load2, unload1, unload2;

    /**
     * Only decides whether the captain commission row and name are shown. The commission amount is
     * filled in either way.
     */
    private TeamInfoBean.Response.TeamInfoList selectCaptain;
    /**
     * A non-null driver switches the order to appoint mode and hides the agreement checkbox. It
     * can be replaced by the result from AppointDriverActivity.
     */
    private AssignDriversBean.Response selectDriver;

    /**
     * False when the extra is absent, which makes submit create a new order instead of updating
     * one.
     */
    private boolean isEdit;

    @Override
    public View setContentView() {
        setTitle("签署协议");
        View view = View.inflate(this, R.layout.activity_sign_agreement, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // initData reads goodsSource with no null check, so this extra must be present.
        goodsSource = (GoodsSourceBean) getIntent().getSerializableExtra("goodsSource");

        load1 = (AddressBean.Response) getIntent().getSerializableExtra("load1");
        load2 = (AddressBean.Response) getIntent().getSerializableExtra("load2");
        unload1 = (AddressBean.Response) getIntent().getSerializableExtra("unload1");
        unload2 = (AddressBean.Response) getIntent().getSerializableExtra("unload2");

        selectCaptain = (TeamInfoBean.Response.TeamInfoList) getIntent().getSerializableExtra("selectCaptain");
        selectDriver = (AssignDriversBean.Response) getIntent().getSerializableExtra("selectDriver");

        tvLoadTime = (TextView) view.findViewById(R.id.tv_load_time);
        tvLoadAddress = (TextView) view.findViewById(R.id.tv_load_address);
        llLoad2 = (LinearLayout) view.findViewById(R.id.ll_load2);
        tvLoad2Time = (TextView) view.findViewById(R.id.tv_load2_time);
        tvLoad2Address = (TextView) view.findViewById(R.id.tv_load2_address);
        llUnload2 = (LinearLayout) view.findViewById(R.id.ll_unload2);
        llUnloadAddress2 = (LinearLayout) view.findViewById(R.id.ll_unload_address2);
        tvUnload2Time = (TextView) view.findViewById(R.id.tv_unload2_time);
        tvUnload2Address = (TextView) view.findViewById(R.id.tv_unload2_address);
        tvUnloadTime = (TextView) view.findViewById(R.id.tv_unload_time);
        tvUnloadAddress = (TextView) view.findViewById(R.id.tv_unload_address);
        cvDriver = (MaterialCardView) view.findViewById(R.id.cv_driver);
        ivDriverHeader = (SimpleDraweeView) view.findViewById(R.id.iv_driver_header);
        tvDriverName = (TextView) view.findViewById(R.id.tv_driver_name);
        tvDriverCar = (TextView) view.findViewById(R.id.tv_driver_car);
        ivDriverCall = (ImageView) view.findViewById(R.id.iv_driver_call);
        cvDeposit = (MaterialCardView) view.findViewById(R.id.cv_deposit);
        tvDepositTitle = (TextView) view.findViewById(R.id.tv_deposit_title);
        tvDepositTip = (TextView) view.findViewById(R.id.tv_deposit_tip);
        tvDepositNum = (TextView) view.findViewById(R.id.tv_deposit_num);
        tvFreightNum = (TextView) view.findViewById(R.id.tv_freight_num);
        tvDriverNum = (TextView) view.findViewById(R.id.tv_driver_num);
        llCaptainView = (LinearLayout) view.findViewById(R.id.ll_captain_view);
        tvCaptainName = (TextView) view.findViewById(R.id.tv_captain_name);
        tvCaptainNum = (TextView) view.findViewById(R.id.tv_captain_num);
        tvPlatformNum = (TextView) view.findViewById(R.id.tv_platform_num);
        cbAgree = (MaterialCheckBox) view.findViewById(R.id.cb_agree);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);

        initData();
    }

    private void initData() {
        // With a driver chosen the checkbox is forced on and hidden, so the agreement check on
        // submit always passes in appoint mode.
        if (selectDriver != null) {
            cbAgree.setChecked(true);
            cbAgree.setVisibility(View.GONE);
        }

        // A start date D and time T display as "D(T)". A null part shows as the text "null".
        tvLoadTime.setText(goodsSource.getPlanStartDate() + "(" + goodsSource.getPlanTime() + ")");

        tvUnloadTime.setText(goodsSource.getPlanEndDate());

        // Only the first load and the last unload entries are read. If several entries share a
        // position type, the last one in the list wins.
        List<GoodsLuInfo> goodsLuInfos = goodsSource.getGoodsLuInfos();
        if (goodsLuInfos != null && goodsLuInfos.size() > 0) {
            for (GoodsLuInfo info : goodsLuInfos) {
                if ("start_loading".equals(info.getPositionType())) {
                    // A space follows the province and city, but the street address and home info
                    // are joined with no separator.
                    String address = info.getProvinceCityName() + " " + info.getAddress() + info.getHomeInfo();
                    tvLoadAddress.setText(address);
                }

                if ("end_unloading".equals(info.getPositionType())) {
                    String address = info.getProvinceCityName() + " " + info.getAddress() + info.getHomeInfo();
                    tvUnloadAddress.setText(address);
                }
            }
        }

        String hopeWaybillFee = goodsSource.getHopeWaybillFee();
        String teamAmount = goodsSource.getTeamAmount();
        String sysWaybillFee = goodsSource.getSysWaybillFee();
        String feeAmount = goodsSource.getFeeAmount();

        // A missing or empty fee counts as 0. A non-numeric string makes Float.parseFloat throw
        // NumberFormatException.
        float fHopeWaybillFee = 0f;
        if (hopeWaybillFee != null && !hopeWaybillFee.isEmpty()) {
            fHopeWaybillFee = Float.parseFloat(hopeWaybillFee);
        }

        float fTeamAmount = 0f;
        if (teamAmount != null && !teamAmount.isEmpty()) {
            fTeamAmount = Float.parseFloat(teamAmount);
        }

        float fFeeAmount = 0f;
        if (feeAmount != null && !feeAmount.isEmpty()) {
            fFeeAmount = Float.parseFloat(feeAmount);
        }

        float fSysWaybillFee = 0f;
        if (sysWaybillFee != null && !sysWaybillFee.isEmpty()) {
            fSysWaybillFee = Float.parseFloat(sysWaybillFee);
        }

        // For example, "1234.5" is shown as "￥1234.50". String.format uses the default locale, so
        // the decimal separator follows the device settings.
        tvFreightNum.setText("￥" + String.format("%.2f", fHopeWaybillFee));
        tvDriverNum.setText("￥" + String.format("%.2f", fSysWaybillFee));
        tvCaptainNum.setText("￥" + String.format("%.2f", fTeamAmount));
        tvPlatformNum.setText("￥" + String.format("%.2f", fFeeAmount));

        if (selectCaptain != null) {
            llCaptainView.setVisibility(View.VISIBLE);
            tvCaptainName.setText("车队长佣金（" + selectCaptain.getTeamName() + "）");
        } else {
            llCaptainView.setVisibility(View.GONE);
        }

        // These writes decide what the server receives. A chosen driver gives appoint with
        // consignor_publish. No driver gives snatching with consignor_sign and an empty carrier
        // number. Because initData runs again after a new driver is picked, the values are
        // re-applied.
        if (selectDriver != null) {

            Logger.d("承运人编号：" + selectDriver.getCarrierNum());
            goodsSource.setCarrierNum(selectDriver.getCarrierNum());
            goodsSource.setDriverNum(selectDriver.getDriverNum());
            goodsSource.setDriverName(selectDriver.getCarrierName());
            goodsSource.setCarNum(selectDriver.getCarNum());
            goodsSource.setPublishType("appoint");
            goodsSource.setStatus("consignor_publish");
        } else {
            goodsSource.setCarrierNum("");
            goodsSource.setPublishType("snatching");
            goodsSource.setStatus("consignor_sign");
        }

        if (selectDriver == null) {
            cvDriver.setVisibility(View.GONE);
        } else {
            cvDriver.setVisibility(View.VISIBLE);
            String carrierTx = selectDriver.getCarrierTx();
            if (carrierTx != null && !carrierTx.isEmpty()) {
                ivDriverHeader.setImageURI(Uri.parse(carrierTx));
            } else {
                ivDriverHeader.setImageResource(R.mipmap.default_header);
            }
            tvDriverName.setText(selectDriver.getCarrierName());
            tvDriverCar.setText(selectDriver.getCarNum());

            // CALL_PHONE is a runtime permission, so it is requested on each tap. Only when it is
            // granted does ACTION_CALL dial the driver's number directly.
            ivDriverCall.setOnClickListener(v -> {
                PermissionX.init(this)
                        .permissions(Manifest.permission.CALL_PHONE)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                Uri uri = Uri.parse("tel:" + selectDriver.getPhone());
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(uri);
                                startActivity(intent);
                            } else {
                                showToast("您拒绝了拨打电话权限，无法快速呼叫司机");
                            }
                        });
            });

            // Request code 1 pairs with the result code 100 check in onActivityResult, which swaps
            // in the newly chosen driver.
            cvDriver.setOnClickListener(v -> {
                Intent intent = new Intent(activity, AppointDriverActivity.class);
                intent.putExtra("goodsSource", goodsSource);
                intent.putExtra("isFromSign", true);
                startActivityForResult(intent, 1);
            });
        }

        // The deposit card shows only for a positive parsed deposit. Empty or zero hides it, and a
        // non-numeric value throws NumberFormatException here.
        if (goodsSource.getGoodsDeposit() != null && goodsSource.getGoodsDeposit().length() > 0 && Float.parseFloat(goodsSource.getGoodsDeposit()) > 0) {
            cvDeposit.setVisibility(View.VISIBLE);

            // Only the type "return" is described as refundable. Any other value, null included,
            // shows the non-refundable text.
            if ("return".equals(goodsSource.getGoodsDepositType())) {
                tvDepositTitle.setText("定金（退还）");
                tvDepositTip.setText("定金在货主确认收货后退还给司机账户");
            } else {
                tvDepositTitle.setText("定金（不退还）");
                tvDepositTip.setText("定金在货主确认收货后转到托运人账户");
            }
            tvDepositNum.setText("￥" + String.format("%.2f", Float.parseFloat(goodsSource.getGoodsDeposit())));
        } else {
            cvDeposit.setVisibility(View.GONE);
        }

        // Submit has four paths. Unchecked shows a toast. Edit with a driver goes to
        // appointDriver. Edit without a driver sends the order as a JSON string to the update
        // call. A new order sends the order object to the add call.
        tvSubmit.setOnClickListener(v -> {
            if (cbAgree.isChecked()) {
                if (isEdit) {
                    if (selectDriver != null) {
                        appointDriver();
                    } else {
                        //直接修改订单
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
                        params.put("goodsSource", new Gson().toJson(goodsSource));
                        // On code "0000" the addresses are saved and any returned URL is opened.
                        // The flow then ends straight away without waiting for the address
                        // requests. A failed call does nothing.
                        Https.getUpdateGoodBillInfo(activity, params, new HttpResponse<BaseUrlBean>() {
                            @Override
                            public void onSuccess(BaseUrlBean response) {
                                if ("0000".equals(response.getCode())) {
                                    //保存常用地址
                                    saveAddress();
                                    showToast("修改订单成功");

                                    String url = response.getResponse();
                                    if (url != null && !url.isEmpty()) {
                                        Intent intent = new Intent(activity, WebActivity.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("isPer", PerUtil.isPer);
                                        startActivity(intent);
                                    }

                                    MyApplication.setSendSuccess(true);
                                    MyApplication.clearActivity();
                                } else {
                                    showToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                    }
                } else {
                    //新增订单并获取fdd url
                    HashMap<String, Object> params = new HashMap<>();
                    // Unlike the edit path, the order object itself goes into the map here, not a
                    // Gson string.
                    params.put("goodsSource", goodsSource);
                    Https.getAddGoodsSourceResult(activity, params, new HttpResponse<BaseUrlBean>() {
                        @Override
                        public void onSuccess(BaseUrlBean response) {
                            if ("0000".equals(response.getCode())) {
                                //保存常用地址
                                saveAddress();
                                showToast("提交发货成功");
                                // The response string is passed on as the order number that
                                // getFddUrl uses to ask for the signing link.
                                getFddUrl(response.getResponse());
                            } else {
                                showToast(response.getMsg());
                            }
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }
            } else {
                showToast("请阅读并同意《货物运输协议》");
            }
        });
    }

    /**
     * Code 1 with result 100 replaces the driver and reruns initData, which rewrites goodsSource
     * and the views. Code 17 comes back from the signing page opened by getFddUrl in edit mode
     * with a driver.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 100 && data != null) {
            selectDriver = (AssignDriversBean.Response) data.getSerializableExtra("selectDriver");
            initData();
        }

        // 17: 合同页面返回后再指定司机
        if (requestCode == 17 && resultCode == 100) {
            updateDriver();
        }
    }

    //指定司机
    private void appointDriver() {
        String goodsDeposit = goodsSource.getGoodsDeposit();

        if (goodsDeposit == null || goodsDeposit.isEmpty() || Float.parseFloat(goodsDeposit) == 0) {
            //无定金直接跳转合同
            getFddUrl("");
        } else {
            //有定金则先指定司机
            updateDriver();
        }
    }

    /**
     * In edit mode the argument is ignored and the order's own number is used, which is why
     * appointDriver can pass an empty string.
     */
    final void getFddUrl(String goodsSourceNum) {
        String sourceNum;
        if (isEdit) {
            sourceNum = goodsSource.getGoodsSourceNum();
        } else {
            sourceNum = goodsSourceNum;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("goodsSourceNum", sourceNum);
        Https.getCheckFddAuthResult(activity, params, new HttpResponse<CheckFddAuthBean>() {
            @Override
            public void onSuccess(CheckFddAuthBean response) {
                // A non-"0000" code, a failed call or a URL not starting with "http" all end
                // silently, with no toast and no navigation.
                if ("0000".equals(response.getCode())) {
                    String url = response.getResponse();
                    if (url != null && !url.isEmpty() && url.startsWith("http")) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("isPer", PerUtil.isPer);

                        // Opening for a result keeps this screen alive so the driver update can
                        // follow the signing. Other paths end the flow right after launching the
                        // page.
                        if (isEdit && selectDriver != null) {
                            //修改订单后是指派车主
                            startActivityForResult(intent, 17);
                        } else {
                            startActivity(intent);
                            MyApplication.setSendSuccess(true);
                            MyApplication.clearActivity();
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Sends the carrier number that initData copied from selectDriver into goodsSource. A driver
     * change must therefore run initData first.
     */
    private void updateDriver() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("carrierNum", goodsSource.getCarrierNum());
        params.put("goodsSourceNum", goodsSource.getGoodsSourceNum());
        Https.getUpdateGoodSourceDriver(activity, params, new HttpResponse<BaseUrlBean>() {
            @Override
            public void onSuccess(BaseUrlBean response) {
                if ("0000".equals(response.getCode())) {
                    showToast("指定司机成功");

                    // In edit mode with a driver this is the last step, whether it was called from
                    // appointDriver or after the signing page.
                    if (isEdit && selectDriver != null) {
                        MyApplication.setSendSuccess(true);
                        MyApplication.clearActivity();
                    } else {
                        // Without a deposit, the returned response is used as the order number for
                        // getFddUrl. With a deposit, the contract is fetched only when getTotal is
                        // positive; otherwise the flow ends here.
                        String goodsDeposit = goodsSource.getGoodsDeposit();
                        if (goodsDeposit == null || goodsDeposit.isEmpty() || Float.parseFloat(goodsDeposit) == 0) {
                            //无定金直接跳转合同
                            getFddUrl(response.getResponse());
                        } else {
                            if (goodsSource.getTotal() > 0) {
                                getFddUrl(response.getResponse());
                            } else {
                                MyApplication.setSendSuccess(true);
                                MyApplication.clearActivity();
                            }
                        }
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Sends one separate request for each non-null address flagged for saving, so up to four
     * requests. Their outcomes do not affect the calling flow.
     */
    final void saveAddress() {
        if (load1 != null && load1.isSave()) {
            addAddress(load1);
        }

        if (load2 != null && load2.isSave()) {
            addAddress(load2);
        }

        if (unload1 != null && unload1.isSave()) {
            addAddress(unload1);
        }

        if (unload2 != null && unload2.isSave()) {
            addAddress(unload2);
        }
    }

    /**
     * Changes the passed object before sending: remarks are cleared and the current consignor is
     * set. The province, city and area are joined into one field, so P, C and A become "P-C-A". A
     * server error shows its message, and a failed call is ignored.
     */
    private void addAddress(AddressBean.Response address) {
        address.setRemarks("");
        address.setConsignorNum(SPManager.instance(activity).getConsignorNum());
        address.setProvinceCityArea(address.getProvince() + "-" + address.getCity() + "-" + address.getArea());
        Https.getAddAddressResult(activity, address, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response != null && response.getCode().equals("0000")) {
                    //添加地址成功
                } else if (response != null) {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
