/*
 * Drives a countdown on a TextView that serves as a resend button. Each tick makes it unclickable
 * and shows the whole seconds left plus a fixed suffix, in hint color with the first two
 * characters in orange. When the timer ends, it restores the prompt text, makes the view clickable
 * again and colors it orange.
 */
package com.jalvadex.shipper.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalvadex.shipper.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private Activity activity;

    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 时间间隔
     */
    public CountDownTimerUtils(Activity activity, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division drops the fraction, so 59,400 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新发送");
        mTextView.setTextColor(activity.getResources().getColor(R.color.colorHintText));
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.orange));
        // The span covers character indexes 0 and 1, which are both digits only for a two-digit
        // count. At 9 seconds it also colors the first suffix character.
        spannableString.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);

    }

    @Override
    public void onFinish() {

        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
        mTextView.setTextColor(activity.getResources().getColor(R.color.orange));
    }
}
