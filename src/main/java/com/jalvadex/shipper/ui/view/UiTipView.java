/*
 * Shows an icon and a message in a title-less dialog, then dismisses it on a timer chosen from a
 * Toast-style length. makeTip builds the view and fills both parts in one call. show starts the
 * timer, so setIcon and setMessage should run before it. A listener set through
 * setOnDismissListener fires on the timed dismissal as well as on a manual one.
 */
package com.jalvadex.shipper.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvadex.shipper.R;

public class UiTipView {
    private Dialog dialog;
    private ImageView ivIcon;
    private TextView tvMessage;
    /**
     * Compared only with Toast.LENGTH_LONG in show; any other value, LENGTH_SHORT included, gets
     * the shorter delay.
     */
    private int length;

    public UiTipView(Activity activity, int length) {
        this.length = length;
        View view = View.inflate(activity, R.layout.ui_tip, null);
        ivIcon = view.findViewById(R.id.iv_tip_icon);
        tvMessage = view.findViewById(R.id.tv_tip_message);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // With a transparent window background, only the inflated layout is drawn, not the
        // dialog's default frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static UiTipView makeTip(Activity activity, String message, int resId, int length) {
        UiTipView tipView = new UiTipView(activity, length);
        tipView.setIcon(resId);
        tipView.setMessage(message);
        return tipView;
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setOnDismissListener(Runnable onDismiss) {
        // Dialog keeps a single dismiss listener, so a second call replaces the first Runnable.
        dialog.setOnDismissListener(d -> onDismiss.run());
    }

    public void show() {
        dialog.show();
        // Posted on the decor view so the dismissal runs on the main thread: 3500 ms for
        // LENGTH_LONG, otherwise 2000 ms.
        dialog.getWindow().getDecorView().postDelayed(dialog::dismiss, length == Toast.LENGTH_LONG ? 3500 : 2000);
    }
}
