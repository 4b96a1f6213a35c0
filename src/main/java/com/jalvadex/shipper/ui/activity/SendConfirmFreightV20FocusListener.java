/*
 * Focus-change listener bound to one SendConfirmActivity instance, a title view, an input field,
 * ten text views and an icon. Whenever focus on the watched view changes, it forwards all of
 * these, the view and the new focus state to _lambda$freightV$20$SendConfirmActivity. It keeps no
 * state beyond the references it was built with.
 */
package com.jalvadex.shipper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class SendConfirmFreightV20FocusListener implements View.OnFocusChangeListener {
    /**
     * The target is an instance method, so the activity itself must be captured, unlike the click
     * listeners that call static methods. This keeps the activity referenced for as long as this
     * listener is attached.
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

    public SendConfirmFreightV20FocusListener(SendConfirmActivity activity, TextView titleView, EditText inputEdit,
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
        // hasFocus is true when the view gains focus and false when it loses it. Both calls reach
        // the same method, which must branch on it. The fifteen arguments are positional and must
        // stay in this order.
        activity._lambda$freightV$20$SendConfirmActivity(titleView, inputEdit, view1, view2, view3, view4, view5, view6,
                view7, view8, view9, view10, iconView, view, hasFocus);
    }
}
