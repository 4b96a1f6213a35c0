/*
 * Shows the detail of one shipper complaint. The list entry passed in the "complain" extra is used
 * to request the full record, and the reply fills a three-step progress tracker, the complaint
 * reason and text, up to three photos, the reply schemes and a summary of the linked waybill.
 * setContentView reads the extra, starts the request, then inflates the layout and finds the views
 * in initView. A reply with code "0000" reaches initData, which stores the response parts in
 * fields that the two inner adapters read. Tapping the waybill link opens
 * UnconfirmedOrderActivity, and tapping a photo opens PictureBrowserActivity.
 */
package com.jalvadex.shipper.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.orhanobut.logger.Logger;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.ComplainDetailBean;
import com.jalvadex.shipper.http.bean.ComplainListBean;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ComplainDetailActivity extends BaseActivity {

    /**
     * The list row this screen was opened for; its complain number and waybill number go into the
     * request, and its status text picks which progress layout initData draws.
     */
    private ComplainListBean.Response.ComplainList complain;

    /**
     * Set by initData and read live by CallbackAdapter for both item count and binding, so it is
     * assigned before that adapter is attached.
     */
    private List<ComplainDetailBean.Response.AssistComplainSchemes> assistComplainSchemes;
    private ComplainDetailBean.Response.AssistComplainInfo assistComplainInfo;
    /**
     * Image entries from the reply; only the first three paths are ever shown.
     */
    private List<ComplainDetailBean.Response.ImgList> imgList;

    private MaterialCardView cvTopInfo;
    private FrameLayout flLoading;
    private TextView tvStatus, tvStatusInfo;

    private ImageView ivIcon1, ivIcon2, ivIcon3;
    private TextView tvTitle1, tvDate1, tvTitle2, tvDate2, tvTitle3, tvDate3;

    private LinearLayout llBackView;
    private TextView tvComplainReason, tvComplainDetail;
    private RecyclerView rvComplainImg;

    private RecyclerView rvCallBack;

    private TextView tvWaybillDetail, tvWaybillNum, tvWaybillStatus, tvWaybillDate;
    private TextView tvStartEnd, tvGoods, tvDriver;

    @Override
    public View setContentView() {
        // Read before getComplainDetail, which puts this entry's complain and waybill numbers into
        // the request.
        complain = (ComplainListBean.Response.ComplainList) getIntent().getSerializableExtra("complain");
        // The request starts before initView runs, and initData and the failure paths write to
        // views that initView assigns.
        getComplainDetail();
        setTitle("投诉详情");
        View view = View.inflate(this, R.layout.activity_complain_detail, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        cvTopInfo = view.findViewById(R.id.cv_top_info);
        flLoading = view.findViewById(R.id.fl_loading);

        tvStatus = view.findViewById(R.id.tv_status);
        tvStatusInfo = view.findViewById(R.id.tv_status_info);

        ivIcon1 = view.findViewById(R.id.iv_icon_1);
        tvTitle1 = view.findViewById(R.id.tv_title_1);
        tvDate1 = view.findViewById(R.id.tv_date_1);

        ivIcon2 = view.findViewById(R.id.iv_icon_2);
        tvTitle2 = view.findViewById(R.id.tv_title_2);
        tvDate2 = view.findViewById(R.id.tv_date_2);

        ivIcon3 = view.findViewById(R.id.iv_icon_3);
        tvTitle3 = view.findViewById(R.id.tv_title_3);
        tvDate3 = view.findViewById(R.id.tv_date_3);

        llBackView = view.findViewById(R.id.ll_back_view);

        tvComplainReason = view.findViewById(R.id.tv_complain_reason);
        tvComplainDetail = view.findViewById(R.id.tv_complain_detail);
        rvComplainImg = view.findViewById(R.id.rv_complain_img);

        rvCallBack = view.findViewById(R.id.rv_call_back);

        tvWaybillDetail = view.findViewById(R.id.tv_waybill_detail);

        tvWaybillNum = view.findViewById(R.id.tv_waybill_num);
        tvWaybillStatus = view.findViewById(R.id.tv_waybill_status);
        tvWaybillDate = view.findViewById(R.id.tv_waybill_date);

        tvStartEnd = view.findViewById(R.id.tv_start_end);
        tvGoods = view.findViewById(R.id.tv_goods);
        tvDriver = view.findViewById(R.id.tv_driver);

        // Photos lay out three to a row, matching the three-image cap in ImgAdapter.
        rvComplainImg.setLayoutManager(new GridLayoutManager(activity, 3));
        rvCallBack.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Fills every section from one successful reply. Which progress steps show as done depends on
     * the list entry's status text and on whether the solve and finish dates are present;
     * assistComplainInfo is read without a null check, so the reply is expected to carry it.
     */
    private void initData(ComplainDetailBean.Response response) {
        // The loading overlay is hidden here, and also when the request fails or returns a code
        // other than "0000".
        flLoading.setVisibility(View.GONE);
        ComplainDetailBean.Response.WaybillInfo waybillInfo = response.getWaybillInfo();
        assistComplainInfo = response.getAssistComplainInfo();
        assistComplainSchemes = response.getAssistComplainSchemes();
        imgList = response.getImgList();

        // The first step, creation, always shows its date; only steps two and three change state
        // below.
        tvDate1.setText(assistComplainInfo.getCreationDate());
        tvStatus.setText(complain.getStatusMsg());
        // While processing, step three is always drawn as waiting with its date hidden, and step
        // two turns done only once a solve date exists.
        if ("处理中".equals(complain.getStatusMsg())) {
            tvStatusInfo.setText("处理时长：预计3个工作日");

            String solveDate = assistComplainInfo.getSolveDate();
            if (solveDate == null || solveDate.isEmpty()) {
                ivIcon2.setBackgroundResource(R.drawable.bg_ts_wait);
                tvTitle2.setTextColor(getResources().getColor(R.color.orangeTransparent));
            } else {
                ivIcon2.setBackgroundResource(R.drawable.bg_ts_ok);
                tvTitle2.setTextColor(getResources().getColor(R.color.orange));
                tvDate2.setText(solveDate);
            }

            ivIcon3.setBackgroundResource(R.drawable.bg_ts_wait);
            tvTitle3.setTextColor(getResources().getColor(R.color.orangeTransparent));
            tvDate3.setVisibility(View.GONE);
        } else if ("投诉完结".equals(complain.getStatusMsg())) {
            cvTopInfo.setVisibility(View.GONE);

            String solveDate = assistComplainInfo.getSolveDate();
            if (solveDate == null || solveDate.isEmpty()) {
                ivIcon2.setBackgroundResource(R.drawable.bg_ts_wait);
                tvTitle2.setTextColor(getResources().getColor(R.color.orangeTransparent));
            } else {
                ivIcon2.setBackgroundResource(R.drawable.bg_ts_ok);
                tvTitle2.setTextColor(getResources().getColor(R.color.orange));
                tvDate2.setText(solveDate);
            }

            String finishDate = assistComplainInfo.getFinishDate();
            if (finishDate == null || finishDate.isEmpty()) {
                ivIcon3.setBackgroundResource(R.drawable.bg_ts_wait);
                tvTitle3.setTextColor(getResources().getColor(R.color.orangeTransparent));
                tvDate3.setVisibility(View.GONE);
            } else {
                ivIcon3.setBackgroundResource(R.drawable.bg_ts_ok);
                tvTitle3.setTextColor(getResources().getColor(R.color.orange));
                tvDate3.setText(finishDate);
                tvDate3.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other status text shows the list entry's processing time instead of the fixed
            // three-day estimate.
            tvStatusInfo.setText(complain.getProcessingTime());
        }

        // Without waybill data the waybill fields keep their layout defaults and the detail link
        // gets no click handler.
        if (waybillInfo != null) {
            tvWaybillDetail.setOnClickListener(v -> {
                // map the waybill status text to the order page type
                int status = 0;
                // The status is read when the link is tapped. Example: "运输中" opens the order page
                // with type 7; any text outside these five cases passes -1.
                switch (waybillInfo.getStatusMsg()) {
                    case "已完成":
                        status = 12;
                        break;
                    case "待确认":
                        status = 0;
                        break;
                    case "待支付":
                        status = 8;
                        break;
                    case "已取消":
                        status = 11;
                        break;
                    case "运输中":
                        status = 7;
                        break;
                    default:
                        status = -1;
                        break;
                }
                Intent intent = new Intent(activity, UnconfirmedOrderActivity.class);
                intent.putExtra("goodsSourceNum", waybillInfo.getGoodsSourceNum());
                intent.putExtra("type", status);
                startActivity(intent);
            });

            // An empty or missing waybill number falls back to the goods source number.
            if (waybillInfo.getWaybillNum() != null && !waybillInfo.getWaybillNum().isEmpty()) {
                tvWaybillNum.setText(waybillInfo.getWaybillNum());
            } else {
                tvWaybillNum.setText(waybillInfo.getGoodsSourceNum());
            }

            tvStartEnd.setText(waybillInfo.getStartCity() + " - " + waybillInfo.getEndCity());

            // Builds the goods line from the non-empty fields only. Example: name "Steel", no
            // packing, weight "5", count "10", no volume gives "Steel 5吨/10件/", which the trim
            // below cuts to "Steel 5吨/10件".
            String gInfo = "";
            if (waybillInfo.getGoodsName() != null && !waybillInfo.getGoodsName().isEmpty()) {
                gInfo = waybillInfo.getGoodsName() + " ";
            }
            if (waybillInfo.getGoodsPackingType() != null && !waybillInfo.getGoodsPackingType().isEmpty()) {
                gInfo += waybillInfo.getGoodsPackingType() + " ";
            }
            if (waybillInfo.getGoodsWeight() != null && !waybillInfo.getGoodsWeight().isEmpty()) {
                gInfo += waybillInfo.getGoodsWeight() + "吨/";
            }
            if (waybillInfo.getGoodsNumber() != null && !waybillInfo.getGoodsNumber().isEmpty()) {
                gInfo += waybillInfo.getGoodsNumber() + "件/";
            }
            if (waybillInfo.getGoodsCube() != null && !waybillInfo.getGoodsCube().isEmpty()) {
                gInfo += waybillInfo.getGoodsCube() + "方";
            }
            // A trailing slash is left whenever the volume is missing but weight or count was
            // added; the volume part ends in "方" and needs no trim.
            if (gInfo.endsWith("/")) {
                gInfo = gInfo.substring(0, gInfo.length() - 1);
            }
            Logger.d("gInfo:" + gInfo);
            tvGoods.setText(gInfo);

            tvWaybillStatus.setText(waybillInfo.getStatusMsg());
            tvWaybillDate.setText(waybillInfo.getDate());
            // Only the driver name is shown, followed by a space.
            String driverInfo = waybillInfo.getDriverName() + " ";
            tvDriver.setText(driverInfo);
        }

        tvComplainReason.setText(assistComplainInfo.getComplainType());
        tvComplainDetail.setText(assistComplainInfo.getComplainDescribe());

        // Without schemes the whole callback section is hidden.
        if (assistComplainSchemes != null && assistComplainSchemes.size() > 0) {
            // For a finished complaint the status line is replaced by a count of weekdays from
            // creation to the first scheme's date, overwriting the text set above. Example:
            // created on a Friday, first scheme on the next Monday, gives 1.
            if ("投诉完结".equals(complain.getStatusMsg())) {
                String finishDate = assistComplainSchemes.get(0).getSchemeDate();
                int dutyDays2 = getDutyDays(assistComplainInfo.getCreationDate(), finishDate);
                tvStatusInfo.setText("处理时长：" + dutyDays2 + "个工作日");
            }
            rvCallBack.setAdapter(new CallbackAdapter());
        } else {
            llBackView.setVisibility(View.GONE);
        }

        // With no images the grid gets no adapter and stays empty.
        if (imgList != null && imgList.size() > 0) {
            rvComplainImg.setAdapter(new ImgAdapter(imgList));
        }
    }

    /**
     * Returns the day distance between two "yyyy-MM-dd" strings from day-of-year values plus the
     * lengths of whole years in between. Example: day 360 of a non-leap year to day 5 of the next
     * year gives 365 + (5 - 360) = 10.
     */
    private int getDifferentDays(String startDate, String endDate) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar1 = Calendar.getInstance();
            Date date = dft.parse(startDate);
            calendar1.setTime(date);
            Calendar calendar2 = Calendar.getInstance();
            Date date2 = dft.parse(endDate);
            calendar2.setTime(date2);
            // 获取日
            int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
            int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
            // 获取年
            int year1 = calendar1.get(Calendar.YEAR);
            int year2 = calendar2.get(Calendar.YEAR);

            if (year1 != year2) {
                int timeDistance = 0;

                for (int i = year1; i < year2; i++) {
                    // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
                    if ((i % 4 == 0 && i % 100 != 0) || (i % 400) == 0) {
                        timeDistance += 366;
                    } else {
                        timeDistance += 365;
                    }
                }
                timeDistance += (day2 - day1);
                return timeDistance;
            } else {
                // Within one year a zero or negative gap is raised to 1; the cross-year branch has
                // no such floor.
                int i = day2 - day1;
                System.out.println("判断day2 - day1 : " + i);
                return i > 0 ? i : 1;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when a date string cannot be parsed.
        return 1;
    }

    /**
     * Counts working days by stepping one day at a time from the start date up to, but not
     * including, the end date, skipping Saturdays and Sundays. The result is at least 1, so equal
     * or reversed dates give 1.
     */
    private int getDutyDays(String startDate, String endDate) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = dft.parse(startDate);
            date2 = dft.parse(endDate);
        } catch (ParseException e) {
            System.out.println("非法的日期格式,无法进行转换");
            e.printStackTrace();
        }
        int dutyDays = 0;
        while (date1.compareTo(date2) < 0) {
            // Date.getDay returns 0 for Sunday and 6 for Saturday, in the default time zone.
            int day = date1.getDay();
            if (day != 6 && day != 0) {
                dutyDays++;
            }
            // setDate rolls past month and year ends, so day 32 of a month becomes the 1st of the
            // next.
            date1.setDate(date1.getDate() + 1);    //使日期加一天
        }
        return dutyDays > 0 ? dutyDays : 1;
    }

    /**
     * Posts the consignor number from SPManager together with this complaint's number and waybill
     * number.
     */
    private void getComplainDetail() {
        HashMap map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("complainNum", complain.getComplainNum());
        map.put("waybillNum", complain.getWaybillNum());
        Https.getComplainDetail(activity, map, new HttpResponse<ComplainDetailBean>() {
            @Override
            public void onSuccess(ComplainDetailBean bean) {
                // Only code "0000" counts as success; any other code hides the overlay and toasts
                // the server message.
                if ("0000".equals(bean.getCode())) {
                    initData(bean.getResponse());
                } else {
                    flLoading.setVisibility(View.GONE);
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed() {
                flLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds each reply scheme as one row, with its description as title and its date as subtitle.
     */
    class CallbackAdapter extends RecyclerView.Adapter<CallbackHolder> {

        @NonNull
        @Override
        public CallbackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_complain_detail, parent, false);
            return new CallbackHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CallbackHolder holder, int position) {
            // Reads the activity field rather than a copy, so reassigning assistComplainSchemes
            // changes what later binds show.
            ComplainDetailBean.Response.AssistComplainSchemes assistComplainSchemes = ComplainDetailActivity.this.assistComplainSchemes.get(position);
            holder.tvTitle.setText(assistComplainSchemes.getSchemeDescribe());
            holder.tvSubTitle.setText(assistComplainSchemes.getSchemeDate());
        }

        @Override
        public int getItemCount() {
            return ComplainDetailActivity.this.assistComplainSchemes.size();
        }
    }

    class CallbackHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvSubTitle;

        public CallbackHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
        }
    }

    /**
     * Holds the paths shown in the grid, which are also handed to the picture browser.
     */
    class ImgAdapter extends RecyclerView.Adapter<ImgHolder> {
        private ArrayList<String> picsUrl;

        public ImgAdapter(List<ComplainDetailBean.Response.ImgList> imgList) {
            if (imgList != null) {
                picsUrl = new ArrayList<>();
                for (ComplainDetailBean.Response.ImgList bean : imgList) {
                    // Stops copying after three paths, so picsUrl never holds more than three.
                    if (picsUrl.size() < 3)
                        picsUrl.add(bean.getPath());
                    else {
                        break;
                    }
                }
            }
        }

        @NonNull
        @Override
        public ImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_img, parent, false);
            return new ImgHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImgHolder holder, int position) {
            final String url = picsUrl.get(position);
            holder.ivImg.setImageURI(Uri.parse(url));
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            // Each thumbnail's height is a fifth of the window width less a 100dp margin. Example:
            // a 1080px window with dip2px returning 300 gives (1080 - 300) / 5 = 156px.
            params.height = (UiUtils.getWindowWidth(activity) - UiUtils.dip2px(activity, 100.0F)) / 5;
            holder.ivImg.setLayoutParams(params);
            holder.ivImg.setOnClickListener(v -> {
                // The browser gets every shown path plus the tapped index, so it can open on that
                // photo.
                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                intent.putExtra("currentItem", position);
                intent.putExtra("picsUrl", picsUrl);
                // On API 21 and above the thumbnail is shared under the name "shareTransition" for
                // the scene transition; older versions open the browser plainly.
                if (Build.VERSION.SDK_INT >= 21) {
                    startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation(activity, holder.ivImg, "shareTransition").toBundle());
                } else {
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Repeats the three-item cap already enforced when picsUrl was filled.
            return (picsUrl.size() <= 3 ? picsUrl.size() : 3);
        }
    }

    class ImgHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView ivImg;

        public ImgHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
