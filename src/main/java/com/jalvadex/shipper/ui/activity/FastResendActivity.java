/*
 * Shows the shipper's earlier goods sources from the server, filtered by load city, unload city
 * and publish date, and hands the tapped one back to the caller. Each of the three filter pickers
 * writes one of startPC, endPC or creationD and then calls getTurboOutGoodsList. That call always
 * sends all three filters, so they combine. A successful load refills goodsList in place, and
 * OrderAdapter reads that list directly. Tapping a card sets result 100 with the chosen bean under
 * "goodsSource" and finishes the activity.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.TurboOutGoodsListBean;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.util.SPManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 快速重发货源界面
 */
public class FastResendActivity extends BaseActivity {
    private TextView tvLoadAddress;
    private TextView tvUnloadAddress;
    private TextView tvDate;
    private LinearLayout llLoadPlace;
    private ImageView ivLoadPlace;
    private LinearLayout llUnloadPlace;
    private ImageView ivUnloadPlace;
    private LinearLayout llSendTime;
    private ImageView ivSendTime;
    private RecyclerView rvResendOrder;
    private TextView tvRefresh;
    private LinearLayout llEmpty;
    private FrameLayout flLoading;

    /**
     * Load-city filter as "provinceCode-cityCode" (a province code P and city code C give "P-C"),
     * or empty when no load city is chosen.
     */
    private String startPC = "";
    private String endPC = "";
    /**
     * Publish-date filter as a yyyy-MM-dd string taken from dateList, or empty for no date filter.
     */
    private String creationD = "";

    private UiCityView loadCityView;
    private UiCityView unloadCityView;
    private UiListSheetView dateView;
    private OrderAdapter adapter;
    private List<GoodsSourceBean> goodsList;

    /**
     * Maps each label shown in the date sheet to its yyyy-MM-dd value; the "全部" (all) label has no
     * entry here.
     */
    private HashMap<String, String> dateList;
    /**
     * Date labels in display order; index 0 is always "全部", and the date picker relies on that
     * index to clear the filter.
     */
    private List<String> dList;

    @Override
    public View setContentView() {
        setTitle("快速重发货源");
        View view = View.inflate(this, R.layout.activity_fast_resend, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvLoadAddress = view.findViewById(R.id.tv_load_address);
        tvUnloadAddress = view.findViewById(R.id.tv_unload_address);
        tvDate = view.findViewById(R.id.tv_date);
        llLoadPlace = view.findViewById(R.id.ll_load_place);
        ivLoadPlace = view.findViewById(R.id.iv_load_place);
        llUnloadPlace = view.findViewById(R.id.ll_unload_place);
        ivUnloadPlace = view.findViewById(R.id.iv_unload_place);
        llSendTime = view.findViewById(R.id.ll_send_time);
        ivSendTime = view.findViewById(R.id.iv_send_time);
        rvResendOrder = view.findViewById(R.id.rv_resend_order);
        rvResendOrder.setLayoutManager(new LinearLayoutManager(activity));
        // flLoading is not looked up until below, which is why getTurboOutGoodsList null-checks it
        // before showing the spinner.
        getTurboOutGoodsList();

        tvRefresh = view.findViewById(R.id.tv_refresh);
        llEmpty = view.findViewById(R.id.ll_empty);
        flLoading = view.findViewById(R.id.fl_loading);

        tvRefresh.setOnClickListener(v -> {
            getTurboOutGoodsList();
        });

        llLoadPlace.setOnClickListener(v -> {
            // The arrow turns while the sheet is open, and the dismiss listener set below turns it
            // back to 0.
            ivLoadPlace.setRotation(180);
            // The sheet is built once and reused, so its listeners are registered only on the
            // first tap.
            if (loadCityView == null) {
                loadCityView = new UiCityView(activity, 2, true);
                loadCityView.setTitle("请选择装货地");
                loadCityView.setButtonClick((province, city, district) -> {
                    // There are three outcomes. Both null clears the filter and resets the label.
                    // Both set stores the code pair and shows the city name. Only one set clears
                    // startPC, shows a toast and returns without a refetch.
                    if (province == null && city == null) {
                        startPC = "";
                        tvLoadAddress.setText("装货地");
                    } else if (province != null && city != null) {
                        tvLoadAddress.setText(city.getCity());
                        startPC = province.getProvinceCodeF() + "-" + city.getCityCodeF();
                    } else {
                        startPC = "";
                        showToast("请选择完整的省市");
                        return;
                    }

                    // Refetches with the new load filter combined with the current unload and date
                    // filters.
                    getTurboOutGoodsList();
                });
                loadCityView.setOnDismissListener(() -> ivLoadPlace.setRotation(0));
            }
            loadCityView.show();
        });

        llUnloadPlace.setOnClickListener(v -> {
            ivUnloadPlace.setRotation(180);
            if (unloadCityView == null) {
                unloadCityView = new UiCityView(activity, 2, true);
                unloadCityView.setTitle("请选择卸货地");
                // Follows the same three cases as the load picker, but writes endPC and the unload
                // label.
                unloadCityView.setButtonClick((province, city, district) -> {
                    if (province == null && city == null) {
                        endPC = "";
                        tvUnloadAddress.setText("卸货地");
                    } else if (province != null && city != null) {
                        tvUnloadAddress.setText(city.getCity());
                        endPC = province.getProvinceCodeF() + "-" + city.getCityCodeF();
                    } else {
                        endPC = "";
                        showToast("请选择完整的省市");
                        return;
                    }
                    getTurboOutGoodsList();
                });
                unloadCityView.setOnDismissListener(() -> ivUnloadPlace.setRotation(0));
            }
            unloadCityView.show();
        });

        // dList must exist before the sheet is first built, since setDataList receives it. The
        // seven days are computed once, when the view is created.
        getDateList();
        llSendTime.setOnClickListener(v -> {
            ivSendTime.setRotation(180);
            if (dateView == null) {
                dateView = new UiListSheetView(activity, 1);
                dateView.setTitle("请选择发布时间");
                dateView.setDataList(dList);
                dateView.setOnItemClickListener((position, item) -> {
                    // Position 0 is "全部" and clears the date filter. Any other position looks its
                    // label up in dateList; position 1 is "今天", which maps to today's yyyy-MM-dd.
                    if (position == 0) {
                        tvDate.setText("发布时间");
                        creationD = "";
                    } else {
                        tvDate.setText(dList.get(position));
                        creationD = dateList.get(dList.get(position));
                    }
                    getTurboOutGoodsList();
                    // The sheet is dismissed after the fetch starts, and its dismiss listener then
                    // resets the arrow.
                    dateView.dismiss();
                });
                dateView.setOnDismissListener(() -> ivSendTime.setRotation(0));
            }
            dateView.show();
        });
    }

    /**
     * 获取日期
     */
    private void getDateList() {
        // Builds eight labels: "全部", then today and the six days before it, newest first.
        dateList = new HashMap<>();
        dList = new ArrayList<>();
        dList.add("全部");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = 0; i < 7; i++) {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
            String date = format1.format(calendar.getTime());
            // The first three days get the words for today, yesterday and the day before; days 3
            // to 6 are labeled in the MM月dd日 pattern. Every day is keyed to its yyyy-MM-dd value.
            if (i == 0) {
                dateList.put("今天", date);
                dList.add("今天");
            } else if (i == 1) {
                dateList.put("昨天", date);
                dList.add("昨天");
            } else if (i == 2) {
                dateList.put("前天", date);
                dList.add("前天");
            } else {
                dateList.put(format2.format(calendar.getTime()), date);
                dList.add(format2.format(calendar.getTime()));
            }
            // Steps back one day per iteration, so after seven passes dList holds 8 entries and
            // dateList holds 7.
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
    }

    /**
     * Sends the consignor number and all three current filters; any filter that is not set is sent
     * as an empty string.
     */
    private void getTurboOutGoodsList() {
        if (flLoading != null) flLoading.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("startProvinceCity", startPC);
        map.put("endProvinceCity", endPC);
        map.put("creationDate", creationD);
        Https.getTurboOutGoodsListResult(activity, map, new HttpResponse<TurboOutGoodsListBean>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(TurboOutGoodsListBean bean) {
                flLoading.setVisibility(View.GONE);
                if (goodsList == null) goodsList = new ArrayList<>();
                // Only a "0000" code with a non-null response replaces the list. Any other reply
                // keeps the previous items, and the empty view below reflects them.
                if ("0000".equals(bean.getCode()) && bean.getResponse() != null) {
                    // Clear plus addAll keeps the same list instance that the adapter reads.
                    goodsList.clear();
                    goodsList.addAll(bean.getResponse());
                    // The first successful load creates and attaches the adapter, which draws the
                    // rows. Later loads only notify it.
                    if (adapter == null) {
                        adapter = new OrderAdapter();
                        rvResendOrder.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (goodsList.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed() {
                flLoading.setVisibility(View.GONE);
                // A failure leaves any items already shown in place; the empty view appears only
                // when nothing has been loaded yet.
                if (goodsList == null || goodsList.isEmpty()) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Has no list of its own; it reads the outer goodsList, which always exists before this
     * adapter is created.
     */
    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_resend_order, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0) {
                holder.viewHeader.setVisibility(View.GONE);
            } else {
                holder.viewHeader.setVisibility(View.GONE);
            }
            GoodsSourceBean bean = goodsList.get(position);
            holder.tvDate.setText(bean.getCreationDate());
            // Both transit rows are hidden first because recycled holders may still be showing
            // rows from a previous item. The loop below reveals them only when matching entries
            // exist.
            holder.llLoadAddress2.setVisibility(View.GONE);
            holder.llUnloadAddress2.setVisibility(View.GONE);
            // Each location entry is matched on type and positionType. Start and end entries fill
            // the main lines, while transit entries fill the second rows. If several entries match
            // the same case, the last one wins. Each line joins the province-city name, address
            // and home info with no separator.
            for (GoodsLuInfo luInfo : bean.getGoodsLuInfos()) {
                if ("loading".equals(luInfo.getType()) && "start_loading".equals(luInfo.getPositionType())) {
                    holder.tvLoadAddress.setText(luInfo.getProvinceCityName() + luInfo.getAddress() + luInfo.getHomeInfo());
                }
                if ("unloading".equals(luInfo.getType()) && "end_unloading".equals(luInfo.getPositionType())) {
                    holder.tvUnloadAddress.setText(luInfo.getProvinceCityName() + luInfo.getAddress() + luInfo.getHomeInfo());
                }
                if ("loading".equals(luInfo.getType()) && "transit_loading".equals(luInfo.getPositionType())) {
                    holder.llLoadAddress2.setVisibility(View.VISIBLE);
                    holder.tvLoadAddress2.setText(luInfo.getProvinceCityName() + luInfo.getAddress() + luInfo.getHomeInfo());
                }
                if ("unloading".equals(luInfo.getType()) && "transit_unloading".equals(luInfo.getPositionType())) {
                    holder.llUnloadAddress2.setVisibility(View.VISIBLE);
                    holder.tvUnloadAddress2.setText(luInfo.getProvinceCityName() + luInfo.getAddress() + luInfo.getHomeInfo());
                }
            }

            // Joins the car fields with " | ", skipping empty ones. For example, type "T" with
            // length "9.6、13" gives "T | 9.6米、13米 | ", and the appearance is appended after that.
            String carInfo = "";
            if (!isNull(bean.getApplyCarType())) {
                carInfo = carInfo + bean.getApplyCarType() + " | ";
            }
            if (!isNull(bean.getCarLength())) {
                // Putting "米" before every "、", plus one after the list, labels each length in a
                // multi-value string with the meter unit.
                carInfo = carInfo + bean.getCarLength().replaceAll("、", "米、")
                        + "米 | ";
            }
            if (!isNull(bean.getCarAppearance())) {
                carInfo = carInfo + bean.getCarAppearance();
            }
            holder.tvCarInfo.setText(carInfo);

            // Builds "type-name | weight吨/number件/cube方" from the fields that are present. For
            // example, type A, name B and weight 10 with no count or cube gives "A-B | 10吨/",
            // which the trim below turns into "A-B | 10吨".
            String goodsInfo = "";
            if (!isNull(bean.getGoodsType()))
                goodsInfo = goodsInfo + bean.getGoodsType() + "-";
            if (!isNull(bean.getGoodsName()))
                goodsInfo = goodsInfo + bean.getGoodsName() + " | ";
            if (!isNull(bean.getGoodsWeight()))
                goodsInfo = goodsInfo + bean.getGoodsWeight() + "吨/";
            if (!isNull(bean.getGoodsNumber()))
                goodsInfo = goodsInfo + bean.getGoodsNumber() + "件/";
            if (!isNull(bean.getGoodsCube()))
                goodsInfo = goodsInfo + bean.getGoodsCube() + "方";
            if (goodsInfo.endsWith("/"))
                goodsInfo = goodsInfo.substring(0, goodsInfo.length() - 1);
            holder.tvGoodsInfo.setText(goodsInfo);

            holder.cvResendOrder.setOnClickListener(v -> {
                // The caller receives result code 100 and reads the selected GoodsSourceBean from
                // the "goodsSource" extra.
                setResult(100, new Intent().putExtra("goodsSource", bean));
                finish();
            });
        }

        @Override
        public int getItemCount() {
            // Is never null here, because onSuccess creates the list before it creates the
            // adapter.
            return goodsList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View viewHeader;
            private MaterialCardView cvResendOrder;
            private TextView tvDate;
            private TextView tvLoadAddress;
            private TextView tvUnloadAddress;
            private LinearLayout llLoadAddress2;
            private LinearLayout llUnloadAddress2;
            private TextView tvLoadAddress2;
            private TextView tvUnloadAddress2;
            private TextView tvCarInfo;
            private TextView tvGoodsInfo;

            public ViewHolder(View itemView) {
                super(itemView);
                viewHeader = itemView.findViewById(R.id.viewHeader);
                cvResendOrder = itemView.findViewById(R.id.cv_resend_order);
                tvDate = itemView.findViewById(R.id.tv_date);
                tvLoadAddress = itemView.findViewById(R.id.tv_load_address);
                tvUnloadAddress = itemView.findViewById(R.id.tv_unload_address);
                llLoadAddress2 = itemView.findViewById(R.id.ll_load_address2);
                llUnloadAddress2 = itemView.findViewById(R.id.ll_unload_address2);
                tvLoadAddress2 = itemView.findViewById(R.id.tv_load_address2);
                tvUnloadAddress2 = itemView.findViewById(R.id.tv_unload_address2);
                tvCarInfo = itemView.findViewById(R.id.tv_car_info);
                tvGoodsInfo = itemView.findViewById(R.id.tv_goods_info);
            }
        }
    }

    /**
     * Treats an empty string the same as null, so blank fields are left out of the joined texts.
     */
    private boolean isNull(String str) {
        return str == null || str.isEmpty();
    }
}
