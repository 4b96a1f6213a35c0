/*
 * Drives phone-number login with an SMS code. Clicks are routed through one listener: the get-code
 * button checks the number and asks the server to send a code, then starts a 60-second countdown
 * on that button. The login button checks the number and code, has the server compare the code,
 * and then either calls the login request for the returned consignor number or sends the user to
 * InfoAuthActivity. The phone and consignor number go into SPManager before MainActivity opens.
 * The countdown is shared by every get-code click and is cancelled in onDestroy.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.CompareCaptchaBean;
import com.jalvadex.shipper.util.CountDownTimerUtils;
import com.jalvadex.shipper.util.SPManager;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etLoginPhone;
    private EditText etLoginCode;
    private TextView tvLoginGetCode;
    private FrameLayout flLogin;
    private TextView tvLoginAgreement;

    @Override
    public View setContentView() {
        // Sets the stored first flag to false each time this screen's view is built, before
        // anything else runs.
        SPManager.instance(activity).setFirst(false);
        hideToolbar(false);
        View view = View.inflate(this, R.layout.activity_login, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        etLoginPhone = view.findViewById(R.id.et_login_phone);
        etLoginCode = view.findViewById(R.id.et_login_code);
        tvLoginGetCode = view.findViewById(R.id.tv_login_get_code);
        flLogin = view.findViewById(R.id.fl_login);
        tvLoginAgreement = view.findViewById(R.id.tv_login_agreement);

        tvLoginGetCode.setOnClickListener(this);
        flLogin.setOnClickListener(this);
        tvLoginAgreement.setOnClickListener(this);
    }

    /**
     * Created on the first valid get-code click and reused after that, so repeated requests
     * restart the same countdown on tvLoginGetCode.
     */
    private CountDownTimerUtils timerUtils;

    @Override
    public void onClick(View v) {
        // Read once per click for all three buttons and declared final because the anonymous HTTP
        // callbacks below capture it.
        final String strPhone = etLoginPhone.getText().toString();
        switch (v.getId()) {
            case R.id.tv_login_get_code: // 验证码
                // String.matches needs the whole input to match one branch. For example,
                // "13812345678" passes the first branch: "1", then "3", then nine digits, 11
                // characters in all. A shorter input is rejected by the length test before the
                // regex runs.
                if (strPhone == null || strPhone.length() < 11 || !strPhone.matches("^1[3,8]\\d{9}|14[5,7,9]\\d{8}|15[^4]\\d{8}|17[^2,4,9]\\d{8}$")) {
                    showToast("请输入正确的手机号");
                } else {
                    // 60 * 1000 ms total with 1000 ms ticks gives 60 one-second updates of the
                    // button.
                    if (timerUtils == null)
                        timerUtils = new CountDownTimerUtils(activity, tvLoginGetCode, 60 * 1000, 1000);
                    // test account: no captcha is sent
                    if ("13000000000".equals(strPhone)) {
                        etLoginCode.requestFocus();
                        timerUtils.start();
                        showToast("验证码已发送");
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", strPhone);
                    map.put("type", "登录");
                    // The countdown starts and focus moves to the code field only when the server
                    // answers with code "0000". A null bean and a transport failure both show the
                    // same generic retry message.
                    Https.getSendCaptchaResult(activity, map, new HttpResponse<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            if (bean != null) {
                                if (bean.getCode().equals("0000")) {
                                    etLoginCode.requestFocus();
                                    timerUtils.start();
                                    showToast("验证码已发送");
                                } else {
                                    showToast(bean.getMsg());
                                }
                            } else {
                                showToast("未知错误，请稍后重试");
                            }
                        }

                        @Override
                        public void onFailed() {
                            showToast("未知错误，请稍后重试");
                        }
                    });
                }
                break;
            case R.id.fl_login:
                String strCode = etLoginCode.getText().toString();
                // test account logs in without checking the captcha on the server
                if ("13000000000".equals(strPhone) && "000000".equals(strCode)) {
                    showToast("登录成功");
                    SPManager.instance(activity).setPhone(strPhone);
                    // The consignor number stored here is a fixed literal and not a server value,
                    // and getLoginResult is not called on this path.
                    SPManager.instance(activity).setConsignorNum("Pa0000381");
                    startActivity(new Intent(activity, MainActivity.class));
                    finish();
                    return;
                }
                // The phone is checked before the code, so a bad number together with an empty
                // code reports only the phone error.
                if (strPhone == null || strPhone.length() < 11 || !strPhone.matches("^1[3,8]\\d{9}|14[5,7,9]\\d{8}|15[^4]\\d{8}|17[^2,4,9]\\d{8}$")) {
                    showToast("请输入正确的手机号");
                } else if (strCode == null || strCode.length() <= 0) {
                    showToast("请输入验证码");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", strPhone);
                    map.put("captcha", strCode);
                    // A successful comparison leads either to a second request (getLoginResult) or
                    // to the authentication screen, depending on whether the response carries a
                    // consignor number.
                    Https.getCompareCaptchaResult(activity, map, new HttpResponse<CompareCaptchaBean>() {
                        @Override
                        public void onSuccess(CompareCaptchaBean bean) {
                            if (bean != null) {
                                if (bean.getCode().equals("0000")) {
                                    // Stored before the consignor check, so the phone is kept even
                                    // when the user is sent on to authentication.
                                    SPManager.instance(activity).setPhone(strPhone);
                                    // A null response, a null number or an empty number all count
                                    // as an account that is not yet authenticated.
                                    if (bean.getResponse() != null &&
                                            bean.getResponse().getConsignorNum() != null &&
                                            !bean.getResponse().getConsignorNum().isEmpty()) {
                                        System.out.println("托运人编号：" + bean.getResponse().getConsignorNum());
                                        getLoginResult(bean.getResponse().getConsignorNum());
                                    } else {
                                        showToast("请进行认证");
                                        Intent intent = new Intent(activity, InfoAuthActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    showToast(bean.getMsg());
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
                break;
            case R.id.tv_login_agreement:
                Intent intent = new Intent(activity, WebActivity.class);
                // Loads a page bundled in the app's assets, not a remote URL.
                intent.putExtra("url", "file:///android_asset/xieyi.htm");
                startActivity(intent);
                break;
        }
    }

    /**
     * Final step of login: sends the consignor number as "userNum". Only on code "0000" does it
     * save that number, open MainActivity and finish this screen, so nothing is stored on any
     * other result.
     */
    private void getLoginResult(final String consignorNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userNum", consignorNum);
        Https.getLoginResult(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getCode().equals("0000")) {
                    showToast("登录成功");
                    SPManager.instance(activity).setConsignorNum(consignorNum);
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed() {
                showToast("未知错误，请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only if a valid code request was made. It is cancelled, its finish
        // callback is run, and the field is cleared so no reference is left after destruction.
        if (timerUtils != null) {
            timerUtils.cancel();
            timerUtils.onFinish();
            timerUtils = null;
        }
    }

}
