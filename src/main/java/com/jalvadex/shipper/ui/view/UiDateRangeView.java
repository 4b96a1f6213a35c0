/*
 * Shows a full-screen bottom popup with a range-mode calendar and hands the chosen start and end
 * days back as yyyy-MM-dd strings. The constructor inflates the layout once. It wires the calendar
 * so each range tap writes into the start and end text views, which are the only record of the
 * selection. Callers chain the setters and then call show(), which wraps the same inflated view in
 * a fresh PopupWindow over a shared dimming shadow. setCancelable only takes effect if called
 * before show(), and submit does nothing until setButtonClick is called.
 */
package com.jalvadex.shipper.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.util.UiUtils;

import java.text.SimpleDateFormat;

public class UiDateRangeView {

    private TextView tvSheetViewTitle;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvDateSubmit;
    private ImageView ivClose;
    private FrameLayout flDismiss;
    private View view;
    /**
     * Read only in show(); when true, touches outside the popup content close it.
     */
    private boolean isOutsideClose = true;
    /**
     * Holds the popup only while it is shown; show() creates a new one and dismiss() sets it back
     * to null.
     */
    private PopupWindow mUiCityView;
    private BackgroundShadowView shadow;
    private boolean isShow;
    private OnDismissListener mOnDismissListener;
    private int selectIndex = 0;
    private Activity activity;

    private CalendarView mCalendarView;
    private TextView tvYearMonth;

    public UiDateRangeView(Activity activity) {
        this.activity = activity;
        view = View.inflate(activity, R.layout.layout_date_range, null);
        ivClose = view.findViewById(R.id.iv_sheet_view_close);
        flDismiss = view.findViewById(R.id.fl_dismiss);
        tvSheetViewTitle = view.findViewById(R.id.tv_sheet_view_title);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        tvDateSubmit = view.findViewById(R.id.tv_date_submit);
        mCalendarView = view.findViewById(R.id.calendarView);
        tvYearMonth = view.findViewById(R.id.tv_year_month);
        // The shadow comes from BackgroundShadowView.getInstance and is tinted black with alpha
        // 128 of 255, about half transparent.
        shadow = BackgroundShadowView.getInstance(activity);
        shadow.setBackgroundColor(Color.argb(128, 0, 0, 0));


        ivClose.setOnClickListener(view -> dismiss());
        flDismiss.setOnClickListener(view -> dismiss());
        // Seeds the header with the current year and month, and the listener below keeps it in
        // step while paging.
        tvYearMonth.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        mCalendarView.setOnMonthChangeListener((year, month) -> {
            // 当月份改变时，改变标题
            tvYearMonth.setText(year + "年" + month + "月");
        });

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {

            }
        });
        mCalendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {

            }

            @Override
            public void onSelectOutOfRange(Calendar calendar, boolean isOutOfRange) {

            }

            @Override
            public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = format.format(calendar.getTimeInMillis());
                // With isEnd true only the end is filled. Otherwise a tap on the day already shown
                // as start is copied to the end, making a one-day range. Any other tap begins a
                // new range and clears the stale end. For example, tapping the same day twice
                // leaves start and end equal.
                if (isEnd) {
                    tvEndTime.setText(dateStr);
                } else {
                    if (dateStr.equals(tvStartTime.getText().toString())) {
                        tvEndTime.setText(dateStr);
                    } else {
                        tvStartTime.setText(dateStr);
                        tvEndTime.setText("");
                    }
                }
            }
        });
    }

    /**
     * Resolves the theme attribute colorNeedPer to a resource id and loads that color, so the
     * attribute must point at a color resource.
     */
    private int getAttrColor() {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorNeedPer, typedValue, true);
        return activity.getResources().getColor(typedValue.resourceId);
    }

    public PopupWindow getUiSheetView() {
        return this.mUiCityView;
    }

    /**
     * 是否处于显示状态
     *
     * @return boolean 是否处于显示状态
     */
    public boolean isShow() {
        return this.isShow;
    }

    public UiDateRangeView setTitle(String title) {
        tvSheetViewTitle.setText(title);
        tvSheetViewTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public UiDateRangeView setTitle(int stringRes) {
        tvSheetViewTitle.setText(stringRes);
        tvSheetViewTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces any earlier submit handler, so only the last OnSelect passed receives results.
     */
    public UiDateRangeView setButtonClick(OnSelect onSelect) {
        tvDateSubmit.setOnClickListener(view -> {
            String startTime = tvStartTime.getText().toString();
            String endTime = tvEndTime.getText().toString();
            // Without a start day the popup stays open and only a toast appears.
            if (startTime.isEmpty()) {
                Toast.makeText(activity, "请选择开始时间", Toast.LENGTH_SHORT).show();
            } else {
                // A lone start day becomes a one-day range and is shown in the end field too, so
                // the callback always gets two non-empty strings.
                if (endTime.isEmpty()) {
                    tvEndTime.setText(startTime);
                    endTime = startTime;
                }
                onSelect.select(startTime, endTime);
                // onSelect runs while the popup is still visible, because dismissal comes after
                // it.
                dismiss();
            }
        });
        return this;
    }

    public UiDateRangeView setCancelable(boolean isOutsideClose) {
        this.isOutsideClose = isOutsideClose;
        return this;
    }

    public void show() {
        // Closes any open popup first, so repeated show() calls never stack two windows over the
        // one inflated view.
        dismiss();

        mUiCityView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mUiCityView.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mUiCityView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // Outside touches can only dismiss the popup when it is focusable and has a non-null
        // background.
        if (isOutsideClose) {
            mUiCityView.setFocusable(true);
            mUiCityView.setBackgroundDrawable(new BitmapDrawable());
            mUiCityView.setOutsideTouchable(true);
        } else {
            // The empty listener makes the shadow consume taps, so views beneath it get none while
            // the popup cannot be cancelled.
            shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mUiCityView.setFocusable(false);
            mUiCityView.setOutsideTouchable(false);
        }

        mUiCityView.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every close path, whether dismiss() or an outside touch, before the
                // caller's listener is notified.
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
        mUiCityView.setAnimationStyle(R.style.SheetViewAnim);
        // The popup is anchored to the activity's decor view, so that window must be attached when
        // show() runs.
        mUiCityView.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        isShow = true;
    }

    public void dismiss() {
        // With no popup open this does nothing, which show() relies on the first time it is
        // called.
        if (mUiCityView != null) {
            // isShow is cleared before the window closes, so the OnDismissListener already sees
            // isShow() as false.
            isShow = false;
            mUiCityView.dismiss();
            mUiCityView = null;
            System.gc();
        }

    }

    /**
     * 消失监听
     * Listeners
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 选择
     */
    public interface OnSelect {
        void select(String startTime, String endTime);
    }

    /**
     * 设置关闭监听
     *
     * @param dismissListener
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
        // Only one listener is kept: a later call replaces it, and null stops the dismissal
        // callbacks.
        this.mOnDismissListener = dismissListener;
    }
}
