/*
 * Builds a shipment request in a form: goods, vehicle, load/unload pattern and up to four
 * addresses. Each field opens a picker activity under its own request code. onActivityResult
 * writes the result into the shared goodsSource and goodsLuInfoList, then initFastResend redraws
 * every summary view from that state. The submit button checks the form and drops route entries
 * that the chosen pattern does not use. It then hands the source and the four addresses to the
 * confirmation screen. onResume clears the form after a reported successful send and refreshes the
 * unread-message badge and the shipper status used by submit.
 */
package com.jalvadex.shipper.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.MyApplication;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AddressBean;
import com.jalvadex.shipper.http.bean.DictBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.NoticeInfosBean;
import com.jalvadex.shipper.http.bean.PersonalDataBean;
import com.jalvadex.shipper.ui.activity.AddressBookActivity;
import com.jalvadex.shipper.ui.activity.CheckCarActivity;
import com.jalvadex.shipper.ui.activity.FastResendActivity;
import com.jalvadex.shipper.ui.activity.GoodsInfoActivity;
import com.jalvadex.shipper.ui.activity.InputAddressActivity;
import com.jalvadex.shipper.ui.activity.MessageActivity;
import com.jalvadex.shipper.ui.activity.SendConfirmActivity;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 发货
 */
public class SendFragment extends Fragment {
    private FrameLayout flTop;
    private ImageView ivSendMsg, ivSendWaybill;
    private TextView tvMsgCount, tvSendInfo, tvSendCar, tvSendType, tvLoadAddress, tvLoadAddressDetail;
    private TextView tvLoadContact, tvLoadAddressList, tvLoadAddress2, tvLoadAddress2Detail, tvLoadAddress2List;
    private TextView tvUnloadAddress2, tvUnloadAddress2Detail, tvUnloadAddress2List, tvUnloadAddress, tvUnloadAddressDetail;
    private TextView tvUnloadContact, tvUnloadAddressList, tvSendSubmit;
    private LinearLayout llSendFast, llSendInfo, llSendCar, llSendType, llLoadAddress, llLoad2, llLoadAddress2;
    private LinearLayout llUnload2, llUnloadAddress2, llUnloadAddress;
    /**
     * isPermission hides the top bar and the vehicle row; isEdit hides the top bar and the
     * fast-resend row, and stops the first dictionary entry from overriding the loaded pattern.
     */
    private boolean isPermission, isEdit;
    /**
     * Serialized GoodsSourceBean; when non-empty it pre-fills the form in onCreateView.
     */
    private String json;//传入的货源数据

    /**
     * Single source of truth for the form, passed out by every picker and by submit and replaced
     * by what pickers return.
     */
    private GoodsSourceBean goodsSource;
    private UiListSheetView selectType;
    /**
     * Pattern dictionary from getZXDict; an empty list until a successful response replaces it.
     */
    private List<DictBean.Response> zxTypes;
    private DictBean.Response zxType;
    /**
     * Addresses for the two loading and two unloading slots; submit nulls load2/unload2 when their
     * rows are hidden, so the confirmation screen only gets used slots.
     */
    private AddressBean.Response load1, load2, unload1, unload2;
    /**
     * Route entries keyed by position type (start_loading, transit_loading, end_unloading,
     * transit_unloading); each address result removes the old entry for its position before adding
     * the new one.
     */
    private List<GoodsLuInfo> goodsLuInfoList;

    /**
     * Packs the three options into the fragment arguments so they survive recreation; onCreateView
     * reads them back under the same keys.
     */
    public static SendFragment newInstance(boolean isPermission, boolean isEdit, String json) {
        Bundle args = new Bundle();
        args.putBoolean("isPermission", isPermission);
        args.putBoolean("isEdit", isEdit);
        args.putString("json", json);
        SendFragment fragment = new SendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not applied from
        // the container.
        View v = View.inflate(getActivity(), R.layout.fragment_send, null);
        isPermission = getArguments().getBoolean("isPermission");
        isEdit = getArguments().getBoolean("isEdit");
        json = getArguments().getString("json");
        initView(v);
        // Both flags can be set; each only hides views, so applying them in sequence is safe.
        if (isPermission) {
            flTop.setVisibility(View.GONE);
            llSendCar.setVisibility(View.GONE);
        }
        if (isEdit) {
            flTop.setVisibility(View.GONE);
            llSendFast.setVisibility(View.GONE);
            tvSendSubmit.setText("下一步");
        }
        // A passed-in source keeps its own route list, and initFastResend draws it. Otherwise a
        // fresh source gets the stored shipper number and an empty list shared with the source.
        if (json != null && !json.isEmpty()) {
            Gson gson = new Gson();
            goodsSource = gson.fromJson(json, GoodsSourceBean.class);
            goodsLuInfoList = goodsSource.getGoodsLuInfos();
            initFastResend();
        } else {
            goodsSource = new GoodsSourceBean();
            goodsSource.setConsignorNum(SPManager.instance(getActivity()).getConsignorNum());
            goodsLuInfoList = new ArrayList<>();
            goodsSource.setGoodsLuInfos(goodsLuInfoList);
        }
        return v;
    }

    private void initView(View v) {
        flTop = v.findViewById(R.id.fl_top);
        // Pads the top bar by the status bar height so its content sits below a see-through status
        // bar on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flTop.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        }
        ivSendMsg = v.findViewById(R.id.iv_send_msg);
        tvMsgCount = v.findViewById(R.id.tv_msg_count);
        ivSendWaybill = v.findViewById(R.id.iv_send_waybill);
        llSendFast = v.findViewById(R.id.ll_send_fast);
        llSendInfo = v.findViewById(R.id.ll_send_info);
        tvSendInfo = v.findViewById(R.id.tv_send_info);
        llSendCar = v.findViewById(R.id.ll_send_car);
        tvSendCar = v.findViewById(R.id.tv_send_car);
        llSendType = v.findViewById(R.id.ll_send_type);
        tvSendType = v.findViewById(R.id.tv_send_type);
        llLoadAddress = v.findViewById(R.id.ll_load_address);
        tvLoadAddress = v.findViewById(R.id.tv_load_address);
        tvLoadAddressDetail = v.findViewById(R.id.tv_load_address_detail);
        tvLoadContact = v.findViewById(R.id.tv_load_contact);
        tvLoadAddressList = v.findViewById(R.id.tv_load_address_list);
        llLoad2 = v.findViewById(R.id.ll_load2);
        llLoadAddress2 = v.findViewById(R.id.ll_load_address2);
        tvLoadAddress2 = v.findViewById(R.id.tv_load_address2);
        tvLoadAddress2Detail = v.findViewById(R.id.tv_load_address2_detail);
        tvLoadAddress2List = v.findViewById(R.id.tv_load_address2_list);
        llUnload2 = v.findViewById(R.id.ll_unload2);
        llUnloadAddress2 = v.findViewById(R.id.ll_unload_address2);
        tvUnloadAddress2 = v.findViewById(R.id.tv_unload_address2);
        tvUnloadAddress2Detail = v.findViewById(R.id.tv_unload_address2_detail);
        tvUnloadAddress2List = v.findViewById(R.id.tv_unload_address2_list);
        llUnloadAddress = v.findViewById(R.id.ll_unload_address);
        tvUnloadAddress = v.findViewById(R.id.tv_unload_address);
        tvUnloadAddressDetail = v.findViewById(R.id.tv_unload_address_detail);
        tvUnloadContact = v.findViewById(R.id.tv_unload_contact);
        tvUnloadAddressList = v.findViewById(R.id.tv_unload_address_list);
        tvSendSubmit = v.findViewById(R.id.tv_send_submit);

        // Runs after every view is bound because the dictionary callback and the listeners write
        // into these views.
        initData();
        initClick();
    }

    private void initClick() {
        // Request code 0 is not handled in onActivityResult, so the return from messages changes
        // nothing.
        ivSendMsg.setOnClickListener(v -> startActivity(MessageActivity.class));//我的消息
        // Assumes the host is MainActivity; page 0 is the waybill page per the existing comment.
        ivSendWaybill.setOnClickListener(v -> ((MainActivity) getActivity()).selectPage(0));//切换到运单页面
        // Result code 100 with request 7 loads the chosen past shipment as a new one, see
        // onActivityResult.
        llSendFast.setOnClickListener(v -> startActivity(FastResendActivity.class, 7));//快速新建
        llSendInfo.setOnClickListener(v -> { //货物信息
            Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
            intent.putExtra("goodsSource", goodsSource);
            startActivityForResult(intent, 8);
        });
        llSendCar.setOnClickListener(v -> { //车辆信息
            Intent intent = new Intent(getActivity(), CheckCarActivity.class);
            intent.putExtra("goodsSource", goodsSource);
            startActivityForResult(intent, 1);
        });
        // If the dictionary is empty it is requested again, but the sheet is built right away with
        // the list as it is now. The request finishes asynchronously, and its reply replaces
        // zxTypes without refreshing a sheet that is already open.
        llSendType.setOnClickListener(v -> { //发货类型（几装几卸）
            if (zxTypes == null || zxTypes.size() == 0) {
                getZXDict();
            }
            selectType = new UiListSheetView(getActivity(), 1);
            selectType.setTitle("几装几卸");
            selectType.setDataList(zxTypes);
            // The index is looked up in zxTypes at click time, so it refers to whatever list the
            // field holds then.
            selectType.setOnItemClickListener((index, item) -> {
                selectType.dismiss();
                updateType(zxTypes.get(index));
            });
            selectType.show();
        });
        // The first number is the slot type passed to InputAddressActivity, the second the request
        // code whose result fills that slot: 9/16/17/18 come from the city picker, 2/3/4/5 from
        // the address book.
        llLoadAddress.setOnClickListener(v -> showCityView(2, 9)); //装货地点1
        llLoadAddress2.setOnClickListener(v -> showCityView(3, 16)); //装货地点2
        tvLoadAddressList.setOnClickListener(v -> { //装货地址簿1
            Intent intent = new Intent(getActivity(), AddressBookActivity.class);
            // Type 0 asks the address book for loading addresses, type 1 (below) for unloading
            // ones.
            intent.putExtra("type", 0);
            startActivityForResult(intent, 2);
        });
        tvLoadAddress2List.setOnClickListener(v -> {//装货地址簿2
            Intent intent = new Intent(getActivity(), AddressBookActivity.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 3);
        });
        llUnloadAddress.setOnClickListener(v -> showCityView(4, 17));   //卸货地点1
        llUnloadAddress2.setOnClickListener(v -> showCityView(5, 18)); //卸货地点2
        tvUnloadAddressList.setOnClickListener(v -> { //卸货地址簿1
            Intent intent = new Intent(getActivity(), AddressBookActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 4);
        });
        tvUnloadAddress2List.setOnClickListener(v -> { //卸货地址簿2
            Intent intent = new Intent(getActivity(), AddressBookActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 5);
        });
        tvSendSubmit.setOnClickListener(v -> { //下一步
            // The status string is stored by getUserInfo on each resume; only the exact text
            // "true" lets the shipper send.
            boolean isPer = "true".equals(SPManager.instance(getActivity()).getStatus());
            if (isPer) {
                if (goodsSource == null) {
                    Toast.makeText(getActivity(), "请完善货物信息", Toast.LENGTH_SHORT).show();
                } else {
                    // Completeness is judged from the summary texts rather than the bean, so a
                    // field counts as filled once initFastResend or updateType has written text
                    // for it.
                    if (tvSendInfo.getText().toString().isEmpty() || tvSendType.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "请补全货物信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The vehicle summary is required only when PerUtil.isPer is false.
                    if (!PerUtil.isPer) {
                        if (tvSendCar.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "请补全货物信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (tvLoadAddress.getText().toString().isEmpty() || tvUnloadAddress.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "请补全地址信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Second addresses are required only when their row is shown by the chosen
                    // pattern; a hidden row drops its address so a stale value is not sent.
                    if (llLoad2.getVisibility() == View.VISIBLE) {
                        if (tvLoadAddress2.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "请补全地址信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        load2 = null;
                    }
                    if (llUnload2.getVisibility() == View.VISIBLE) {
                        if (tvUnloadAddress2.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "请补全地址信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        unload2 = null;
                    }

                    // The pattern code "loads/unloads" maps to a type. For example "1/2" gives
                    // type 1, so only transit_loading entries are removed and the second unloading
                    // address stays. An unknown code leaves type -1 and removes nothing.
                    int type = -1;  //0  一装一卸  1  双卸  2  双装  3  双装双卸
                    String code = goodsSource.getLoadingUnloadingCountCode();
                    List<String> codes = new ArrayList<>();
                    switch (code) {
                        case "1/1":
                            type = 0;
                            break;
                        case "1/2":
                            type = 1;
                            break;
                        case "2/1":
                            type = 2;
                            break;
                        case "2/2":
                            type = 3;
                            break;
                        default:
                            break;
                    }
                    // 去掉当前类型用不到的中转地址
                    switch (type) {
                        case 0:
                            codes.add("transit_loading");
                            codes.add("transit_unloading");
                            break;
                        case 1:
                            codes.add("transit_loading");
                            break;
                        case 2:
                            codes.add("transit_unloading");
                            break;
                        case 3:
                            break;
                        default:
                            break;
                    }
                    // Removal goes through the Iterator so the list can shrink during the walk
                    // without a ConcurrentModificationException.
                    Iterator<GoodsLuInfo> iterator = goodsLuInfoList.iterator();
                    while (iterator.hasNext()) {
                        GoodsLuInfo goodsLuInfo = iterator.next();
                        // Each entry is removed at most once, because the codes in the list differ
                        // and an entry has only one position type.
                        for (String positionType : codes) {
                            if (positionType.equals(goodsLuInfo.getPositionType())) {
                                iterator.remove();
                            }
                        }
                    }
                    goodsSource.setGoodsLuInfos(goodsLuInfoList);
                    // The shipper number is set again because a picker or fast resend may have
                    // replaced goodsSource with one lacking it.
                    goodsSource.setConsignorNum(SPManager.instance(getActivity()).getConsignorNum());
                    Log.i("发货确认", new Gson().toJson(goodsSource));

                    Intent intent = new Intent(getActivity(), SendConfirmActivity.class);
                    intent.putExtra("goodsSource", goodsSource);
                    intent.putExtra("load1", load1);
                    intent.putExtra("load2", load2);
                    intent.putExtra("unload1", unload1);
                    intent.putExtra("unload2", unload2);
                    intent.putExtra("isEdit", isEdit);
                    // Started from the host activity, so the result first reaches the activity's
                    // onActivityResult; code 6 with result 100 is handled below by finishing the
                    // activity.
                    getActivity().startActivityForResult(intent, 6);
                }
            } else {
                Toast.makeText(getActivity(), "托运人状态异常，暂时不能发货", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * type tells InputAddressActivity which slot it fills; requestCode routes its result to the
     * matching branch of onActivityResult.
     */
    private void showCityView(int type, int requestCode) {
        UiCityView cityView = new UiCityView(getActivity());
        cityView.setButtonClick((p, c, d) -> {
            // All three levels are needed; otherwise the choice is dropped and no activity opens.
            if (p == null || c == null || d == null) {
                System.out.println("请选择完整的省市区信息");
            } else {
                AddressBean.Response addressBean = new AddressBean.Response();
                addressBean.setProvince(p.getProvince());
                addressBean.setCity(c.getCity());
                addressBean.setArea(d.getArea());
                // Stores the three region codes joined with "-" as "P-C-A"; onActivityResult later
                // keeps the first two parts as "P-C" for the start or end province-city.
                addressBean.setProvinceCityArea(p.getProvinceCodeF() + "-" + c.getCityCodeF() + "-" + d.getAreaCodeF());
                Intent intent = new Intent(getActivity(), InputAddressActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("address", addressBean);
                startActivityForResult(intent, requestCode);
            }
        });
        cityView.show();
    }

    private void initData() {
        getZXDict();
    }

    /**
     * Unread count shown on the badge: server messages marked "no" in isSee, minus those whose id
     * is already in the locally stored set of messages.
     */
    private void getMsg() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(getActivity()).getConsignorNum());
        Https.getNoticeInfosResult(getActivity(), map, new HttpResponse<NoticeInfosBean>() {
            @Override
            public void onSuccess(NoticeInfosBean bean) {
                List<NoticeInfosBean.Response> result = bean.getResponse();
                // Only code "0000" counts as success; other codes and failures leave the badge as
                // it was.
                if ("0000".equals(bean.getCode())) {
                    if (result != null && getActivity() != null) {
                        // The view update is posted to the UI thread, as the callback may run on
                        // another thread.
                        getActivity().runOnUiThread(() -> {
                            if (result.size() > 0) {
                                Set<String> msgList = SPManager.instance(getActivity()).getMsgList();
                                int unreadCount = 0;
                                // Read messages are skipped before the local check. For example, 3
                                // messages with isSee "no", one of whose ids is in the stored set,
                                // show a badge of 2; a count of 0 or less hides the badge.
                                for (NoticeInfosBean.Response msg : result) {
                                    if ("no".equals(msg.getIsSee())) {
                                        unreadCount++;
                                    } else {
                                        continue;
                                    }
                                    if (msgList.contains(msg.getId() + "")) {
                                        unreadCount--;
                                    }
                                }
                                if (unreadCount > 0) {
                                    tvMsgCount.setVisibility(View.VISIBLE);
                                    tvMsgCount.setText(unreadCount + "");
                                } else {
                                    tvMsgCount.setVisibility(View.GONE);
                                }
                            } else {
                                tvMsgCount.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Refreshes the stored company name, tax id, address and status from the server; submit reads
     * the status back, so a change takes effect from the next resume.
     */
    private void getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(getActivity()).getConsignorNum());
        map.put("consignorType", SPManager.instance(getActivity()).getConsignorType());
        Https.getPersonalData(getActivity(), map, new HttpResponse<PersonalDataBean>() {
            @Override
            public void onSuccess(PersonalDataBean bean) {
                if (bean != null && bean.getResponse() != null) {
                    SPManager.instance(getActivity()).setCompanyName(bean.getResponse().getCompanyName());
                    SPManager.instance(getActivity()).setTaxCertId(bean.getResponse().getTaxCertId());
                    SPManager.instance(getActivity()).setCompanyAddress(bean.getResponse().getCompanyAddress());
                    SPManager.instance(getActivity()).setStatus(bean.getResponse().getStatus());
                }
            }

            @Override
            public void onFailed() {
                // A failure is requested again on the next resume.
            }
        });
    }

    /**
     * Fetches the "loadingnumber" dictionary, the list of load/unload patterns. The list is set to
     * an empty one first so the type sheet never gets null.
     */
    private void getZXDict() {
        if (zxTypes == null) {
            zxTypes = new ArrayList<>();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "loadingnumber");
        Https.getDict(getActivity(), map, new HttpResponse<DictBean>() {
            @Override
            public void onSuccess(DictBean bean) {
                // On a "0000" reply the whole list is replaced. A new shipment then defaults to
                // the first pattern; in edit mode the pattern from the loaded source is kept.
                if (bean != null && bean.getCode().equals("0000")) {
                    zxTypes = bean.getResponse(); //几装几卸
                    if (!isEdit) {
                        updateType(zxTypes.get(0));
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void updateType(DictBean.Response type) {
        updateType(type, false);
    }

    /**
     * Applies a pattern: shows its text, writes its key into both count fields and the name into
     * the goods source, and shows or hides the second-address rows. With isClear the rows are then
     * hidden and all type and address texts emptied, after the code is already set.
     */
    private void updateType(DictBean.Response type, boolean isClear) {
        if (getActivity() == null) {
            return;
        }
        // Posted to the UI thread because the dictionary callback calls this too; a detached
        // fragment skips the whole update.
        getActivity().runOnUiThread(() -> {
            String code = "";
            if (type != null) {
                zxType = type;
                code = zxType.getKey();
                tvSendType.setText(zxType.getValue());
                if (goodsSource != null) {
                    goodsSource.setLoadingUnloadingCountCode(zxType.getKey()); //几装几卸
                    goodsSource.setLoadingUnloadingCount(zxType.getKey()); //几装几卸
                    goodsSource.setLoadingUnloadingCountName(zxType.getValue());
                }
            }
            // A null type leaves the code empty, so the default branch leaves the row visibility
            // unchanged.
            switch (code) {
                case "1/1":
                    llLoad2.setVisibility(View.GONE);
                    llUnload2.setVisibility(View.GONE);
                    break;
                case "1/2":
                    llLoad2.setVisibility(View.GONE);
                    llUnload2.setVisibility(View.VISIBLE);
                    break;
                case "2/1":
                    llLoad2.setVisibility(View.VISIBLE);
                    llUnload2.setVisibility(View.GONE);
                    break;
                case "2/2":
                    llLoad2.setVisibility(View.VISIBLE);
                    llUnload2.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            if (isClear) {
                llLoad2.setVisibility(View.GONE);
                llUnload2.setVisibility(View.GONE);
                tvSendType.setText("");
                tvLoadAddress.setText("");
                tvLoadAddressDetail.setText("");
                tvLoadAddressDetail.setVisibility(View.GONE);
                tvLoadContact.setText("");
                tvLoadAddress2.setText("");
                tvLoadAddress2Detail.setText("");
                tvUnloadAddress.setText("");
                tvUnloadAddressDetail.setText("");
                tvUnloadAddressDetail.setVisibility(View.GONE);
                tvUnloadContact.setText("");
                tvUnloadAddress2.setText("");
                tvUnloadAddress2Detail.setText("");
            }
        });
    }

    private void startActivity(Class _c) {
        startActivity(_c, 0);
    }

    /**
     * Starts the activity as a request for a result; onActivityResult only acts on the codes it
     * lists.
     */
    private void startActivity(Class _c, int requestCode) {
        startActivityForResult(new Intent(getActivity(), _c), requestCode);
    }

    /**
     * Redraws every summary from goodsSource and is called after each change. Loaded sources may
     * carry names in the plain fields and codes in the *Code fields. When a Name field is empty,
     * the plain value moves into Name and the Code value into the plain field. Once Name is
     * filled, later calls leave these fields alone.
     */
    private void initFastResend() {
        if ((goodsSource.getGoodsTypeName() == null) || goodsSource.getGoodsTypeName().isEmpty()) { //货物种类
            goodsSource.setGoodsTypeName(goodsSource.getGoodsType());
            goodsSource.setGoodsType(goodsSource.getGoodsTypeCode());
        }
        if ((goodsSource.getGoodsPackingTypeName() == null) || goodsSource.getGoodsPackingTypeName().isEmpty()) { //包装种类
            goodsSource.setGoodsPackingTypeName(goodsSource.getGoodsPackingType());
            goodsSource.setGoodsPackingType(goodsSource.getGoodsPackingTypeCode());
        }
        if ((goodsSource.getApplyCarTypeName() == null) || goodsSource.getApplyCarTypeName().isEmpty()) { //车型
            goodsSource.setApplyCarTypeName(goodsSource.getApplyCarType());
            goodsSource.setApplyCarType(goodsSource.getApplyCarTypeCode());
        }
        if (goodsSource.getLoadingUnloadingCountName() == null || goodsSource.getLoadingUnloadingCountName().isEmpty()) { //装卸货数量
            goodsSource.setLoadingUnloadingCountName(goodsSource.getLoadingUnloadingCount());
            goodsSource.setLoadingUnloadingCount(goodsSource.getLoadingUnloadingCountCode());
        }

        //货物名称、包装种类、重量、数量、体积
        String goodsInfo = "";
        if (goodsSource.getGoodsName() != null && !goodsSource.getGoodsName().isEmpty()) {//名称
            goodsInfo += goodsSource.getGoodsName() + "、";
        }
        if (goodsSource.getGoodsPackingTypeName() != null && !goodsSource.getGoodsPackingTypeName().isEmpty()) {//包装种类
            goodsInfo += goodsSource.getGoodsPackingTypeName() + "、";
        } else if (goodsSource.getGoodsPackingType() != null && !goodsSource.getGoodsPackingType().isEmpty()) {//包装种类
            goodsInfo += goodsSource.getGoodsPackingType() + "、";
        }
        if (goodsSource.getGoodsWeight() != null && !goodsSource.getGoodsWeight().isEmpty()) {//重量
            goodsInfo += goodsSource.getGoodsWeight() + "吨/";
        }
        if (goodsSource.getGoodsNumber() != null && !goodsSource.getGoodsNumber().isEmpty()) {//数量
            goodsInfo += goodsSource.getGoodsNumber() + "件/";
        }
        if (goodsSource.getGoodsCube() != null && !goodsSource.getGoodsCube().isEmpty()) {//体积
            goodsInfo += goodsSource.getGoodsCube() + "方";
        }
        // Only one trailing separator is cut; a summary ending with the volume ends in "方" and is
        // kept whole.
        if (goodsInfo.endsWith("、") || goodsInfo.endsWith("/")) {
            goodsInfo = goodsInfo.substring(0, goodsInfo.length() - 1);
        }
        tvSendInfo.setText(goodsInfo);

        //车型、要求车长、要求车厢外观
        String carInfo = "";
        if (goodsSource.getApplyCarTypeName() != null && !goodsSource.getApplyCarTypeName().isEmpty()) {
            carInfo += goodsSource.getApplyCarTypeName() + "、";
        } else if (goodsSource.getApplyCarType() != null && !goodsSource.getApplyCarType().isEmpty()) {
            carInfo += goodsSource.getApplyCarType() + "、";
        }
        if (goodsSource.getCarLength() != null) {
            carInfo += goodsSource.getCarLength().replaceAll("、", "/") + "米、";
        }
        if (goodsSource.getCarAppearance() != null) {
            carInfo += goodsSource.getCarAppearance().replaceAll("、", "/");
        }
        tvSendCar.setText(carInfo);
        // The pattern is rebuilt from the source's key and name and passed to updateType, so the
        // type text and second-address rows match a loaded or returned source.
        if (goodsSource.getLoadingUnloadingCount() != null) {
            DictBean.Response rsp = new DictBean.Response();
            rsp.setKey(goodsSource.getLoadingUnloadingCount());
            rsp.setValue(goodsSource.getLoadingUnloadingCountName());
            Logger.d(rsp.getKey());
            Logger.d(rsp.getValue());
            updateType(rsp);
        }
        //地址
        if (goodsSource.getGoodsLuInfos() != null) {
            // Each route entry fills the views for its position; the first-slot entries also show
            // the detail line and contact, while the second slots show only the region and detail.
            for (GoodsLuInfo goodsLuInfo : goodsSource.getGoodsLuInfos()) {
                switch (goodsLuInfo.getPositionType()) {
                    case "start_loading"://装货地点1
                        load1 = goodsLuInfo.getAddressBean();
                        tvLoadAddress.setText(goodsLuInfo.getProvinceCityName());
                        tvLoadAddressDetail.setVisibility(View.VISIBLE);
                        tvLoadAddressDetail.setText(load1.getAddress() + load1.getHomeInfo());
                        tvLoadContact.setText(load1.getLinkman() + "  " + load1.getPhone());
                        break;
                    case "end_unloading"://卸货地点1
                        unload1 = goodsLuInfo.getAddressBean();
                        tvUnloadAddress.setText(goodsLuInfo.getProvinceCityName());
                        tvUnloadAddressDetail.setVisibility(View.VISIBLE);
                        tvUnloadAddressDetail.setText(unload1.getAddress() + unload1.getHomeInfo());
                        tvUnloadContact.setText(unload1.getLinkman() + "  " + unload1.getPhone());
                        break;
                    case "transit_loading"://装货地点2
                        load2 = goodsLuInfo.getAddressBean();
                        tvLoadAddress2.setText(goodsLuInfo.getProvinceCityName());
                        tvLoadAddress2Detail.setText(load2.getAddress() + load2.getHomeInfo());
                        break;
                    case "transit_unloading"://卸货地点2
                        unload2 = goodsLuInfo.getAddressBean();
                        tvUnloadAddress2.setText(goodsLuInfo.getProvinceCityName());
                        tvUnloadAddress2Detail.setText(unload2.getAddress() + unload2.getHomeInfo());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Every result branch needs result code 100 and a non-null Intent. Pickers return a whole
     * replacement goodsSource, while address pickers return one address that is merged into the
     * route list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 8 && resultCode == 100) {
                goodsSource = (GoodsSourceBean) data.getSerializableExtra("goodsSource");
                initFastResend();
            }
            if (requestCode == 1 && resultCode == 100) {
                goodsSource = (GoodsSourceBean) data.getSerializableExtra("goodsSource");
                initFastResend();
            }
            // A past shipment becomes a new one: its route list becomes the working list, and its
            // waybill and goods-source numbers are blanked so submit does not reuse them.
            if (requestCode == 7 && resultCode == 100) {//快速发货
                goodsSource = (GoodsSourceBean) data.getSerializableExtra("goodsSource");
                if (goodsSource != null) {
                    if (goodsSource.getGoodsLuInfos() != null) {
                        goodsLuInfoList = goodsSource.getGoodsLuInfos();
                    }
                }
                goodsSource.setWaybillNum("");//清空运单号和货源号
                goodsSource.setGoodsSourceNum("");
                Logger.d(new Gson().toJson(goodsSource));
                initFastResend();
            }
            // The first loading address, from the city picker (9) or the address book (2). The
            // first two "P-C-A" parts become the start province-city, and its route entry is
            // tagged start_loading of type loading.
            if ((requestCode == 9 || requestCode == 2) && resultCode == 100) {//装货地点1
                load1 = (AddressBean.Response) data.getSerializableExtra("address");
                if (load1.getProvinceCityArea() != null) {
                    String[] array = load1.getProvinceCityArea().split("-");
                    if (array != null && array.length >= 2) {
                        goodsSource.setStartProvinceCity(array[0] + "-" + array[1]);
                    }
                }
                GoodsLuInfo goodsLuInfo = load1.getGoodsLuInfo();
                goodsLuInfo.setPositionType("start_loading"); //装货 - 卸货 货物路线地址类别
                goodsLuInfo.setType("loading"); //装货 - 卸货 货物路线地址类别
                // Removes the old entry with the same position type, so each slot has at most one
                // entry. break stops the loop right after removal; the for-each iterator would
                // throw if it moved on after the list changed.
                for (GoodsLuInfo lu : goodsLuInfoList) {
                    if (lu.getPositionType().equals(goodsLuInfo.getPositionType())) {
                        goodsLuInfoList.remove(lu);
                        break;
                    }
                }
                goodsLuInfoList.add(goodsLuInfo);
                goodsSource.setGoodsLuInfos(goodsLuInfoList);
                initFastResend();
            }
            // The second loading address (16 or 3) only replaces the transit_loading entry; it
            // does not change the start province-city.
            if ((requestCode == 16 || requestCode == 3) && resultCode == 100) {//装货地点2
                load2 = (AddressBean.Response) data.getSerializableExtra("address");
                GoodsLuInfo goodsLuInfo = load2.getGoodsLuInfo();
                goodsLuInfo.setPositionType("transit_loading"); //装货 - 卸货 货物路线地址类别
                goodsLuInfo.setType("loading"); //装货 - 卸货 货物路线地址类别
                for (GoodsLuInfo lu : goodsLuInfoList) {
                    if (lu.getPositionType().equals(goodsLuInfo.getPositionType())) {
                        goodsLuInfoList.remove(lu);
                        break;
                    }
                }
                goodsLuInfoList.add(goodsLuInfo);
                goodsSource.setGoodsLuInfos(goodsLuInfoList);
                initFastResend();
            }
            // The first unloading address (17 or 4) sets the end province-city from the first two
            // "P-C-A" parts and fills the end_unloading entry.
            if ((requestCode == 17 || requestCode == 4) && resultCode == 100) {//卸货地点1
                unload1 = (AddressBean.Response) data.getSerializableExtra("address");
                if (unload1.getProvinceCityArea() != null) {
                    String[] array = unload1.getProvinceCityArea().split("-");
                    if (array != null && array.length >= 2) {
                        goodsSource.setEndProvinceCity(array[0] + "-" + array[1]);
                    }
                }
                GoodsLuInfo goodsLuInfo = unload1.getGoodsLuInfo();
                goodsLuInfo.setPositionType("end_unloading"); //装货 - 卸货 货物路线地址类别
                goodsLuInfo.setType("unloading"); //装货 - 卸货 货物路线地址类别
                for (GoodsLuInfo lu : goodsLuInfoList) {
                    if (lu.getPositionType().equals(goodsLuInfo.getPositionType())) {
                        goodsLuInfoList.remove(lu);
                        break;
                    }
                }
                goodsLuInfoList.add(goodsLuInfo);
                goodsSource.setGoodsLuInfos(goodsLuInfoList);
                initFastResend();
            }
            // The second unloading address (18 or 5) replaces the transit_unloading entry only.
            if ((requestCode == 18 || requestCode == 5) && resultCode == 100) {//卸货地点2
                unload2 = (AddressBean.Response) data.getSerializableExtra("address");
                GoodsLuInfo goodsLuInfo = unload2.getGoodsLuInfo();
                goodsLuInfo.setPositionType("transit_unloading"); //装货 - 卸货 货物路线地址类别
                goodsLuInfo.setType("unloading"); //装货 - 卸货 货物路线地址类别
                for (GoodsLuInfo lu : goodsLuInfoList) {
                    if (lu.getPositionType().equals(goodsLuInfo.getPositionType())) {
                        goodsLuInfoList.remove(lu);
                        break;
                    }
                }
                goodsLuInfoList.add(goodsLuInfo);
                goodsSource.setGoodsLuInfos(goodsLuInfoList);
                initFastResend();
            }
            // The confirmation screen returned success, so the host activity closes.
            if (requestCode == 6 && resultCode == 100) {
                getActivity().finish();//下一步，关闭当前界面
            }
        }
    }

    /**
     * Runs on every resume. The success flag is cleared first so the reset happens once per send,
     * and the badge and shipper status are fetched every time.
     */
    @Override
    public void onResume() {
        if (MyApplication.isSendSuccess()) {//发货成功，清空页面
            MyApplication.setSendSuccess(false);
            // Fresh source and route list; the shipper number is set on the next submit.
            goodsSource = new GoodsSourceBean();
            goodsLuInfoList = new ArrayList<>();
            load1 = null;
            load2 = null;
            unload1 = null;
            unload2 = null;
            tvSendInfo.setText("");
            tvSendCar.setText("");
            tvSendCar.setText("");
            zxType = null;
            if (zxTypes != null) {
                // The first type is applied with clearing, which sets the code on the new goods
                // source but leaves the type text empty. With no types loaded only the clearing runs.
                updateType(zxTypes.isEmpty() ? null : zxTypes.get(0), true);
            }
            ((MainActivity) getActivity()).selectPage(0);//切换到运单页面
        }
        getMsg();
        getUserInfo();
        super.onResume();
    }
}
