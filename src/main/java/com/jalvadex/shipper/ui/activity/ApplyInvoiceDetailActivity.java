/*
 * Shows the waybill list passed in the "applyList" intent extra as a vertical RecyclerView with
 * one card per waybill. setContentView reads the extra, inflates the layout and calls initView,
 * which attaches the inner adapter only when the extra was present. The adapter reads that same
 * applyList field for its row count and for each row's data. It fills each row through the inner
 * ViewHolder, which looks up the row's views once when it is created.
 */
package com.jalvadex.shipper.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.InitReceiptInfoBean;

import java.util.ArrayList;

/**
 * 运单明细界面
 */
public class ApplyInvoiceDetailActivity extends BaseActivity {

    private RecyclerView rvApplyInvoiceDetail;

    /**
     * Set once from the intent extra in setContentView and may be null when the extra is missing;
     * in that case no adapter is attached and the list stays empty.
     */
    private ArrayList<InitReceiptInfoBean.Response.WaybillInfoList> applyList;

    @Override
    public View setContentView() {
        setTitle("运单明细");
        // The cast assumes the extra is an ArrayList of WaybillInfoList, and it must be read
        // before initView, which checks it for null.
        applyList = (ArrayList<InitReceiptInfoBean.Response.WaybillInfoList>) getIntent().getSerializableExtra("applyList");
        View view = View.inflate(this, R.layout.activity_apply_invoice_detail, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvApplyInvoiceDetail = view.findViewById(R.id.rv_apply_invoice_detail);
        rvApplyInvoiceDetail.setLayoutManager(new LinearLayoutManager(activity));
        // Skipping the adapter on null keeps getItemCount and onBindViewHolder from ever touching
        // a null applyList.
        if (applyList != null) {
            ApplyInvoiceDetailAdapter adapter = new ApplyInvoiceDetailAdapter();
            rvApplyInvoiceDetail.setAdapter(adapter);
        }
    }

    class ApplyInvoiceDetailAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_apply_invoice_detail, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only the first row shows the header view, and a recycled holder keeps its old
            // visibility, so every other position must reset it to GONE.
            if (position == 0) {
                holder.viewHeader.setVisibility(View.VISIBLE);
            } else {
                holder.viewHeader.setVisibility(View.GONE);
            }
            InitReceiptInfoBean.Response.WaybillInfoList waybillInfoList = applyList.get(position);

            holder.tvTitle.setText(waybillInfoList.getStartProvinceCity() + " —— " + waybillInfoList.getEndProvinceCity());
            // Joins the non-empty parts as name、weight吨/cube方 and then strips one trailing
            // separator. Name "steel" with weight "5" and no cube gives "steel、5吨/", which becomes
            // "steel、5吨". A row with only cube "3" gives "3方".
            String subTitle = "";

            if (waybillInfoList.getGoodsName() != null && !waybillInfoList.getGoodsName().isEmpty()) {
                subTitle += waybillInfoList.getGoodsName() + "、";
            }


            if (waybillInfoList.getGoodsWeight() != null && !waybillInfoList.getGoodsWeight().isEmpty()) {
                subTitle += waybillInfoList.getGoodsWeight() + "吨/";
            }

            if (waybillInfoList.getGoodsCube() != null && !waybillInfoList.getGoodsCube().isEmpty()) {
                subTitle += waybillInfoList.getGoodsCube() + "方";
            }
            if (subTitle.endsWith("/") || subTitle.endsWith("、")) {
                subTitle = subTitle.substring(0, subTitle.length() - 1);
            }
            holder.tvSubTitle.setText(subTitle);
            holder.tvDate.setText(waybillInfoList.getPaymentDate());
            // Formatted to two decimal places with the device's default locale.
            holder.tvCount.setText(String.format("%.2f", waybillInfoList.getKkpAmount()));
        }

        @Override
        public int getItemCount() {
            return applyList.size();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View viewHeader;
        private MaterialCardView cvDetail;

        private TextView tvTitle;

        private TextView tvSubTitle;

        private TextView tvDate;

        private TextView tvCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvDetail = itemView.findViewById(R.id.cv_detail);

            tvTitle = itemView.findViewById(R.id.tv_title);

            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);

            tvDate = itemView.findViewById(R.id.tv_date);

            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
