/*
 * Shows a paged list of fee records, either freight or team-leader commission, chosen by the
 * "isFreight" intent extra. setContentView reads the flag, and initView wires the load-more, retry
 * and filter handlers, then requests the first page. getFreightData posts the current page and any
 * filter fields to one of two endpoints. Each success appends rows to freightCostList and advances
 * pageNum, and FreightAdapter reads that same list. Applying or resetting a filter empties the
 * list and restarts at page 1; tapping a row opens CostInfoActivity with that record and the flag.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.ScreenBean;
import com.jalvadex.shipper.http.bean.WaybillFeeInfoBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 运费和车队长佣金
 */
public class FreightCostActivity extends BaseActivity {

    /**
     * Set once in setContentView before initView runs; selects the title, the endpoint, the
     * filter-dialog argument and how each row is drawn.
     */
    private boolean isFreight;
    private RecyclerView rvFreight;
    private TextView tvSum;
    private TextView tvCount;
    private LinearLayout llScreen;

    /**
     * Next page to request: starts at 1, goes up only after a success that returned rows, and is
     * reset to 1 when a filter is applied or cleared.
     */
    int pageNum = 1;
    private int pageSize = 10;
    private RefreshLayout refreshLayout;
    private TextView tvRefresh;
    private LinearLayout llEmpty;
    private FrameLayout flLoading;

    /**
     * Last filter applied from the dialog; null means no filter fields are added to the request.
     */
    ScreenBean screenData;

    @Override
    public View setContentView() {
        // A missing extra defaults to the freight list.
        isFreight = getIntent().getBooleanExtra("isFreight", true);
        if (isFreight) {
            setTitle("运费");
        } else {
            setTitle("车队长佣金");
        }
        View view = View.inflate(this, R.layout.activity_freight_cost, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvFreight = view.findViewById(R.id.rv_freight);
        tvSum = view.findViewById(R.id.tv_sum);
        tvCount = view.findViewById(R.id.tv_count);
        llScreen = view.findViewById(R.id.ll_screen);
        rvFreight.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more passes true, so the full-screen loading overlay stays hidden and the callback
        // finishes the refresh layout's footer instead.
        refreshLayout.setOnLoadMoreListener(layout -> getFreightData(true));
        tvRefresh = view.findViewById(R.id.tv_refresh);
        llEmpty = view.findViewById(R.id.ll_empty);
        flLoading = view.findViewById(R.id.fl_loading);
        // Retry reuses the current pageNum and keeps the rows already loaded.
        tvRefresh.setOnClickListener(v -> getFreightData(false));

        if (isFreight) {
            // Each list type opens the filter dialog with its own argument; both branches handle
            // the callbacks identically.
            llScreen.setOnClickListener(v -> showScreen(2, new OnScreenDismiss() {
                @Override
                public void onSet(ScreenBean data) {
                    // The list is emptied and paging restarts so rows fetched under the old filter
                    // are not mixed with the new results.
                    screenData = data;
                    if (freightCostList != null) {
                        freightCostList.clear();
                    }
                    pageNum = 1;
                    getFreightData(false);
                }

                @Override
                public void onReset() {
                    screenData = null;
                    if (freightCostList != null) {
                        freightCostList.clear();
                    }
                    pageNum = 1;
                    getFreightData(false);
                }
            }));
        } else {
            llScreen.setOnClickListener(v -> showScreen(4, new OnScreenDismiss() {
                @Override
                public void onSet(ScreenBean data) {
                    screenData = data;
                    if (freightCostList != null) {
                        freightCostList.clear();
                    }
                    pageNum = 1;
                    getFreightData(false);
                }

                @Override
                public void onReset() {
                    screenData = null;
                    if (freightCostList != null) {
                        freightCostList.clear();
                    }
                    pageNum = 1;
                    getFreightData(false);
                }
            }));
        }
        // The first request is sent only after every view is bound, because the callbacks touch
        // the overlay, the totals and the list.
        getFreightData(false);
    }

    private FreightAdapter adapter;
    /**
     * Created on the first successful response and shared by both endpoints; the adapter reads it
     * directly, and the adapter is only attached once the list exists.
     */
    List<WaybillFeeInfoBean.Response.FreightCost> freightCostList;

    /**
     * 获取运费|车队长佣金
     */
    final void getFreightData(boolean isLoad) {
        // The overlay is shown only for first loads, retries and filter changes; each callback
        // hides it again.
        if (!isLoad) {
            flLoading.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        if (screenData != null) {
            map.put("carTeamName", screenData.getCdzxm());
            map.put("driverName", screenData.getSjxm());
            map.put("driverPhone", screenData.getSjsjh());
            map.put("waybillNum", screenData.getYdbh());
            // The time range is expected as two parts joined by 至: for "A至B", startTime is A and
            // endTime is B.
            String sjfw = screenData.getSjfw();
            if (sjfw != null && !sjfw.isEmpty()) {
                String[] str = sjfw.split("至");
                map.put("startTime", str[0]);
                map.put("endTime", str[1]);
            }
        }
        if (isFreight) {
            Https.getWaybillFeeInfoResult(activity, map, new HttpResponse<WaybillFeeInfoBean>() {
                @Override
                public void onSuccess(WaybillFeeInfoBean beans) {
                    flLoading.setVisibility(View.GONE);
                    if (isLoad) {
                        refreshLayout.finishLoadMore();
                    }
                    if (freightCostList == null) {
                        freightCostList = new ArrayList<>();
                    }
                    WaybillFeeInfoBean.Response response = beans.getResponse();
                    // Rows are added only when the code is "0000" and a response body is present;
                    // otherwise the list is left as it was, and the empty view still reflects it.
                    if ("0000".equals(beans.getCode()) && response != null) {
                        if (response.getWaybillFeeList() != null) {
                            // Totals use two decimals, e.g. 1234.5 becomes "1234.50"; the count
                            // comes from the server, not from the list size.
                            tvSum.setText(String.format("%.2f", response.getWaybillSumFee()) + "");
                            tvCount.setText("" + response.getWaybillCount());
                            // An empty page leaves pageNum unchanged, so the next load-more asks
                            // for the same page again.
                            if (response.getWaybillFeeList().size() > 0) {
                                pageNum++;
                            }
                            freightCostList.addAll(response.getWaybillFeeList());
                        }
                    }
                    if (freightCostList.size() > 0) {
                        llEmpty.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    // The first success attaches the adapter; later ones only notify it, since it
                    // reads the same list.
                    if (adapter == null) {
                        adapter = new FreightAdapter();
                        rvFreight.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed() {
                    flLoading.setVisibility(View.GONE);
                    if (isLoad) {
                        refreshLayout.finishLoadMore(false);
                    }
                    // On failure, rows already shown stay; the empty view appears only when
                    // nothing has loaded yet.
                    if (freightCostList == null || freightCostList.isEmpty()) {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Same flow as the freight branch, but reads the team list, sum and count fields from
            // the response.
            Https.getTeamInfoAmountList(activity, map, new HttpResponse<WaybillFeeInfoBean>() {
                @Override
                public void onSuccess(WaybillFeeInfoBean beans) {
                    flLoading.setVisibility(View.GONE);
                    if (isLoad) {
                        refreshLayout.finishLoadMore();
                    }
                    if (freightCostList == null) {
                        freightCostList = new ArrayList<>();
                    }
                    WaybillFeeInfoBean.Response response = beans.getResponse();
                    if ("0000".equals(beans.getCode()) && response != null) {
                        if (response.getTeamAmountList() != null) {
                            tvSum.setText(String.format("%.2f", response.getTeamSumFee()) + "");
                            tvCount.setText("" + response.getTeamCount());
                            if (response.getTeamAmountList().size() > 0) {
                                pageNum++;
                            }
                            freightCostList.addAll(response.getTeamAmountList());
                        }
                    }
                    if (adapter == null) {
                        adapter = new FreightAdapter();
                        rvFreight.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (freightCostList.size() > 0) {
                        llEmpty.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed() {
                    flLoading.setVisibility(View.GONE);
                    if (isLoad) {
                        refreshLayout.finishLoadMore(false);
                    }
                    if (freightCostList == null || freightCostList.isEmpty()) {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Binds rows from freightCostList; isFreight decides which text lines and widgets a row shows.
     */
    class FreightAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_freight_order, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            WaybillFeeInfoBean.Response.FreightCost freight = freightCostList.get(position);
            String imgHead = freight.getImgHead();
            // A null or empty avatar URL falls back to the bundled default image.
            if (imgHead == null || imgHead.isEmpty()) {
                holder.ivHeader.setImageResource(R.mipmap.default_header);
            } else {
                holder.ivHeader.setImageURI(Uri.parse(imgHead));
            }
            // Dashes become spaces, so "A-B-C" is shown as "A B C".
            holder.tvLoadAddress.setText(freight.getStartCity().replaceAll("-", " "));
            holder.tvUnloadAddress.setText(freight.getEndCity().replaceAll("-", " "));
            if (isFreight) {
                StringBuffer info = new StringBuffer();
                info.append("司机信息：")
                        .append(freight.getDriverName()).append(" ").append(freight.getCarNum()).append("\n")
                        .append("运单编号：")
                        .append(freight.getWaybillNum()).append("\n")
                        .append("支付时间：").append(freight.getDriverPayDate());
                holder.tvInfo.setText(info.toString());
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("车队长：").append(freight.getTeamName()).append("\n")
                        .append("运单编号：").append(freight.getWaybillNum()).append("\n")
                        .append("支付时间：").append(freight.getDriverPayDate());
                holder.tvInfo.setText(stringBuffer.toString());
                // Commission rows hide the avatar and show a payment status instead.
                holder.ivHeader.setVisibility(View.GONE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                // "00" shows success in blue, "G9" shows in progress in orange, and every other
                // value, null included, shows failure in red.
                if ("00".equals(freight.getChannelStatus())) {
                    holder.tvStatus.setText("交易成功");
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.colorBlue));
                } else if ("G9".equals(freight.getChannelStatus())) {
                    holder.tvStatus.setText("支付中");
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    holder.tvStatus.setText("交易失败");
                    holder.tvStatus.setTextColor(Color.RED);
                }
            }
            // Both modes show sysWaybillFee to two decimals.
            holder.tvPrice.setText(String.format("%.2f", freight.getSysWaybillFee()) + "");
            // The detail screen gets the same flag, so it can tell which kind of record it
            // received.
            holder.llOrder.setOnClickListener(v -> {
                Intent intent = new Intent(activity, CostInfoActivity.class);
                intent.putExtra("isFreight", isFreight);
                intent.putExtra("freight", freight);
                startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {
            return freightCostList.size();
        }
    }

    /**
     * Caches the row's child views once, so binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llOrder;
        private SimpleDraweeView ivHeader;
        private TextView tvLoadAddress;
        private TextView tvUnloadAddress;
        private TextView tvPrice;
        private TextView tvInfo;
        private TextView tvStatus;
        private View viewFooter;

        public ViewHolder(View itemView) {
            super(itemView);
            llOrder = itemView.findViewById(R.id.ll_order);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvLoadAddress = itemView.findViewById(R.id.tv_load_address);
            tvUnloadAddress = itemView.findViewById(R.id.tv_unload_address);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvStatus = itemView.findViewById(R.id.tv_status);
            viewFooter = itemView.findViewById(R.id.viewFooter);
        }
    }
}
