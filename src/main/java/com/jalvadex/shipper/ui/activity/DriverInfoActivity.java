/*
 * Shows a driver's profile screen: a header with the masked phone number and car details, two
 * swipeable tabs for trade records and reviews, and a toolbar action that adds the driver to the
 * shipper's usual drivers. Every server read goes through getDriverInfo, and its type argument
 * decides what the response fills: an empty type loads the profile, "bill" the records and
 * "appraise" the reviews. Order matters here. The profile response sets the tab titles and builds
 * both pages, and building a page binds its views before it fires that page's first request, so a
 * list response always finds its views in place. The reviews tab keeps the full server list next
 * to a filtered copy, and the review adapter shows only the copy.
 */
package com.jalvadex.shipper.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AssignDriversBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.DriverDetailBean;
import com.jalvadex.shipper.ui.view.FlowLayout;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverInfoActivity extends BaseActivity {
    /**
     * Driver passed in by the caller under the "driver" extra; null when the caller sent only a
     * "driverNum" extra.
     */
    private AssignDriversBean.Response driver;
    /**
     * Key sent as "driverNum" on every getDriverInfo call; taken from the extra, then overwritten
     * by the driver object's number when one was passed.
     */
    private String driverNum;

    //司机信息
    private SimpleDraweeView ivDriverHeader;
    /**
     * Right-hand toolbar text used as the add-to-usual-drivers button; left blank when the driver
     * is already marked usual.
     */
    TextView tvAddUsed;
    private TextView tvDriverName, tvDriverYear, tvDriverInfo, tvCarInfo;
    private SlidingTabLayout tlDriverInfoTab;
    private ViewPager vpDriverInfo;

    private List<View> viewList;
    /**
     * Tab labels; the profile response rewrites both entries with the server totals before the
     * tabs are built, so these placeholders show only until then.
     */
    private String[] titles = {"交易记录（0）", "评价（0）"};


    /**
     * Views of the records page, assigned in loadCost before its first request goes out.
     */
    private TextView tvBillRefresh;  //刷新交易记录列表
    private LinearLayout llBillEmpty;  //没有交易记录显示
    private RecyclerView rvBill;
    private CostAdapter billAdapter;
    /**
     * Replaced on every "bill" response; CostAdapter reads this field at bind time, so swapping
     * the reference and notifying is enough to redraw.
     */
    private List<DriverDetailBean.Response.BillList> billList;

    private TextView tvAppraiseRefresh;  //刷新评价列表
    private LinearLayout llAppraiseEmpty;  //没有评价记录显示
    private RecyclerView rvAppraise;
    private GradeAdapter appraiseAdapter;
    /**
     * Full review list from the last "appraise" response, never left null by that response; the
     * header chips filter from it.
     */
    private List<DriverDetailBean.Response.ApprList> appraiseList;
    /**
     * Filtered copy that GradeAdapter displays; it is created before GradeAdapter exists, so
     * getItemCount never sees null.
     */
    private List<DriverDetailBean.Response.ApprList> tempAppraiseList;
    /**
     * Each map becomes one label per entry in the reviews header, shown as key(value).
     */
    private List<HashMap<String, String>> tagList;  //标签
    /**
     * Per-level review counts shown on the four filter chips in the reviews header.
     */
    private DriverDetailBean.Response.TypeList typeList;

    @Override
    public View setContentView() {
        // Both extras are read here, before initView needs them to decide the toolbar action and
        // the driver number.
        driver = (AssignDriversBean.Response) getIntent().getSerializableExtra("driver");
        driverNum = getIntent().getStringExtra("driverNum");
        setTitle("司机信息");
        // Returns the inflated root; the views are looked up on this root, not on the activity
        // window.
        View view = View.inflate(this, R.layout.activity_driver_info, null);
        initView(view);
        return view;
    }

    /**
     * Binds the header views, sets up the toolbar action when a driver object was passed, then
     * starts the profile request that builds the rest of the screen.
     */
    private void initView(View view) {
        ivDriverHeader = view.findViewById(R.id.iv_driver_header);
        tvAddUsed = getToolbarTextView(RIGHT_TEXTVIEW);
        tvDriverName = view.findViewById(R.id.tv_driver_name);
        tvDriverYear = view.findViewById(R.id.tv_driver_year);
        tvDriverInfo = view.findViewById(R.id.tv_driver_info);
        tvCarInfo = view.findViewById(R.id.tv_car_info);
        tlDriverInfoTab = view.findViewById(R.id.tl_driver_info_tab);
        vpDriverInfo = view.findViewById(R.id.vp_driver_info);
        if (driver != null) {
            // A driver already marked "常用" gets no add action and no click listener.
            if ("常用".equals(driver.getIsCy())) {
                tvAddUsed.setText("");
            } else {
                tvAddUsed.setText("加入常用司机");
                tvAddUsed.setOnClickListener(v -> {
                    HashMap<String, String> map = new HashMap<>();
                    // The add request sends the logged-in shipper's number, the driver's carrier
                    // number and type "add".
                    map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
                    map.put("carrierNum", driver.getCarrierNum());
                    map.put("type", "add");
                    Https.getAddReConsignorCarrier(activity, map, new HttpResponse<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            // A code of "0000" counts as success; on success the button is hidden
                            // so the same driver cannot be added twice from this screen, and any
                            // other code shows the server message.
                            if ("0000".equals(bean.getCode())) {
                                showToast("操作成功");
                                tvAddUsed.setVisibility(View.GONE);
                            } else {
                                showToast(bean.getMsg());
                            }
                        }

                        // Network failure is ignored: no toast, and the button stays visible for
                        // another try.
                        @Override
                        public void onFailed() {
                        }
                    });
                });
            }
            // When a driver object exists its number wins over the "driverNum" extra.
            driverNum = driver.getDriverNum();
        }
        // Empty type means the profile request; its response builds the tabs, which in turn load
        // both lists.
        getDriverInfo("");
    }

    /**
     * Shared loader for all three views of the driver; the type string picks which branch of
     * onSuccess runs, and any other value than "bill" or "appraise" is handled as a profile
     * response.
     */
    private void getDriverInfo(String type) {
        // One loading overlay serves all requests, and each response or failure hides it, so with
        // several calls in flight the first to return hides it.
        flLoading.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("driverNum", driverNum);
        map.put("type", type);
        Https.getDriverInfo(activity, map, new HttpResponse<DriverDetailBean>() {
            @Override
            public void onSuccess(DriverDetailBean bean) {
                flLoading.setVisibility(View.GONE);
                // Any code other than "0000" leaves the screen as it was, with no message.
                if ("0000".equals(bean.getCode())) {
                    if ("bill".equals(type)) {
                        billList = bean.getResponse().getList();
                        // Empty records show the empty view but still create or notify the
                        // adapter, so an earlier list is cleared from the screen.
                        if (billList == null || billList.size() == 0) {
                            llBillEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llBillEmpty.setVisibility(View.GONE);
                        }
                        // The adapter is created on the first response only; later refreshes just
                        // notify it.
                        if (billAdapter == null) {
                            billAdapter = new CostAdapter();
                            rvBill.setAdapter(billAdapter);
                        } else {
                            billAdapter.notifyDataSetChanged();
                        }
                    } else if ("appraise".equals(type)) {
                        appraiseList = bean.getResponse().getApprList();
                        // A missing list becomes an empty one so the filter loops and addAll below
                        // never see null.
                        if (appraiseList == null) {
                            appraiseList = new ArrayList<>();
                        }
                        if (appraiseList == null || appraiseList.size() == 0) {
                            llAppraiseEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llAppraiseEmpty.setVisibility(View.GONE);
                        }
                        // A refresh resets the shown copy to the full list, whatever filter chip
                        // was picked before.
                        if (tempAppraiseList == null) {
                            tempAppraiseList = new ArrayList<>();
                        } else {
                            tempAppraiseList.clear();
                        }
                        tempAppraiseList.addAll(appraiseList);
                        // Tags and level counts are stored before the adapter is created or
                        // notified because binding the header reads them.
                        tagList = bean.getResponse().getTaglist();
                        typeList = bean.getResponse().getTypeList();
                        if (appraiseAdapter == null) {
                            appraiseAdapter = new GradeAdapter();
                            rvAppraise.setAdapter(appraiseAdapter);
                        } else {
                            appraiseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        //司机基本信息
                        DriverDetailBean.Response.DriverInfo driverInfo = bean.getResponse().getDriverInfo();
                        // Profile branch: fills the header and then builds the tabs.
                        tvDriverName.setText(driverInfo.getDriverName());
                        tvDriverYear.setText(driverInfo.getAgedriver() + "年驾龄");
                        // The phone is masked by keeping its first 3 and everything from index 7
                        // on; an 11-character number shows 3 digits, four stars and the last 4
                        // digits.
                        tvDriverInfo.setText(driverInfo.getPhone().substring(0, 3) + "****" + driverInfo.getPhone().substring(7) + "  已认证" + driverInfo.getTrueDate() + "天");
                        // Car line is built from whichever parts are present, each followed by a
                        // space; with plate and length 9.6 but no appearance or age it reads
                        // plate, then "9.6米", with a trailing space.
                        String carInfo = "";
                        if (driverInfo.getCarNum() != null && !driverInfo.getCarNum().isEmpty()) {
                            carInfo = carInfo + driverInfo.getCarNum() + " ";
                        }
                        if (driverInfo.getCarAppearance() != null && !driverInfo.getCarAppearance().isEmpty()) {
                            carInfo = carInfo + driverInfo.getCarAppearance() + " ";
                        }
                        if (driverInfo.getCarLength() != null && !driverInfo.getCarLength().isEmpty()) {
                            carInfo = carInfo + driverInfo.getCarLength() + "米 ";
                        }
                        // Car age is checked only for null, so an empty value still adds the "年车龄"
                        // suffix.
                        if (driverInfo.getAgecar() != null) {
                            carInfo = carInfo + driverInfo.getAgecar() + "年车龄";
                        }
                        tvCarInfo.setText(carInfo);
                        String driverImg = driverInfo.getDriverImg();
                        // With no image URL the header keeps whatever its layout shows.
                        if (driverImg != null) {
                            ivDriverHeader.setImageURI(Uri.parse(driverImg));
                        }

                        // Titles get the server totals here, before initTabLayout hands them to
                        // the tab strip.
                        titles[0] = "交易记录(" + bean.getResponse().getBillTotal() + ")";
                        titles[1] = "评价(" + bean.getResponse().getAppraiseTotal() + ")";
                        // Runs only on a profile response, and building the tabs fires the "bill"
                        // and "appraise" requests.
                        initTabLayout();
                    }
                }
            }

            @Override
            public void onFailed() {
                // On failure the tabs are never built, so neither list is requested.
                flLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the records page, binds its views to the fields, then asks for the records; the
     * fields must be set first because the "bill" response writes into them.
     */
    private View loadCost() {
        // Records and reviews share the same page layout, told apart only by the fields each
        // loader stores.
        View view = ViewGroup.inflate(this, R.layout.page_recyclerview, null);
        tvBillRefresh = view.findViewById(R.id.tv_refresh);
        llBillEmpty = view.findViewById(R.id.ll_empty);
        rvBill = view.findViewById(R.id.rv);
        rvBill.setLayoutManager(new LinearLayoutManager(activity));
        // The refresh link re-runs the same "bill" request, which reuses the existing adapter.
        tvBillRefresh.setOnClickListener(v -> {
            getDriverInfo("bill");
        });
        getDriverInfo("bill");
        return view;
    }

    /**
     * Same steps as loadCost for the reviews page, sending "appraise" instead.
     */
    private View loadGrade() {
        View view = ViewGroup.inflate(this, R.layout.page_recyclerview, null);
        tvAppraiseRefresh = view.findViewById(R.id.tv_refresh);
        llAppraiseEmpty = view.findViewById(R.id.ll_empty);
        rvAppraise = view.findViewById(R.id.rv);
        rvAppraise.setLayoutManager(new LinearLayoutManager(activity));
        tvAppraiseRefresh.setOnClickListener(v -> {
            getDriverInfo("appraise");
        });
        getDriverInfo("appraise");
        return view;
    }

    /**
     * Creates both pages (which also starts both list requests), attaches them to the pager, and
     * keeps the title styling in step with the selected tab.
     */
    private void initTabLayout() {
        // Page 0 is records and page 1 is reviews, matching the order of titles.
        viewList = new ArrayList<>();
        viewList.add(loadCost());
        viewList.add(loadGrade());

        // The pager adapter serves the two prebuilt views: instantiateItem adds the stored view
        // and returns it as its key, and isViewFromObject matches by identity.
        vpDriverInfo.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        // The tab strip takes its labels from titles.
        tlDriverInfoTab.setViewPager(vpDriverInfo, titles);
        // The first tab starts out styled as selected, since no select event fires for the initial
        // page.
        initTabView();
        // Tab taps and pager swipes both restyle the titles, so the bold tab follows either way of
        // switching.
        tlDriverInfoTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTabView(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        vpDriverInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabView(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Styles the titles as though tab 0 were selected: 15sp bold for it, 13sp normal for the rest.
     */
    private void initTabView() {
        int tabCount = tlDriverInfoTab.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = tlDriverInfoTab.getTitleView(i);
            if (i == 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                titleView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Same styling as initTabView but for the given position; for example position 1 makes the
     * reviews title 15sp bold and records 13sp normal.
     */
    private void updateTabView(int position) {
        int tabCount = tlDriverInfoTab.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = tlDriverInfoTab.getTitleView(i);
            if (i == position) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                titleView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    //交易记录
    class CostAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Records list adapter: one row per entry of billList, with no header row.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_driver_cost, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // Province-city strings use "-" as separator, shown with spaces instead.
            DriverDetailBean.Response.BillList bean = billList.get(position);
            viewHolder.tvStartAddress.setText(bean.getStartProvinceCity().replaceAll("-", " "));
            viewHolder.tvEndAddress.setText(bean.getEndProvinceCity().replaceAll("-", " "));
            viewHolder.tvDate.setText(bean.getCreationDate());
            // Goods line: name, then weight, count and volume, each only when present; weight 10
            // and count 5 with no volume gives name, "10吨/5件/", and the trailing slash is trimmed
            // below to end at "5件".
            String txt = bean.getGoodsName() + " ";
            if (bean.getGoodsWeight() != null && !bean.getGoodsWeight().isEmpty()) {
                txt = txt + bean.getGoodsWeight() + "吨/";
            }
            if (bean.getGoodsNumber() != null && !bean.getGoodsNumber().isEmpty()) {
                txt = txt + bean.getGoodsNumber() + "件/";
            }
            if (bean.getGoodsCube() != null && !bean.getGoodsCube().isEmpty()) {
                txt = txt + bean.getGoodsCube() + "方";
            }
            // Only the last slash is removed, which covers the case where volume is absent.
            if (txt.endsWith("/")) {
                txt = txt.substring(0, txt.length() - 1);
            }
            viewHolder.tvInfo.setText(txt);
        }

        @Override
        public int getItemCount() {
            // A null list, before the first response or from the server, shows no rows.
            return billList == null ? 0 : billList.size();
        }
    }

    /**
     * Row views for the records list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStartAddress;
        private TextView tvEndAddress;
        private TextView tvInfo;
        private TextView tvDate;
        private View viewFooter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStartAddress = itemView.findViewById(R.id.tv_start_address);
            tvEndAddress = itemView.findViewById(R.id.tv_end_address);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvDate = itemView.findViewById(R.id.tv_date);
            viewFooter = itemView.findViewById(R.id.viewFooter);
        }
    }

    //评价
    class GradeAdapter extends RecyclerView.Adapter<GradeViewHolder> {
        /**
         * Position 0 is a header holding the filter chips and tags; every later position is one
         * review from tempAppraiseList.
         */
        @NonNull
        @Override
        public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = null;
            if (i == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.layout_driver_grade_header, viewGroup, false);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.item_driver_grade, viewGroup, false);
            }

            // The view type is passed on so the holder looks up only the ids that exist in that
            // layout.
            return new GradeViewHolder(view, i);
        }

        @Override
        public void onBindViewHolder(@NonNull GradeViewHolder viewHolder, int i) {
            // Header branch: chip labels show the level counts, for example "好评(5)" when five
            // reviews are good.
            if (getItemViewType(i) == 0) {
                viewHolder.tvAll.setText("全部(" + typeList.getAll() + ")");
                viewHolder.tvGood.setText("好评(" + typeList.getGood() + ")");
                viewHolder.tvMin.setText("中评(" + typeList.getMin() + ")");
                viewHolder.tvLow.setText("差评(" + typeList.getLow() + ")");
                // Each chip click highlights itself in orange, greys the other three, refills
                // tempAppraiseList from appraiseList and redraws; "全部" copies the full list.
                viewHolder.tvAll.setOnClickListener(v -> {
                    viewHolder.tvAll.setTextColor(getResources().getColor(R.color.orange));
                    viewHolder.tvAll.setBackgroundResource(R.drawable.bg_driver_grade_type_true);
                    viewHolder.tvGood.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvGood.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    viewHolder.tvMin.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvMin.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    viewHolder.tvLow.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvLow.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    // The full list is copied rather than assigned, so later filtering never
                    // alters appraiseList.
                    tempAppraiseList.clear();
                    tempAppraiseList.addAll(appraiseList);
                    notifyDataSetChanged();
                });
                viewHolder.tvGood.setOnClickListener(v -> {
                    viewHolder.tvAll.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvAll.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    viewHolder.tvGood.setTextColor(getResources().getColor(R.color.orange));
                    viewHolder.tvGood.setBackgroundResource(R.drawable.bg_driver_grade_type_true);
                    viewHolder.tvMin.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvMin.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    viewHolder.tvLow.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvLow.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    tempAppraiseList.clear();
                    // Keeps only reviews whose level string is exactly "1"; the middle and low
                    // chips do the same with "2" and "3".
                    for (DriverDetailBean.Response.ApprList apprList : appraiseList) {
                        if ("1".equals(apprList.getSysLevel())) {
                            tempAppraiseList.add(apprList);
                        }
                    }
                    notifyDataSetChanged();
                });
                viewHolder.tvMin.setOnClickListener(v -> {
                    viewHolder.tvAll.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvAll.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    viewHolder.tvGood.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvGood.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    viewHolder.tvMin.setTextColor(getResources().getColor(R.color.orange));
                    viewHolder.tvMin.setBackgroundResource(R.drawable.bg_driver_grade_type_true);
                    viewHolder.tvLow.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvLow.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    tempAppraiseList.clear();
                    for (DriverDetailBean.Response.ApprList apprList : appraiseList) {
                        if ("2".equals(apprList.getSysLevel())) {
                            tempAppraiseList.add(apprList);
                        }
                    }
                    notifyDataSetChanged();
                });
                viewHolder.tvLow.setOnClickListener(v -> {
                    viewHolder.tvAll.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvAll.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    viewHolder.tvGood.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvGood.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    viewHolder.tvMin.setTextColor(getResources().getColor(R.color.color666));
                    viewHolder.tvMin.setBackgroundResource(R.drawable.bg_driver_grade_type_false);
                    viewHolder.tvLow.setTextColor(getResources().getColor(R.color.orange));
                    viewHolder.tvLow.setBackgroundResource(R.drawable.bg_driver_grade_type_true);
                    tempAppraiseList.clear();
                    for (DriverDetailBean.Response.ApprList apprList : appraiseList) {
                        if ("3".equals(apprList.getSysLevel())) {
                            tempAppraiseList.add(apprList);
                        }
                    }
                    notifyDataSetChanged();
                });

                // Header tags: with none, the flow area is hidden.
                if (tagList != null && tagList.size() > 0) {
                    viewHolder.flTag.setVisibility(View.VISIBLE);
                    // Holders are recycled, so old labels are removed first or they would stack up
                    // on each rebind.
                    viewHolder.flTag.removeAllViews();
                    for (int j = 0; j < tagList.size(); j++) {
                        HashMap<String, String> map = tagList.get(j);
                        // Every entry of every map gets its own label; a map {"A":"3"} gives the
                        // label "A(3)".
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            View tag = LayoutInflater.from(activity).inflate(R.layout.item_send_mark_label, viewHolder.flTag, false);
                            TextView tvLabel = tag.findViewById(R.id.tv_label);
                            tvLabel.setTextColor(getResources().getColor(R.color.orange));
                            tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_mark));
                            tvLabel.setText(key + "(" + value + ")");
                            viewHolder.flTag.addView(tag);
                        }
                    }
                } else {
                    viewHolder.flTag.setVisibility(View.GONE);
                }
            } else {
                // Reviews start at adapter position 1, so position i shows entry i-1; with three
                // reviews the count is 4 and position 2 shows the second review.
                DriverDetailBean.Response.ApprList bean = tempAppraiseList.get(i - 1);
                // Without an image URL the default head picture is set, so a recycled row never
                // keeps an earlier reviewer's picture.
                String headImege = bean.getHeadImege();
                if (headImege != null && !headImege.isEmpty()) {
                    viewHolder.ivGradeHeader.setImageURI(Uri.parse(headImege));
                } else {
                    viewHolder.ivGradeHeader.setImageResource(R.mipmap.default_header);
                }
                String name = bean.getName();
                if (name != null) {
                    String replace = "";
                    // Names longer than 4 characters keep their first 4 and get one star for each
                    // extra character; a 6-character name shows 4 characters and "**".
                    if (name.length() > 4) {
                        for (int j = 0; j < name.length() - 4; j++) {
                            replace = replace + "*";
                        }
                        viewHolder.tvGradeName.setText(name.substring(0, 4) + replace);
                    } else {
                        viewHolder.tvGradeName.setText(name);
                    }
                } else {
                    viewHolder.tvGradeName.setText("");
                }

                viewHolder.tvStartAddres.setText(bean.getStartProvinceCity());
                viewHolder.tvEndAddress.setText(bean.getEndProvinceCity());
                viewHolder.tvGradeDate.setText(bean.getCreationDate());
                String describe = bean.getDescribe();
                if (describe != null && !describe.isEmpty()) {
                    viewHolder.tvGradeContent.setVisibility(View.VISIBLE);
                    viewHolder.tvGradeContent.setText(describe);
                } else {
                    viewHolder.tvGradeContent.setVisibility(View.GONE);
                }
                //等级 1好；2中；3差
                String sysLevel = bean.getSysLevel();
                // Made visible first because the default case hides it and the holder may be
                // reused.
                viewHolder.ivGradeLevel.setVisibility(View.VISIBLE);
                switch (sysLevel) {
                    case "1":
                        viewHolder.ivGradeLevel.setImageResource(R.mipmap.ic_grade_high_true);
                        viewHolder.tvGradeLevel.setText("好评");
                        break;
                    case "2":
                        viewHolder.ivGradeLevel.setImageResource(R.mipmap.ic_grade_middle_true);
                        viewHolder.tvGradeLevel.setText("中评");
                        break;
                    case "3":
                        viewHolder.ivGradeLevel.setImageResource(R.mipmap.ic_grade_low_true);
                        viewHolder.tvGradeLevel.setText("差评");
                        break;
                    default:
                        viewHolder.ivGradeLevel.setVisibility(View.GONE);
                        break;
                }

                // Review tags go into the item's flow area, rebuilt from scratch on each bind.
                List<String> typeSplit = bean.getTypeSplit();
                if (typeSplit != null && typeSplit.size() > 0) {
                    viewHolder.flGradeTag.setVisibility(View.VISIBLE);
                    viewHolder.flGradeTag.removeAllViews();
                    for (String tagName : typeSplit) {
                        View tag = LayoutInflater.from(activity).inflate(R.layout.item_send_mark_label, viewHolder.flGradeTag, false);
                        TextView tvLabel = tag.findViewById(R.id.tv_label);
                        tvLabel.setTextColor(getResources().getColor(R.color.orange));
                        tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_mark));
                        tvLabel.setText(tagName);
                        viewHolder.flGradeTag.addView(tag);
                    }
                } else {
                    viewHolder.flGradeTag.setVisibility(View.GONE);
                }

                // Review photos show in a 4-column grid with a new ImgAdapter per bind; with none,
                // the grid is hidden.
                List<String> aprrImgList = bean.getAprrImgList();
                if (aprrImgList != null && aprrImgList.size() > 0) {
                    viewHolder.rvGradeImg.setVisibility(View.VISIBLE);
                    viewHolder.rvGradeImg.setLayoutManager(new GridLayoutManager(DriverInfoActivity.this, 4));
                    // The cast gives ImgAdapter an ArrayList, which is Serializable and can ride
                    // along as the "picsUrl" Intent extra.
                    viewHolder.rvGradeImg.setAdapter(new ImgAdapter((ArrayList<String>) aprrImgList));
                } else {
                    viewHolder.rvGradeImg.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the header row, shown even when no reviews match the chosen filter.
            return tempAppraiseList.size() + 1;
        }

        /**
         * Type 0 only at position 0, matching the layout choice in onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Holds the views of both layouts; only the set for its own view type is assigned, and the
     * other set stays null.
     */
    class GradeViewHolder extends RecyclerView.ViewHolder {
        private FlowLayout flTag;  //标签
        private TextView tvAll, tvGood, tvMin, tvLow; //全部、好评、中评、差评
        private SimpleDraweeView ivGradeHeader;  //评论人头像
        private TextView tvGradeName;  //评论人名字
        private ImageView ivGradeLevel;  //评论等级标志
        private TextView tvGradeLevel;  //评论等级标志
        private TextView tvGradeDate;  //评论时间
        private TextView tvStartAddres, tvEndAddress;  //起始地名
        private FlowLayout flGradeTag; //评论标签
        private TextView tvGradeContent;//评价内容
        private RecyclerView rvGradeImg;  //评论图片
        private View viewFooter;

        public GradeViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // Both layouts use the fl_tag id, stored as flTag for the header and as flGradeTag for
            // a review.
            if (viewType == 0) {
                flTag = itemView.findViewById(R.id.fl_tag);
                tvAll = itemView.findViewById(R.id.tv_all);
                tvGood = itemView.findViewById(R.id.tv_good);
                tvMin = itemView.findViewById(R.id.tv_min);
                tvLow = itemView.findViewById(R.id.tv_low);
            } else {
                ivGradeHeader = itemView.findViewById(R.id.iv_grade_header);
                tvGradeName = itemView.findViewById(R.id.tv_grade_name);
                ivGradeLevel = itemView.findViewById(R.id.iv_grade_level);
                tvGradeLevel = itemView.findViewById(R.id.tv_grade_level);
                tvGradeDate = itemView.findViewById(R.id.tv_grade_date);
                tvStartAddres = itemView.findViewById(R.id.tv_start_addres);
                tvEndAddress = itemView.findViewById(R.id.tv_end_address);
                flGradeTag = itemView.findViewById(R.id.fl_tag);
                tvGradeContent = itemView.findViewById(R.id.tv_grade_content);
                rvGradeImg = itemView.findViewById(R.id.rv_grade_img);
                viewFooter = itemView.findViewById(R.id.viewFooter);
            }
        }
    }

    /**
     * Thumbnail grid for one review's photos; a tap opens the picture browser on the tapped one.
     */
    class ImgAdapter extends RecyclerView.Adapter<ImgHolder> {
        private ArrayList<String> picsUrl;

        /**
         * Keeps the list it is given, which is also what the browser receives.
         */
        public ImgAdapter(ArrayList<String> picsUrl) {
            this.picsUrl = picsUrl;
        }

        @NonNull
        @Override
        public ImgHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_img, viewGroup, false);
            return new ImgHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImgHolder imgHolder, int position) {
            // The URL string is parsed and handed straight to the image view.
            String url = picsUrl.get(position);
            imgHolder.ivImg.setImageURI(Uri.parse(url));
            ViewGroup.LayoutParams layoutParams = imgHolder.ivImg.getLayoutParams();
            // Height is a fifth of the window width less 100 dp worth of pixels; a 1080 px window
            // with 300 px from dip2px gives 156 px.
            layoutParams.height = (UiUtils.getWindowWidth(activity) - UiUtils.dip2px(activity, 100)) / 5;
            imgHolder.ivImg.setLayoutParams(layoutParams);
            // The browser gets the tapped position as "currentItem" and the full list as
            // "picsUrl".
            imgHolder.ivImg.setOnClickListener(v -> {
                // 点击查看大图
                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                intent.putExtra("currentItem", position);
                intent.putExtra("picsUrl", picsUrl);
                // From Lollipop on, the tapped thumbnail is passed as a shared element named
                // "shareTransition" so it animates into the browser; older versions use a plain
                // start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, imgHolder.ivImg, "shareTransition").toBundle());
                } else {
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One cell per URL.
            return picsUrl.size();
        }
    }

    /**
     * Holder for one thumbnail cell.
     */
    class ImgHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivImg;

        public ImgHolder(@NonNull View itemView) {
            super(itemView);

            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

}
