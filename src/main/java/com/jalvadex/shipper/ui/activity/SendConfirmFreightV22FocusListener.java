/*
 * Focus-change listener with the same captured widgets as the V20 variant. It forwards to a
 * different activity method, _lambda$freightV$22$SendConfirmActivity, so one screen can attach
 * distinct focus handling to separate inputs. Each focus gain or loss triggers exactly one
 * forwarded call with the view and the new state.
 */
package com.jalvadex.shipper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class SendConfirmFreightV22FocusListener implements View.OnFocusChangeListener {
    /**
     * Held so the forwarded call runs on the same activity that built this listener. That
     * activity's fields are visible to the handler, and the listener pins it in memory while
     * registered.
     */
    public final SendConfirmActivity activity;
    public final TextView titleView;
    public final EditText inputEdit;
    public final TextView view1;
    public final TextView view2;
    public final TextView view3;
    public final TextView view4;
    public final TextView view5;
    public final TextView view6;
    public final TextView view7;
    public final TextView view8;
    public final TextView view9;
    public final TextView view10;
    public final ImageView iconView;

    public SendConfirmFreightV22FocusListener(SendConfirmActivity activity, TextView titleView, EditText inputEdit,
            TextView view1, TextView view2, TextView view3, TextView view4, TextView view5, TextView view6,
            TextView view7, TextView view8, TextView view9, TextView view10, ImageView iconView) {
        this.activity = activity;
        this.titleView = titleView;
        this.inputEdit = inputEdit;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view7 = view7;
        this.view8 = view8;
        this.view9 = view9;
        this.view10 = view10;
        this.iconView = iconView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The ten text views and icon are handed over unchanged on every focus event. The handler
        // decides what to do using hasFocus, passed after the changed view.
        activity._lambda$freightV$22$SendConfirmActivity(titleView, inputEdit, view1, view2, view3, view4, view5, view6,
                view7, view8, view9, view10, iconView, view, hasFocus);
    }
}
