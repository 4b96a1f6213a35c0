/*
 * Lists the fleet captains registered to the signed-in consignor and lets the user add, edit,
 * delete or pick one. getCarCaptains fetches the list into carCaptains and drives the loading
 * overlay, the shared adapter and the empty view; delCaptain asks the server to delete an entry
 * after a confirmation sheet and then reloads. The isSend extra switches row taps between
 * returning the tapped captain to the caller with result code 100 and opening
 * EditCarCaptainActivity, and onResume reloads so changes made there appear on return.
 */
package com.jalvadex.shipper.ui.activity;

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

import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.TeamInfoBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarCaptainActivity extends BaseActivity {
    private RecyclerView rvCarCaptain;
    /**
     * Created lazily on the first successful load and then kept, so later refreshes only notify
     * it.
     */
    private CarCaptainAdapter adapter;
    /**
     * Backing list for the adapter; created on the first response and cleared in place afterwards
     * so the adapter keeps the same reference.
     */
    private List<TeamInfoBean.Response.TeamInfoList> carCaptains;
    private MaterialCardView cvAddDriver;
    /**
     * True when the caller wants a captain back; read from the "isSend" extra with default false.
     */
    private boolean isSend;
    private FrameLayout flLoading;
    private LinearLayout llEmpty;
    private TextView tvRefresh;

    @Override
    public View setContentView() {
        isSend = getIntent().getBooleanExtra("isSend", false);
        setTitle("车队长");
        View inflate = View.inflate(this, R.layout.activity_car_captain, null);
        initView(inflate);
        getCarCaptains();
        return inflate;
    }

    private void initView(View inflate) {
        rvCarCaptain = inflate.findViewById(R.id.rv_car_captain);
        cvAddDriver = inflate.findViewById(R.id.cv_add_driver);
        tvRefresh = inflate.findViewById(R.id.tv_refresh);
        llEmpty = inflate.findViewById(R.id.ll_empty);
        flLoading = inflate.findViewById(R.id.fl_loading);
        tvRefresh.setOnClickListener(v -> {
            getCarCaptains();
        });
        rvCarCaptain.setLayoutManager(new LinearLayoutManager(activity));
        cvAddDriver.setOnClickListener(view -> {
            startActivity(new Intent(activity, EditCarCaptainActivity.class));
        });
    }

    private void getCarCaptains() {
        // flLoading is assigned in initView, so the guard covers a call made before the layout
        // exists.
        if (null != flLoading) {
            flLoading.setVisibility(View.VISIBLE);
        }
        HashMap params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getTeamInfoResult(activity, params, new HttpResponse<TeamInfoBean>() {
            @Override
            public void onSuccess(TeamInfoBean response) {
                flLoading.setVisibility(View.GONE);
                // The old rows are cleared and the adapter notified before the response code is
                // checked, so an error response leaves an empty list rather than stale entries.
                if (null == carCaptains) {
                    carCaptains = new ArrayList<>();
                } else {
                    carCaptains.clear();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }

                if ("0000".equals(response.getCode())) {
                    if (null != response.getResponse()) {
                        // Items are added only for a "0000" code with a non-null body; the adapter
                        // is created on the first such load and only notified afterwards.
                        carCaptains.addAll(response.getResponse().getTeamInfoList());
                        if (null == adapter) {
                            adapter = new CarCaptainAdapter();
                            rvCarCaptain.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToast(response.getMsg());
                }

                // Decided after every successful callback, so an error code and an empty list both
                // show the empty view with its refresh button.
                if (carCaptains.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void delCaptain(TeamInfoBean.Response.TeamInfoList list) {
        HashMap params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        // The numeric id is sent as a string, so 17 becomes "17".
        params.put("id", list.getId() + "");
        Https.getDelTeamInfoResult(activity, params, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if ("0000".equals(response.getCode())) {
                    showToast("删除成功");
                    // A full reload instead of a local removal keeps the list and empty view in
                    // step with the server.
                    getCarCaptains();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    class CarCaptainAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_car_captain, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only the first row shows the header spacer; recycled holders need the explicit GONE
            // for every other position.
            if (position == 0) {
                holder.viewHeader.setVisibility(View.VISIBLE);
            } else {
                holder.viewHeader.setVisibility(View.GONE);
            }
            TeamInfoBean.Response.TeamInfoList list = carCaptains.get(position);
            holder.tvCaptainName.setText(list.getTeamName());
            holder.tvCaptainBank.setText(list.getHeadquartersbank());
            holder.tvCaptainCard.setText(list.getSettleCard());
            holder.ivCaptainDel.setVisibility(View.VISIBLE);
            holder.ivCaptainDel.setOnClickListener(v -> {
                // The sheet's confirm action deletes and dismisses, while the cancel label is
                // given a null action.
                showSheetView("确认提示", "您确认删除车队长" + list.getTeamName() + "的信息吗？","取消", null, "确定", v1 -> {
                    delCaptain(list);
                    dismiss();
                });
            });

            // when picking a captain, return the selection; otherwise open it for editing
            if (isSend) {
                holder.cvCaptain.setOnClickListener(view -> {
                    // The launching intent is reused as the result, so it carries back its own
                    // extras plus the chosen captain.
                    setResult(100, getIntent().putExtra("captain", list));
                    finish();
                });
            } else {
                holder.cvCaptain.setOnClickListener(view -> {
                    Intent intent = new Intent(activity, EditCarCaptainActivity.class);
                    // The edit screen receives only the team number, not the whole item.
                    intent.putExtra("teamNum", list.getTeamNum());
                    startActivity(intent);
                });
            }
        }

        @Override
        public int getItemCount() {
            return carCaptains.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View viewHeader;
        private MaterialCardView cvCaptain;
        private LinearLayout llCaptain;
        private TextView tvCaptainName;
        private TextView tvCaptainBank;
        private TextView tvCaptainCard;
        private ImageView ivCaptainDel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvCaptain = itemView.findViewById(R.id.cv_captain);
            llCaptain = itemView.findViewById(R.id.ll_captain);
            tvCaptainName = itemView.findViewById(R.id.tv_captain_name);
            tvCaptainBank = itemView.findViewById(R.id.tv_captain_bank);
            tvCaptainCard = itemView.findViewById(R.id.tv_captain_card);
            ivCaptainDel = itemView.findViewById(R.id.iv_captain_del);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // rvCarCaptain is null before initView, so a resume before the layout is built skips the
        // reload; afterwards every return to this screen refetches, in addition to the load
        // started in setContentView.
        if (null != rvCarCaptain) {
            getCarCaptains();
        }
    }
}
