// Stand-in for CalendarView's RangeMonthView: draws the days of its CalendarView's month in a seven-column
// grid (Sunday first) through the subclass's callbacks; a tap clicks a day, a horizontal swipe pages the month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class RangeMonthView extends View {
    protected Paint mCurMonthTextPaint;
    protected Paint mOtherMonthTextPaint;
    protected Paint mCurDayTextPaint;
    protected Paint mSelectTextPaint;
    protected Paint mSchemeTextPaint;
    protected Paint mSchemePaint;
    protected Paint mSelectedPaint;
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    CalendarView calendarView;
    private float downX;
    private float downY;

    public RangeMonthView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (56 * density);
        // These paints get fixed colours and sizes in this stub, while the library takes them from
        // the CalendarView's layout attributes.
        mCurMonthTextPaint = paint(0xFF333333, 15 * density);
        mOtherMonthTextPaint = paint(0xFFBBBBBB, 15 * density);
        mCurDayTextPaint = paint(0xFFFF7F00, 15 * density);
        mSelectTextPaint = paint(0xFFFFFFFF, 15 * density);
        mSchemeTextPaint = paint(0xFF333333, 15 * density);
        mSchemePaint = paint(0xFFFF7F00, 0);
        mSelectedPaint = paint(0xFFFF7F00, 0);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    private static Paint paint(int color, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    protected abstract void onPreviewHook();

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /**
     * Always true in this stub; the library checks the day against the CalendarView's minimum and
     * maximum range.
     */
    protected boolean isInRange(Calendar calendar) {
        return true;
    }

    protected boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    private java.util.Calendar firstDay() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendarView.year, calendarView.month - 1, 1);
        return c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        java.util.Calendar first = firstDay();
        int cells = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        mItemWidth = width / 7;
        setMeasuredDimension(width, (cells + 6) / 7 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        java.util.Calendar first = firstDay();
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        for (int d = 1; d <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            Calendar day = new Calendar(calendarView.year, calendarView.month, d);
            int x = (offset + d - 1) % 7 * mItemWidth;
            int y = (offset + d - 1) / 7 * mItemHeight;
            boolean selected = calendarView.isSelected(day.key());
            if (selected) {
                // In this stub hasScheme is always false and onDrawScheme is never called; the
                // library passes whether the day has a scheme and draws it.
                onDrawSelected(canvas, day, x, y, false, calendarView.isSelected(day.key() - 1), calendarView.isSelected(day.key() + 1));
            }
            onDrawText(canvas, day, x, y, false, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            float dx = event.getX() - downX;
            java.util.Calendar first = firstDay();
            int day = (int) (downY / mItemHeight) * 7 + (int) (downX / mItemWidth) - first.get(java.util.Calendar.DAY_OF_WEEK) + 2;
            if (Math.abs(dx) > mItemWidth) {
                calendarView.moveMonth(dx < 0 ? 1 : -1);
            } else if (day >= 1 && day <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
                calendarView.onDayClick(new Calendar(calendarView.year, calendarView.month, day));
            }
        }
        return true;
    }
}
