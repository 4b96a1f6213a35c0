/*
 * Click listener holding three text fields, two layouts and a label. On each click it passes them,
 * plus the clicked view, to the static InvoiceInfoActivity._lambda$loadReceive$2, where all the
 * handling happens.
 */
package com.jalvadex.shipper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InvoiceInfoLoadReceiveListener implements View.OnClickListener {
    public final EditText firstEdit;
    public final EditText secondEdit;
    public final EditText thirdEdit;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final TextView label;

    public InvoiceInfoLoadReceiveListener(EditText firstEdit, EditText secondEdit, EditText thirdEdit,
            LinearLayout firstLayout, LinearLayout secondLayout, TextView label) {
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.thirdEdit = thirdEdit;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // The two layouts are passed in constructor order, firstLayout before secondLayout. They
        // are distinguishable only by position, so that order must match the target's parameters.
        InvoiceInfoActivity._lambda$loadReceive$2(firstEdit, secondEdit, thirdEdit, firstLayout, secondLayout, label, view);
    }
}
