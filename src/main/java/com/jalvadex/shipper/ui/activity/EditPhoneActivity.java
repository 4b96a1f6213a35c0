/*
 * Lets the user replace their account phone number in two stages, both run from the single submit
 * button and switched by the isSubmit flag. First the saved number is shown, a code is requested
 * for it, and checkCaptcha has the server verify that code. On success both fields are cleared,
 * the countdown is ended and isSubmit is set. The user then types the new number and requests a
 * code for it. updatePhoneNum sends the old number, the new number and the code, and on success
 * saves the new number locally and closes the screen.
 */
package com.jalvadex.shipper.ui.activity;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.CompareCaptchaBean;
import com.jalvadex.shipper.util.CountDownTimerUtils;
import com.jalvadex.shipper.util.SPManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号
 */
public class EditPhoneActivity extends BaseActivity {

    private EditText etPhoneNum;
    private TextView tvPhoneGetCode;
    private EditText etPhoneCode;
    private TextView tvPhoneSubmit;
    private CountDownTimerUtils timerUtils;
    private SPManager sp;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it from
     * the worker thread in updatePhoneNum run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * False while the old number is being verified and true once checkCaptcha succeeds. Nothing
     * sets it back, so the screen stays in the update stage until it closes.
     */
    private boolean isSubmit = false;

    @Override
    public View setContentView() {
        sp = SPManager.instance(activity);
        setTitle("修改手机号");
        View view = View.inflate(this, R.layout.activity_edit_phone, null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        etPhoneNum = view.findViewById(R.id.et_phone_num);
        tvPhoneGetCode = view.findViewById(R.id.tv_phone_get_code);
        etPhoneCode = view.findViewById(R.id.et_phone_code);
        tvPhoneSubmit = view.findViewById(R.id.tv_phone_submit);

        // Prefills the currently saved number, which is the one the first stage verifies.
        etPhoneNum.setText(sp.getPhone());
        tvPhoneGetCode.setOnClickListener(v -> getCaptcha());
        // The same button performs both stages; the flag decides whether a tap verifies the code
        // or submits the change.
        tvPhoneSubmit.setOnClickListener(v -> {
            if (isSubmit){
                updatePhoneNum();
            }else {
                checkCaptcha();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCaptcha(){
        // Built on the first tap, before the empty check, and reused in both stages, so one
        // countdown drives the get-code control throughout.
        if (timerUtils == null) {
            timerUtils = new CountDownTimerUtils(activity,
                    tvPhoneGetCode, 60000, 1000);
        }
        String phone = etPhoneNum.getText().toString();
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The type value is the same in both stages; only the phone differs.
        map.put("type", "修改注册");
        Https.getSendCaptchaResult(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response != null) {
                    // A code of 0000 is treated as success, and only then does the countdown
                    // start, so a rejected request leaves the control usable. Any other code shows
                    // the server's message.
                    if (response.getCode().equals("0000")) {
                        //启动计时器
                        timerUtils.start();
                        etPhoneCode.requestFocus();
                        showToast("验证码已发送");
                    } else {
                        showToast(response.getMsg());
                    }
                } else {
                    showToast("发送失败，请重试");
                }
            }

            @Override
            public void onFailed() {
                showToast("发送失败，请重试");
            }
        });
    }

    /**
     * 校验验证码
     */
    private void checkCaptcha(){
        String captcha = etPhoneCode.getText().toString();
        String phone = etPhoneNum.getText().toString();
        if (phone.isEmpty()){
            showToast("请输入手机号");
            return;
        }
        if (captcha.isEmpty()){
            showToast("请输入验证码");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("captcha", captcha);
        Https.getCompareCaptchaResult(activity, map, new HttpResponse<CompareCaptchaBean>() {
            @Override
            public void onSuccess(CompareCaptchaBean response) {
                if (response != null) {
                    if (response.getCode().equals("0000")) {
                        //停止计时器
                        timerUtils.cancel();
                        // After cancel, the finish step is run directly so the countdown ends at
                        // once and a code for the new number can be requested.
                        timerUtils.onFinish();
                        etPhoneNum.setEnabled(true);
                        // The field is emptied for the new number; the old one stays in SPManager
                        // for the update request.
                        etPhoneNum.setText("");
                        etPhoneNum.requestFocus();
                        etPhoneCode.setText("");

                        tvPhoneSubmit.setText("修改");
                        // From now on the submit button calls updatePhoneNum instead of
                        // checkCaptcha.
                        isSubmit = true;
                    } else {
                        showToast(response.getMsg());
                    }
                } else {
                    showToast("验证失败，请重试");
                }

            }

            @Override
            public void onFailed() {
                showToast("验证失败，请重试");
            }
        });
    }

    /**
     * 修改手机号
     */
    private void updatePhoneNum(){
        String strPhone = etPhoneNum.getText().toString();
        String captcha = etPhoneCode.getText().toString();
        if (strPhone.isEmpty()){
            showToast("请输入新手机号");
            return;
        }
        if (captcha.isEmpty()){
            showToast("请输入验证码");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // The old number comes from storage, not the field, because the field now holds the new
        // number.
        map.put("phone", sp.getPhone());
        map.put("newPhone", strPhone);
        map.put("captcha", captcha);
        Https.getUpdatePhoneResult(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response != null) {
                    if (response.code.equals("0000")) {
                        showToast("手机号修改成功");
                        // Saved locally only after the server accepts, so a failed update keeps
                        // the old number.
                        sp.setPhone(strPhone);
                        // Sleeps three seconds off the main thread so the success toast can be
                        // read, then posts finish back to the UI thread through handler.
                        new Thread(() -> {
                            SystemClock.sleep(3000);
                            handler.post(() -> {
                                finish();
                            });
                        }).start();
                    } else {
                        showToast(response.getMsg());
                    }
                } else {
                    showToast("修改失败，请重试");
                }
            }

            @Override
            public void onFailed() {
                showToast("修改失败，请重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a get-code tap, hence the null check; cancelling stops ticks
        // from updating a destroyed view.
        if (timerUtils != null) {
            timerUtils.cancel();
        }
        super.onDestroy();
    }

}
