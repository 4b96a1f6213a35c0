/*
 * Shows the account screen as two swipeable pages, completed and in-progress transactions, each
 * built and loaded by its own OrderView. initTabLayout inflates both pages through getView, gives
 * them to a ViewPager, links the sliding tab strip and keeps the selected title styled. Every
 * onResume reloads page one of both lists. Each OrderView keeps its own paging counter, filter,
 * balance, bank list and order list, and appends server pages to the list its RecyclerView adapter
 * reads.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AccountOrderBean;
import com.jalvadex.shipper.http.bean.ScreenBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账户信息
 */
public class AcctInfoActivity extends BaseActivity {
    private SlidingTabLayout tlAcctInfoTab;
    private ViewPager vpAcctInfo;
    /**
     * Indexed the same way as viewList and the OrderView types: position 0 is the completed page
     * and position 1 the in-progress page.
     */
    private String[] titles = {"成功交易", "进行中交易"};
    private List<View> viewList;
    private OrderView successView, waitView;

    @Override
    public View setContentView() {
        setTitle("账户信息");
        View view = View.inflate(this, R.layout.activity_acct_info, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tlAcctInfoTab = view.findViewById(R.id.tl_acct_info_tab);
        vpAcctInfo = view.findViewById(R.id.vp_acct_info);
        // Construction only stores the type. The page views come later from getView in
        // initTabLayout, which must run before any getOrderData call because loading touches those
        // views.
        successView = new OrderView(0);
        waitView = new OrderView(1);
        initTabLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both pages reload from page one with their current filter, and the null checks skip
        // pages not yet created. onActivityResult only calls super, so this reload is what shows
        // changes after CashActivity (request 2) or RechargeActivity (request 1) returns.
        if (successView != null) {
            successView.getOrderData(false);
        }
        if (waitView != null) {
            waitView.getOrderData(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTabLayout() {
        viewList = new ArrayList<>();
        viewList.add(successView.getView());
        viewList.add(waitView.getView());
        vpAcctInfo.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt page view is added to the container and also returned as the page
                // key, which is why isViewFromObject compares by identity.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the same View be added again when the page is re-created,
                // because adding a view that still has a parent throws.
                container.removeView(viewList.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        tlAcctInfoTab.setViewPager(vpAcctInfo, titles);
        initTabView();
        tlAcctInfoTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                updateTabView(i);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });
        vpAcctInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabView(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Gives tab 0 the selected style to match the pager's starting page, with the same result as
     * updateTabView(0).
     */
    private void initTabView() {
        int tabCount = tlAcctInfoTab.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = tlAcctInfoTab.getTitleView(i);
            if (i == 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
                titleView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * The selected title gets 15sp bold and every other title 13sp normal, whether the change came
     * from a tab tap or a page swipe.
     */
    private void updateTabView(int position) {
        int tabCount = tlAcctInfoTab.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = tlAcctInfoTab.getTitleView(i);
            if (i == position) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
                titleView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Inner class, so it can use the activity's activity field, startActivityForResult and
     * getResources. It holds one page's state.
     */
    class OrderView {
        private TextView tvRefresh;
        private LinearLayout llEmpty;
        private FrameLayout flLoading;
        private TextView fTV;
        private RecyclerView fRV;
        private RefreshLayout refreshLayout;
        private TxCostAdapter adapter;
        private List<AccountOrderBean.Response.OrderList> orderList;
        private ArrayList<AccountOrderBean.Response.BankList> bankList;
        private int pageNum = 1;
        private final int pageSize = 10;
        private double accountBalance;
        ScreenBean screenData;
        private int orderType;

        /**
         * @param orderType 0:查询已经完成的订单   1:查询进行中的订单
         */
        public OrderView(int orderType) {
            this.orderType = orderType;
        }

        /**
         * Inflates a fresh page and rebinds every view field to it. It also wires load-more to
         * append, the refresh text to reload, and the filter, cash-out and recharge buttons.
         */
        public View getView() {
            View view = ViewGroup.inflate(activity, R.layout.page_tx_sucess, null);
            fTV = view.findViewById(R.id.tv_tx_count);
            fRV = view.findViewById(R.id.rv_tx_cost);
            fRV.setLayoutManager(new LinearLayoutManager(activity));
            TextView tvOut = view.findViewById(R.id.tv_tx_out);
            TextView tvIn = view.findViewById(R.id.tv_tx_in);
            LinearLayout llScreen = view.findViewById(R.id.ll_tx_screen);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            refreshLayout.setOnLoadMoreListener(refresh -> getOrderData(true));
            tvRefresh = view.findViewById(R.id.tv_refresh);
            llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
            flLoading = (FrameLayout) view.findViewById(R.id.fl_loading);
            tvRefresh.setOnClickListener(v -> getOrderData(false));
            // A chosen filter is stored and the list reloads from page one. Reset clears the
            // filter and reloads, so filtered and unfiltered rows never share the list.
            llScreen.setOnClickListener(v -> showScreen(0, new OnScreenDismiss() {
                @Override
                public void onSet(ScreenBean screenBean) {
                    screenData = screenBean;
                    getOrderData(false);
                }

                @Override
                public void onReset() {
                    screenData = null;
                    getOrderData(false);
                }
            }));
            tvOut.setOnClickListener(v -> {
                Intent intent = new Intent(activity, CashActivity.class);
                // The bank list and balance sent here come from the latest successful load.
                // bankList is still null if no load has succeeded.
                intent.putExtra("bankList", bankList);
                intent.putExtra("accountBalance", accountBalance);
                startActivityForResult(intent, 2);
            });
            tvIn.setOnClickListener(v -> {
                Intent intent = new Intent(activity, RechargeActivity.class);
                startActivityForResult(intent, 1);
            });
            return view;
        }

        /**
         * Builds the request from the consignor number, type "finish" for type 0 or "continue"
         * otherwise, page size 10, pageNum and any filter. With isLoad false it first shows the
         * overlay, resets pageNum to 1 and empties the list so the reply replaces old rows. With
         * isLoad true it keeps the rows and asks for the next page.
         */
        final void getOrderData(boolean isLoad) {
            HashMap<String, String> params = new HashMap<>();
            params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
            params.put("type", orderType == 0 ? "finish" : "continue");
            params.put("pageSize", "10");
            if (!isLoad) {
                flLoading.setVisibility(View.VISIBLE);
                pageNum = 1;
                if (orderList != null) {
                    orderList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            params.put("pageNum", pageNum + "");
            if (screenData != null) {
                String lx = screenData.getLx();
                if (lx != null && !lx.isEmpty()) {
                    // Maps the filter label to a sysBusinessType. A label matching none of the
                    // three cases adds no type parameter.
                    switch (lx) {
                        case "充值": {
                            params.put("sysBusinessType", "recharge");
                            break;
                        }
                        case "付款": {
                            params.put("sysBusinessType", "sys_fee");
                            break;
                        }
                        case "定金": {
                            params.put("sysBusinessType", "recharge_deposit");
                            break;
                        }
                    }
                }
                String sjfw = screenData.getSjfw();
                if (sjfw != null && !sjfw.isEmpty()) {
                    // The range text is split on 至, so "A至B" gives startTime A and endTime B.
                    String[] ss = sjfw.split("至");
                    params.put("startTime", ss[0]);
                    params.put("endTime", ss[1]);
                }
            }
            Https.getAccountOrderResult(activity, params, new HttpResponse<AccountOrderBean>() {
                @Override
                public void onSuccess(AccountOrderBean result) {
                    // The overlay and the load-more spinner end on every reply, before the code
                    // check, so neither stays visible after a rejected request.
                    flLoading.setVisibility(View.GONE);
                    if (isLoad && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    if (orderList == null) {
                        orderList = new ArrayList<>();
                    }
                    // "0000" is the success code. Any other code leaves balance, banks and rows
                    // unchanged, but the empty view below is still updated.
                    if ("0000".equals(result.getCode())) {
                        if (result.getResponse() != null) {
                            accountBalance = result.getResponse().getAccountBlalnce();
                            if (fTV != null) {
                                fTV.setText(String.format("%.2f", accountBalance));
                            }
                            if (bankList == null) {
                                bankList = new ArrayList<>();
                            } else {
                                bankList.clear();
                            }
                            bankList.addAll(result.getResponse().getBankList());
                            List<AccountOrderBean.Response.OrderList> orderLists = result.getResponse().getOrderList();
                            if (orderLists != null) {
                                // pageNum advances only when rows arrive. After page 1 returns 10
                                // rows it becomes 2, and if page 2 then returns none it stays 2,
                                // so the next load-more asks for page 2 again.
                                if (orderLists.size() > 0) {
                                    pageNum++;
                                }
                                orderList.addAll(orderLists);
                                // The adapter is created on the first data and reads orderList
                                // directly, so it exists only once orderList is non-null. Later
                                // replies only notify it.
                                if (adapter == null) {
                                    adapter = new TxCostAdapter();
                                    fRV.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    // The empty state follows the total list size, not this reply's size, so a
                    // load-more that returns nothing keeps existing rows visible.
                    if (orderList.size() > 0) {
                        llEmpty.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed() {
                    flLoading.setVisibility(View.GONE);
                    if (isLoad && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                }
            });
        }

        /**
         * Binds rows straight from OrderView's orderList, so every change to that list must be
         * followed by a notify call, as getOrderData does.
         */
        class TxCostAdapter extends RecyclerView.Adapter<ViewHolder> {

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.item_tx_cost, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                AccountOrderBean.Response.OrderList item = orderList.get(position);
                // The status text is hidden on the completed page and shows payStatus on the
                // in-progress page.
                if (orderType == 0) {
                    holder.tvStatus.setVisibility(View.GONE);
                } else {
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.tvStatus.setText(item.getPayStatus());
                }
                String title;
                // Unknown business types fall back to the raw type string as the title, and the
                // two deposit types share one title.
                switch (item.getSysBusinessType()) {
                    case "sys_fee":
                        title = "支付运费";
                        break;
                    case "pay_deposit":
                        title = "支付定金";
                        break;
                    case "recharge":
                        title = "账户充值";
                        break;
                    case "payment":
                        title = "账户提现";
                        break;
                    case "carrier_fee":
                        title = "系统支付承运人运费";
                        break;
                    case "recharge_deposit":
                    case "return_deposit":
                        title = "司机定金";
                        break;
                    default: {
                        title = item.getSysBusinessType();
                        break;
                    }
                }
                holder.tvTitle.setText(title);
                holder.tvDate.setText(item.getCreationDate());
                String amount = String.format("%.2f", item.getAmount());
                // Outgoing types sys_fee, pay_deposit and payment show in blue with a minus sign
                // that is added only when the formatted amount lacks one, so 50 and -50 both show
                // "-50.00". Every other type shows in orange with a plus, so 50 gives "+50.00".
                switch (item.getSysBusinessType()) {
                    case "sys_fee":
                    case "pay_deposit":
                    case "payment": {
                        if (!amount.contains("-")) {
                            amount = "-" + amount;
                        }
                        holder.tvCount.setText(amount);
                        holder.tvCount.setTextColor(getResources().getColor(R.color.colorBlue));
                        holder.ivStatus.setImageResource(R.mipmap.ic_tx_out);
                        break;
                    }
                    default: {
                        holder.tvCount.setText("+" + amount);
                        holder.tvCount.setTextColor(getResources().getColor(R.color.orange));
                        holder.ivStatus.setImageResource(R.mipmap.ic_tx_in);
                    }
                }
            }

            @Override
            public int getItemCount() {
                return orderList.size();
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivStatus;
            private TextView tvTitle, tvStatus, tvDate, tvCount;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivStatus = itemView.findViewById(R.id.iv_status);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvStatus = itemView.findViewById(R.id.tv_status);
                tvDate = itemView.findViewById(R.id.tv_date);
                tvCount = itemView.findViewById(R.id.tv_count);
            }
        }
    }
}
