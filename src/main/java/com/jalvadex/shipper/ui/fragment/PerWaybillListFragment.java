/*
 * Shows one tab of the shipper's waybill list. It fetches pages of orders from the server,
 * filtered by a status label chosen from the fragment's pageType argument, keeps them in
 * ordersList and renders them through OrdersAdapter with pull-to-refresh and load-more. Each
 * card's status, date line and buttons come from two server status fields, which the tab type can
 * then override. Cards open order details, a cancel screen whose result triggers a reload, or a
 * bottom-sheet payment form that posts the payment, reloads the list and refreshes the cached
 * account balance. Instances must be built with newInstance so that the pageType argument exists
 * when onCreateView reads it.
 */
package com.jalvadex.shipper.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.permissionx.guolindev.PermissionX;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.OrdersBean;
import com.jalvadex.shipper.http.bean.PersonalInfoBean;
import com.jalvadex.shipper.ui.activity.CancelOrderActivity;
import com.jalvadex.shipper.ui.activity.PerOrderActivity;
import com.jalvadex.shipper.ui.activity.RechargeActivity;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerWaybillListFragment extends Fragment{
    /**
     * Tab selector read from the arguments: 0 is the all tab and 1–3 are the filtered tabs.
     * Besides choosing searchType, it overrides card buttons and myType at bind time.
     */
    private int pageType = 0;
    private RecyclerView rvWaybill;
    private RefreshLayout refreshLayout;
    /**
     * Next page number to request. A refresh resets it to 1, and it advances only after a page
     * that returned items.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private OrdersAdapter adapter;
    private FrameLayout flLoading;
    private LinearLayout flEmpty;
    private TextView tvRefresh;
    /**
     * Rows backing the adapter. It is created in onCreateView, cleared on a successful refresh and
     * appended to on load-more, so the fetch callbacks and the adapter share this one list.
     */
    private List<OrdersBean.Response> ordersList;
    private UiSheetView callPhoneView;
    /**
     * The payment sheet currently shown. Each pay tap replaces it, and the recharge button and
     * both payment callbacks dismiss it.
     */
    private UiSheetView uiPayView;
    /**
     * False until the first onResume, so only later resumes force the loading overlay on.
     */
    private boolean canRefresh = false;
    private String searchType = "";

    /**
     * Puts the tab type in the arguments bundle, which onCreateView reads back through
     * getArguments. A fragment created any other way has null arguments at that point.
     */
    public static PerWaybillListFragment newInstance(int type){
        Bundle args = new Bundle();
        args.putInt("pageType", type);
        PerWaybillListFragment fragment = new PerWaybillListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container applies the layout params from the root of
        // the layout file.
        View view = View.inflate(getActivity(), R.layout.fragment_waybill_page, null);
        pageType = getArguments().getInt("pageType");
        ordersList = new ArrayList<>();
        // Maps the tab type to the Chinese filter label sent as searchType. A type outside 0–3
        // leaves it as the empty string.
        switch (pageType){
            case 1:
                searchType = "待确认";
                break;
            case 2:
                searchType = "待审核";
                break;
            case 3:
                searchType = "待结算";
                break;
            case 0:
                searchType = "全部";
                break;
        }
        // No fetch is started here; onResume starts the first load.
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvWaybill = (RecyclerView) view.findViewById(R.id.rv_waybill);
        rvWaybill.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pulling down restarts at page 1 and pulling up appends the next page; both go through
        // getOrdersData.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrdersData(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getOrdersData(true);
            }
        });

        flLoading = (FrameLayout) view.findViewById(R.id.fl_loading);
        flEmpty = (LinearLayout) view.findViewById(R.id.fl_empty);

        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        // Retry button on the empty view: it hides that view, shows the loading overlay and
        // reloads page 1.
        tvRefresh.setOnClickListener(v -> {
            flEmpty.setVisibility(View.GONE);
            flLoading.setVisibility(View.VISIBLE);
            getOrdersData(false);
        });
    }

    /**
     * Requests one page of orders for the stored consignor number and the tab's filter. When
     * isLoad is false this is a refresh: the page resets to 1, but the old rows are dropped only
     * once a response arrives, so a failed refresh keeps what is already shown.
     */
    private void getOrdersData(boolean isLoad){
        long st = System.currentTimeMillis();
        if (!isLoad){
            pageNum = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(getActivity()).getConsignorNum());
        map.put("searchType", searchType);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        Https.getOrders(getActivity(), map, new HttpResponse<OrdersBean>() {
            @Override
            public void onSuccess(OrdersBean ordersBean) {
                if (!isLoad && ordersList != null){
                    ordersList.clear();
                }
                long et = System.currentTimeMillis();
                getActivity().runOnUiThread(() -> {
                    // Keeps the overlay up for a minimum time. If the request took under 1000 ms,
                    // hiding waits a further 1000 ms, so a 300 ms request leaves it up about 1300
                    // ms in total. A slower request hides it at once.
                    flLoading.postDelayed(() -> flLoading.setVisibility(View.GONE), (et-st)<1000 ? 1000 : 0);
                });
                if(isLoad){
                    refreshLayout.finishLoadMore();
                }else{
                    refreshLayout.finishRefresh(true);
                }
                // Only a "0000" code adds rows. Any other code still ends the refresh and falls
                // through to the empty-view check.
                if("0000".equals(ordersBean.getCode())){
                    if(ordersBean.getResponse()!=null){
                        List<OrdersBean.Response> response = ordersBean.getResponse();
                        if(response != null && response.size() > 0){
                            if (response.size() > 0){
                                // A refresh that returned rows moves to page 2, and a load-more
                                // moves one page on. Example: a refresh gets 10 rows, so pageNum
                                // becomes 2; a load-more gets 10, so it becomes 3; a load-more
                                // with no rows leaves it at 3, and the next pull asks for the same
                                // page again.
                                pageNum = isLoad ? pageNum + 1 : 2;
                            }
                            ordersList.addAll(response);
                        }
                    }
                }

                // The empty view follows the list size after the merge, so a refresh returning
                // nothing shows it.
                if(ordersList == null || ordersList.size() == 0){
                    flEmpty.setVisibility(View.VISIBLE);
                }else{
                    flEmpty.setVisibility(View.GONE);
                }

                // The adapter is built on the first success. After that the whole list is redrawn,
                // since a response may both clear and append rows.
                if(adapter == null){
                    adapter = new OrdersAdapter();
                    rvWaybill.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                // On failure the existing rows stay, and the empty view appears only if nothing
                // was loaded before. A refresh is finished with false so the header reports
                // failure.
                flLoading.setVisibility(View.GONE);
                if(ordersList == null || ordersList.size() == 0){
                    flEmpty.setVisibility(View.VISIBLE);
                }else{
                    flEmpty.setVisibility(View.GONE);
                }
                if(isLoad){
                    refreshLayout.finishLoadMore();
                }else{
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(canRefresh){
            flLoading.setVisibility(View.VISIBLE);
        }
        canRefresh = true;
        getOrdersData(false);
    }


    /**
     * Reads ordersList directly by position, and the item count is that list's size.
     */
    class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_per, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The first card shows the header spacer and the last shows the footer spacer; with a
            // single item, both are visible.
            if(position == 0){
                viewHolder.viewHeader.setVisibility(View.VISIBLE);
            }else{
                viewHolder.viewHeader.setVisibility(View.GONE);
            }
            if(position == (getItemCount() - 1)){
                viewHolder.viewFooter.setVisibility(View.VISIBLE);
            }else{
                viewHolder.viewFooter.setVisibility(View.GONE);
            }
            viewHolder.cvWaybill.setCardElevation(UiUtils.dip2px(getActivity(), 4));
            // The click lambdas below capture this row. They read its myType when tapped, which is
            // after every setMyType call in this bind has run.
            OrdersBean.Response response = ordersList.get(position);
            viewHolder.tvStartAddress.setText(response.getStartProvinceCity());
            viewHolder.tvEndAddress.setText(response.getEndProvinceCity());

            // Joins the goods fields that are present. Weight and count end with "/", so a
            // trailing separator is cut. Example: type "A", name "B", weight "5", count and cube
            // empty gives "A B 5吨/", which becomes "A B 5吨".
            String goodsDetail = "";
            if(!isNull(response.getGoodsType())){
                goodsDetail += response.getGoodsType() + " ";
            }
            if(!isNull(response.getGoodsName())){
                goodsDetail += response.getGoodsName() + " ";
            }
            if(!isNull(response.getGoosWeight())){
                goodsDetail += response.getGoosWeight() + "吨/";
            }
            if(!isNull(response.getGoodsNumber())){
                goodsDetail += response.getGoodsNumber() + "件/";
            }
            if(!isNull(response.getGoodsCube())){
                goodsDetail += response.getGoodsCube() + "方";
            }
            if (goodsDetail.endsWith("/")) {
                goodsDetail = goodsDetail.substring(0, goodsDetail.length() - 1);
            }

            viewHolder.tvGoodsInfo.setText(goodsDetail);


            viewHolder.tvGoodsCost.setText(response.getHopeWaybillFee());
            String driverHeadImg = response.getDriverHeadImg();
            // A missing avatar URL falls back to the bundled default image, so a recycled holder
            // never keeps the previous row's picture.
            if(driverHeadImg == null || driverHeadImg.isEmpty()){
                viewHolder.ivDriverHeader.setImageResource(R.mipmap.default_header);
            }else{
                viewHolder.ivDriverHeader.setImageURI(Uri.parse(driverHeadImg));
            }
            viewHolder.tvDriverName.setText(response.getDriverName());
            // Same joining rule for the vehicle. Example: number "X", appearance "Y", no length
            // gives "X | Y | ", which becomes "X | Y"; a length alone gives "6米".
            String carDetail = "";
            if(!isNull(response.getCarNum())){
                carDetail += response.getCarNum() + " | ";
            }
            if(!isNull(response.getCarAppearance())){
                carDetail += response.getCarAppearance() + " | ";
            }
            if(!isNull(response.getCarLength())){
                carDetail += response.getCarLength() + "米";
            }
            if (carDetail.endsWith(" | ")) {
                carDetail = carDetail.substring(0, carDetail.length() - 3);
            }
            viewHolder.tvDriverCar.setText(carDetail);
            // Opens the order screen with the goods source number and the myType decided below.
            viewHolder.cvWaybill.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), PerOrderActivity.class);
                intent.putExtra("goodsSourceNum", response.getGoodsSourceNum());
                intent.putExtra("type", response.getMyType());
                startActivity(intent);
            });

            /**
             * 运单状态 PGSI退回审核状态
             *
             * carrier_sign:司机签约
             * consignor_cancel:货主取消
             * sys_cancel:系统取消
             * carrier_cancel:司机取消
             * consignor_sign:货主签约
             */
            String pgsi_status = response.getPgsiStatus();
            // First pass, driven by the PGSI status. It sets the date label, status text, visible
            // buttons and myType: 2 for driver-signed, 4 for any cancel, 1 for consignor-signed.
            // An unlisted value changes none of these views.
            if(!isNull(pgsi_status)){
                switch (pgsi_status){
                    case "carrier_sign":
                        viewHolder.tvDate.setText("司机签约时间: " + response.getQianyueshijian());
                        viewHolder.tvStatus.setText("待审核");
                        viewHolder.tvCancel.setVisibility(View.VISIBLE);
                        viewHolder.tvPay.setVisibility(View.GONE);
                        response.setMyType(2);
                        break;
                    case "carrier_cancel":
                    case "sys_cancel":
                    case "consignor_cancel":
                        viewHolder.tvDate.setText("发布时间: " + response.getFabushijian());
                        viewHolder.tvStatus.setText("已取消");
                        viewHolder.tvCancel.setVisibility(View.GONE);
                        viewHolder.tvPay.setVisibility(View.GONE);
                        response.setMyType(4);
                        break;
                    case "consignor_sign":
                        viewHolder.tvDate.setText("发布时间: " + response.getFabushijian());
                        viewHolder.tvStatus.setText("待确认");
                        viewHolder.tvCancel.setVisibility(View.VISIBLE);
                        viewHolder.tvPay.setVisibility(View.GONE);
                        response.setMyType(1);
                        break;
                }
            }

            /**
             * 运单状态
             *
             * wait:待支付
             * finish:已完成
             */
            String consignor_waybill_status = response.getConsignorWaybillStatus();
            // Second pass, run after the first, so when both fields are set the settlement status
            // wins. "wait" gives myType 3 with the pay button, and "finish" gives 5 with no
            // buttons.
            if(!isNull(consignor_waybill_status)){
                switch (consignor_waybill_status){
                    case "wait":
                        viewHolder.tvDate.setText("审核通过时间: " + response.getShenheshijian());
                        viewHolder.tvStatus.setText("待结算");
                        viewHolder.tvCancel.setVisibility(View.GONE);
                        viewHolder.tvPay.setVisibility(View.VISIBLE);
                        response.setMyType(3);
                        break;
                    case "finish":
                        viewHolder.tvDate.setText("审核通过时间: " + response.getShenheshijian());
                        viewHolder.tvStatus.setText("已完成");
                        viewHolder.tvCancel.setVisibility(View.GONE);
                        viewHolder.tvPay.setVisibility(View.GONE);
                        response.setMyType(5);
                        break;
                }
            }
            // With neither status, the date and status text are blanked and the bottom bar is
            // hidden. The pageType block below runs afterwards and, on the all tab, makes the
            // status view visible again.
            if((pgsi_status == null || pgsi_status.isEmpty())
                    && (consignor_waybill_status == null || consignor_waybill_status.isEmpty())){
                viewHolder.tvDate.setText("");
                viewHolder.tvStatus.setText("");
                viewHolder.llBottomBar.setVisibility(View.GONE);
                viewHolder.llStatusView.setVisibility(View.GONE);
            }else{
                viewHolder.llBottomBar.setVisibility(View.VISIBLE);
            }

            // On the filtered tabs, the tab type overrides myType and the buttons set above, and
            // the status label is hidden. Tab 0 keeps the per-order results.
            if(pageType != 0){
                response.setMyType(pageType);
                if(pageType == 1){
                    viewHolder.tvDate.setText("发布时间: " + response.getFabushijian());
                    viewHolder.tvCancel.setVisibility(View.VISIBLE);
                    viewHolder.tvPay.setVisibility(View.GONE);
                }else if(pageType == 2){
                    viewHolder.tvDate.setText("司机签约时间: " + response.getQianyueshijian());
                    viewHolder.tvCancel.setVisibility(View.VISIBLE);
                    viewHolder.tvPay.setVisibility(View.GONE);
                }else if(pageType == 3) {
                    viewHolder.tvDate.setText("审核通过时间: " + response.getShenheshijian());
                    viewHolder.tvCancel.setVisibility(View.GONE);
                    viewHolder.tvPay.setVisibility(View.VISIBLE);
                }
                viewHolder.llStatusView.setVisibility(View.GONE);
            }else{
                viewHolder.llStatusView.setVisibility(View.VISIBLE);
            }


            // Request code 1 is the code onActivityResult checks before reloading after a cancel.
            viewHolder.tvCancel.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), CancelOrderActivity.class);
                intent.putExtra("goodsSourceNum", response.getGoodsSourceNum());
                startActivityForResult(intent, 1);
            });

            // Any open payment sheet is dismissed before a new one is built for this order.
            viewHolder.tvPay.setOnClickListener(v -> {
                if(uiPayView != null){
                    uiPayView.dismiss();
                    uiPayView = null;
                }
                uiPayView = new UiSheetView(getActivity(), 1);
                uiPayView.setTitle("支付运费");
                uiPayView.setView(initPayView(response));
                uiPayView.show();
            });
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id.
            return position;
        }

        @Override
        public int getItemCount() {
            return ordersList.size();
        }
    }

    /**
     * Caches each row's view lookups once per inflated layout, so binding does no findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private MaterialCardView cvWaybill;
        private TextView tvStartAddress;
        private TextView tvEndAddress;
        private TextView tvGoodsInfo;
        private TextView tvDate;
        private TextView tvGoodsCost;
        private LinearLayout llDriverView;
        private SimpleDraweeView ivDriverHeader;
        private TextView tvDriverName;
        private TextView tvDriverCar;
        private LinearLayout llBottomBar;
        private TextView tvStatus;
        private TextView tvCancel;
        private TextView tvPay;
        private LinearLayout llStatusView;
        private View viewHeader, viewFooter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvWaybill = itemView.findViewById(R.id.cv_waybill);
            tvStartAddress = (TextView) itemView.findViewById(R.id.tv_start_address);
            tvEndAddress = (TextView) itemView.findViewById(R.id.tv_end_address);
            tvGoodsInfo = (TextView) itemView.findViewById(R.id.tv_goods_info);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvGoodsCost = (TextView) itemView.findViewById(R.id.tv_goods_cost);

            llDriverView = (LinearLayout) itemView.findViewById(R.id.ll_driver_view);
            ivDriverHeader = (SimpleDraweeView) itemView.findViewById(R.id.iv_driver_header);
            tvDriverName = (TextView) itemView.findViewById(R.id.tv_driver_name);
            tvDriverCar = (TextView) itemView.findViewById(R.id.tv_driver_car);

            llBottomBar = (LinearLayout) itemView.findViewById(R.id.ll_bottom_bar);
            llStatusView = itemView.findViewById(R.id.ll_status_view);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvCancel = (TextView) itemView.findViewById(R.id.tv_cancel);
            tvPay = (TextView) itemView.findViewById(R.id.tv_pay);
            viewFooter = itemView.findViewById(R.id.viewFooter);
        }
    }

    /**
     * Reuses one sheet: the title and cancel button are set once, while the message and the call
     * listener are replaced on each call so the button dials the latest number. The call starts
     * only after CALL_PHONE is granted; a denial shows a toast instead.
     */
    private void showCallPhone(String tel){
        if(callPhoneView == null){
            callPhoneView = new UiSheetView(getActivity(), 0);
            callPhoneView.setTitle("呼叫司机");
            callPhoneView.setNegativeButton("取消", null);
        }
        callPhoneView.setMessage("拨打电话："+tel);
        callPhoneView.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionX.init(getActivity()).permissions(Manifest.permission.CALL_PHONE)
                        .request((allGranted, grantedList, deniedList) -> {
                            if(allGranted){
                                Uri uri = Uri.parse("tel:" + tel);
                                Intent call = new Intent(Intent.ACTION_CALL);
                                call.setData(uri);
                                startActivity(call);
                            }else{
                                Toast.makeText(getActivity(), "您拒绝了拨打电话权限，无法快速呼叫司机", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        callPhoneView.show();
    }

    /**
     * Builds the payment form for one order, formatting fees to two decimals; for example, a hope
     * fee of "120" shows as "￥120.00". The hope and system fee strings go through
     * Double.parseDouble, so both must be numeric. The balance shown is the SPManager cached
     * value, which getPersonalInfo refreshes after each payment attempt.
     */
    private View initPayView(OrdersBean.Response response){
        View view = View.inflate(getActivity(), R.layout.layout_pay_freight, null);
        FrameLayout flBg = (FrameLayout) view.findViewById(R.id.fl_bg);
        LinearLayout llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        TextView tvZyf = (TextView) view.findViewById(R.id.tv_zyf);
        TextView tvKyye = (TextView) view.findViewById(R.id.tv_kyye);
        LinearLayout llDetailView = (LinearLayout) view.findViewById(R.id.ll_detail_view);
        LinearLayout llCaptainView = (LinearLayout) view.findViewById(R.id.ll_captain_view);
        TextView tvSjyf = (TextView) view.findViewById(R.id.tv_sjyf);
        TextView tvCdzyj = (TextView) view.findViewById(R.id.tv_cdzyj);
        TextView tvPtfwf = (TextView) view.findViewById(R.id.tv_ptfwf);
        TextView tvCz = (TextView) view.findViewById(R.id.tv_cz);
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);

        Double teamAmount = response.getTeamAmount();
        tvZyf.setText("￥"+String.format("%.2f", Double.parseDouble(response.getHopeWaybillFee())));
        tvSjyf.setText(String.format("%.2f", Double.parseDouble(response.getSysWaybillFee())) + "元");
        // A zero team amount hides the team-amount row entirely.
        if(teamAmount == 0){
            llCaptainView.setVisibility(View.GONE);
        }else{
            tvCdzyj.setText(String.format("%.2f", response.getTeamAmount()) + "元");
        }
        tvPtfwf.setText(String.format("%.2f", response.getFeeAmount()) + "元");
        tvKyye.setText("￥"+SPManager.instance(getActivity()).getBalance());

        // Tapping the background collapses the fee breakdown, and tapping the detail entry expands
        // it.
        flBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDetailView.setVisibility(View.GONE);
            }
        });

        llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDetailView.setVisibility(View.VISIBLE);
            }
        });

        // Closes the sheet held in the uiPayView field before opening recharge; that is the sheet
        // holding this view unless a newer pay tap replaced it.
        tvCz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiPayView.dismiss();
                startActivity(new Intent(getActivity(), RechargeActivity.class));
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayResult(response);
            }
        });
        return view;
    }

    /**
     * Posts the payment with the order's fees and the cached balance. accountNum is filled with
     * the consignor number as well.
     */
    private void getPayResult(OrdersBean.Response response){
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(getActivity()).getConsignorNum());
        map.put("accountNum", SPManager.instance(getActivity()).getConsignorNum());
        map.put("waybillNum", response.getWaybillNum());
        map.put("teamFee", response.getTeamAmount()+"");
        map.put("hopeWaybillFee", response.getHopeWaybillFee());
        map.put("balance", SPManager.instance(getActivity()).getBalance());
        Https.getPayWaybillFeeResult(getActivity(), map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The sheet closes whatever code comes back. Success shows a toast and reloads
                // page 1, and any other code shows the server's message.
                uiPayView.dismiss();
                if("0000".equals(baseBean.getCode())){
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    getOrdersData(false);
                }else{
                    Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs after either outcome, so the cached balance reflects any deduction before
                // the next payment sheet reads it.
                getPersonalInfo();
            }

            @Override
            public void onFailed() {
                uiPayView.dismiss();
            }
        });
    }

    /**
     * Reloads the consignor profile and caches type, name, phone and balance in SPManager on the
     * UI thread. Null responses, non-"0000" codes and failures change nothing.
     */
    private void getPersonalInfo(){
        SPManager sp = SPManager.instance(getActivity());
        System.out.println("------------"+sp.getConsignorNum());
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", sp.getConsignorNum());
        Https.getPersonalInfo(getActivity(), map, new HttpResponse<PersonalInfoBean>() {
            @Override
            public void onSuccess(PersonalInfoBean personalInfoBean) {
                if (personalInfoBean==null || personalInfoBean.getResponse()==null
                        || !"0000".equals(personalInfoBean.getCode())) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    PersonalInfoBean.Response response = personalInfoBean.getResponse();
                    sp.setConsignorType(response.getConsignorType());
                    sp.setConsignorName(response.getConsignorName());
                    sp.setPhone(response.getPhone());
                    sp.setBalance(response.getBalance());
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1, the cancel screen, returning result code 100 reloads the list; any other
        // result leaves it as it is.
        if (resultCode == 100 && requestCode == 1){
            getOrdersData(false);
        }
    }

    /**
     * True only for null or the empty string; whitespace counts as content.
     */
    private boolean isNull(String str){
        return str == null || str.isEmpty();
    }
}
