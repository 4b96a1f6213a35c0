/*
 * Click listener that stores four text fields, a layout and a label when built. On every click it
 * passes them, with the clicked view, to the static InvoiceInfoActivity._lambda$loadInfo$0, and
 * adds no logic of its own.
 */
package com.jalvadex.shipper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InvoiceInfoLoadInfoListener implements View.OnClickListener {
    public final EditText firstEdit;
    public final EditText secondEdit;
    public final EditText thirdEdit;
    public final EditText fourthEdit;
    public final LinearLayout layout;
    public final TextView label;

    public InvoiceInfoLoadInfoListener(EditText firstEdit, EditText secondEdit, EditText thirdEdit,
            EditText fourthEdit, LinearLayout layout, TextView label) {
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.thirdEdit = thirdEdit;
        this.fourthEdit = fourthEdit;
        this.layout = layout;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // Argument order must match that method's parameter list exactly, with the clicked view
        // last. Reordering the fields here would silently swap which widgets it reads.
        InvoiceInfoActivity._lambda$loadInfo$0(firstEdit, secondEdit, thirdEdit, fourthEdit, layout, label, view);
    }
}
