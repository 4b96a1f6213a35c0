/*
 * Fetches the complaints for the consignor number stored in SPManager and shows them in a vertical
 * list, with a loading overlay during each request and an empty view when nothing can be shown.
 * The refresh label calls getComplainList again, and tapping a card opens ComplainDetailActivity
 * with that complaint passed as the "complain" extra.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.ComplainListBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplainActivity extends BaseActivity {

    private RecyclerView rvComplain;
    private List<ComplainListBean.Response.ComplainList> complainList;
    private ComplainAdapter adapter;
    private TextView tvRefresh;
    private LinearLayout llEmpty;
    private FrameLayout flLoading;

    @Override
    public View setContentView() {
        setTitle("我的投诉");
        View view = View.inflate(this, R.layout.activity_complain, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvComplain = view.findViewById(R.id.rv_complain);
        rvComplain.setLayoutManager(new LinearLayoutManager(activity));
        tvRefresh = view.findViewById(R.id.tv_refresh);
        llEmpty = view.findViewById(R.id.ll_empty);
        flLoading = view.findViewById(R.id.fl_loading);
        // Refresh runs the same request as the first load and updates the same list and adapter.
        tvRefresh.setOnClickListener(v -> getComplainList());
        getComplainList();
    }

    private void getComplainList() {
        // The loading overlay is hidden in both onSuccess and onFailed.
        flLoading.setVisibility(View.VISIBLE);
        HashMap<String, String> submitMap = new HashMap<>();
        submitMap.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getComplainList(activity, submitMap, new HttpResponse<ComplainListBean>() {
            @Override
            public void onSuccess(ComplainListBean backBean) {
                flLoading.setVisibility(View.GONE);
                // The list is created even when the response code is not "0000", so the empty-view
                // check below always has a list to read.
                if (complainList == null) {
                    complainList = new ArrayList<>();
                }
                // Only a "0000" response replaces the contents; any other code leaves earlier
                // results in place without an error message.
                if ("0000".equals(backBean.getCode())) {
                    complainList.clear();
                    complainList.addAll(backBean.getResponse().getComplainList());
                    // The adapter is created and attached on the first successful load; later
                    // refreshes only notify it.
                    if(adapter == null){
                        adapter= new ComplainAdapter();
                        rvComplain.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                }
                // The empty view reflects the list after this response, so an earlier list that
                // was kept hides it.
                if (complainList.size() > 0)
                    llEmpty.setVisibility(View.GONE);
                else
                    llEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                flLoading.setVisibility(View.GONE);
                // A failed request keeps earlier results on screen and shows the empty view only
                // when nothing has loaded yet.
                if (complainList == null || complainList.isEmpty())
                    llEmpty.setVisibility(View.VISIBLE);

            }
        });
    }

    class ComplainAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_complain, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the first row shows the header view; rows are recycled, so the else branch is
            // needed to hide a header left by an earlier bind.
            if (position == 0) {
                holder.viewHeader.setVisibility(View.VISIBLE);
            } else {
                holder.viewHeader.setVisibility(View.GONE);
            }
            ComplainListBean.Response.ComplainList complain = complainList.get(position);
            holder.tvOrderNum.setText("订单编号："+complain.getWaybillNum());
            holder.tvComplainReason.setText("投诉原因："+complain.getComplainType());
            holder.tvComplainStatus.setText(complain.getStatusMsg());
            // The lambda captures this row's complaint, so a tap opens the item that was bound
            // here.
            holder.cvComplain.setOnClickListener(v -> {
                Intent intent = new Intent(activity, ComplainDetailActivity.class);
                intent.putExtra("complain", complain);
                startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {
            // Safe to read without a null check, because the adapter is created only after the
            // list exists.
            return complainList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View viewHeader;
        private MaterialCardView cvComplain;
        private TextView tvOrderNum;
        private TextView tvComplainStatus;
        private TextView tvComplainReason;

        public ViewHolder(View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvComplain = itemView.findViewById(R.id.cv_complain);
            tvOrderNum = itemView.findViewById(R.id.tv_order_num);
            tvComplainStatus = itemView.findViewById(R.id.tv_complain_status);
            tvComplainReason = itemView.findViewById(R.id.tv_complain_reason);
        }
    }
}
