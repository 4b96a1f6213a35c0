/*
 * Builds a bottom-sheet popup for picking a date, and optionally a time range, then passes the
 * choice to a caller's callback. The constructor inflates the layout and wires every control. It
 * fills either year/month/day wheels (when PerUtil.isPer) or a seven-day list starting today, and
 * it always builds the hour/minute wheels and preset ranges, whose panel shows only when
 * isShowtime. Selection state lives in fields: selectIndex for the day list,
 * selectYear/selectMonth/selectDay for the wheels, and the text of the start/end TextViews for the
 * time range. Callers chain setTitle, setCancelable and setButtonClick, then call show(), which
 * creates a fresh PopupWindow over a shared shadow view. Both dismiss() and a successful submit
 * close it, and closing runs the optional dismiss listener.
 */
package com.jalvadex.shipper.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.StatusBarUtil;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class UiDateView {

    /**
     * Read only inside show(), so setCancelable must be called before show() to take effect.
     */
    private boolean isOutsideClose = true;
    /**
     * True from the end of show() until dismiss(); show() uses it to decide whether to raise the
     * background shadow.
     */
    private boolean isShow;
    private View view;
    private Activity activity;
    /**
     * Null before the first show() and after each dismiss(); show() replaces it with a new
     * PopupWindow every time.
     */
    private PopupWindow mUiCityView;
    private OnDismissListener mOnDismissListener;
    private LinearLayout llTimeView;
    private boolean isShowtime;
    private FrameLayout flView;
    private ImageView ivClose;
    private FrameLayout flDismiss;
    private TextView tvSheetViewTitle;
    private RecyclerView rvDate;
    private DateAdapter dateAdapter;
    private List<String> dateList;
    /**
     * Index into dateList of the highlighted day; 0 is the first entry, which is today, and it
     * starts there.
     */
    private int selectIndex = 0;
    private TextView tvTime0;
    private TextView tvTime1;
    private TextView tvTime2;
    private TextView tvTime3;
    private TextView tvTime4;
    private LinearLayout llShowTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private LinearLayout llTime;
    private WheelView wvStartHour;
    private WheelView wvStartMin;
    private WheelView wvEndHour;
    private WheelView wvEndMin;
    private TextView tvCloseTime;
    private TextView tvDateSubmit;
    private BackgroundShadowView shadow;
    private LinearLayout llPerDate;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private ArrayWheelAdapter dayAdapter;
    private ArrayList<String> yearList;
    private ArrayList<String> monthList;
    private ArrayList<String> dayList;
    /**
     * Hold wheel labels with their unit character kept, e.g. "2024年", "05月", "03日"; refreshDay and
     * submit both rely on this format.
     */
    private String selectYear;
    private String selectMonth;
    private String selectDay;

    /**
     * Every view lookup must happen before the listeners and the init calls below use those
     * fields, since each of them touches the looked-up views.
     */
    public UiDateView(Activity activity, boolean isShowtime) {
        this.activity = activity;
        this.isShowtime = isShowtime;
        view = View.inflate(activity, R.layout.layout_date_choose, null);
        llTimeView = view.findViewById(R.id.ll_time_view);
        flView = view.findViewById(R.id.fl_view);
        ivClose = view.findViewById(R.id.iv_sheet_view_close);
        flDismiss = view.findViewById(R.id.fl_dismiss);
        tvSheetViewTitle = view.findViewById(R.id.tv_sheet_view_title);
        rvDate = view.findViewById(R.id.rv_date);
        llShowTime = view.findViewById(R.id.ll_show_time);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        tvTime0 = view.findViewById(R.id.tv_time0);
        tvTime1 = view.findViewById(R.id.tv_time1);
        tvTime2 = view.findViewById(R.id.tv_time2);
        tvTime3 = view.findViewById(R.id.tv_time3);
        tvTime4 = view.findViewById(R.id.tv_time4);
        llTime = view.findViewById(R.id.ll_time);
        wvStartHour = view.findViewById(R.id.wv_start_hour);
        wvStartMin = view.findViewById(R.id.wv_start_min);
        wvEndHour = view.findViewById(R.id.wv_end_hour);
        wvEndMin = view.findViewById(R.id.wv_end_min);
        tvCloseTime = view.findViewById(R.id.tv_close_time);
        tvDateSubmit = view.findViewById(R.id.tv_date_submit);
        rvDate.setLayoutManager(new LinearLayoutManager(activity));
        llPerDate = view.findViewById(R.id.ll_per_date);
        wvYear = view.findViewById(R.id.wv_year);
        wvMonth = view.findViewById(R.id.wv_month);
        wvDay = view.findViewById(R.id.wv_day);
        // Only the wheel-based date picker is built in this mode; the seven-day list and time
        // wheels are still built below regardless.
        if (PerUtil.isPer) {
            llPerDate.setVisibility(View.VISIBLE);
            initPerDate();
        } else {
            llPerDate.setVisibility(View.GONE);
        }

        // The shadow comes from getInstance, so it may be shared with other popups in the same
        // activity; alpha 128 gives a half-transparent black overlay.
        shadow = BackgroundShadowView.getInstance(activity);
        shadow.setBackgroundColor(Color.argb(128, 0, 0, 0));
        if (isShowtime) {
            llTimeView.setVisibility(View.VISIBLE);
        } else {
            llTimeView.setVisibility(View.GONE);
        }

        ivClose.setOnClickListener(view -> dismiss());
        flDismiss.setOnClickListener(view -> dismiss());
        // Opening the custom-time panel seeds both labels from the wheels' current positions.
        // hourList and minList already exist by then because initTime() runs at the end of this
        // constructor.
        llShowTime.setOnClickListener(view -> {
            llTime.setVisibility(View.VISIBLE);
            tvStartTime.setText(hourList.get(wvStartHour.getCurrentPosition()) + ":" + minList.get(wvStartMin.getCurrentPosition()));
            tvEndTime.setText(hourList.get(wvEndHour.getCurrentPosition()) + ":" + minList.get(wvEndMin.getCurrentPosition()));
        });
        // Clearing both labels means a later submit in time mode stops with a prompt until a range
        // is picked again; every preset highlight is reset too.
        tvCloseTime.setOnClickListener(view -> {
            llTime.setVisibility(View.GONE);
            tvStartTime.setText("");
            tvEndTime.setText("");
            tvTime0.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime1.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime2.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime3.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime4.setTextColor(activity.getResources().getColor(R.color.colorSubText));
        });
        // Each preset highlights its own button with the theme colour, greys the other four, and
        // writes a fixed range. This one is the whole day, 00:00 to 23:59; the next four split the
        // day into 6-hour blocks.
        tvTime0.setOnClickListener(view -> {
            tvTime0.setTextColor(getAttrColor());
            tvTime1.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime2.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime3.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime4.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvStartTime.setText("00:00");
            tvEndTime.setText("23:59");
        });
        tvTime1.setOnClickListener(view -> {
            tvTime1.setTextColor(getAttrColor());
            tvTime0.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime2.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime3.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime4.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvStartTime.setText("00:00");
            tvEndTime.setText("06:00");
        });
        tvTime2.setOnClickListener(view -> {
            tvTime2.setTextColor(getAttrColor());
            tvTime1.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime0.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime3.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime4.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvStartTime.setText("06:00");
            tvEndTime.setText("12:00");
        });
        tvTime3.setOnClickListener(view -> {
            tvTime3.setTextColor(getAttrColor());
            tvTime1.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime2.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime0.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime4.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvStartTime.setText("12:00");
            tvEndTime.setText("18:00");
        });
        tvTime4.setOnClickListener(view -> {
            tvTime4.setTextColor(getAttrColor());
            tvTime1.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime2.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime3.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvTime0.setTextColor(activity.getResources().getColor(R.color.colorSubText));
            tvStartTime.setText("18:00");
            tvEndTime.setText("23:59");
        });
        // Both lists are built last, after every listener is attached, so the first show() already
        // has data.
        getDateList();
        initTime();
    }

    /**
     * Seeds the three date wheels at today's date as seen in GMT+8. Example: on 3 May 2024 the
     * labels become "2024年", "05月", "03日", and zero padding applies below 10.
     */
    private void initPerDate() {
        Calendar cale = Calendar.getInstance();
        cale.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = cale.get(Calendar.YEAR);
        int month = cale.get(Calendar.MONTH) + 1;
        int day = cale.get(Calendar.DATE);

        selectYear = year + "年";
        selectMonth = (month < 10 ? "0" + month : month) + "月";
        selectDay = (day < 10 ? "0" + day : day) + "日";

        yearList = new ArrayList<>();
        // Years run from 1900 up to and including year + 99, so index (year - 1900) is always the
        // current year.
        for (int i = 1900; i < year + 100; i++) {
            yearList.add(i + "年");
        }

        monthList = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            monthList.add((i < 10 ? "0" + i : i) + "月");
        }

        // Drops the trailing unit character before parsing, so "2024年" becomes 2024.
        int maxDay = getDaysByYearMonth(Integer.parseInt(selectYear.substring(0, selectYear.length() - 1)),
                Integer.parseInt(selectMonth.substring(0, selectMonth.length() - 1)));
        if (dayList == null) {
            dayList = new ArrayList<>();
        }
        dayList.clear();
        // The day list length follows the current month: 30 labels for April, 29 for February
        // 2024.
        for (int i = 1; i <= maxDay; i++) {
            dayList.add((i < 10 ? "0" + i : i) + "日");
        }
        wvDay.setSkin(WheelView.Skin.None);
        wvDay.setStyle(getStyle());
        // The day and month wheels loop, while the year wheel does not, because its list has fixed
        // ends.
        wvDay.setLoop(true);
        wvDay.setWheelSize(5);
        dayAdapter = new ArrayWheelAdapter(activity);
        wvDay.setWheelData(dayList);
        wvDay.setWheelAdapter(dayAdapter);
        // Converts the day label back to a 1-based number and subtracts one for the index, so
        // "03日" selects index 2.
        wvDay.setSelection(Integer.parseInt(selectDay.substring(0, selectDay.length() - 1)) - 1);
        // Stores the label, not the index, so submit can concatenate it directly.
        wvDay.setOnWheelItemSelectedListener((i, o) -> selectDay = dayList.get(i));

        wvYear.setSkin(WheelView.Skin.None);
        wvYear.setStyle(getStyle());
        wvYear.setLoop(false);
        wvYear.setWheelSize(5);
        wvYear.setWheelData(yearList);
        wvYear.setWheelAdapter(new ArrayWheelAdapter(activity));
        // Example: year 2024 gives index 124 in yearList.
        wvYear.setSelection(year - 1900);
        wvYear.setOnWheelItemSelectedListener((i, o) -> {
            selectYear = yearList.get(i);
            // Changing the year or month can change the month's length (e.g. February in a leap
            // year), so the day list is rebuilt.
            refreshDay();
        });

        wvMonth.setSkin(WheelView.Skin.None);
        wvMonth.setStyle(getStyle());
        wvMonth.setLoop(true);
        wvMonth.setWheelSize(5);
        wvMonth.setWheelData(monthList);
        wvMonth.setWheelAdapter(new ArrayWheelAdapter(activity));
        wvMonth.setSelection(month - 1);
        wvMonth.setOnWheelItemSelectedListener((i, o) -> {
            selectMonth = monthList.get(i);
            refreshDay();
        });

    }

    /**
     * Recomputes the day count for the currently selected year and month. It refills the same
     * dayList object that initPerDate handed to wvDay, then asks the day adapter to refresh.
     * selectDay is left as it was.
     */
    private void refreshDay() {
        int maxDay = getDaysByYearMonth(Integer.parseInt(selectYear.substring(0, selectYear.length() - 1)),
                Integer.parseInt(selectMonth.substring(0, selectMonth.length() - 1)));
        if (dayList == null) {
            dayList = new ArrayList<>();
        }
        dayList.clear();
        for (int i = 1; i <= maxDay; i++) {
            dayList.add((i < 10 ? "0" + i : i) + "日");
        }
        // dayAdapter is only created in initPerDate, so outside that mode this only rebuilds the
        // list.
        if (dayAdapter != null) {
            Logger.d("通知日刷新");
            dayAdapter.notifyDataSetChanged();
        }
    }


    // Rolling the 1st back by one day wraps to the last day of the same month.
    private int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // roll changes only the DATE field without carrying into the month. Example: Feb 1 2024
        // rolled by -1 gives Feb 29, so the method returns 29.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }


    /**
     * Zero-padded labels "00".."23" and "00".."59"; both the wheels and the click handlers index
     * into them by wheel position.
     */
    List<String> hourList;
    List<String> minList;

    /**
     * Builds the four time wheels, where start and end each have an hour and a minute wheel. Their
     * listeners keep the start/end labels in sync with the wheels.
     */
    private void initTime() {
        hourList = new ArrayList<>();
        minList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourList.add(i < 10 ? "0" + i : "" + i);
        }
        for (int i = 0; i < 60; i++) {
            minList.add(i < 10 ? "0" + i : "" + i);
        }
        wvStartHour.setSkin(WheelView.Skin.None);
        wvStartHour.setStyle(getStyle());
        wvStartHour.setLoop(true);
        wvStartHour.setWheelSize(5);
        wvStartHour.setWheelData(hourList);
        wvStartHour.setWheelAdapter(new ArrayWheelAdapter(activity));

        wvStartMin.setSkin(WheelView.Skin.None);
        wvStartMin.setStyle(getStyle());
        wvStartMin.setLoop(true);
        wvStartMin.setWheelSize(5);
        wvStartMin.setWheelAdapter(new ArrayWheelAdapter(activity));
        wvStartMin.setWheelData(minList);

        wvEndHour.setSkin(WheelView.Skin.None);
        wvEndHour.setStyle(getStyle());
        wvEndHour.setLoop(true);
        wvEndHour.setWheelSize(5);
        wvEndHour.setWheelData(hourList);
        wvEndHour.setWheelAdapter(new ArrayWheelAdapter(activity));

        wvEndMin.setSkin(WheelView.Skin.None);
        wvEndMin.setStyle(getStyle());
        wvEndMin.setLoop(true);
        wvEndMin.setWheelSize(5);
        wvEndMin.setWheelAdapter(new ArrayWheelAdapter(activity));
        wvEndMin.setWheelData(minList);

        wvStartHour.setOnWheelItemSelectedListener((i, o) -> {
            // The guard keeps wheel events from overwriting a preset range while the custom-time
            // panel is hidden.
            if (llTime.getVisibility() == View.VISIBLE) {
                tvStartTime.setText(hourList.get(i) + ":" + minList.get(wvStartMin.getCurrentPosition()));
            }
        });
        wvStartMin.setOnWheelItemSelectedListener((i, o) -> {
            if (llTime.getVisibility() == View.VISIBLE) {
                tvStartTime.setText(hourList.get(wvStartHour.getCurrentPosition()) + ":" + minList.get(i));
            }
        });
        wvEndHour.setOnWheelItemSelectedListener((i, o) -> {
            if (llTime.getVisibility() == View.VISIBLE) {
                tvEndTime.setText(hourList.get(i) + ":" + minList.get(wvEndMin.getCurrentPosition()));
            }
        });
        wvEndMin.setOnWheelItemSelectedListener((i, o) -> {
            if (llTime.getVisibility() == View.VISIBLE) {
                tvEndTime.setText(hourList.get(wvEndHour.getCurrentPosition()) + ":" + minList.get(i));
            }
        });

    }

    /**
     * Returns a new style object per call, so each wheel gets its own instance: orange border,
     * faded unselected text and a 1.2x zoom on the selected item.
     */
    private WheelView.WheelViewStyle getStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = activity.getResources().getColor(R.color.orange);
        style.textAlpha = 0.3f;
        style.selectedTextZoom = 1.2f;
        return style;
    }

    /**
     * clear() resets every field, so the date is day 1 of the given month. getActualMaximum then
     * returns that month's length, e.g. 31 for month 12.
     */
    private int MaxDay_OF_MONTH(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Resolves the theme attribute colorNeedPer to a colour resource and loads it. The theme must
     * define that attribute as a resource reference, because resourceId is used directly.
     */
    private int getAttrColor() {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorNeedPer, typedValue, true);
        return activity.getResources().getColor(typedValue.resourceId);
    }


    /**
     * Produces seven consecutive dates starting today in GMT+8, formatted like "2024年05月03日".
     * After adding a day it bumps day and rolls into the next month or year when day passes the
     * month's length.
     */
    private void getDateList() {
        dateList = new ArrayList<>();
        Calendar cale = Calendar.getInstance();
        cale.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = cale.get(Calendar.YEAR);
        int month = cale.get(Calendar.MONTH) + 1;
        int day = cale.get(Calendar.DATE);
        for (int i = 0; i < 7; i++) {
            String date = year + "年" + (month >= 10 ? (month) : ("0" + month)) + "月" + (day >= 10 ? day : ("0" + day)) + "日";
            dateList.add(date);
            day++;
            // Example: April 30 is added, day becomes 31, which exceeds 30, so month becomes 5 and
            // day 1. On December 31, month becomes 13, which wraps to January of the next year.
            if (day > MaxDay_OF_MONTH(year, month)) {
                month++;
                if (month > 12) {
                    year++;
                    month = 1;
                    day = 1;
                } else {
                    day = 1;
                }
            }
        }

        // The adapter is created once and later calls only refresh it; it reads dateList directly,
        // so the list must be filled first.
        if (dateAdapter == null) {
            dateAdapter = new DateAdapter();
            rvDate.setAdapter(dateAdapter);
        } else {
            dateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the single label view of one date item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Shows dateList as selectable labels. The first three positions use fixed words instead of
     * the date, and the entry at selectIndex is highlighted.
     */
    class DateAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_send_date_label, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position == 0) {
                holder.tvTitle.setText("今天");
            } else if (position == 1) {
                holder.tvTitle.setText("明天");
            } else if (position == 2) {
                holder.tvTitle.setText("后天");
            } else {
                // substring(5) drops the four-digit year and its unit character, so "2024年05月06日"
                // shows as "05月06日". This relies on the year having exactly four digits.
                holder.tvTitle.setText(dateList.get(position).substring(5));
            }

            if (position == selectIndex) {
                holder.tvTitle.setTextColor(getAttrColor());
                holder.tvTitle.setBackgroundResource(R.drawable.bg_send_msg_count);
            } else {
                holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.colorSubText));
                holder.tvTitle.setBackgroundColor(activity.getResources().getColor(R.color.t));
            }
            // The click captures this binding's position and rebinds every row, so exactly one
            // label is highlighted afterwards.
            holder.tvTitle.setOnClickListener(view -> {
                selectIndex = position;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return dateList.size();
        }
    }


    /**
     * Both overloads make the title visible and return this for chaining before show().
     */
    public UiDateView setTitle(String title) {
        tvSheetViewTitle.setText(title);
        tvSheetViewTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public UiDateView setTitle(@StringRes int title) {
        tvSheetViewTitle.setText(title);
        tvSheetViewTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces the submit handler. In PerUtil.isPer mode it emits the three wheel labels joined,
     * e.g. "2024年05月03日", with empty times. Otherwise it emits dateList[selectIndex] and, in time
     * mode, the start/end label text.
     */
    public UiDateView setButtonClick(OnSelect onSelect) {
        tvDateSubmit.setOnClickListener(view -> {
            if (PerUtil.isPer) {
                onSelect.select(selectYear + selectMonth + selectDay, "", "");
            } else {
                if (isShowtime) {
                    String startTime = tvStartTime.getText().toString();
                    String endTime = tvEndTime.getText().toString();
                    // A missing start or end time shows a prompt and returns early, so the popup
                    // stays open and onSelect is not called.
                    if (startTime.isEmpty()) {
                        Toast.makeText(activity, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (endTime.isEmpty()) {
                        Toast.makeText(activity, "请选择结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        onSelect.select(dateList.get(selectIndex), startTime, endTime);
                    }
                } else {
                    onSelect.select(dateList.get(selectIndex), "", "");
                }
            }
            // Reached only after onSelect ran, so every successful submit closes the sheet.
            dismiss();
        });
        return this;
    }

    /**
     * Must be set before show(); it decides whether outside touches close the popup.
     */
    public UiDateView setCancelable(boolean cancelable) {
        this.isOutsideClose = cancelable;
        return this;
    }

    /**
     * Returns null when no popup is currently showing.
     */
    public PopupWindow getUiSheetView() {
        return mUiCityView;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Closes any previous popup first, then builds a full-screen PopupWindow around the same
     * inflated view, so repeated calls never stack windows.
     */
    public void show() {
        dismiss();
        mUiCityView = new PopupWindow(view,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        mUiCityView.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mUiCityView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        if (isOutsideClose) {
            // A focusable popup with a background drawable and outside touch enabled closes itself
            // when the user taps outside.
            mUiCityView.setFocusable(true);
            mUiCityView.setBackgroundDrawable(new BitmapDrawable());
            mUiCityView.setOutsideTouchable(true);
        } else {
            // The empty listener makes the shadow consume taps, so nothing underneath reacts while
            // the popup is not cancelable.
            shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            mUiCityView.setFocusable(false);
            mUiCityView.setOutsideTouchable(false);
        }

        // Runs whether the popup closes through dismiss() or an outside touch. It hides the
        // keyboard, removes the shadow, then forwards to the caller's listener if one is set.
        mUiCityView.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                UiUtils.hideInputMethod(activity);
                if (shadow != null) {
                    shadow.hideBackgroundShadow();
                }

                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });

        if (!isShow) {
            shadow.showBackgroundShadow();
        }

        if (flView != null) {
            // Sizes the top filler area to a third of the window height minus the status bar.
            // Example: 1920 / 3 - 60 gives 580 pixels, and tapping that area also dismisses.
            float height = UiUtils.getWindowHeight(activity) / 3 - StatusBarUtil.getStatusBarHeight(activity);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flView.getLayoutParams();
            lp.height = (int) height;
            flView.setLayoutParams(lp);
            flView.setOnClickListener(view -> {
                dismiss();
            });
        }
        mUiCityView.setAnimationStyle(R.style.SheetViewAnim);
        // Anchored to the decor view at bottom centre, so the sheet slides up from the screen's
        // bottom using SheetViewAnim.
        mUiCityView.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        isShow = true;
    }

    /**
     * Does nothing if no popup exists. Otherwise it clears isShow before dismissing, so the
     * dismiss callback and later show() calls see the closed state, and it drops the reference.
     */
    public void dismiss() {
        if (mUiCityView != null) {
            isShow = false;
            mUiCityView.dismiss();
            mUiCityView = null;
            System.gc();
        }
    }

    /**
     * Called from the popup's own dismiss callback, so it fires on outside taps as well as on
     * explicit dismiss().
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * date keeps its unit characters, e.g. "2024年05月03日"; startTime and endTime are "HH:mm"
     * strings, or empty when no time range applies.
     */
    public interface OnSelect {
        void select(String date, String startTime, String endTime);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

}
