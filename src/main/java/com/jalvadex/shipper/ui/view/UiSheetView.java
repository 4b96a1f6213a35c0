/*
 * Builds a bottom-anchored dialog with an optional title, message, custom content and two buttons,
 * configured through chained setters before show. bottomDialog is also used by the list and
 * progress sheets, so its window settings apply to all three.
 */
package com.jalvadex.shipper.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvadex.shipper.R;

public class UiSheetView {
    private Dialog dialog;
    private TextView tvTitle, tvMessage, tvNegative, tvPositive;
    private FrameLayout flContent;

    public UiSheetView(Activity activity, int type) {
        View view = View.inflate(activity, R.layout.ui_sheet, null);
        tvTitle = view.findViewById(R.id.tv_sheet_title);
        tvMessage = view.findViewById(R.id.tv_sheet_message);
        flContent = view.findViewById(R.id.fl_sheet_content);
        tvNegative = view.findViewById(R.id.tv_sheet_negative);
        tvPositive = view.findViewById(R.id.tv_sheet_positive);
        // LinkMovementMethod lets clickable spans in a CharSequence message respond to taps.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        dialog = bottomDialog(activity, view);
    }

    static Dialog bottomDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        // The title feature must be requested before setContentView, otherwise Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        // The window spans the full width, is as tall as its content, and is pinned to the bottom
        // edge on a white background.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public UiSheetView setTitle(String title) {
        tvTitle.setText(title);
        // A null title hides the view, while an empty string still shows an empty title row.
        tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public UiSheetView setMessage(CharSequence message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public UiSheetView setView(View view) {
        // Only one custom view is kept, so a second setView replaces the first.
        flContent.removeAllViews();
        flContent.addView(view);
        return this;
    }

    public UiSheetView setPositiveButton(String text, View.OnClickListener listener) {
        setButton(tvPositive, text, listener);
        return this;
    }

    public UiSheetView setNegativeButton(String text, View.OnClickListener listener) {
        setButton(tvNegative, text, listener);
        return this;
    }

    private void setButton(TextView tvButton, String text, View.OnClickListener listener) {
        tvButton.setText(text);
        // Passing null text hides that button.
        tvButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
        tvButton.setOnClickListener(v -> {
            // With no listener the button only closes the sheet. With a listener the sheet stays
            // open unless the listener calls dismiss.
            if (listener == null) {
                dismiss();
            } else {
                listener.onClick(v);
            }
        });
    }

    public UiSheetView setCancelable(boolean cancelable) {
        // When false, the back key and outside taps no longer close the sheet, so a button or
        // dismiss must close it.
        dialog.setCancelable(cancelable);
        return this;
    }

    public void setOnDismissListener(Runnable onDismiss) {
        dialog.setOnDismissListener(d -> onDismiss.run());
    }

    public void show() {
        dialog.show();
    }

    public void show(int delay) {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes extra dismiss calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
