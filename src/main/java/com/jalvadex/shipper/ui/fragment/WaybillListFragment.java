/*
 * Shows one tab of the shipper's goods-source orders as a paged, pull-to-refresh card list that
 * can also be narrowed by a screening filter. getWaybillData builds a request from the tab's
 * status, the page counters and the optional screenBean, calls Https.getAllList, and merges the
 * reply into waybillList. The inner adapter reads waybillList directly, picks one of four holder
 * classes from each item's liststatus, and binds cards whose buttons open detail, edit, appoint,
 * cancel, grade and track screens, call the driver, pay freight or return a deposit. onCreateView
 * must set pageType and listStatus before initView starts the first load. Paying freight or
 * returning a deposit reloads the list; resuming after the first pause also reloads it.
 */
package com.jalvadex.shipper.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.permissionx.guolindev.PermissionX;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.CheckFddAuthBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.ScreenBean;
import com.jalvadex.shipper.http.bean.WaybillListBean;
import com.jalvadex.shipper.ui.activity.AppointDriverActivity;
import com.jalvadex.shipper.ui.activity.CancelOrderActivity;
import com.jalvadex.shipper.ui.activity.CarLocusActivity;
import com.jalvadex.shipper.ui.activity.EditSendActivity;
import com.jalvadex.shipper.ui.activity.GradeDriverActivity;
import com.jalvadex.shipper.ui.activity.RechargeActivity;
import com.jalvadex.shipper.ui.activity.UnconfirmedOrderActivity;
import com.jalvadex.shipper.ui.activity.WebActivity;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.ui.view.UiTipView;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 货源单列表界面
 */
public class WaybillListFragment extends Fragment {

    /**
     * Read from the "pageType" argument in onCreateView. Only the values 0 to 3 are turned into a
     * server status; any other value falls back to the all-orders status.
     */
    private int pageType = 0; //筛选类型 0：全部 1：未签约 2：运输中 3：未付运费
    private RecyclerView rvWaybill;
    /**
     * Created on the first successful response and reused after that. It stays null until then, so
     * every use checks it first.
     */
    private WaybillAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Next page to request. It is reset to 1 on a full reload or a refresh, and raised only when a
     * reply brings at least one item, so an empty page leaves it unchanged and the next load-more
     * asks for the same page again.
     */
    private int pageNum = 1; //页数
    /**
     * Sent as a string with each request; it never changes.
     */
    private int pageSize = 10; //每页数量
    /**
     * Backing list shared with the adapter, which reads it by position. It is allocated in
     * onCreateView, so nothing may load or bind before that runs.
     */
    private List<WaybillListBean.Response.GoodsSourceInfo> waybillList;
    private FrameLayout flLoading;
    private LinearLayout flEmpty;
    private TextView tvRefresh;
    /**
     * Stored by the public getWaybillData(ScreenBean) and kept for all later refreshes and
     * load-mores. While it is null, no filter keys are added to the request.
     */
    private ScreenBean screenBean;  //筛选值
    /**
     * Both sheets are created on first use and reused. uiPayView is also dismissed from the pay
     * view's recharge button and from a successful payment.
     */
    private UiSheetView callPhoneView, uiPayView;
    /**
     * Stays false until the first onPause. This keeps the first onResume from loading a second
     * time, because initView has already started the first load.
     */
    private boolean canRefresh = false; //页面resume时可刷新
    /**
     * Server-side status derived from pageType and sent as "liststatus". It is the empty string on
     * the all-orders tab.
     */
    private String listStatus = "";

    /**
     * Puts pageType into the argument bundle under the key that onCreateView reads back, so the
     * tab type is kept with the fragment's arguments.
     */
    public static WaybillListFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        WaybillListFragment fragment = new WaybillListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the page, turns the tab type into the server status, and then hands the view to
     * initView, which starts the first load.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the parent's layout parameters are not
        // applied to the root view at this point.
        View view = View.inflate(getActivity(), R.layout.fragment_waybill_page, null);
        //获取传递过来的数据
        Bundle mBundle = getArguments();
        // The arguments must exist, which is the case when the fragment is built through
        // newInstance.
        pageType = mBundle.getInt("pageType");
        // A fresh list is made here each time the view is created, so it exists before initView
        // triggers the first request.
        waybillList = new ArrayList<>();
        //请求传递的参数转换
        switch (pageType) {
            // Maps the tab to the server filter: 0 sends "", 1 sends no_sign, 2 sends inTransit
            // and 3 sends nopay.
            case 0:
                listStatus = "";
                break;
            case 1:
                listStatus = "no_sign";
                break;
            case 2:
                listStatus = "inTransit";
                break;
            case 3:
                listStatus = "nopay";
                break;
        }
        // Must come after listStatus is set, because initView immediately sends the first request
        // with it.
        initView(view);
        return view;
    }

    /**
     * Finds the loading, list and empty views, and wires pull-to-refresh, load-more and the retry
     * text. It then starts a full reload from page 1.
     */
    private void initView(View view) {
        flLoading = view.findViewById(R.id.fl_loading);
        rvWaybill = view.findViewById(R.id.rv_waybill);
        rvWaybill.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh requests page 1 again but clears the old items only when the reply
                // arrives, so they stay visible while the request runs.
                getWaybillData(true, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Appends the page held in pageNum to the items already shown.
                getWaybillData(false, true);
            }
        });
        flEmpty = view.findViewById(R.id.fl_empty);
        tvRefresh = view.findViewById(R.id.tv_refresh);
        // Retry after an empty or failed load. It swaps the empty view for the loading view and
        // then refreshes from page 1.
        tvRefresh.setOnClickListener(clickView -> {
            flEmpty.setVisibility(View.GONE);
            flLoading.setVisibility(View.VISIBLE);
            getWaybillData(true, false);
        });
        // Both flags are false, so the list is cleared at once, the loading view is shown and page
        // 1 is requested.
        getWaybillData(false, false);
    }

    /**
     * Lets a caller apply a new filter. The filter is stored for later pages and refreshes, and
     * the list is fully reloaded from page 1.
     */
    public void getWaybillData(ScreenBean screenBean) {
        this.screenBean = screenBean;
        getWaybillData(false, false);
    }

    /**
     * Has three modes. With both flags false it clears the list, shows the loader and starts at
     * page 1. With isRefresh it starts at page 1 and swaps the list when the reply arrives. With
     * isLoadMore it appends the next page. The shown callers never pass both flags as true.
     */
    private void getWaybillData(boolean isRefresh, boolean isLoadMore) {
        // The start time is compared with the reply time in onSuccess to decide whether to hold
        // the loader a little longer.
        long startTime = System.currentTimeMillis();
        //请求参数
        if (!isRefresh && !isLoadMore) {
            // Clears the list and notifies the adapter at once, so the list never shows the
            // previous items while the loader is up.
            waybillList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            flLoading.setVisibility(View.VISIBLE);
            pageNum = 1;
        }
        if (isRefresh) {
            pageNum = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        //发货方编号
        map.put("consignorNum", SPManager.instance(getActivity()).getConsignorNum());
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        // The request key is lowercase "liststatus", even though the field is named listStatus.
        map.put("liststatus", listStatus);
        //筛选值
        if (screenBean != null) {
            // Turns the deposit choice into server values: 无定金 becomes noDeposit, 有定金 becomes
            // hasDeposit, and anything else is sent as "".
            String goodsDeposit = "";
            if ("无定金".equals(screenBean.getYdlx())) {
                goodsDeposit = "noDeposit";
            }
            if ("有定金".equals(screenBean.getYdlx())) {
                goodsDeposit = "hasDeposit";
            }
            // Turns the freight payment choice into server values: 已支付 becomes yes, 未支付 becomes
            // no, and anything else is sent as "".
            String isClosing = "";
            if ("已支付".equals(screenBean.getYfzt())) {
                isClosing = "yes";
            }
            if ("未支付".equals(screenBean.getYfzt())) {
                isClosing = "no";
            }
            // The publish range is split on "至", so "A至B" gives ["A","B"]. Both halves are read
            // below, so a non-empty value must contain the separator.
            String[] time1 = null;
            String publishTime = screenBean.getFbsj();
            if (publishTime != null && !publishTime.isEmpty()) {
                time1 = publishTime.split("至");
            }
            // The sign-date range from getQssj is split the same way and carries the same need for
            // both halves.
            String[] time2 = null;
            String loadTime = screenBean.getQssj();
            if (loadTime != null && !loadTime.isEmpty()) {
                time2 = loadTime.split("至");
            }
            // These keys are put even when the filter field is empty or null; HashMap accepts null
            // values.
            map.put("goodsDeposit", goodsDeposit);
            map.put("driverName", screenBean.getSjxm());
            map.put("carNum", screenBean.getCph());
            map.put("startProvinceCity", screenBean.getZhfwCode());
            map.put("endProvinceCity", screenBean.getXhfwCode());
            // The publish range becomes the creation-date bounds.
            if (time1 != null) {
                map.put("creationDateStart", time1[0]);
                map.put("creationDateEnd", time1[1]);
            }
            // The second range becomes the sign-date bounds.
            if (time2 != null) {
                map.put("signDateStart", time2[0]);
                map.put("signDateEnd", time2[1]);
            }
            map.put("isclosing", isClosing);
        }
        // The callback below updates views through runOnUiThread for loader and empty-state
        // changes. The list merge and adapter notifications run directly in the callback.
        Https.getAllList(getActivity(), map, new HttpResponse<WaybillListBean>() {
            @Override
            public void onSuccess(WaybillListBean bean) {
                // A detached fragment has no activity. Returning here stops the updates below from
                // using a null activity.
                if (getActivity() == null) {
                    return;
                }
                long endTime = System.currentTimeMillis();
                // If the reply came in under 1000 ms, the UI thread sleeps a full 1000 ms before
                // hiding the loader. For example, a 300 ms reply keeps the loader up for about
                // 1300 ms in total, while a 1200 ms reply hides it at once.
                getActivity().runOnUiThread(() -> {
                    if (endTime - startTime < 1000) {
                        SystemClock.sleep(1000);
                    }
                    flLoading.setVisibility(View.GONE);
                });
                // Both indicators are finished whatever the mode, so a refresh or a load-more
                // spinner never stays active after a reply.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
                // Only a refresh replaces the list here. A full reload already cleared it before
                // the request, and a load-more appends.
                if (isRefresh) {
                    waybillList.clear();
                }
                // "0000" is the success code. A reply with any other code leaves the list as it
                // was, but still updates the empty view and the adapter below.
                if ("0000".equals(bean.getCode())
                        && bean.getResponse() != null) {
                    List<WaybillListBean.Response.GoodsSourceInfo> waybillListTemp =
                            bean.getResponse().getGoodsSourceInfoList();
                    // pageNum only moves forward on a non-empty page. For example, page 1 with 10
                    // items sets it to 2, while an empty page 3 leaves it at 3.
                    if (waybillListTemp != null && waybillListTemp.size() > 0) {
                        pageNum++;
                        waybillList.addAll(waybillListTemp);
                    }
                }
                // The empty view follows the list size after the merge. It shows whenever nothing
                // has been loaded.
                getActivity().runOnUiThread(() -> {
                    if (waybillList == null || waybillList.size() == 0) {
                        flEmpty.setVisibility(View.VISIBLE);
                    } else {
                        flEmpty.setVisibility(View.GONE);
                    }
                });
                // The first successful reply creates the adapter with stable ids, which getItemId
                // makes equal to positions, and attaches it on the UI thread.
                if (adapter == null) {
                    adapter = new WaybillAdapter();
                    adapter.setHasStableIds(true);
                    getActivity().runOnUiThread(() -> rvWaybill.setAdapter(adapter));
                } else {
                    // After the first load, the whole list is rebound, because items may have been
                    // replaced or appended.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                // A failure hides the loader without the minimum delay. It keeps any items already
                // loaded and shows the empty view only when there are none.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    flLoading.setVisibility(View.GONE);
                    if (waybillList == null || waybillList.size() == 0) {
                        flEmpty.setVisibility(View.VISIBLE);
                    } else {
                        flEmpty.setVisibility(View.GONE);
                    }
                });
                // Both indicators are finished as failed, and pageNum stays unchanged, so the same
                // page is asked for again next time.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    public void onPause() {
        // After the first pause, every later resume reloads the list.
        canRefresh = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // On return to this fragment, for example after a detail, edit or payment screen it
        // opened, the loader is shown and page 1 is refreshed.
        if (canRefresh) {
            flLoading.setVisibility(View.VISIBLE);
            getWaybillData(true, false);
        }
        super.onResume();
    }

    /**
     * Maps each entry of waybillList to a card. getItemViewType chooses the layout from the item's
     * liststatus, and onBindViewHolder fills it according to the holder's class.
     */
    class WaybillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            // Type 1 gets the unsigned card, 2 the in-transit card and 3 the unpaid card. Every
            // other type (0, 5 and 6) falls to OtherViewHolder, which inflates the same layout as
            // the unpaid card.
            RecyclerView.ViewHolder holder = null;
            switch (type) {
                case 1: //未签约
                    View viewDqr = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_waybill_dqr, viewGroup, false);
                    holder = new NotSignViewHolder(viewDqr);
                    break;
                case 2: //运输中
                    View viewYsz = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_waybill_ysz, viewGroup, false);
                    holder = new MoveViewHolder(viewYsz);
                    break;
                case 3: //未付运费
                    View viewDzf = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_waybill_dzf, viewGroup, false);
                    holder = new NotPayViewHolder(viewDzf);
                    break;
                default: //已完成、已取消及其他
                    View viewYwc = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_waybill_dzf, viewGroup, false);
                    holder = new OtherViewHolder(viewYwc);
                    break;
            }
            return holder;
        }

        /**
         * Each branch sets every visibility and listener it relies on, because holders are
         * recycled between items. Every listener captures the item bound at that moment.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            //数据项
            WaybillListBean.Response.GoodsSourceInfo item = waybillList.get(position);
            //此页是未签约货源
            if (viewHolder instanceof NotSignViewHolder) {
                // Unsigned cards. The publish type, deposit, grab count, carrier, status and sign
                // flag together decide which rows and buttons appear.
                NotSignViewHolder holder = (NotSignViewHolder) viewHolder;
                // The header spacer shows only on the first card and the footer only on the last
                // one. notifyDataSetChanged rebinds every card, so a previous last card loses its
                // footer after load-more.
                if (position == 0) {
                    holder.viewHeader.setVisibility(View.VISIBLE);
                } else {
                    holder.viewHeader.setVisibility(View.GONE);
                }
                if (position == getItemCount() - 1) {
                    holder.viewFooter.setVisibility(View.VISIBLE);
                } else {
                    holder.viewFooter.setVisibility(View.GONE);
                }
                // The 4 dp elevation is converted to pixels for the current screen density.
                holder.cvWaybill.setCardElevation(
                        UiUtils.dip2px(getActivity(), 4.0f));
                //货物名称
                holder.tvGoodsName.setText(item.getGoodsName());
                //货物重量|体积|件数
                String goods = "";
                // Builds the goods summary from the non-empty parts: weight with 吨/, count with
                // 件/, and volume with 方. For example, weight 5 and count 3 with no volume give
                // "5吨/3件/", which the trim below turns into "5吨/3件".
                if (item.getGoodsWeight() != null && !item.getGoodsWeight().isEmpty()) {
                    goods = goods + item.getGoodsWeight() + "吨/";
                }
                if (item.getGoodsNumber() != null && !item.getGoodsNumber().isEmpty()) {
                    goods = goods + item.getGoodsNumber() + "件/";
                }
                if (item.getGoodsCube() != null && !item.getGoodsCube().isEmpty()) {
                    goods = goods + item.getGoodsCube() + "方";
                }
                // Removes a trailing slash left when volume is missing, so "5吨/" becomes "5吨".
                if (goods.endsWith("/")) {
                    goods = goods.substring(0, goods.length() - 1);
                }
                holder.tvGoodsWeight.setText(goods);
                //货物包装
                holder.tvGoodsPack.setText(item.getGoodsPackingType());
                //货物费用
                holder.tvGoodsCost.setText(item.getHopeWaybillFee());
                //装卸载地点装卸时间
                List goodsLuinfoList = item.getGoodsLuinfoList();
                // The transit rows are hidden first, so a recycled card does not keep rows from an
                // earlier item. They reappear only if a transit point is found.
                holder.llLoadAddress2.setVisibility(View.GONE);
                holder.llUnloadAddress2.setVisibility(View.GONE);
                if (goodsLuinfoList != null && goodsLuinfoList.size() > 0) {
                    // Each position type writes its own field. If two points share a type, the
                    // later one wins.
                    for (GoodsLuInfo goodsLuinfo : (List<GoodsLuInfo>) goodsLuinfoList) {
                        String address = goodsLuinfo.getProvinceCityName();
                        // Shortens the province-city name, which must not be null. With three or
                        // more space-separated parts it keeps the second and third, with two parts
                        // it keeps both, and with one part it stays as is. For example, "A B C"
                        // becomes "B C", and the detail address is then appended after a space.
                        String[] addressSplit = address.split(" ");
                        if (addressSplit.length > 2) {
                            address = addressSplit[1] + " " + addressSplit[2];
                        } else if (addressSplit.length > 1) {
                            address = addressSplit[0] + " " + addressSplit[1];
                        }
                        address = address + " " + goodsLuinfo.getAddress();
                        // Both loading texts use the item's single planned start date and time, so
                        // the transit loading point shows the same time as the start point.
                        if ("start_loading".equals(goodsLuinfo.getPositionType())) {
                            holder.tvLoadAddressDate.setText(address + "\n"
                                    + "装货时间：" + item.getPlanStartDate() + " " + item.getPlanTime());
                        }
                        if ("transit_loading".equals(goodsLuinfo.getPositionType())) {
                            holder.llLoadAddress2.setVisibility(View.VISIBLE);
                            holder.tvLoadAddress2.setText(address + "\n"
                                    + "装货时间：" + item.getPlanStartDate() + " " + item.getPlanTime());
                        }
                        if ("transit_unloading".equals(goodsLuinfo.getPositionType())) {
                            holder.llUnloadAddress2.setVisibility(View.VISIBLE);
                            holder.tvUnloadAddress2.setText(address);
                        }
                        // On this card the final unloading point goes to tvUnloadAddressDate,
                        // while the other cards use tvUnloadAddress.
                        if ("end_unloading".equals(goodsLuinfo.getPositionType())) {
                            holder.tvUnloadAddressDate.setText(address);
                        }
                    }
                } else {
                    // The four texts are cleared only when the item has no points at all.
                    holder.tvLoadAddressDate.setText("");
                    holder.tvLoadAddress2.setText("");
                    holder.tvUnloadAddress2.setText("");
                    holder.tvUnloadAddressDate.setText("");
                }
                // These values drive the branches below. The type code sent to
                // UnconfirmedOrderActivity follows them: appoint with deposit gives 1, appoint
                // without deposit 2, snatching without deposit but with a carrier 3, snatching
                // with deposit and no grabs 4, snatching without deposit and no grabs 5, and any
                // grabbed snatching order 6.
                String goodsType = item.getPublishType();
                int overDrivers = item.getTotal();  //已抢单数
                String carNum = item.getCarrierNum();  //承运车辆
                String deposit = item.getGoodsDeposit(); //定金
                String ifPay = item.getIsPay();  //定金是否已支付
                String ifSign = item.getIsSignBtn();
                boolean isHaveDeposit = deposit != null && !deposit.isEmpty();
                boolean isHaveCarrier = carNum != null && !carNum.isEmpty();
                // Signing is offered only when the flag is exactly "true".
                boolean canSign = ifSign != null && !ifSign.isEmpty() && ifSign.equals("true");
                // Appointed orders wait on the driver. The driver row shows, the action bar is
                // hidden, and the card opens the detail with type 1 or 2, depending on the
                // deposit.
                if ("appoint".equals(goodsType)) { //既定车源
                    if (isHaveDeposit) {
                        holder.tvDepositStatus.setText("司机待支付定金");
                        holder.llDriverView.setVisibility(View.VISIBLE);
                        holder.llDriverTip.setVisibility(View.GONE);
                        holder.llBottomBar.setVisibility(View.GONE);
                        holder.tvEdit.setVisibility(View.GONE);
                        holder.tvAppointDriver.setVisibility(View.GONE);
                        holder.tvCancel.setVisibility(View.GONE);
                        holder.cvWaybill.setOnClickListener(clickView -> {
                            Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                            intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                            intent.putExtra("type", 1); //支付定金
                            startActivity(intent);
                        });
                    } else { //指定车源
                        holder.tvDepositStatus.setText("司机待签约");
                        holder.llDriverView.setVisibility(View.VISIBLE);
                        holder.llDriverTip.setVisibility(View.GONE);
                        holder.llBottomBar.setVisibility(View.GONE);
                        holder.tvEdit.setVisibility(View.GONE);
                        holder.tvAppointDriver.setVisibility(View.GONE);
                        holder.tvCancel.setVisibility(View.GONE);
                        holder.cvWaybill.setOnClickListener(clickView -> {
                            Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                            intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                            intent.putExtra("type", 2); //指定车源
                            startActivity(intent);
                        });
                    }
                } else if ("snatching".equals(goodsType)) { //可抢单车源
                    if (isHaveDeposit) { //有定金车源
                        //已抢单数为0，未抢单
                        if (overDrivers == 0) {
                            // No grabs yet with a deposit: the action bar offers appoint and
                            // cancel but not edit, and the card opens type 4.
                            holder.llDriverView.setVisibility(View.GONE);
                            holder.llDriverTip.setVisibility(View.GONE);
                            holder.llBottomBar.setVisibility(View.VISIBLE);
                            holder.tvEdit.setVisibility(View.GONE);
                            holder.tvAppointDriver.setVisibility(View.VISIBLE);
                            holder.tvCancel.setVisibility(View.VISIBLE);
                            holder.cvWaybill.setOnClickListener(clickView -> {
                                Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                                intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                                intent.putExtra("type", 4); //有定金车源未抢单
                                startActivity(intent);
                            });
                        } else {
                            // Drivers have grabbed it: the grab count and the bottom bar show,
                            // without the edit button, and the card opens the grabbing drivers.
                            Logger.d("-----------抢单有定金已抢单" + item);
                            holder.llDriverView.setVisibility(View.GONE);
                            holder.llDriverTip.setVisibility(View.VISIBLE);
                            holder.tvDriverTip.setText(overDrivers + "人已抢单");
                            holder.llBottomBar.setVisibility(View.VISIBLE);
                            holder.tvEdit.setVisibility(View.GONE);
                            holder.tvAppointDriver.setVisibility(View.VISIBLE);
                            holder.tvCancel.setVisibility(View.VISIBLE);
                            holder.cvWaybill.setOnClickListener(clickView -> {
                                Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                                intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                                intent.putExtra("type", 6); //已抢单
                                startActivity(intent);
                            });
                        }
                    } else { //无定金车源
                        // A carrier is already set on a no-deposit order, so the card waits for
                        // the driver to sign, shows no action bar and opens type 3.
                        if (isHaveCarrier) { //有承运车辆
                            holder.tvDepositStatus.setText("司机待签约");
                            holder.llDriverView.setVisibility(View.VISIBLE);
                            holder.llDriverTip.setVisibility(View.GONE);
                            holder.llBottomBar.setVisibility(View.GONE);
                            holder.tvEdit.setVisibility(View.GONE);
                            holder.tvAppointDriver.setVisibility(View.GONE);
                            holder.tvCancel.setVisibility(View.GONE);
                            holder.cvWaybill.setOnClickListener(clickView -> {
                                Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                                intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                                intent.putExtra("type", 3); //无定金车源有承运车辆
                                startActivity(intent);
                            });
                        } else {
                            //已抢单数为0，未抢单
                            if (overDrivers == 0) {
                                // No deposit and no grabs: edit, appoint and cancel are all
                                // offered, and the card opens type 5.
                                holder.llDriverView.setVisibility(View.GONE);
                                holder.llDriverTip.setVisibility(View.GONE);
                                holder.llBottomBar.setVisibility(View.VISIBLE);
                                holder.tvEdit.setVisibility(View.VISIBLE);
                                holder.tvAppointDriver.setVisibility(View.VISIBLE);
                                holder.tvCancel.setVisibility(View.VISIBLE);
                                holder.cvWaybill.setOnClickListener(clickView -> {
                                    Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                                    intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                                    intent.putExtra("type", 5); //无定金车源未抢单
                                    startActivity(intent);
                                });
                            } else if (overDrivers > 0) {
                                // Some drivers have grabbed a no-deposit order: the grab count
                                // shows, along with edit, appoint and cancel.
                                holder.llDriverView.setVisibility(View.GONE);
                                holder.llDriverTip.setVisibility(View.VISIBLE);
                                holder.tvDriverTip.setText(overDrivers + "人已抢单");
                                holder.llBottomBar.setVisibility(
                                        View.VISIBLE);
                                holder.tvEdit.setVisibility(View.VISIBLE);
                                holder.tvAppointDriver.setVisibility(View.VISIBLE);
                                holder.tvCancel.setVisibility(View.VISIBLE);
                                holder.cvWaybill.setOnClickListener(clickView -> {
                                    Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                                    intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                                    intent.putExtra("type", 6); //无定金车源已抢单
                                    startActivity(intent);
                                });
                            } else {
                                // A negative grab count is only logged. This branch sets no
                                // visibility and no card listener.
                                Logger.d("-----------抢单" + item);
                            }
                        }
                    }
                } else {
                    // Any other publish type is only logged, and no visibility or card listener is
                    // set in this branch.
                    Logger.d("-----------未知" + item);
                }
                // A consignor_sign status hides edit after the branches above, overriding the
                // snatching cases that showed it.
                if ("consignor_sign".equals(item.getStatus())) {
                    holder.tvEdit.setVisibility(View.GONE);
                }
                //有承运车辆，显示司机信息
                if (carNum != null && !carNum.isEmpty()) {
                    //显示司机信息
                    holder.llDriverView.setVisibility(View.VISIBLE);
                    //设置司机信息
                    if (!item.getImageHead().isEmpty()) {
                        holder.ivDriverHeader.setImageURI(
                                Uri.parse(item.getImageHead()));
                    } else {
                        holder.ivDriverHeader.setImageResource(R.mipmap.default_header);
                    }
                    holder.tvDriverName.setText(item.getDriverName());
                    // A part is appended whenever it is non-null, even if it is empty, and the
                    // parts are joined with " | ".
                    String carInfo = "";
                    if (item.getCarNum() != null) {
                        carInfo = carInfo + item.getCarNum() + " | ";
                    }
                    if (item.getCarLength() != null) {
                        carInfo = carInfo + item.getCarLength() + "米 | ";
                    }
                    if (item.getCarAppearance() != null) {
                        carInfo = carInfo + item.getCarAppearance();
                    }
                    // Drops the trailing " | " when the vehicle length is the last part. "X |
                    // 9.6米 | " becomes "X | 9.6米".
                    if (carInfo.endsWith(" | ")) {
                        carInfo = carInfo.substring(0, carInfo.length() - 3);
                    }
                    holder.tvDriverCarInfo.setText(carInfo);
                    // The call button is rebound on every bind, so it always dials the phone of
                    // the item currently shown.
                    holder.ivDriverCall.setOnClickListener(clickView -> {
                        //拨打司机电话
                        showCallPhone(item.getDriverPhone());
                    });
                    //定金信息
                    if (isHaveDeposit) {
                        String depositType = item.getGoodsDepositType(); //定金类型
                        holder.tvDepositInfo.setVisibility(View.VISIBLE);
                        holder.tvDepositInfo.setText("￥" + deposit + "元" + (
                                "return".equals(depositType) ? "（退还）" : "（不退还）"));
                    } else {
                        holder.tvDepositInfo.setVisibility(View.GONE);
                    }
                } else {
                    //不显示司机信息
                    holder.llDriverView.setVisibility(View.GONE);
                }
                //显示签约按钮
                if (canSign) {
                    holder.llDriverView.setVisibility(View.GONE);
                    holder.llBottomBar.setVisibility(View.VISIBLE);
                    holder.tvEdit.setVisibility(View.GONE);
                    holder.tvAppointDriver.setVisibility(View.GONE);
                    holder.tvCancel.setVisibility(View.VISIBLE);
                    holder.tvSign.setVisibility(View.VISIBLE);
                    // Before signing, the authorization check is queried with the shipper and
                    // goods-source numbers. A reply with code "0000" and a response starting with
                    // "http" opens that address in WebActivity. Otherwise the server message is
                    // toasted. A failed request does nothing.
                    holder.tvSign.setOnClickListener(clickView -> {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("consignorNum",
                                SPManager.instance(getActivity()).getConsignorNum());
                        map.put("goodsSourceNum", item.getGoodsSourceNum());
                        Https.getCheckFddAuthResult(getActivity(), map,
                                new HttpResponse<CheckFddAuthBean>() {
                                    @Override
                                    public void onSuccess(CheckFddAuthBean checkBean) {
                                        if ("0000".equals(
                                                checkBean.getCode())) {
                                            String addr = checkBean.getResponse();
                                            // The response is used as an address only if it starts
                                            // with "http". Any other non-empty text is shown as
                                            // the toast message instead.
                                            if (addr != null && !addr.isEmpty()
                                                    && addr.startsWith("http")) {
                                                Intent webIntent = new Intent(getActivity(),
                                                        WebActivity.class);
                                                webIntent.putExtra("url", addr);
                                                // PerUtil.isPer is passed along to WebActivity
                                                // unchanged.
                                                webIntent.putExtra("isPer", PerUtil.isPer);
                                                startActivity(webIntent);
                                            } else {
                                                Toast.makeText(getActivity(),
                                                        checkBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), checkBean.getMsg(),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed() {

                                    }
                                });
                    });
                } else {
                    // The listener is cleared as well, so a recycled card cannot start signing for
                    // the previous item.
                    holder.tvSign.setVisibility(View.GONE);
                    holder.tvSign.setOnClickListener(null);
                }
                //此页是未签约货源
                holder.tvEdit.setOnClickListener(clickView -> {
                    Intent intent = new Intent(getActivity(), EditSendActivity.class);
                    intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                    startActivity(intent);
                });
                // The item is copied into a GoodsSourceBean through a Gson JSON round trip, so
                // only fields with matching JSON names carry over. The points, fee and formatted
                // times are then set by hand.
                holder.tvAppointDriver.setOnClickListener(clickView -> {
                    //货源单
                    String order = new Gson().toJson(item);
                    GoodsSourceBean goodsSource = new Gson().fromJson(order, GoodsSourceBean.class);
                    //装卸地点装卸时间和发货费用
                    goodsSource.setGoodsLuInfos(goodsLuinfoList);
                    goodsSource.setConsignorFee(item.getHopeWaybillFee());
                    // substring(5) drops the first five characters of the planned start date,
                    // which must be non-null and at least five characters long. A value shaped
                    // like yyyy-MM-dd becomes MM-dd, followed by the plan time in brackets.
                    goodsSource.setMyLoadTime(
                            goodsSource.getPlanStartDate().substring(5)
                                    + "(" + goodsSource.getPlanTime() + ")");
                    // The unload time is set only when there is a planned end date.
                    if (goodsSource.getPlanEndDate() != null && !goodsSource.getPlanEndDate().isEmpty()) {
                        goodsSource.setMyUnloadTime(goodsSource.getPlanEndDate());
                    }
                    Intent intent = new Intent(getActivity(), AppointDriverActivity.class);
                    intent.putExtra("goodsSource", goodsSource);
                    intent.putExtra("isSend", true);
                    intent.putExtra("isEdit", true);
                    // Started with request code 1. When this fragment resumes afterwards, the list
                    // is refreshed by onResume.
                    startActivityForResult(intent, 1);
                });
                // Cancelling is handled by CancelOrderActivity, which gets only the goods-source
                // number.
                holder.tvCancel.setOnClickListener(clickView -> {
                    Intent intent = new Intent(getActivity(), CancelOrderActivity.class);
                    intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                    startActivity(intent);
                });
            }
            //此页是运输中货源
            if (viewHolder instanceof MoveViewHolder) {
                // In-transit cards always show the driver row. The deposit block depends on the
                // deposit string, and the status label depends on the waybill status.
                MoveViewHolder holder = (MoveViewHolder) viewHolder;
                if (position == 0) {
                    holder.viewHeader.setVisibility(View.VISIBLE);
                } else {
                    holder.viewHeader.setVisibility(View.GONE);
                }
                if (position == getItemCount() - 1) {
                    holder.viewFooter.setVisibility(View.VISIBLE);
                } else {
                    holder.viewFooter.setVisibility(View.GONE);
                }
                //货物名称
                holder.tvGoodsName.setText(item.getGoodsName());
                //货物重量|体积|件数
                String goods = "";
                if (item.getGoodsWeight() != null && !item.getGoodsWeight().isEmpty()) {
                    goods = goods + item.getGoodsWeight() + "吨/";
                }
                if (item.getGoodsNumber() != null && !item.getGoodsNumber().isEmpty()) {
                    goods = goods + item.getGoodsNumber() + "件/";
                }
                if (item.getGoodsCube() != null && !item.getGoodsCube().isEmpty()) {
                    goods = goods + item.getGoodsCube() + "方";
                }
                if (goods.endsWith("/")) {
                    goods = goods.substring(0, goods.length() - 1);
                }
                holder.tvGoodsWeight.setText(goods);
                //货物包装
                holder.tvGoodsPack.setText(item.getGoodsPackingType());
                //货物费用
                holder.tvGoodsCost.setText(item.getHopeWaybillFee());
                //装卸载地点装卸时间
                List<GoodsLuInfo> goodsLuinfoList = item.getGoodsLuinfoList();
                // As on the other cards, the transit rows are hidden before the points are
                // applied, so recycled cards do not keep them.
                holder.llLoadAddress2.setVisibility(View.GONE);
                holder.llUnloadAddress2.setVisibility(View.GONE);
                if (goodsLuinfoList != null && goodsLuinfoList.size() > 0) {
                    for (GoodsLuInfo goodsLuinfo : goodsLuinfoList) {
                        String address = goodsLuinfo.getProvinceCityName();
                        String[] addressSplit = address.split(" ");
                        if (addressSplit.length > 2) {
                            address = addressSplit[1] + " " + addressSplit[2];
                        } else if (addressSplit.length > 1) {
                            address = addressSplit[0] + " " + addressSplit[1];
                        }
                        address = address + " " + goodsLuinfo.getAddress();
                        if ("start_loading".equals(goodsLuinfo.getPositionType())) {
                            holder.tvLoadAddressDate.setText(address + "\n"
                                    + "装货时间：" + item.getPlanStartDate() + " " + item.getPlanTime());
                        }
                        if ("transit_loading".equals(goodsLuinfo.getPositionType())) {
                            holder.llLoadAddress2.setVisibility(View.VISIBLE);
                            holder.tvLoadAddress2.setText(address + "\n"
                                    + "装货时间：" + item.getPlanStartDate() + " " + item.getPlanTime());
                        }
                        if ("transit_unloading".equals(goodsLuinfo.getPositionType())) {
                            holder.llUnloadAddress2.setVisibility(View.VISIBLE);
                            holder.tvUnloadAddress2.setText(address);
                        }
                        if ("end_unloading".equals(goodsLuinfo.getPositionType())) {
                            // The final unloading point is written to tvUnloadAddress on this
                            // card.
                            holder.tvUnloadAddress.setText(address);
                        }
                    }
                } else {
                    holder.tvLoadAddressDate.setText("");
                    holder.tvLoadAddress2.setText("");
                    holder.tvUnloadAddress2.setText("");
                    holder.tvUnloadAddress.setText("");
                }
                // The status feeds the switch below, so it must be non-null: a switch on a null
                // String throws NullPointerException.
                String watStatus = item.getStatus();
                String deposit = item.getGoodsDeposit(); //定金
                String ifPay = item.getIsPay();  //定金是否已支付
                //显示司机信息
                holder.llDriverView.setVisibility(View.VISIBLE);
                //设置司机信息
                if (!item.getImageHead().isEmpty()) {
                    holder.ivDriverHeader.setImageURI(
                            Uri.parse(item.getImageHead()));
                } else {
                    holder.ivDriverHeader.setImageResource(R.mipmap.default_header);
                }
                holder.tvDriverName.setText(item.getDriverName());
                String carInfo = "";
                if (item.getCarNum() != null) {
                    carInfo = carInfo + item.getCarNum() + " | ";
                }
                if (item.getCarLength() != null) {
                    carInfo = carInfo + item.getCarLength() + "米 | ";
                }
                if (item.getCarAppearance() != null) {
                    carInfo = carInfo + item.getCarAppearance();
                }
                // Drops a trailing " | ", which is left when the vehicle appearance is null.
                if (carInfo.endsWith(" | ")) {
                    carInfo = carInfo.substring(0, carInfo.length() - 3);
                }
                holder.tvDriverCarInfo.setText(carInfo);
                holder.ivDriverCall.setOnClickListener(clickView -> {
                    //拨打司机电话
                    showCallPhone(item.getDriverPhone());
                });
                //是否有定金
                if (deposit != null && !deposit.isEmpty()) {
                    String depositType = item.getGoodsDepositType(); //定金类型
                    holder.llDepositView.setVisibility(View.VISIBLE);
                    holder.tvDepositInfo.setText("￥" + deposit + "元" + (
                            "return".equals(depositType) ? "（退还）" : "（不退还）"));
                    // The deposit counts as paid only when isPay is exactly "true".
                    if ("true".equals(ifPay)) { //定金已支付
                        holder.tvDepositStatus.setText("司机已支付定金");
                    } else {
                        holder.tvDepositStatus.setText("司机待支付定金");
                    }
                } else {
                    //无定金车源
                    holder.llDepositView.setVisibility(View.GONE);
                }
                // Each listed status shows the track button and a label. car_move and
                // loading_goods share the same label. Any unlisted status leaves the track button
                // and label as the recycled card last had them.
                switch (watStatus) {
                    case "not_loading_goods": //待装货
                        holder.tvLocal.setVisibility(View.VISIBLE);
                        holder.tvWaybillStatus.setText("待装货");
                        break;
                    case "car_move":
                    case "loading_goods": //运输中
                        holder.tvLocal.setVisibility(View.VISIBLE);
                        holder.tvWaybillStatus.setText("运输中");
                        break;
                    case "loading_goods_continue":
                        holder.tvLocal.setVisibility(View.VISIBLE);
                        holder.tvWaybillStatus.setText("装货中");
                        break;
                    case "unloading_goods_continue":
                        holder.tvLocal.setVisibility(View.VISIBLE);
                        holder.tvWaybillStatus.setText("卸货中");
                        break;
                    case "unloading_finish": //卸货完成
                        holder.tvLocal.setVisibility(View.VISIBLE);
                        holder.tvWaybillStatus.setText("卸货完成");
                        break;
                }
                //显示评价司机
                if (item.getAppraisesum() == 0) {
                    holder.tvGrade.setVisibility(View.VISIBLE);
                } else {
                    holder.tvGrade.setVisibility(View.GONE);
                }
                // The detail screen opens with type 7 for in-transit orders.
                holder.cvWaybill.setOnClickListener(clickView -> {
                    Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                    intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                    intent.putExtra("type", 7);
                    startActivity(intent);
                });
                //评价司机
                holder.tvGrade.setOnClickListener(clickView -> {
                    Intent intent = new Intent(getActivity(), GradeDriverActivity.class);
                    intent.putExtra("goodsSourceInfo", new Gson().toJson(item));
                    startActivity(intent);
                });
                //车辆轨迹
                holder.tvLocal.setOnClickListener(clickView -> {
                    Intent intent = new Intent(getActivity(), CarLocusActivity.class);
                    intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                    intent.putExtra("driverPhone", item.getDriverPhone());
                    startActivity(intent);
                });
            }
            //此页是未付运费
            if (viewHolder instanceof NotPayViewHolder) {
                // Unpaid cards always show the driver row and offer payment. The deposit block and
                // the return button depend on the amount, the deposit type and the fee status.
                NotPayViewHolder holder = (NotPayViewHolder) viewHolder;
                if (position == 0) {
                    holder.viewHeader.setVisibility(View.VISIBLE);
                } else {
                    holder.viewHeader.setVisibility(View.GONE);
                }
                if (position == getItemCount() - 1) {
                    holder.viewFooter.setVisibility(View.VISIBLE);
                } else {
                    holder.viewFooter.setVisibility(View.GONE);
                }
                //货物名称
                holder.tvGoodsName.setText(item.getGoodsName());
                //货物重量|体积|件数
                String goods = "";
                if (item.getGoodsWeight() != null && !item.getGoodsWeight().isEmpty()) {
                    goods = goods + item.getGoodsWeight() + "吨/";
                }
                if (item.getGoodsNumber() != null && !item.getGoodsNumber().isEmpty()) {
                    goods = goods + item.getGoodsNumber() + "件/";
                }
                if (item.getGoodsCube() != null && !item.getGoodsCube().isEmpty()) {
                    goods = goods + item.getGoodsCube() + "方";
                }
                if (goods.endsWith("/")) {
                    goods = goods.substring(0, goods.length() - 1);
                }
                holder.tvGoodsWeight.setText(goods);
                //货物包装
                holder.tvGoodsPack.setText(item.getGoodsPackingType());
                //货物费用
                holder.tvGoodsCost.setText(item.getHopeWaybillFee());
                //装卸载地点装卸时间
                List<GoodsLuInfo> goodsLuinfoList = item.getGoodsLuinfoList();
                // Transit rows are reset here too, for the same reason as on the other card types.
                holder.llLoadAddress2.setVisibility(View.GONE);
                holder.llUnloadAddress2.setVisibility(View.GONE);
                if (goodsLuinfoList != null && goodsLuinfoList.size() > 0) {
                    for (GoodsLuInfo goodsLuinfo : goodsLuinfoList) {
                        String address = goodsLuinfo.getProvinceCityName();
                        String[] addressSplit = address.split(" ");
                        if (addressSplit.length > 2) {
                            address = addressSplit[1] + " " + addressSplit[2];
                        } else if (addressSplit.length > 1) {
                            address = addressSplit[0] + " " + addressSplit[1];
                        }
                        address = address + " " + goodsLuinfo.getAddress();
                        if ("start_loading".equals(goodsLuinfo.getPositionType())) {
                            holder.tvLoadAddressDate.setText(address + "\n"
                                    + "装货时间：" + item.getPlanStartDate() + " " + item.getPlanTime());
                        }
                        if ("transit_loading".equals(goodsLuinfo.getPositionType())) {
                            holder.llLoadAddress2.setVisibility(View.VISIBLE);
                            holder.tvLoadAddress2.setText(address + "\n"
                                    + "装货时间：" + item.getPlanStartDate() + " " + item.getPlanTime());
                        }
                        if ("transit_unloading".equals(goodsLuinfo.getPositionType())) {
                            holder.llUnloadAddress2.setVisibility(View.VISIBLE);
                            holder.tvUnloadAddress2.setText(address);
                        }
                        if ("end_unloading".equals(goodsLuinfo.getPositionType())) {
                            holder.tvUnloadAddress.setText(address);
                        }
                    }
                } else {
                    holder.tvLoadAddressDate.setText("");
                    holder.tvLoadAddress2.setText("");
                    holder.tvUnloadAddress2.setText("");
                    holder.tvUnloadAddress.setText("");
                }
                //显示司机信息
                holder.llDriverView.setVisibility(View.VISIBLE);
                //设置司机信息
                if (!item.getImageHead().isEmpty()) {
                    holder.ivDriverHeader.setImageURI(
                            Uri.parse(item.getImageHead()));
                } else {
                    holder.ivDriverHeader.setImageResource(R.mipmap.default_header);
                }
                holder.tvDriverName.setText(item.getDriverName());
                String carInfo = "";
                if (item.getCarNum() != null) {
                    carInfo = carInfo + item.getCarNum() + " | ";
                }
                if (item.getCarLength() != null) {
                    carInfo = carInfo + item.getCarLength() + "米 | ";
                }
                if (item.getCarAppearance() != null) {
                    carInfo = carInfo + item.getCarAppearance();
                }
                if (carInfo.endsWith(" | ")) {
                    carInfo = carInfo.substring(0, carInfo.length() - 3);
                }
                holder.tvDriverCarInfo.setText(carInfo);
                holder.ivDriverCall.setOnClickListener(clickView -> {
                    //拨打司机电话
                    showCallPhone(item.getDriverPhone());
                });
                String goodsDepositType = item.getGoodsDepositType(); //定金类型
                String deposit = item.getGoodsDeposit();
                // The paid/unpaid deposit label is set before the visibility check below, so it is
                // also written when the block ends up hidden.
                if ("true".equals(item.getIsPay())) {
                    holder.tvDepositStatus.setText("司机已支付定金");
                } else {
                    holder.tvDepositStatus.setText("司机待支付定金");
                }
                // The block shows only when the deposit parses to a number above zero, so "0" and
                // "0.00" hide it. A non-empty value that is not a number makes parseDouble throw
                // NumberFormatException.
                if (deposit == null || deposit.isEmpty() || !(Double.parseDouble(deposit) > 0.0)) {
                    holder.llDepositView.setVisibility(View.GONE);
                    holder.tvReturnDeposit.setVisibility(View.GONE);
                } else {
                    holder.llDepositView.setVisibility(View.VISIBLE);
                    holder.tvDepositInfo.setText("￥" + deposit + "元" + (
                            "return".equals(goodsDepositType) ? "（退还）" : "（不退还）"));
                    //定金退还状态
                    String depositStatus = item.getDepositFeeStatus();
                    if ("return".equals(goodsDepositType)) { //退还定金车源
                        if ("pay_finish".equals(depositStatus)) {
                            holder.tvReturnDeposit.setVisibility(View.VISIBLE);
                            holder.tvReturnDeposit.setBackgroundResource(R.drawable.bg_waybill_xie);
                            holder.tvReturnDeposit.setTextColor(getResources().getColor(R.color.white));
                        } else if ("carrier_apply_return".equals(depositStatus)) {
                            holder.tvReturnDeposit.setVisibility(View.VISIBLE);
                            holder.tvReturnDeposit.setBackgroundResource(R.drawable.bg_send_addr);
                            holder.tvReturnDeposit.setTextColor(getResources().getColor(R.color.orange));
                        } else {
                            holder.tvReturnDeposit.setVisibility(View.GONE);
                        }
                    } else {
                        //不退还定金车源
                        holder.tvReturnDeposit.setVisibility(View.GONE);
                    }
                }
                // As on in-transit cards, grading is offered only while appraisesum is 0.
                if (item.getAppraisesum() == 0) {
                    holder.tvGrade.setVisibility(View.VISIBLE);
                } else {
                    holder.tvGrade.setVisibility(View.GONE);
                }
                // The detail screen opens with type 8 for unpaid orders.
                holder.cvWaybill.setOnClickListener(clickView -> {
                    Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                    intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                    intent.putExtra("type", 8);
                    startActivity(intent);
                });
                //评价司机
                holder.tvGrade.setOnClickListener(clickView -> {
                    Intent intent = new Intent(getActivity(), GradeDriverActivity.class);
                    intent.putExtra("goodsSourceInfo", new Gson().toJson(item));
                    startActivity(intent);
                });
                // The sheet is created once, but a new content view is built on every tap, so it
                // shows the amounts of the item tapped. initPayView relies on uiPayView being set
                // here first.
                holder.tvPayFreight.setOnClickListener(clickView -> {
                    if (uiPayView == null) {
                        uiPayView = new UiSheetView(getActivity(), 1);
                        uiPayView.setTitle("支付运费");
                    }
                    View view = initPayView(item);
                    uiPayView.setView(view);
                    uiPayView.show();
                });
                // A new confirmation sheet is built on every tap. The message depends on
                // depositBtn: no_apply asks to return the deposit, and carrier_apply cites the
                // driver's request and the request time. Other values set no message. Confirming
                // dismisses the sheet and then calls payDepositFee.
                holder.tvReturnDeposit.setOnClickListener(clickView -> {
                    UiSheetView uiSheetView = new UiSheetView(getActivity(), 0);
                    uiSheetView.setTitle("退还确认");
                    String depositBtn = item.getDepositBtn();
                    if ("no_apply".equals(depositBtn)) { //未申请
                        uiSheetView.setMessage(
                                "确定要退还司机" + item.getDriverName() + "的" + deposit + "元定金吗？");
                    } else if ("carrier_apply".equals(depositBtn)) { //司机申请退还
                        uiSheetView.setMessage(
                                "司机" + item.getDriverName() + "于"
                                        + item.getDepositBtnTime() + "发起了" + deposit + "元定金退还申请，您确认退还吗？");
                    }
                    uiSheetView.setNegativeButton("取消", null);
                    uiSheetView.setPositiveButton("确认", clickView1 -> {
                        uiSheetView.dismiss();
                        payDepositFee(item);
                    });
                    uiSheetView.show();
                });
            }
            //此页是历史运单
            if (viewHolder instanceof OtherViewHolder) {
                // Finished, cancelled and unrecognised orders. The bottom bar switches between a
                // status row for cancelled orders and a finish row with grading for all others.
                OtherViewHolder holder = (OtherViewHolder) viewHolder;
                if (position == 0) {
                    holder.viewHeader.setVisibility(View.VISIBLE);
                } else {
                    holder.viewHeader.setVisibility(View.GONE);
                }
                if (position == getItemCount() - 1) {
                    holder.viewFooter.setVisibility(View.VISIBLE);
                } else {
                    holder.viewFooter.setVisibility(View.GONE);
                }
                // Same 4 dp elevation as the unsigned cards.
                holder.cvWaybill.setCardElevation(
                        UiUtils.dip2px(getActivity(), 4.0f));
                //货物名称
                holder.tvGoodsName.setText(item.getGoodsName());
                //货物重量|体积|件数
                String goods = "";
                if (item.getGoodsWeight() != null && !item.getGoodsWeight().isEmpty()) {
                    goods = goods + item.getGoodsWeight() + "吨/";
                }
                if (item.getGoodsNumber() != null && !item.getGoodsNumber().isEmpty()) {
                    goods = goods + item.getGoodsNumber() + "件/";
                }
                if (item.getGoodsCube() != null && !item.getGoodsCube().isEmpty()) {
                    goods = goods + item.getGoodsCube() + "方";
                }
                if (goods.endsWith("/")) {
                    goods = goods.substring(0, goods.length() - 1);
                }
                holder.tvGoodsWeight.setText(goods);
                //货物包装
                holder.tvGoodsPack.setText(item.getGoodsPackingType());
                //货物费用
                holder.tvGoodsCost.setText(item.getHopeWaybillFee());
                //装卸载地点装卸时间
                List<GoodsLuInfo> goodsLuinfoList = item.getGoodsLuinfoList();
                // Transit rows are reset before the points are applied.
                holder.llLoadAddress2.setVisibility(View.GONE);
                holder.llUnloadAddress2.setVisibility(View.GONE);
                if (goodsLuinfoList != null && goodsLuinfoList.size() > 0) {
                    for (GoodsLuInfo goodsLuinfo : goodsLuinfoList) {
                        String address = goodsLuinfo.getProvinceCityName();
                        String[] addressSplit = address.split(" ");
                        if (addressSplit.length > 2) {
                            address = addressSplit[1] + " " + addressSplit[2];
                        } else if (addressSplit.length > 1) {
                            address = addressSplit[0] + " " + addressSplit[1];
                        }
                        address = address + " " + goodsLuinfo.getAddress();
                        if ("start_loading".equals(goodsLuinfo.getPositionType())) {
                            holder.tvLoadAddressDate.setText(address + "\n"
                                    + "装货时间：" + item.getPlanStartDate() + " " + item.getPlanTime());
                        }
                        if ("transit_loading".equals(goodsLuinfo.getPositionType())) {
                            holder.llLoadAddress2.setVisibility(View.VISIBLE);
                            holder.tvLoadAddress2.setText(address + "\n"
                                    + "装货时间：" + item.getPlanStartDate() + " " + item.getPlanTime());
                        }
                        if ("transit_unloading".equals(goodsLuinfo.getPositionType())) {
                            holder.llUnloadAddress2.setVisibility(View.VISIBLE);
                            holder.tvUnloadAddress2.setText(address);
                        }
                        if ("end_unloading".equals(goodsLuinfo.getPositionType())) {
                            holder.tvUnloadAddress.setText(address);
                        }
                    }
                } else {
                    holder.tvLoadAddressDate.setText("");
                    holder.tvLoadAddress2.setText("");
                    holder.tvUnloadAddress2.setText("");
                    holder.tvUnloadAddress.setText("");
                }
                String carNum = item.getCarrierNum();  //承运车辆
                // The driver row shows only when a carrier number exists. Empty or null hides it.
                if (carNum != null && !carNum.isEmpty()) {
                    //显示司机信息
                    holder.llDriverView.setVisibility(View.VISIBLE);
                    //设置司机信息
                    if (!item.getImageHead().isEmpty()) {
                        holder.ivDriverHeader.setImageURI(
                                Uri.parse(item.getImageHead()));
                    } else {
                        holder.ivDriverHeader.setImageResource(R.mipmap.default_header);
                    }
                    holder.tvDriverName.setText(item.getDriverName());
                    String carInfo = "";
                    if (item.getCarNum() != null) {
                        carInfo = carInfo + item.getCarNum() + " | ";
                    }
                    if (item.getCarLength() != null) {
                        carInfo = carInfo + item.getCarLength() + "米 | ";
                    }
                    if (item.getCarAppearance() != null) {
                        carInfo = carInfo + item.getCarAppearance();
                    }
                    if (carInfo.endsWith(" | ")) {
                        carInfo = carInfo.substring(0, carInfo.length() - 3);
                    }
                    holder.tvDriverCarInfo.setText(carInfo);
                    holder.ivDriverCall.setOnClickListener(clickView -> {
                        //拨打司机电话
                        showCallPhone(item.getDriverPhone());
                    });
                } else {
                    //不显示司机信息
                    holder.llDriverView.setVisibility(View.GONE);
                }
                String deposit = item.getGoodsDeposit();
                // As on the unpaid card, the block shows only for an amount that parses above
                // zero.
                if (deposit != null && !deposit.isEmpty() && Double.parseDouble(deposit) > 0.0) {
                    holder.llDepositView.setVisibility(View.VISIBLE);
                    String depositType = item.getGoodsDepositType(); //定金类型
                    holder.tvDepositInfo.setText("￥" + deposit + "元" + (
                            "return".equals(depositType) ? "（退还）" : "（不退还）"));
                    if ("true".equals(item.getIsPay())) {
                        holder.tvDepositStatus.setText("司机已支付定金");
                    } else {
                        holder.tvDepositStatus.setText("司机待支付定金");
                    }
                } else {
                    holder.llDepositView.setVisibility(View.GONE);
                }
                // Cancelled orders show the status row and hide the finish row, all three action
                // buttons and the deposit block, overriding the deposit check above. The card
                // opens type 11.
                if ("cancel".equals(item.getListstatus())) {
                    holder.llOrderFinish.setVisibility(View.GONE);
                    holder.llBottomBar.setVisibility(View.VISIBLE);
                    holder.llOrderStatus.setVisibility(View.VISIBLE);
                    holder.tvGrade.setVisibility(View.GONE);
                    holder.tvReturnDeposit.setVisibility(View.GONE);
                    holder.tvPayFreight.setVisibility(View.GONE);
                    holder.llDepositView.setVisibility(View.GONE);
                    holder.cvWaybill.setOnClickListener(clickView -> {
                        Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                        intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                        intent.putExtra("type", 11);
                        startActivity(intent);
                    });
                } else {
                    // Every other list status reaching this holder, including finish and
                    // unrecognised values, is treated as finished. Grading is offered only when
                    // appraisesum is 0, and the card opens type 12.
                    holder.llBottomBar.setVisibility(View.VISIBLE);
                    holder.llOrderStatus.setVisibility(View.GONE);
                    holder.llOrderFinish.setVisibility(View.VISIBLE);
                    if (item.getAppraisesum() == 0) {
                        holder.tvReturnDeposit.setVisibility(View.GONE);
                        holder.tvPayFreight.setVisibility(View.GONE);
                        holder.tvGrade.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvReturnDeposit.setVisibility(View.GONE);
                        holder.tvPayFreight.setVisibility(View.GONE);
                        holder.tvGrade.setVisibility(View.GONE);
                    }
                    holder.cvWaybill.setOnClickListener(clickView -> {
                        Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
                        intent.putExtra("goodsSourceNum", item.getGoodsSourceNum());
                        intent.putExtra("type", 12);
                        startActivity(intent);
                    });
                }
                //评价司机
                holder.tvGrade.setOnClickListener(clickView -> {
                    Intent intent = new Intent(getActivity(), GradeDriverActivity.class);
                    intent.putExtra("goodsSourceInfo", new Gson().toJson(item));
                    startActivity(intent);
                });
            }
        }

        /**
         * Counts waybillList directly, so the count follows every merge made in getWaybillData.
         */
        @Override
        public int getItemCount() {
            return waybillList.size();
        }

        /**
         * nopay gives 3, no_sign 1, inTransit 2, finish 6, cancel 5, and anything else 0. Types 5,
         * 6 and 0 all use OtherViewHolder. liststatus must be non-null, since a switch on a null
         * String throws.
         */
        @Override
        public int getItemViewType(int position) {
            switch (waybillList.get(position).getListstatus()) {
                case "nopay": //未付运费
                    return 3;
                case "no_sign": //待确认，未签约
                    return 1;
                case "inTransit": //运输中
                    return 2;
                case "finish": //已完成
                    return 6;
                case "cancel": //已取消
                    return 5;
            }
            return 0;
        }

        /**
         * Ids equal positions. Because setHasStableIds is on, the same id can refer to a different
         * item after a refresh replaces the list.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holds the views of the unsigned card layout. They are looked up once per inflated card and
     * reused whenever the card is recycled.
     */
    class NotSignViewHolder extends RecyclerView.ViewHolder {

        private View viewHeader, viewFooter;
        private MaterialCardView cvWaybill;
        private TextView tvGoodsName, tvGoodsPack,
                tvLoadAddressDate, tvUnloadAddressDate,
                tvLoadAddress2, tvUnloadAddress2,
                tvGoodsWeight, tvGoodsCost,
                tvDriverName, tvDriverCarInfo,
                tvDepositStatus, tvDepositInfo,
                tvEdit, tvSign, tvAppointDriver, tvCancel, tvDriverTip;
        private LinearLayout llBottomBar, llDriverView,
                llDriverTip, llLoadAddress2, llUnloadAddress2,
                llDriverInfo;
        private SimpleDraweeView ivDriverHeader;
        private ImageView ivDriverCall;

        /**
         * Binds each field to its id in item_waybill_dqr. Every id used in onBindViewHolder must
         * exist in that layout.
         */
        public NotSignViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvWaybill = itemView.findViewById(R.id.cv_waybill);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPack = itemView.findViewById(R.id.tv_goods_pack);
            tvGoodsWeight = itemView.findViewById(R.id.tv_goods_weight);
            tvGoodsCost = itemView.findViewById(R.id.tv_goods_cost);
            tvLoadAddressDate = itemView.findViewById(R.id.tv_load_address_date);
            tvUnloadAddressDate = itemView.findViewById(R.id.tv_unload_address_date);
            llLoadAddress2 = itemView.findViewById(R.id.ll_load_address2);
            tvLoadAddress2 = itemView.findViewById(R.id.tv_load_address2);
            llUnloadAddress2 = itemView.findViewById(R.id.ll_unload_address2);
            tvUnloadAddress2 = itemView.findViewById(R.id.tv_unload_address2);
            llDriverTip = itemView.findViewById(R.id.ll_driver_tip);
            tvDriverTip = itemView.findViewById(R.id.tv_driver_tip);
            llDriverView = itemView.findViewById(R.id.ll_driver_view);
            llDriverInfo = itemView.findViewById(R.id.ll_driver_info);
            ivDriverHeader = itemView.findViewById(R.id.iv_driver_header);
            tvDriverName = itemView.findViewById(R.id.tv_driver_name);
            tvDriverCarInfo = itemView.findViewById(R.id.tv_driver_car_info);
            tvDepositStatus = itemView.findViewById(R.id.tv_deposit_status);
            tvDepositInfo = itemView.findViewById(R.id.tv_deposit_info);
            ivDriverCall = itemView.findViewById(R.id.iv_driver_call);
            llBottomBar = itemView.findViewById(R.id.ll_bottom_bar);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvSign = itemView.findViewById(R.id.tv_sign);
            tvAppointDriver = itemView.findViewById(R.id.tv_appoint_driver);
            tvCancel = itemView.findViewById(R.id.tv_cancel);
            viewFooter = itemView.findViewById(R.id.viewFooter);
        }
    }

    /**
     * Holds the views of the in-transit layout, which has status, grade and track controls and a
     * deposit block.
     */
    class MoveViewHolder extends RecyclerView.ViewHolder {

        private View viewHeader, viewFooter;
        private MaterialCardView cvWaybill;
        private TextView tvGoodsName, tvGoodsPack,
                tvLoadAddressDate, tvUnloadAddress,
                tvLoadAddress2, tvUnloadAddress2,
                tvGoodsWeight, tvGoodsCost,
                tvDriverName, tvDriverCarInfo,
                tvDepositStatus, tvDepositInfo,
                tvWaybillStatus, tvGrade, tvLocal;
        private LinearLayout llDriverView,
                llLoadAddress2, llUnloadAddress2;
        private SimpleDraweeView ivDriverHeader;
        private LinearLayout llDepositView;
        private ImageView ivDriverCall;

        /**
         * Binds each field to its id in item_waybill_ysz.
         */
        public MoveViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvWaybill = itemView.findViewById(R.id.cv_waybill);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPack = itemView.findViewById(R.id.tv_goods_pack);
            tvGoodsWeight = itemView.findViewById(R.id.tv_goods_weight);
            tvGoodsCost = itemView.findViewById(R.id.tv_goods_cost);
            tvLoadAddressDate = itemView.findViewById(R.id.tv_load_address_date);
            tvUnloadAddress = itemView.findViewById(R.id.tv_unload_address);
            llLoadAddress2 = itemView.findViewById(R.id.ll_load_address2);
            tvLoadAddress2 = itemView.findViewById(R.id.tv_load_address2);
            llUnloadAddress2 = itemView.findViewById(R.id.ll_unload_address2);
            tvUnloadAddress2 = itemView.findViewById(R.id.tv_unload_address2);
            llDriverView = itemView.findViewById(R.id.ll_driver_view);
            ivDriverHeader = itemView.findViewById(R.id.iv_driver_header);
            tvDriverName = itemView.findViewById(R.id.tv_driver_name);
            tvDriverCarInfo = itemView.findViewById(R.id.tv_driver_car_info);
            tvDepositStatus = itemView.findViewById(R.id.tv_deposit_status);
            tvDepositInfo = itemView.findViewById(R.id.tv_deposit_info);
            ivDriverCall = itemView.findViewById(R.id.iv_driver_call);
            tvWaybillStatus = itemView.findViewById(R.id.tv_waybill_status);
            tvGrade = itemView.findViewById(R.id.tv_grade);
            tvLocal = itemView.findViewById(R.id.tv_local);
            viewFooter = itemView.findViewById(R.id.viewFooter);
            llDepositView = itemView.findViewById(R.id.ll_deposit_view);
        }
    }

    /**
     * Holds the views of the unpaid layout, including the return-deposit and pay-freight buttons.
     */
    class NotPayViewHolder extends RecyclerView.ViewHolder {

        private View viewHeader, viewFooter;
        private MaterialCardView cvWaybill;
        private TextView tvGoodsName, tvGoodsPack,
                tvLoadAddressDate, tvUnloadAddress,
                tvLoadAddress2, tvUnloadAddress2,
                tvGoodsWeight, tvGoodsCost,
                tvDriverName, tvDriverCarInfo,
                tvDepositStatus, tvDepositInfo,
                tvReturnDeposit, tvPayFreight, tvGrade;
        private LinearLayout llDriverView,
                llLoadAddress2, llUnloadAddress2;
        private SimpleDraweeView ivDriverHeader;
        private LinearLayout llDepositView;
        private ImageView ivDriverCall;

        /**
         * Binds each field to its id in item_waybill_dzf.
         */
        public NotPayViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvWaybill = itemView.findViewById(R.id.cv_waybill);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPack = itemView.findViewById(R.id.tv_goods_pack);
            tvGoodsWeight = itemView.findViewById(R.id.tv_goods_weight);
            tvGoodsCost = itemView.findViewById(R.id.tv_goods_cost);
            tvLoadAddressDate = itemView.findViewById(R.id.tv_load_address_date);
            tvUnloadAddress = itemView.findViewById(R.id.tv_unload_address);
            llLoadAddress2 = itemView.findViewById(R.id.ll_load_address2);
            tvLoadAddress2 = itemView.findViewById(R.id.tv_load_address2);
            llUnloadAddress2 = itemView.findViewById(R.id.ll_unload_address2);
            tvUnloadAddress2 = itemView.findViewById(R.id.tv_unload_address2);
            llDriverView = itemView.findViewById(R.id.ll_driver_view);
            ivDriverHeader = itemView.findViewById(R.id.iv_driver_header);
            tvDriverName = itemView.findViewById(R.id.tv_driver_name);
            tvDriverCarInfo = itemView.findViewById(R.id.tv_driver_car_info);
            tvDepositStatus = itemView.findViewById(R.id.tv_deposit_status);
            tvDepositInfo = itemView.findViewById(R.id.tv_deposit_info);
            ivDriverCall = itemView.findViewById(R.id.iv_driver_call);
            tvGrade = itemView.findViewById(R.id.tv_grade);
            tvReturnDeposit = itemView.findViewById(R.id.tv_return_deposit);
            tvPayFreight = itemView.findViewById(R.id.tv_pay_freight);
            viewFooter = itemView.findViewById(R.id.viewFooter);
            llDepositView = itemView.findViewById(R.id.ll_deposit_view);
        }
    }

    /**
     * Uses the same item_waybill_dzf layout as the unpaid card. It also binds the bottom bar, the
     * status row and the finish row, which only the history branch switches.
     */
    class OtherViewHolder extends RecyclerView.ViewHolder {

        private View viewHeader, viewFooter;
        private MaterialCardView cvWaybill;
        private TextView tvGoodsName, tvGoodsPack,
                tvLoadAddressDate, tvUnloadAddress,
                tvLoadAddress2, tvUnloadAddress2,
                tvGoodsWeight, tvGoodsCost,
                tvDriverName, tvDriverCarInfo,
                tvDepositStatus, tvDepositInfo,
                tvReturnDeposit, tvPayFreight, tvGrade;
        private LinearLayout llDriverView,
                llLoadAddress2, llUnloadAddress2;
        private SimpleDraweeView ivDriverHeader;
        private LinearLayout llDepositView;
        private ImageView ivDriverCall;
        private LinearLayout llBottomBar, llOrderFinish, llOrderStatus;

        /**
         * Binds each field to its id in item_waybill_dzf, including the three history-only rows.
         */
        public OtherViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvWaybill = itemView.findViewById(R.id.cv_waybill);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPack = itemView.findViewById(R.id.tv_goods_pack);
            tvGoodsWeight = itemView.findViewById(R.id.tv_goods_weight);
            tvGoodsCost = itemView.findViewById(R.id.tv_goods_cost);
            tvLoadAddressDate = itemView.findViewById(R.id.tv_load_address_date);
            tvUnloadAddress = itemView.findViewById(R.id.tv_unload_address);
            llLoadAddress2 = itemView.findViewById(R.id.ll_load_address2);
            tvLoadAddress2 = itemView.findViewById(R.id.tv_load_address2);
            llUnloadAddress2 = itemView.findViewById(R.id.ll_unload_address2);
            tvUnloadAddress2 = itemView.findViewById(R.id.tv_unload_address2);
            llDriverView = itemView.findViewById(R.id.ll_driver_view);
            ivDriverHeader = itemView.findViewById(R.id.iv_driver_header);
            tvDriverName = itemView.findViewById(R.id.tv_driver_name);
            tvDriverCarInfo = itemView.findViewById(R.id.tv_driver_car_info);
            tvDepositStatus = itemView.findViewById(R.id.tv_deposit_status);
            tvDepositInfo = itemView.findViewById(R.id.tv_deposit_info);
            ivDriverCall = itemView.findViewById(R.id.iv_driver_call);
            tvGrade = itemView.findViewById(R.id.tv_grade);
            tvReturnDeposit = itemView.findViewById(R.id.tv_return_deposit);
            tvPayFreight = itemView.findViewById(R.id.tv_pay_freight);
            llOrderStatus = itemView.findViewById(R.id.ll_order_status);
            llOrderFinish = itemView.findViewById(R.id.ll_order_finish);
            viewFooter = itemView.findViewById(R.id.viewFooter);
            llDepositView = itemView.findViewById(R.id.ll_deposit_view);
            llBottomBar = itemView.findViewById(R.id.ll_bottom_bar);
        }
    }

    /**
     * The sheet, its title and its cancel button are set up once. The message and the call
     * listener are replaced on every use, so the dialog always dials the phone passed in last.
     */
    private void showCallPhone(String phone) {
        if (callPhoneView == null) {
            callPhoneView = new UiSheetView(getActivity(), 0);
            callPhoneView.setTitle("呼叫司机");
            callPhoneView.setNegativeButton("取消", null);
        }
        callPhoneView.setMessage("拨打电话：" + phone);
        callPhoneView.setPositiveButton("呼叫", clickView -> {
            // Asks for CALL_PHONE through PermissionX each time. Granted means ACTION_CALL dials
            // the tel: URI directly, and denied shows a toast.
            PermissionX.init(getActivity()).permissions(Manifest.permission.CALL_PHONE)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Uri uri = Uri.parse("tel:" + phone);
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            //用户拒绝了拨打电话权限，无法快速联系司机
                            Toast.makeText(getActivity(), "您拒绝了拨打电话权限，无法快速呼叫司机",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        });
        callPhoneView.show();
    }

    /**
     * Builds the freight payment sheet for one order: the total fee, the driver fee, the team
     * amount, the platform fee and the stored balance, with a collapsible detail panel. There is
     * also a recharge link and a submit button.
     */
    private View initPayView(WaybillListBean.Response.GoodsSourceInfo data) {
        View view = View.inflate(getActivity(), R.layout.layout_pay_freight, null);
        FrameLayout flBg = view.findViewById(R.id.fl_bg);
        LinearLayout llDetail = view.findViewById(R.id.ll_detail);
        TextView tvZyf = view.findViewById(R.id.tv_zyf);
        TextView tvKyye = view.findViewById(R.id.tv_kyye);
        LinearLayout llDetailView = view.findViewById(R.id.ll_detail_view);
        LinearLayout llCaptainView = view.findViewById(R.id.ll_captain_view);
        TextView tvSjyf = view.findViewById(R.id.tv_sjyf);
        TextView tvCdzyj = view.findViewById(R.id.tv_cdzyj);
        TextView tvPtfwf = view.findViewById(R.id.tv_ptfwf);
        TextView tvCz = view.findViewById(R.id.tv_cz);
        TextView tvSubmit = view.findViewById(R.id.tv_submit);
        tvZyf.setText("￥" + data.getHopeWaybillFee());
        tvSjyf.setText(data.getSysWaybillFee() + "元");
        // The team row is hidden only for the exact text "0.00". Values such as "0" or "0.0" still
        // show it.
        if ("0.00".equals(data.getTeamAmount())) { //车队长金额为0时不显示
            llCaptainView.setVisibility(View.GONE);
        } else {
            tvCdzyj.setText(data.getTeamAmount() + "元");
        }
        tvPtfwf.setText(data.getFeeAmount() + "元");
        // The balance shown is the one stored in SPManager, not one fetched when the sheet opens.
        tvKyye.setText("￥" + SPManager.instance(getActivity()).getBalance());
        // Tapping the background hides the detail panel, and tapping ll_detail shows it.
        flBg.setOnClickListener(clickView -> {
            llDetailView.setVisibility(View.GONE);
        });
        llDetail.setOnClickListener(clickView -> {
            llDetailView.setVisibility(View.VISIBLE);
        });
        //跳转充值界面
        tvCz.setOnClickListener(clickView -> {
            // Uses the shared uiPayView, which the pay button has already created before this view
            // is built.
            uiPayView.dismiss();
            //跳转到充值界面
            Intent intent = new Intent(getActivity(), RechargeActivity.class);
            startActivity(intent);
        });
        //支付运费
        tvSubmit.setOnClickListener(clickView -> {
            // Submits with the same order object this view was built from.
            getPayResult(data);
        });
        return view;
    }

    //提交运费接口
    private void getPayResult(WaybillListBean.Response.GoodsSourceInfo data) {
        //请求参数
        HashMap<String, String> map = new HashMap<>();
        // The shipper number is sent as both consignorNum and accountNum. The balance is the value
        // stored in SPManager.
        map.put("consignorNum", data.getConsignorNum());
        map.put("accountNum", data.getConsignorNum());
        map.put("waybillNum", data.getWaybillNum());
        map.put("teamFee", data.getTeamAmount());
        map.put("hopeWaybillFee", data.getHopeWaybillFee());
        map.put("balance",
                SPManager.instance(getActivity()).getBalance());
        // Only code "0000" closes the sheet and triggers the refreshes. Other codes toast the
        // server message and keep the sheet open. A failed request does nothing, so the sheet
        // stays as it is.
        Https.getPayWaybillFeeResult(getActivity(), map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if ("0000".equals(bean.getCode())) {
                    uiPayView.dismiss();
                    Toast.makeText(getActivity(), "支付成功",
                            Toast.LENGTH_SHORT).show();
                    // After a payment, the "all" tab, the account screen and this list are
                    // refreshed.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    // The host activity must be MainActivity for the cast above. It is null once
                    // the fragment is detached, and then only this list is refreshed.
                    if (mainActivity != null) {
                        //刷新全部货源
                        WaybillFragment waybillFragment = (WaybillFragment)
                                mainActivity.getWaybillFragment();
                        if (waybillFragment != null) {
                            WaybillListFragment fragment = (WaybillListFragment)
                                    waybillFragment.getAllFragment();
                            if (fragment != null) {
                                Logger.d("刷新了全部列表");
                                // The call is allowed because the target is the same class. If
                                // this fragment is itself the all tab, it receives two refreshes.
                                fragment.getWaybillData(true, false);
                            }
                        }
                        //刷新用户信息
                        AccountFragment accountFragment = (AccountFragment) mainActivity.getAccountFragment();
                        if (accountFragment != null) {
                            Logger.d("刷新了用户信息");
                            // onResume is called directly here to reuse the account screen's
                            // reload.
                            accountFragment.onResume();
                        }
                    }
                    //刷新本页面
                    getWaybillData(true, false);
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    //退还定金接口
    private void payDepositFee(WaybillListBean.Response.GoodsSourceInfo data) {
        //请求参数
        HashMap<String, String> map = new HashMap<>();
        // Sends the goods-source number and the current deposit fee status as sysStatus.
        map.put("goodsSourceNum", data.getGoodsSourceNum());
        map.put("sysStatus", data.getDepositFeeStatus());
        // Code "0000" shows the success tip and refreshes this list. Other codes show the server
        // message with the failure icon. A failed request does nothing.
        Https.getPayDepositFeeResult(getActivity(), map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if ("0000".equals(bean.getCode())) {
                    UiTipView.makeTip(getActivity(), "申请已受理",
                            R.mipmap.ic_auth_success, 1).show();
                    //刷新本页面
                    getWaybillData(true, false);
                } else {
                    UiTipView.makeTip(getActivity(), bean.getMsg(),
                            R.mipmap.ic_auth_failed, 1).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
