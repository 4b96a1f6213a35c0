/*
 * Shows a searchable list of drivers fetched for the current consignor, and lets the user either
 * manage which drivers are marked frequent or pick one driver for a goods source. Boolean intent
 * extras read in setContentView choose the mode: with isSend or isFromSign each row offers a
 * select button, otherwise add and remove buttons. getAssignDriver refills the shared drivers
 * list, which the adapter reads by position, so each list-changing action ends by reloading
 * through it. Selecting a driver may first run a server conflict check. appointDriver then shows a
 * confirmation sheet whose confirm button returns the driver to the caller, updates an existing
 * goods source through updateDriver, or opens SignAgreementActivity.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.MyApplication;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AddressBean;
import com.jalvadex.shipper.http.bean.AssignDriversBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.BaseUrlBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.TeamInfoBean;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppointDriverActivity extends BaseActivity {
    /**
     * When true, confirming a driver hands it back to the caller through setResult instead of
     * continuing to the agreement screen; it also switches rows to select mode.
     */
    private boolean isFromSign;
    /**
     * Only read on the confirm path. Together with a non-empty deposit it routes to updateDriver;
     * otherwise it is passed on to SignAgreementActivity.
     */
    private boolean isEdit;
    private EditText etSearch;
    private TextView tvSearch;
    private RecyclerView rvDriver;
    private TextView tvRefresh;
    private LinearLayout llEmpty;
    /**
     * Stays null until the first onSuccess callback. After that it is cleared and refilled rather
     * than replaced, so the adapter keeps reading the same list object.
     */
    private List<AssignDriversBean.Response> drivers;
    private DriverAdapter adapter;
    private FrameLayout flLoading;
    /**
     * Sent as driverName on every list request, with an empty string for the unfiltered list. Only
     * the search button, the keyboard search action and clearing the field change it; plain typing
     * does not.
     */
    private String query = "";
    private boolean isSend;
    /**
     * Dereferenced by the select path, updateDriver and appointDriver, so the caller must supply
     * it whenever isSend or isFromSign is set.
     */
    private GoodsSourceBean goodsSource;
    /**
     * These address extras and selectCaptain are not read here; they are forwarded unchanged to
     * SignAgreementActivity.
     */
    private AddressBean.Response load1;
    private AddressBean.Response load2;
    private AddressBean.Response unload1;
    private AddressBean.Response unload2;
    private TeamInfoBean.Response.TeamInfoList selectCaptain;

    @Override
    public View setContentView() {
        // Extras are read before inflating so that initView, the first request and the adapter's
        // mode checks all see them.
        isFromSign = getIntent().getBooleanExtra("isFromSign", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isSend = getIntent().getBooleanExtra("isSend", false);
        goodsSource = (GoodsSourceBean) getIntent().getSerializableExtra("goodsSource");
        load1 = (AddressBean.Response) getIntent().getSerializableExtra("load1");
        load2 = (AddressBean.Response) getIntent().getSerializableExtra("load2");
        unload1 = (AddressBean.Response) getIntent().getSerializableExtra("unload1");
        unload2 = (AddressBean.Response) getIntent().getSerializableExtra("unload2");
        selectCaptain = (TeamInfoBean.Response.TeamInfoList) getIntent().getSerializableExtra("selectCaptain");
        // Either flag means the screen is used to choose a driver, so it gets the choosing title;
        // otherwise it shows the frequent-driver list title.
        if (isSend || isFromSign) {
            setTitle("指定司机");
        } else setTitle("常用司机");
        View view = View.inflate(this, R.layout.activity_appoint_driver, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        etSearch = view.findViewById(R.id.et_search);
        tvSearch = view.findViewById(R.id.tv_search);
        rvDriver = view.findViewById(R.id.rv_driver);
        rvDriver.setLayoutManager(new LinearLayoutManager(activity));
        tvRefresh = view.findViewById(R.id.tv_refresh);
        llEmpty = view.findViewById(R.id.ll_empty);
        flLoading = view.findViewById(R.id.fl_loading);
        // Reloads with the query already stored, without re-reading the edit text.
        tvRefresh.setOnClickListener(v -> getAssignDriver());
        // An empty field shows a toast asking for a contact name and sends no request. A non-empty
        // query hides the keyboard before loading.
        tvSearch.setOnClickListener(v -> {
            query = etSearch.getText().toString();
            if (!query.isEmpty()) {
                UiUtils.hideInputMethod(activity);
                getAssignDriver();
            } else showToast("请输入联系人姓名");
        });
        // The keyboard's search action follows the button's rules but leaves the keyboard open.
        // Returning true consumes only the search action; other actions fall through to default
        // handling.
        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                query = etSearch.getText().toString();
                if (!query.isEmpty()) getAssignDriver();
                else showToast("请输入联系人姓名");
                return true;
            }
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied field triggers a request: the query resets and the full list
                // reloads. Non-empty edits wait for an explicit search.
                if (s.toString().isEmpty()) {
                    query = "";
                    getAssignDriver();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // First load. onResume also reloads each time the screen comes to the foreground.
        getAssignDriver();
    }

    /**
     *  指定司机
     */
    final void getAssignDriver() {
        if (flLoading != null) flLoading.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("driverName", query);
        Https.getAssignDrivers(activity, params, new HttpResponse<AssignDriversBean>() {
            @Override
            public void onSuccess(AssignDriversBean bean) {
                flLoading.setVisibility(View.GONE);
                // Clearing instead of reassigning keeps the adapter bound to the same list
                // instance.
                if (drivers == null) {
                    drivers = new ArrayList<>();
                } else drivers.clear();
                if ("0000".equals(bean.getCode())) {
                    drivers.addAll(bean.getResponse());
                    if (adapter == null) {
                        adapter = new DriverAdapter();
                        rvDriver.setAdapter(adapter);
                    } else adapter.notifyDataSetChanged();
                } else {
                    showToast(bean.getMsg());
                    // Needed because the list was just cleared; without it the rows from the
                    // previous load would stay on screen.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                // Also reached for non-"0000" codes, where the list is empty, so the empty view
                // shows then too.
                if (drivers.size() > 0) llEmpty.setVisibility(View.GONE);
                else llEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                flLoading.setVisibility(View.GONE);
                showToast("加载失败，请重试");
            }
        });
    }

    /**
     * Posts the consignor number, the carrierNum that appointDriver copies into goodsSource just
     * before calling this, and the goods source number. On "0000" it sets the application's
     * send-success flag and calls MyApplication.clearActivity.
     */
    private void updateDriver() {
        HashMap<String, String> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("carrierNum", goodsSource.getCarrierNum());
        params.put("goodsSourceNum", goodsSource.getGoodsSourceNum());
        Https.getUpdateGoodSourceDriver(activity, params, new HttpResponse<BaseUrlBean>() {
            @Override
            public void onSuccess(BaseUrlBean bean) {
                if ("0000".equals(bean.getCode())) {
                    showToast("指定司机成功");
                    MyApplication.setSendSuccess(true);
                    MyApplication.clearActivity();
                } else showToast(bean.getMsg());
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Binds each row from drivers by position. getItemCount can read drivers directly because the
     * adapter is only created after the list exists.
     */
    class DriverAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_driver, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Holders are recycled, so the header spacer is set both ways; only the first row
            // shows it.
            if (position == 0) holder.viewHeader.setVisibility(View.VISIBLE);
            else holder.viewHeader.setVisibility(View.GONE);
            AssignDriversBean.Response response = drivers.get(position);
            holder.tvName.setText(response.getCarrierName());
            // Shows getLjjd and getHpl as they come, with a percent sign after the second value.
            holder.tvInfo.setText("累计接单" + response.getLjjd() + "，好评率" + response.getHpl() + "%");
            // Builds the car line from the non-empty parts. For example, car number "A123", empty
            // status, length "9.6" and empty appearance give "A123 9.6米、". The trailing separator
            // is then trimmed to "A123 9.6米".
            String carInfo = "";
            if (response.getCarNum() != null && !response.getCarNum().isEmpty()) {
                carInfo = response.getCarNum() + " ";
            }
            if (response.getDriverStatus() != null && !response.getDriverStatus().isEmpty()) {
                carInfo += response.getDriverStatus() + "、";
            }
            if (response.getCarLength() != null && !response.getCarLength().isEmpty()) {
                carInfo += response.getCarLength() + "米、";
            }
            if (response.getCarAppearance() != null && !response.getCarAppearance().isEmpty()) {
                carInfo += response.getCarAppearance();
            }
            // Only one trailing "、" is removed. With just a car number the result keeps its
            // trailing space, e.g. "A123 ".
            if (carInfo.endsWith("、")) {
                carInfo = carInfo.substring(0, carInfo.length() - 1);
            }
            holder.tvCar.setText(carInfo);
            // The avatar is set on every bind, using the server URI or else the bundled default,
            // so a recycled row never keeps another driver's picture.
            if (response.getCarrierTx() != null && !response.getCarrierTx().isEmpty()) {
                holder.ivHeader.setImageURI(Uri.parse(response.getCarrierTx()));
            } else {
                holder.ivHeader.setActualImageResource(R.mipmap.default_header);
            }
            // The CALL_PHONE permission is requested at tap time through PermissionX. ACTION_CALL
            // with a tel: URI is started only when every requested permission was granted;
            // otherwise a toast explains the refusal.
            holder.ivCall.setOnClickListener(v -> {
                PermissionX.init(AppointDriverActivity.this)
                        .permissions(Manifest.permission.CALL_PHONE)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                Uri uri = Uri.parse("tel:" + response.getPhone());
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(uri);
                                startActivity(intent);
                            } else showToast("您拒绝了拨打电话权限，无法快速呼叫司机");
                        });
            });
            // Frequent-list mode: the select button is hidden and the add or remove button depends
            // on the driver's getIsCy value.
            if (!isSend && !isFromSign) {
                holder.tvSelect.setVisibility(View.GONE);
                if ("常用".equals(response.getIsCy())) {
                    holder.tvAdd.setVisibility(View.GONE);
                    holder.tvRemove.setVisibility(View.VISIBLE);
                    // Listeners are reassigned on every bind and capture this position's response,
                    // so a recycled holder acts on the driver it now shows.
                    holder.tvRemove.setOnClickListener(v -> {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
                        params.put("carrierNum", response.getCarrierNum());
                        // Removal uses the same endpoint as adding, told apart only by the type
                        // value "del".
                        params.put("type", "del");
                        Https.getAddReConsignorCarrier(activity, params, new HttpResponse<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                if ("0000".equals(bean.getCode())) {
                                    showToast("操作成功");
                                    // The local flag is updated before the reload, although the
                                    // reload replaces the list with fresh server objects anyway.
                                    response.setIsCy("不常用");
                                    getAssignDriver();
                                } else showToast(bean.getMsg());
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    });
                } else {
                    holder.tvAdd.setVisibility(View.VISIBLE);
                    holder.tvRemove.setVisibility(View.GONE);
                    holder.tvAdd.setOnClickListener(v -> {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
                        params.put("carrierNum", response.getCarrierNum());
                        // Adding sends type "add" and reloads on success so the row switches to
                        // its remove button.
                        params.put("type", "add");
                        Https.getAddReConsignorCarrier(activity, params, new HttpResponse<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                if ("0000".equals(bean.getCode())) {
                                    showToast("操作成功");
                                    getAssignDriver();
                                } else showToast(bean.getMsg());
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    });
                }
            } else {
                // Choosing mode: add and remove are hidden and only the select button works.
                holder.tvAdd.setVisibility(View.GONE);
                holder.tvRemove.setVisibility(View.GONE);
                holder.tvSelect.setVisibility(View.VISIBLE);
                holder.tvSelect.setOnClickListener(v -> {
                    // When PerUtil.isPer is true the server check is skipped and the confirmation
                    // sheet opens at once.
                    if (PerUtil.isPer) appointDriver(response);
                    else {
                        // Otherwise the driver and the goods source's planned dates and time are
                        // sent for a scheduling check before the sheet can open.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
                        params.put("carrierNum", response.getCarrierNum());
                        params.put("planStartDate", goodsSource.getPlanStartDate());
                        params.put("planEndDate", goodsSource.getPlanEndDate());
                        params.put("planTime", goodsSource.getPlanTime());
                        params.put("goodsSourceNum", goodsSource.getGoodsSourceNum());
                        Https.getAppointDriverJudgeResult(activity, params, new HttpResponse<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                if ("0000".equals(bean.getCode())) {
                                    // Within a "0000" reply, the message decides. "时间冲突" asks for
                                    // confirmation first. "不让抢单" shows a blocking tip and never
                                    // opens the sheet. Any other message goes straight to
                                    // appointDriver. Non-"0000" codes only toast.
                                    if ("时间冲突".equals(bean.getMsg())) {
                                        showSheetView("提示", "该司机有订单与此单有时间冲突，确认要指定该司机吗？", "取消", null, "确认", v1 -> { dismiss(); appointDriver(response); });
                                    } else if ("不让抢单".equals(bean.getMsg())) {
                                        showTip("预计装卸货时间段内，该司机有运输任务，所以不能指定该司机！", R.mipmap.ic_auth_failed);
                                    } else appointDriver(response);
                                } else showToast(bean.getMsg());
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }
                });
            }
            // Tapping the card opens DriverInfoActivity with the driver object passed as the
            // "driver" extra.
            holder.cvDriver.setOnClickListener(v -> {
                Intent intent = new Intent(activity, DriverInfoActivity.class);
                intent.putExtra("driver", response);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return drivers.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAssignDriver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in appointDriver. When that
        // screen reports result code 100, this screen closes as well.
        if (requestCode == 1 && resultCode == 100) {
            finish();
        }
    }

    /**
     * Builds a confirmation sheet summarising the driver, route, goods, freight and deposit of
     * goodsSource. The confirm button then marks the driver frequent if needed and continues to
     * one of three destinations.
     */
    final void appointDriver(AssignDriversBean.Response response) {
        List<GoodsLuInfo> goodsLuInfos = goodsSource.getGoodsLuInfos();
        String startAddress = "";
        String endAddress = "";
        // For each route point, the start_loading and end_unloading entries keep the second and
        // third space-separated tokens of the province-city name. For example, "A B C" becomes "B
        // C". If several entries match, the last one wins; with none, the text reads " - ".
        if (goodsLuInfos != null && goodsLuInfos.size() > 0) {
            for (GoodsLuInfo item : goodsLuInfos) {
                if ("start_loading".equals(item.getPositionType())) {
                    String[] startSplit = item.getProvinceCityName().split(" ");
                    startAddress = startSplit[1] + " " + startSplit[2];
                }
                if ("end_unloading".equals(item.getPositionType())) {
                    String[] endSplit = item.getProvinceCityName().split(" ");
                    endAddress = endSplit[1] + " " + endSplit[2];
                }
            }
        }
        UiSheetView view = new UiSheetView(activity, 0);
        view.setTitle("指定司机");
        View mView = View.inflate(activity, R.layout.layout_appoint_driver_tip, null);
        TextView tvDriverName = mView.findViewById(R.id.tv_driver_name);
        TextView tvAddressInfo = mView.findViewById(R.id.tv_address_info);
        TextView tvGoodsInfo = mView.findViewById(R.id.tv_goods_info);
        TextView tvFreightNum = mView.findViewById(R.id.tv_freight_num);
        LinearLayout llDepositView = mView.findViewById(R.id.ll_deposit_view);
        TextView tvDepositType = mView.findViewById(R.id.tv_deposit_type);
        TextView tvDepositNum = mView.findViewById(R.id.tv_deposit_num);
        tvDriverName.setText(response.getCarrierName());
        tvAddressInfo.setText(startAddress + " - " + endAddress);
        // Example: name "Steel", packing name "Coil", weight "20", empty count and cube "30" give
        // "Steel，Coil、20吨/30方的货物". With an empty cube, the string "Steel，Coil、20吨/" loses its
        // trailing slash first.
        String goodsInfo = "";
        if (goodsSource.getGoodsName() != null && !goodsSource.getGoodsName().isEmpty()) {
            goodsInfo += goodsSource.getGoodsName() + "，";
        }
        // The readable packing type name is preferred; the raw packing type value is used only
        // when the name is missing or empty.
        if (goodsSource.getGoodsPackingTypeName() != null && !goodsSource.getGoodsPackingTypeName().isEmpty()) {
            goodsInfo += goodsSource.getGoodsPackingTypeName() + "、";
        } else if (goodsSource.getGoodsPackingType() != null && !goodsSource.getGoodsPackingType().isEmpty()) {
            goodsInfo += goodsSource.getGoodsPackingType() + "、";
        }

        if (goodsSource.getGoodsWeight() != null && !goodsSource.getGoodsWeight().isEmpty()) {
            goodsInfo += goodsSource.getGoodsWeight() + "吨/";
        }
        if (goodsSource.getGoodsNumber() != null && !goodsSource.getGoodsNumber().isEmpty()) {
            goodsInfo += goodsSource.getGoodsNumber() + "件/";
        }
        if (goodsSource.getGoodsCube() != null && !goodsSource.getGoodsCube().isEmpty()) {
            goodsInfo += goodsSource.getGoodsCube() + "方";
        }
        // Only a trailing "/" is trimmed. With no quantities, the packing separator "、" stays
        // before the suffix.
        if (goodsInfo.endsWith("/")) goodsInfo = goodsInfo.substring(0, goodsInfo.length() - 1);
        goodsInfo += "的货物";
        tvGoodsInfo.setText(goodsInfo);
        // The expected waybill fee string is parsed and shown with two decimals, e.g. "1500"
        // becomes "1500.00".
        tvFreightNum.setText(String.format("%.2f", (Float.parseFloat(goodsSource.getHopeWaybillFee()))));
        if (goodsSource.getGoodsDeposit() != null && !goodsSource.getGoodsDeposit().isEmpty()) {//定金金额
            // Only the value "return" labels the deposit as refundable; any other type, including
            // null, shows the non-refundable label. Without a deposit the whole row is hidden.
            tvDepositType.setText("定金（" + ("return".equals(goodsSource.getGoodsDepositType()) ? "退还" : "不退还") + "）：");
            tvDepositNum.setText(String.format("%.2f", (Float.parseFloat(goodsSource.getGoodsDeposit()))));
        } else llDepositView.setVisibility(View.GONE);
        view.setView(mView);
        view.setNegativeButton("取消", null);
        // The sheet closes first. For a driver marked "不常用", an add-to-frequent request then runs
        // in the background, and the navigation below continues without waiting for its result.
        view.setPositiveButton("确认", v -> {
            view.dismiss();
            if ("不常用".equals(response.getIsCy())) {
                //添加为常用联系人
                HashMap<String, String> params = new HashMap<>();
                params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
                params.put("carrierNum", response.getCarrierNum());
                params.put("type", "add");
                Https.getAddReConsignorCarrier(activity, params, new HttpResponse<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if ("0000".equals(bean.getCode())) {
                            showToast("操作成功");
                            getAssignDriver();
                            response.setIsCy("常用");
                        } else showToast(bean.getMsg());
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
            // Returns the chosen driver as the "selectDriver" extra with result code 100 and
            // closes this screen.
            if (isFromSign) {
                Intent intent = new Intent();
                intent.putExtra("selectDriver", response);
                setResult(100, intent);
                finish();
            } else {
                String goodsDeposit = goodsSource.getGoodsDeposit();
                // When editing a goods source that has a deposit, the driver fields are copied
                // into goodsSource before updateDriver, which reads its carrier number.
                if (isEdit && goodsDeposit != null && !goodsDeposit.isEmpty()) {
                    goodsSource.setCarrierNum(response.getCarrierNum());
                    goodsSource.setDriverNum(response.getDriverNum());
                    goodsSource.setDriverName(response.getCarrierName());
                    goodsSource.setCarNum(response.getCarNum());
                    updateDriver();
                } else {
                    // In every other case, all received extras plus the chosen driver are
                    // forwarded to SignAgreementActivity under request code 1, which
                    // onActivityResult watches.
                    Intent intent = new Intent(activity, SignAgreementActivity.class);
                    intent.putExtra("goodsSource", goodsSource);
                    intent.putExtra("load1", load1);
                    intent.putExtra("load2", load2);
                    intent.putExtra("unload1", unload1);
                    intent.putExtra("unload2", unload2);
                    intent.putExtra("selectDriver", response);
                    intent.putExtra("selectCaptain", selectCaptain);
                    intent.putExtra("isEdit", isEdit);
                    startActivityForResult(intent, 1);
                }
            }
        });
        view.show();
    }

    /**
     * Looks up every row view once per holder, so binding only sets values and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View viewHeader;
        private MaterialCardView cvDriver;
        private SimpleDraweeView ivHeader;
        private TextView tvName;
        private TextView tvInfo;
        private TextView tvCar;
        private ImageView ivCall;
        private TextView tvAdd;
        private TextView tvRemove;
        private TextView tvSelect;
        private TextView tvStatus;
        private View viewFooter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvDriver = itemView.findViewById(R.id.cv_driver);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvCar = itemView.findViewById(R.id.tv_car);
            ivCall = itemView.findViewById(R.id.iv_call);
            tvAdd = itemView.findViewById(R.id.tv_add);
            tvRemove = itemView.findViewById(R.id.tv_remove);
            tvSelect = itemView.findViewById(R.id.tv_select);
            tvStatus = itemView.findViewById(R.id.tv_status);
            viewFooter = itemView.findViewById(R.id.viewFooter);
        }
    }
}
