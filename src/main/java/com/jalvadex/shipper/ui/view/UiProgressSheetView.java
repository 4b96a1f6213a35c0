/*
 * Bottom dialog with a single message line, built by UiSheetView.bottomDialog and closed through
 * dismiss.
 */
package com.jalvadex.shipper.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jalvadex.shipper.R;

public class UiProgressSheetView {
    private Dialog dialog;
    private TextView tvMessage;

    public UiProgressSheetView(Activity activity, int type) {
        View view = View.inflate(activity, R.layout.ui_progress_sheet, null);
        tvMessage = view.findViewById(R.id.tv_progress_message);
        dialog = UiSheetView.bottomDialog(activity, view);
        // With cancelable false, the back key and taps outside the sheet do not close it, so only
        // dismiss can.
        dialog.setCancelable(false);
    }

    public UiProgressSheetView setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
