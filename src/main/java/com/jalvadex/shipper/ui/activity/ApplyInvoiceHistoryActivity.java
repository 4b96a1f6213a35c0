/*
 * Shows invoice history in three tabs (finished, in progress and rejected) inside a ViewPager
 * under a SlidingTabLayout. Each tab is an InvoiceHistoryFragment created with type 1, 2 or 3. The
 * starting tab comes from the "pageIndex" extra, and both tab taps and page swipes restyle the
 * selected title through updateTabView. The activity also holds its own per-type loading path:
 * loadPage binds a type's sum label and list, getInvoiceHistoryData requests one page and appends
 * it to that type's list, and InvoiceHistoryAdapter shows the list and opens
 * ApplyInvoiceResultActivity on a row tap.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.ReceiptDataBean;
import com.jalvadex.shipper.ui.adapter.ViewPagerAdapter;
import com.jalvadex.shipper.ui.fragment.InvoiceHistoryFragment;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开票明细界面
 */
public class ApplyInvoiceHistoryActivity extends BaseActivity {

    private SlidingTabLayout tlHistoryTab;
    private ViewPager vpHistory;
    /**
     * The fragments are added in the same order as titles, because the tab layout pairs titles
     * with pages by index.
     */
    private ArrayList<Fragment> fragmentList;

    // 开票完成
    private TextView fTV;
    /**
     * These label and list pairs, one per type, are set only by loadPage. A type's success
     * callback writes into its pair, so loadPage must run for that type before its data arrives.
     */
    private RecyclerView fRV;

    // 正在开票
    private TextView pTV;
    private RecyclerView pRV;

    // 审核驳回
    private TextView rTV;
    private RecyclerView rRV;

    /**
     * Order matches types 1, 2 and 3 and the fragment order, so tab index i shows type i+1.
     */
    private String[] titles = {"已开票", "开票中", "审核驳回"};


    /**
     * The next page to request for each type starts at 1. It advances only when a request returns
     * a non-empty page, so after an empty page the same page number is requested again.
     */
    private int finishPageNum = 1;
    private int progressPageNum = 1;
    private int refusePageNum = 1;
    private int pageSize = 10;

    /**
     * Rows loaded so far for each type. Each list is created on that type's first successful
     * response and is only appended to, never cleared, so pages pile up in request order.
     */
    private List<ReceiptDataBean.Response.ReceiptDataList> finisList;
    private List<ReceiptDataBean.Response.ReceiptDataList> progressList;
    private List<ReceiptDataBean.Response.ReceiptDataList> refuseList;

    /**
     * Each adapter is created on its type's first successful response; later responses only notify
     * it.
     */
    private InvoiceHistoryAdapter finishAdapter, progressAdapter, refuseAdapter;

    @Override
    public View setContentView() {
        setTitle("开票明细");
        View view = View.inflate(this, R.layout.activity_apply_invoice_history, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tlHistoryTab = view.findViewById(R.id.tl_history_tab);
        vpHistory = view.findViewById(R.id.vp_history);
        initTabLayout();
    }

    private void initTabLayout() {
        fragmentList = new ArrayList<>();
        fragmentList.add(InvoiceHistoryFragment.newInstance(1));
        fragmentList.add(InvoiceHistoryFragment.newInstance(2));
        fragmentList.add(InvoiceHistoryFragment.newInstance(3));
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpHistory.setAdapter(mAdapter);
        tlHistoryTab.setViewPager(vpHistory, titles);
        initTabView();

        // A limit of 3 is more than the two neighbours any of the three pages can have, so no
        // fragment is torn down while swiping between tabs.
        vpHistory.setOffscreenPageLimit(3);
        // Starts on the tab from the "pageIndex" extra, or 0 if it is missing, with no animation.
        // The listeners are attached after this, so this tab's title styling comes from
        // initTabView.
        vpHistory.setCurrentItem(getIntent().getIntExtra("pageIndex", 0), false);

        // A tab tap and a page change both restyle the titles, so the bold title follows however
        // the user moves.
        tlHistoryTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTabView(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        vpHistory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Styles the start tab (pageIndex) as selected (15sp bold) and the rest 13sp regular.
     */
    private void initTabView() {
        // The extra is read again on each pass. An index outside 0 to 2 matches no tab, so every
        // title stays 13sp regular.
        int childCount = tlHistoryTab.getTabCount();
        for (int i = 0; i < childCount; i++) {
            TextView tableTextView = tlHistoryTab.getTitleView(i);
            if (i == getIntent().getIntExtra("pageIndex", 0)) {
                tableTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tableTextView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tableTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tableTextView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Same styling as initTabView but driven by the given position. For example, position 1 makes
     * tab 1 15sp bold and tabs 0 and 2 13sp regular.
     */
    private void updateTabView(int position) {
        int childCount = tlHistoryTab.getTabCount();
        for (int i = 0; i < childCount; i++) {
            TextView tableTextView = tlHistoryTab.getTitleView(i);
            if (i == position) {
                tableTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tableTextView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tableTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tableTextView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    // invoiceType: 1 已开票, 2 开票中, 3 审核驳回
    private View loadPage(int invoiceType) {
        // Every page uses the same layout ids, so the type only decides which field pair stores
        // the views. An unknown type binds nothing but still sends a request.
        View view = ViewGroup.inflate(this, R.layout.page_invoice_history, null);
        switch (invoiceType) {
            case 1:
                fTV = view.findViewById(R.id.tv_sum);
                fRV = view.findViewById(R.id.rv_invoice_history);
                fRV.setLayoutManager(new LinearLayoutManager(activity));
                break;
            case 2:
                pTV = view.findViewById(R.id.tv_sum);
                pRV = view.findViewById(R.id.rv_invoice_history);
                pRV.setLayoutManager(new LinearLayoutManager(activity));
                break;
            case 3:
                rTV = view.findViewById(R.id.tv_sum);
                rRV = view.findViewById(R.id.rv_invoice_history);
                rRV.setLayoutManager(new LinearLayoutManager(activity));
                break;
        }
        // The request goes out only after the views are bound, because its callback writes into
        // them.
        getInvoiceHistoryData(invoiceType);
        return view;
    }


    private void getInvoiceHistoryData(int invoiceType) {
        // Every request carries the consignor number and a page size of 10. The type picks the
        // server "type" value and that type's own page counter.
        HashMap<String, String> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("pageSize", pageSize + "");
        switch (invoiceType) {
            case 1:
                params.put("type", "finish");
                params.put("pageNum", finishPageNum + "");
                break;
            case 2:
                params.put("type", "continue");
                params.put("pageNum", progressPageNum + "");
                break;
            case 3:
                params.put("type", "reject");
                params.put("pageNum", refusePageNum + "");
                break;
        }
        Https.getReceiptDataResult(activity, params, new HttpResponse<ReceiptDataBean>() {

            @Override
            public void onSuccess(ReceiptDataBean bean) {
                // Only a "0000" code with a response body is handled. Any other code, a null list
                // or onFailed leaves the counters, lists and views as they were.
                if ("0000".equals(bean.getCode()) && bean.getResponse() != null) {
                    List<ReceiptDataBean.Response.ReceiptDataList> list = bean.getResponse().getReceiptDataList();
                    if (list != null) {
                        switch (invoiceType) {
                            case 1:
                                fTV.setText(bean.getResponse().getReceiptDataSum());
                                // If type 1 gets 10 rows back for page 1, the counter becomes 2
                                // and the next call asks for page 2. An empty page still updates
                                // the sum but keeps the counter where it is.
                                if (list.size() > 0) {
                                    finishPageNum++;
                                }
                                if (finisList == null) {
                                    finisList = new ArrayList<>();
                                }
                                finisList.addAll(list);
                                // The first response attaches a new adapter after the list already
                                // exists, so getItemCount never sees null. Later responses reuse
                                // the adapter and refresh every row.
                                if (finishAdapter == null) {
                                    finishAdapter = new InvoiceHistoryAdapter(invoiceType);
                                    fRV.setAdapter(finishAdapter);
                                } else {
                                    finishAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 2:
                                pTV.setText(bean.getResponse().getReceiptDataSum());
                                if (list.size() > 0) {
                                    progressPageNum++;
                                }
                                if (progressList == null) {
                                    progressList = new ArrayList<>();
                                }
                                progressList.addAll(list);
                                if (progressAdapter == null) {
                                    progressAdapter = new InvoiceHistoryAdapter(invoiceType);
                                    pRV.setAdapter(progressAdapter);
                                } else {
                                    progressAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 3:
                                rTV.setText(bean.getResponse().getReceiptDataSum());
                                if (list.size() > 0) {
                                    refusePageNum++;
                                }
                                if (refuseList == null) {
                                    refuseList = new ArrayList<>();
                                }
                                refuseList.addAll(list);
                                if (refuseAdapter == null) {
                                    refuseAdapter = new InvoiceHistoryAdapter(invoiceType);
                                    rRV.setAdapter(refuseAdapter);
                                } else {
                                    refuseAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    class InvoiceHistoryAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Picks which of the three activity-level lists this adapter reads; the adapter holds no
         * rows of its own.
         */
        private int invoiceType;

        public InvoiceHistoryAdapter(int invoiceType) {
            this.invoiceType = invoiceType;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_invoice_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Each list is non-null whenever its adapter exists, because both are created in the
            // same success branch.
            switch (invoiceType) {
                case 1:
                    return finisList.size();
                case 2:
                    return progressList.size();
                case 3:
                    return refuseList.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ReceiptDataBean.Response.ReceiptDataList receiptItem = null;
            switch (invoiceType) {
                case 1:
                    receiptItem = finisList.get(position);
                    // The click lambdas capture final copies because receiptItem is reassigned and
                    // so cannot be captured itself.
                    ReceiptDataBean.Response.ReceiptDataList finalFinishItem = receiptItem;
                    // The listener is replaced on every bind, so a recycled holder always opens
                    // the row it currently shows.
                    holder.llItem.setOnClickListener(v -> {
                        Intent intent = new Intent(activity, ApplyInvoiceResultActivity.class);
                        intent.putExtra("invoiceInfo", finalFinishItem);
                        // Finished rows send isSuccess true, while in-progress and rejected rows
                        // send isRefuse as false and true.
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);
                    });

                    break;
                case 2:
                    ReceiptDataBean.Response.ReceiptDataList finalReceiptItem = progressList.get(position);
                    holder.llItem.setOnClickListener((view) -> {
                        Intent intent = new Intent(activity, ApplyInvoiceResultActivity.class);
                        intent.putExtra("invoiceInfo", finalReceiptItem);
                        intent.putExtra("isRefuse", false);
                        startActivity(intent);
                    });
                    receiptItem = finalReceiptItem;
                    break;
                case 3:
                    receiptItem = refuseList.get(position);
                    ReceiptDataBean.Response.ReceiptDataList finalRefuseItem = receiptItem;
                    holder.llItem.setOnClickListener(v -> {
                        Intent intent = new Intent(activity, ApplyInvoiceResultActivity.class);
                        intent.putExtra("invoiceInfo", finalRefuseItem);
                        intent.putExtra("isRefuse", true);
                        startActivity(intent);
                    });
                    break;
                // Adapters are only created with types 1 to 3, so this branch is never reached; it
                // falls back to the finished list.
                default:
                    receiptItem = finisList.get(position);
                    break;
            }

            // Shows the consignor name, finish date and receipt amount exactly as the bean returns
            // them as strings.
            holder.tvTitle.setText(receiptItem.getConsignorName());
            holder.tvSubTitle.setText(receiptItem.getFinishDate());
            holder.tvCount.setText(receiptItem.getReceiptAmount());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row acts as the click target that opens the result screen.
         */
        private LinearLayout llItem;
        private TextView tvTitle;

        private TextView tvSubTitle;

        private TextView tvCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
