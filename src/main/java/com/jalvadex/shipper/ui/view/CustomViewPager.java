/*
 * ViewPager subclass whose two touch overrides both return false, so it neither intercepts nor
 * consumes any touch event.
 */
package com.jalvadex.shipper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

// Pages change only through setCurrentItem (the bottom bar), not by swiping.
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets touches pass to the child pages, so their own buttons and lists
        // still respond.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event means a drag never reaches ViewPager's paging logic.
        return false;
    }
}
