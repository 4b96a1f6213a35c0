/*
 * Lists the waybills that can still be invoiced and lets the user pick some or all of them, with a
 * running total of the picked amounts, before passing the picked rows to the confirm screen. Each
 * load through getApplyInvoiceData refills applyInvoiceList and starts a new empty selectList. The
 * adapter reads both lists to draw rows and check marks, and updateSelectSum turns selectList into
 * the total. A filter chosen in the screen sheet is kept in screenData and sent with the next
 * load. Because onResume reloads, the selection is cleared every time the screen comes back into
 * view.
 */
package com.jalvadex.shipper.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.InitReceiptInfoBean;
import com.jalvadex.shipper.http.bean.ScreenBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请开票
 */
public class ApplyInvoiceActivity extends BaseActivity {
    private RecyclerView rvApplyInvoice;
    private TextView tvSum;
    private ImageView ivApplyHistory;
    private LinearLayout llScreen;
    private LinearLayout llBottomBar;
    private MaterialCheckBox cbAll;
    private TextView tvSelectSum;
    private TextView tvSubmit;
    private ApplyInvoiceAdapter adapter;
    private List<InitReceiptInfoBean.Response.WaybillInfoList> applyInvoiceList;
    /**
     * Declared as ArrayList so it can go into the Intent as a Serializable extra; replaced by a
     * new empty list at the start of every load.
     */
    private ArrayList<InitReceiptInfoBean.Response.WaybillInfoList> selectList;
    private TextView tvRefresh;
    private LinearLayout llEmpty;
    private FrameLayout flLoading;
    /**
     * Null means no filter; set and cleared only by the screen-sheet callbacks.
     */
    ScreenBean screenData;

    @Override
    public View setContentView() {
        setTitle("申请开票");
        // Must run before initView, because initView attaches the history click listener to this
        // image view.
        ivApplyHistory = getToolbarImageView(RIGHT_IMAGEVIEW);
        ivApplyHistory.setImageResource(R.mipmap.ic_send_menu);
        View inflate = View.inflate(this, R.layout.activity_apply_invoice, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        rvApplyInvoice = inflate.findViewById(R.id.rv_apply_invoice);
        tvSum = inflate.findViewById(R.id.tv_sum);
        llScreen = inflate.findViewById(R.id.ll_screen);
        rvApplyInvoice = inflate.findViewById(R.id.rv_apply_invoice);
        cbAll = inflate.findViewById(R.id.cb_all);
        tvSelectSum = inflate.findViewById(R.id.tv_select_sum);
        tvSubmit = inflate.findViewById(R.id.tv_submit);
        llBottomBar = inflate.findViewById(R.id.ll_bottom_bar);
        rvApplyInvoice.setLayoutManager(new LinearLayoutManager(activity));
        tvRefresh = inflate.findViewById(R.id.tv_refresh);
        llEmpty = inflate.findViewById(R.id.ll_empty);
        flLoading = inflate.findViewById(R.id.fl_loading);
        tvRefresh.setOnClickListener(v -> getApplyInvoiceData());

        // Both lists are null until the first load starts, so before that the tap changes no
        // selection. Checked copies every loaded row into the selection; unchecked empties it.
        cbAll.setOnClickListener(v -> {
            if (cbAll.isChecked()) {
                if (selectList != null && applyInvoiceList != null) {
                    selectList.clear();
                    selectList.addAll(applyInvoiceList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (selectList != null && applyInvoiceList != null) {
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            updateSelectSum();
        });

        // Request code 1 is matched in onActivityResult to open the history screen after a
        // successful submission.
        tvSubmit.setOnClickListener(v -> {
            if (selectList == null || selectList.size() == 0) {
                showToast("请选择要开票的订单");
                return;
            }
            // 申请开票，跳转确认页面
            Intent intent = new Intent(activity, ApplyInvoiceConfirmActivity.class);
            intent.putExtra("applyList", selectList);
            startActivityForResult(intent, 1);
        });

        ivApplyHistory.setOnClickListener(v -> startActivity(new Intent(activity, ApplyInvoiceHistoryActivity.class)));

        // onSet stores the chosen conditions and onReset drops them; both reload right away so the
        // list matches the filter.
        llScreen.setOnClickListener(v -> showScreen(1, new BaseActivity.OnScreenDismiss() {
                    @Override
                    public void onSet(ScreenBean condition) {
                        screenData = condition;
                        getApplyInvoiceData();
                    }

                    @Override
                    public void onReset() {
                        screenData = null;
                        getApplyInvoiceData();
                    }
                }
        ));
    }

    /**
     * 申请开票列表
     */
    final void getApplyInvoiceData() {
        flLoading.setVisibility(View.VISIBLE);
        // A fresh empty selection is made before the request, so rows picked from the old list
        // cannot stay selected. updateSelectSum then shows 0.00 and unchecks select-all.
        selectList = new ArrayList<>();
        updateSelectSum();
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", (SPManager.instance(activity).getConsignorNum()));
        //筛选条件
        if (screenData != null) {
            map.put("startProvinceCity", screenData.getFhqy());
            String sjfw = screenData.getSjfw();
            if (sjfw != null && !sjfw.isEmpty()) {
                // The time range arrives as one string; the text before the separator becomes
                // startTime and the text after it becomes endTime.
                String[] split = sjfw.split("至");
                map.put("startTime", split[0]);
                map.put("endTime", split[1]);
            }
        }
        Https.getInitReceiptInfoResult(activity, map, new HttpResponse<InitReceiptInfoBean>() {
            @Override
            public void onSuccess(InitReceiptInfoBean data) {
                flLoading.setVisibility(View.GONE);
                // The same list object is kept across loads, so the adapter that holds no copy
                // sees the new rows. It is cleared even when the server code is not success, which
                // leaves the list empty and shows the empty layout.
                if (applyInvoiceList == null) {
                    applyInvoiceList = new ArrayList<>();
                } else {
                    applyInvoiceList.clear();
                }
                if ("0000".equals(data.getCode()) && data.getResponse() != null) {
                    // The server sends the total as a string, for example "1234.5", which is shown
                    // as "1234.50". On a non-success code tvSum keeps its previous text.
                    tvSum.setText(String.format("%.2f", Double.parseDouble(data.getResponse().getWaybillInfoSum())));
                    applyInvoiceList.addAll(data.getResponse().getWaybillInfoList());
                }
                //空布局
                if (applyInvoiceList.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }

                // The adapter is created on the first successful load only; later loads just
                // notify it.
                if (adapter == null) {
                    adapter = new ApplyInvoiceAdapter();
                    rvApplyInvoice.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                // The rows from the last load stay on screen, but the selection was already
                // emptied when this request started.
                flLoading.setVisibility(View.GONE);
                showToast("加载失败，请重试");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and on every return from the confirm, history or other screens.
        getApplyInvoiceData();
    }

    /**
     * Draws rows from applyInvoiceList and check state from selectList, both read straight from
     * the activity.
     */
    class ApplyInvoiceAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams")
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_apply_invoice, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            InitReceiptInfoBean.Response.WaybillInfoList applyInvoice = applyInvoiceList.get(position);
            holder.tvTitle.setText(applyInvoice.getStartProvinceCity() + " —— " + applyInvoice.getEndProvinceCity());
            // Joins the non-empty goods fields and then drops one trailing separator. For example,
            // name "Steel", weight "10", count "5" and no cube give "Steel、10吨/5件/", which becomes
            // "Steel、10吨/5件".
            String subTitle = "";
            if (applyInvoice.getGoodsName() != null && !applyInvoice.getGoodsName().isEmpty()) {
                subTitle += applyInvoice.getGoodsName() + "、";
            }
            if (applyInvoice.getGoodsWeight() != null && !applyInvoice.getGoodsWeight().isEmpty()) {
                subTitle += applyInvoice.getGoodsWeight() + "吨/";
            }
            if (applyInvoice.getGoodsNumber() != null && !applyInvoice.getGoodsNumber().isEmpty()) {
                subTitle += applyInvoice.getGoodsNumber() + "件/";
            }
            if (applyInvoice.getGoodsCube() != null && !applyInvoice.getGoodsCube().isEmpty()) {
                subTitle += applyInvoice.getGoodsCube() + "方";
            }
            if (subTitle.endsWith("/") || subTitle.endsWith("、")) {
                subTitle = subTitle.substring(0, subTitle.length() - 1);
            }
            holder.tvSubTitle.setText(subTitle);
            holder.tvDate.setText(applyInvoice.getPaymentDate());
            holder.tvPrice.setText("" + String.format("%.2f", applyInvoice.getKkpAmount()));
            // Membership is tested with List.contains. Unchecking a row also unchecks select-all,
            // and checking a row never rechecks it. Each tap redraws all rows so icons and
            // listeners match the new selection.
            if (selectList.contains(applyInvoice)) {
                holder.ivCheck.setImageResource(R.mipmap.ic_check_on);
                holder.ivCheck.setOnClickListener(v -> {
                    cbAll.setChecked(false);
                    selectList.remove(applyInvoice);
                    notifyDataSetChanged();
                    updateSelectSum();
                });
            } else {
                holder.ivCheck.setImageResource(R.mipmap.ic_check_off);
                holder.ivCheck.setOnClickListener(v -> {
                    selectList.add(applyInvoice);
                    notifyDataSetChanged();
                    updateSelectSum();
                });
            }
            holder.llApplyInvoice.setOnClickListener(v -> {

            });
        }

        @Override
        public int getItemCount() {
            // Sets the bottom bar's visibility as a side effect, so the bar is hidden whenever
            // there are no rows.
            if (applyInvoiceList.size() == 0) {
                llBottomBar.setVisibility(View.GONE);
            } else {
                llBottomBar.setVisibility(View.VISIBLE);
            }
            return applyInvoiceList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llApplyInvoice;
        private ImageView ivCheck;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private TextView tvDate;
        private TextView tvPrice;
        private View viewFooter;

        public ViewHolder(View inflate) {
            super(inflate);
            llApplyInvoice = inflate.findViewById(R.id.ll_apply_invoice);
            ivCheck = inflate.findViewById(R.id.iv_check);
            tvTitle = inflate.findViewById(R.id.tv_title);
            tvSubTitle = inflate.findViewById(R.id.tv_sub_title);
            tvDate = inflate.findViewById(R.id.tv_date);
            tvPrice = inflate.findViewById(R.id.tv_price);
            viewFooter = inflate.findViewById(R.id.viewFooter);
        }
    }

    /**
     * Adds getKkpAmount over the selection, for example 12.5 + 7.25 shown as "￥19.75". An empty or
     * null selection shows "￥0.00" and forces select-all off.
     */
    private void updateSelectSum() {
        double sum = 0;
        if (selectList != null && selectList.size() != 0) {
            for (InitReceiptInfoBean.Response.WaybillInfoList applyInvoice : selectList) {
                sum += applyInvoice.getKkpAmount();
            }
        } else {
            cbAll.setChecked(false);
        }
        tvSelectSum.setText("￥" + String.format("%.2f", sum));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 is what the confirm screen sets after a successful submission; the
        // history screen then opens at page index 1.
        if (requestCode == 1 && resultCode == 100) {
            // 跳转开票记录页面
            Intent intent = new Intent(activity, ApplyInvoiceHistoryActivity.class);
            intent.putExtra("pageIndex", 1);
            startActivity(intent);
        }
    }
}
