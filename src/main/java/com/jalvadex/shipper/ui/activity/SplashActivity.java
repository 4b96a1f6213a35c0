/*
 * Runs the launch screen: after a fixed two-second pause it either routes straight on or first
 * asks the user to accept the user agreement and privacy policy. A background thread does the
 * wait, then posts back through the handler field onto the UI thread, where the agreement flag in
 * SPManager decides between routing and the consent sheet. Turning the first sheet down opens a
 * second one from showTip2, and turning that down closes the screen. Every route picks
 * GuideActivity on first launch, LoginActivity when no consignor number is saved, and MainActivity
 * otherwise. The handler field is nulled in onDestroy, and both the waiting thread and the posted
 * work check it.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.util.SPManager;

public class SplashActivity extends AppCompatActivity {
    /**
     * This is cleared in onDestroy. The delay thread and the posted work both check it, so nothing
     * runs once the screen is gone.
     */
    private volatile Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is drawn transparent and the layout is extended
        // under it by the fullscreen and stable flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //状态栏透明，布局延伸到状态栏下
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // requestFeature must run before setContentView, which is why this branch comes ahead
            // of the layout call below.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_splash);
        // The span offsets below are character indexes into this exact text, counting the newline
        // as one character, so any change to the wording means recounting every span.
        SpannableStringBuilder s = new SpannableStringBuilder("感谢您信任并使用运多多！\n" +
                "请您务必审慎阅读，充分理解《用户协议》和《隐私政策》的条款。如果您点击“同意”即表示已阅读并同意我们的服务，再次感谢您的信任！");
        // Characters 26 up to 32 (end exclusive) are the bracketed user-agreement title, which
        // opens the local agreement page in WebActivity and is drawn in the blue colour.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/xieyi.htm");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorBlue));
            }
        }, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 33 up to 39 are the bracketed privacy-policy title, which opens the local
        // policy page in the same way.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/zhengce.htm");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorBlue));
            }
        }, 33, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 49 up to 51 are the quoted word for "agree" inside the text; this span only
        // recolours it, because its onClick does nothing.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorBlue));
            }
        }, 49, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The wait runs off the UI thread so the splash layout stays on screen for the two seconds
        // without blocking the main looper.
        new Thread(() -> {
            SystemClock.sleep(2000);
            // The volatile field is read once into a local, so the null check and the post use the
            // same value even if onDestroy clears the field in between.
            Handler mainHandler = handler;
            // 界面已销毁时不再继续
            if (mainHandler == null) {
                return;
            }
            // The handler was created with the activity on the main thread, so the post already
            // lands there and runOnUiThread then runs the block at once.
            mainHandler.post(() -> runOnUiThread(() -> {
                        // Checked again because the screen can be destroyed between the post and
                        // the moment the block runs.
                        if (handler == null) {
                            return;
                        }
                        // Consent was given on an earlier launch, so the screen skips the sheet
                        // and routes at once, then finishes so Back cannot return to it.
                        if (SPManager.instance(this).isAgree()) {
                            startActivity(SPManager.instance(this).isFirst() ? new Intent(this, GuideActivity.class) : SPManager.instance(this).getConsignorNum().isEmpty() ? new Intent(this, LoginActivity.class) : new Intent(this, MainActivity.class));
                            finish();
                        } else {
                            UiSheetView view = new UiSheetView(this, 0);
                            view.setTitle("用户协议和隐私政策");
                            view.setMessage(s);
                            // Accepting saves the flag before routing, so later launches take the
                            // direct branch above.
                            view.setPositiveButton("同意", view7 -> {
                                SPManager.instance(this).setAgree(true);
                                view.dismiss();
                                startActivity(SPManager.instance(this).isFirst() ? new Intent(this, GuideActivity.class) :
                                        SPManager.instance(this).getConsignorNum().isEmpty() ? new Intent(this, LoginActivity.class) : new Intent(this, MainActivity.class));
                                finish();
                            });
                            // Declining does not close the app yet; it replaces this sheet with
                            // the second, more insistent prompt.
                            view.setNegativeButton("不同意", view7 -> {
                                view.dismiss();
                                showTip2();
                            });
                            // Non-cancelable so the sheet can be left only through one of its two
                            // buttons.
                            view.setCancelable(false);
                            view.show();
                        }
                    })
            );
        }).start();
    }

    /**
     * Second consent prompt, shown only after the first one is declined; it offers the same accept
     * route or closes the screen.
     */
    private void showTip2() {
        SpannableStringBuilder s = new SpannableStringBuilder("为保证您正常、安全的使用运多多APP，您需要阅读并同意我们的《用户协议》和《隐私政策》，如果不同意，运多多APP则无法正常运行");
        // Offsets 30 up to 36 and 37 up to 43 below are the two bracketed titles in this text, so
        // they must be recounted if the wording changes.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/xieyi.htm");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorBlue));
            }
        }, 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/zhengce.htm");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorBlue));
            }
        }, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UiSheetView view = new UiSheetView(this, 0);
        view.setMessage(s);
        // Same save-then-route sequence as the first sheet's accept button, so the two routing
        // expressions must stay in step.
        view.setPositiveButton("同意授权", view6 -> {
            SPManager.instance(this).setAgree(true);
            view.dismiss();
            startActivity(SPManager.instance(this).isFirst() ? new Intent(this, GuideActivity.class) :
                    SPManager.instance(this).getConsignorNum().isEmpty() ? new Intent(this, LoginActivity.class) : new Intent(this, MainActivity.class));
            finish();
        });
        // A second refusal only finishes this activity, so nothing is saved and the prompt returns
        // on the next launch.
        view.setNegativeButton("仍不同意", view6 -> {
            view.dismiss();
            finish();
        });
        view.setCancelable(false);
        view.show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field is the signal the delay thread and the posted block look for, so no
        // navigation or sheet starts after destruction.
        handler = null;
    }
}
