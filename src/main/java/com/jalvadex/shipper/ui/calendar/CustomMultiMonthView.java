/*
 * Month view for range selection that draws each day cell itself. Selected days become filled
 * circles, joined to neighbours by half- or full-width bars. Scheme-marked days get outlined
 * circles, and day numbers use a paint chosen from selection, scheme, current-day, month and
 * enabled state. onPreviewHook sets the shared radius and scheme stroke before the drawing
 * callbacks use them.
 */
package com.jalvadex.shipper.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthView;

public class CustomMultiMonthView extends RangeMonthView {
    /**
     * Shared by selection and scheme shapes. It stays 0 until onPreviewHook runs, so shapes drawn
     * before that have no size.
     */
    private int mRadius;

    public CustomMultiMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Two fifths of the shorter cell side, with integer division done first. For a 100x80 cell
        // this gives 80/5*2 = 32, and a full circle is 64 tall.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelectStart, boolean isSelectEnd) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Four cases follow. Both flags give a bar across the whole cell. Only the first gives a
        // bar from the left edge to the centre plus a circle. Only the second gives a bar from the
        // centre to the right edge plus a circle. Neither gives a lone circle.
        if (isSelectStart) {
            if (isSelectEnd) {
                // The bar is 2*mRadius tall, the same height as the circles, so adjacent cells
                // join into one even band.
                canvas.drawRect(x, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            } else {
                canvas.drawRect(x, cy - mRadius, cx, cy + mRadius, mSelectedPaint);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            }
        } else {
            if (isSelectEnd) {
                canvas.drawRect(cx, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            }
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSchemePaint);
    }

    /**
     * 绘制文本
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        boolean isInRange = isInRange(calendar);
        // A day counts as enabled when onCalendarIntercept does not claim it.
        boolean isEnable = !onCalendarIntercept(calendar);
        if (isSelected) {
            // Selected text always uses the selected paint. Otherwise the current day wins, then
            // in-month, in-range, enabled days, and everything else falls back to the other-month
            // paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
