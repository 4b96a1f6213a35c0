/*
 * Lists the consignor's deposits page by page, with a total amount and a count above the list, a
 * pull-up load-more, and an optional filter set from a screening dialog. getDepositData is the
 * only loader. With false it starts again from page one and clears the list; with true it appends
 * the next page; either way the request carries the current filter from screenData. depositList is
 * shared by the response handlers and DepositAdapter. Tapping a row's detail area fetches that
 * goods source's deposit history into recordList and shows it in a bottom sheet that is built once
 * and then reused.
 */
package com.jalvadex.shipper.ui.activity;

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
import com.jalvadex.shipper.http.bean.DepositFeeBean;
import com.jalvadex.shipper.http.bean.GoodsNodeInfoBean;
import com.jalvadex.shipper.http.bean.ScreenBean;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定金管理
 */

public class DepositActivity extends BaseActivity {

    private RecyclerView rvDeposit;
    private List<DepositFeeBean.Response.DepositFee> depositList;
    private TextView tvRefresh;
    private LinearLayout llEmpty;
    private FrameLayout flLoading;
    private DepositAdapter adapter;
    /**
     * Next page to request, counting from 1. It goes back to 1 on a fresh load and moves forward
     * only after a page returns at least one item.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private RefreshLayout refreshLayout;

    private TextView tvSum;
    private TextView tvCount;

    private LinearLayout llScreen;

    private UiSheetView uiRecordView;
    /**
     * History rows for the last tapped deposit; a successful fetch replaces them all, and
     * RecordAdapter reads them.
     */
    private List<GoodsNodeInfoBean.Response> recordList;
    private RecyclerView rvRecord;

    @Override
    public View setContentView() {
        setTitle("定金");
        View root = View.inflate(this, R.layout.activity_deposit, null);
        initView(root);
        return root;
    }

    private void initView(View root) {
        rvDeposit = root.findViewById(R.id.rv_deposit);
        tvRefresh = root.findViewById(R.id.tv_refresh);
        llEmpty = root.findViewById(R.id.ll_empty);
        flLoading = root.findViewById(R.id.fl_loading);
        // The empty-state refresh button reloads from page one and keeps the current filter.
        tvRefresh.setOnClickListener(view -> getDepositData(false));
        tvSum = root.findViewById(R.id.tv_sum);
        tvCount = root.findViewById(R.id.tv_count);
        llScreen = root.findViewById(R.id.ll_screen);

        rvDeposit.setLayoutManager(new LinearLayoutManager(activity));

        //RefreshLayout 上加载更多
        refreshLayout = root.findViewById(R.id.refreshLayout);
        // Load-more appends the next page; getDepositData stops the footer animation when the
        // response arrives, whether it succeeds or fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getDepositData(true);
        });

        // onSet stores whatever it gets but reloads only for a non-null result, so a null result
        // clears the filter without refreshing the list; reset clears the filter and reloads.
        llScreen.setOnClickListener(view -> {
            showScreen(3, new OnScreenDismiss() {
                @Override
                public void onSet(ScreenBean data) {
                    screenData = data;
                    if (data != null) getDepositData(false);
                }

                @Override
                public void onReset() {
                    screenData = null;
                    getDepositData(false);
                }
            });
        });

        getDepositData(false);
    }

    /**
     * Only code "0000" replaces recordList and attaches a new RecordAdapter. Other codes leave the
     * previous records in place, while a network failure empties the list and redraws the adapter
     * if one exists.
     */
    private void getRecord(String goodsSourceNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsSourceNum", goodsSourceNum);
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getDepositNodeList(activity, map, new HttpResponse<GoodsNodeInfoBean>() {
            @Override
            public void onSuccess(GoodsNodeInfoBean goodsNodeInfoBean) {
                if ("0000".equals(goodsNodeInfoBean.getCode())) {
                    if (recordList == null) recordList = new ArrayList<>();
                    recordList.clear();
                    recordList.addAll(goodsNodeInfoBean.getResponse());
                    rvRecord.setAdapter(new RecordAdapter());
                }
            }

            @Override
            public void onFailed() {
                if (recordList != null) recordList.clear();
                if (rvRecord != null && rvRecord.getAdapter() != null) rvRecord.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Called on the first detail tap only; the same sheet and rvRecord are reused after that.
     */
    private void initGoodsRecordView() {
        uiRecordView = new UiSheetView(activity, 1);
        uiRecordView.setTitle("定金记录");
        View root = View.inflate(activity, R.layout.layout_goods_record, null);
        rvRecord = root.findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(activity));
        uiRecordView.setView(root);
    }

    /**
     * Filter from the screening dialog; while it is null no filter fields are sent.
     */
    ScreenBean screenData;

    /**
     * A fresh load resets the page, empties the list and redraws it so old rows vanish at once,
     * then shows the loading overlay before the request goes out.
     */
    final void getDepositData(boolean hasNext) {
        if (!hasNext) {
            pageNum = 1;
            if (depositList != null) depositList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            flLoading.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        if (screenData != null) {
            map.put("driverName", screenData.getSjxm());
            map.put("waybillNum", screenData.getYdbh());
            map.put("depositType", screenData.getDjlxCode());
            map.put("depositStatus", screenData.getDjztCode());
            String sjfw = screenData.getSjfw();
            if (sjfw != null && !sjfw.isEmpty()) {
                // The range is one string with its two ends joined by "至", so "A至B" gives
                // startTime "A" and endTime "B".
                String[] sjwfArr = sjfw.split("至");
                map.put("startTime", sjwfArr[0]);
                map.put("endTime", sjwfArr[1]);
            }
        }
        Https.getDepositFeeResult(activity, map, new HttpResponse<DepositFeeBean>() {
            @Override
            public void onSuccess(DepositFeeBean depositFeeBean) {
                // Only load-more calls start the footer animation, so only they need to finish it.
                if (hasNext) {
                    refreshLayout.finishLoadMore();
                }
                flLoading.setVisibility(View.GONE);
                if (depositList == null) depositList = new ArrayList<>();
                if ("0000".equals(depositFeeBean.getCode())) {
                    if (depositFeeBean.getResponse() != null) {
                        // The totals are rewritten on every page response with the values the
                        // server sends; the sum is shown to two decimals.
                        tvSum.setText(String.format("%.2f", depositFeeBean.getResponse().getSumDepositFee()) + "");
                        tvCount.setText(depositFeeBean.getResponse().getCountDepositFee() + "");
                        List<DepositFeeBean.Response.DepositFee> list = depositFeeBean.getResponse().getDepositFee();
                        if (list != null) {
                            // The counter moves only when rows arrived, so after an empty page the
                            // next load-more asks for the same page again.
                            if (list.size() > 0) {
                                pageNum++;
                            }
                            depositList.addAll(depositFeeBean.getResponse().getDepositFee());
                        }
                    }
                }

                // The empty view follows the whole accumulated list, so a bad response during
                // load-more keeps the rows already shown visible.
                if (depositList.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }

                // The adapter is created on the first response and only notified after that; it
                // reads depositList directly, which is non-null from here on.
                if (adapter == null) {
                    adapter = new DepositAdapter();
                    rvDeposit.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                if (hasNext) {
                    refreshLayout.finishLoadMore();
                }
                flLoading.setVisibility(View.GONE);
                // A failure keeps the rows already loaded and shows the empty view only when there
                // are none.
                if (depositList == null || depositList.isEmpty()) llEmpty.setVisibility(View.VISIBLE);
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Every field is set in both branches so that a recycled holder never keeps another row's
     * avatar, label or colours.
     */
    class DepositAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_deposit_order, viewGroup, false);
            return new ViewHolder(root);
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            DepositFeeBean.Response.DepositFee item = depositList.get(i);
            // A null URI clears a recycled avatar when this driver has none.
            if (item.getImageHead() != null && !item.getImageHead().isEmpty())
                viewHolder.ivHeader.setImageURI(Uri.parse(item.getImageHead()));
            else
                viewHolder.ivHeader.setImageURI((Uri) null);
            viewHolder.tvTitle.setText(item.getDriverName());
            // When the status says the deposit went into the account or was returned to the
            // driver, the date is labelled as the entry time; otherwise it is labelled as the
            // payment time.
            if ("已转入您账户".equals(item.getStatusMsg()) || "已退还司机".equals(item.getStatusMsg())) {
                viewHolder.tvSubTitle.setText("运单编号：" + item.getWaybillNum() + "\n" +
                        "入账时间：" + item.getPayDate());
            } else {
                viewHolder.tvSubTitle.setText("运单编号：" + item.getWaybillNum() + "\n" +
                        "支付时间：" + item.getPayDate());
            }

            // The fee arrives as a string, is parsed as a float and shown to two decimals, so "50"
            // becomes "50.00".
            viewHolder.tvCount.setText(String.format("%.2f", Float.parseFloat(item.getDepositFee())) + "");
            // Only type "return" is shown as refundable, in blue; any other value, including null,
            // is shown as non-refundable, in orange.
            if ("return".equals(item.getGoodsDepositType())) {
                viewHolder.tvType.setText("退还");
                viewHolder.tvType.setTextColor(getResources().getColor(R.color.colorBlue));
                viewHolder.tvType.setBackgroundResource(R.drawable.bg_deposit_th);
            } else {
                viewHolder.tvType.setText("不退还");
                viewHolder.tvType.setTextColor(getResources().getColor(R.color.orange));
                viewHolder.tvType.setBackgroundResource(R.drawable.bg_deposit_bth);
            }

            viewHolder.tvStatus.setText(item.getStatusMsg());
            // The history request goes out before the sheet is shown, and the sheet is created on
            // its first use.
            viewHolder.llDepositDetail.setOnClickListener(view -> {
                getRecord(item.getGoodsSourceNum());
                if (uiRecordView == null) initGoodsRecordView();
                uiRecordView.show();
            });
        }

        @Override
        public int getItemCount() {
            return depositList.size();
        }

    }

    /**
     * Holds the views of one deposit row, looked up once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llDepositDetail;
        private SimpleDraweeView ivHeader;
        private TextView tvTitle;
        private TextView tvType;
        private TextView tvSubTitle;
        private TextView tvCount;
        private TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            llDepositDetail = itemView.findViewById(R.id.ll_deposit_detail);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.tv_type);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Shows recordList as a vertical timeline of status and date.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {

        @Override
        public RecordHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_deposit_record, viewGroup, false);
            return new RecordHolder(root);
        }

        @Override
        public void onBindViewHolder(RecordHolder holder, int i) {
            GoodsNodeInfoBean.Response item = recordList.get(i);
            holder.tvRecord.setText(item.getSTATUS());
            holder.tvDate.setText(item.getUPDATE_DATE());

            // Only the last row hides its lower connector: with three records, rows 0 and 1 show
            // it and row 2 hides it. Both branches set visibility because holders are recycled.
            if (i == recordList.size() - 1) {
                holder.llBottomView.setVisibility(View.GONE);
            } else {
                holder.llBottomView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return recordList.size();
        }
    }

    class RecordHolder extends RecyclerView.ViewHolder {

        private TextView tvRecord;
        private TextView tvDate;
        private LinearLayout llBottomView;

        public RecordHolder(View itemView) {
            super(itemView);
            tvRecord = itemView.findViewById(R.id.tv_record);
            tvDate = itemView.findViewById(R.id.tv_date);
            llBottomView = itemView.findViewById(R.id.ll_bottom_view);
        }
    }

}
