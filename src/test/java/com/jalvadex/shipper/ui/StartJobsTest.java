/*
 * Robolectric tests that drive the entry screens against a test server that TestApp.startServer()
 * starts before every test: the splash consent sheet, the guide pager, phone-and-code login and
 * the asset web page. Each test builds an activity with Robolectric and performs clicks or touch
 * events. It then sleeps or calls TestApp.idle() before it reads dialogs, toasts, values kept by
 * SPManager, or the next intent recorded on the shadow activity. The login tests get the six-digit
 * code from what the server prints, so smsCode must wrap the very click that asks for a code.
 */
package com.jalvadex.shipper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.TestApp;
import com.jalvadex.shipper.ui.activity.GuideActivity;
import com.jalvadex.shipper.ui.activity.InfoAuthActivity;
import com.jalvadex.shipper.ui.activity.LoginActivity;
import com.jalvadex.shipper.ui.activity.SplashActivity;
import com.jalvadex.shipper.ui.activity.WebActivity;
import com.jalvadex.shipper.util.SPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Every test here needs the server, because the login tests read their codes from it and check
     * their logins against it.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    /** The splash after its delay: the consent sheet on a first launch. */
    private Dialog launch(SplashActivity splash) throws Exception {
        // The splash shows its sheet only after a delay, so this sleeps 100 ms and then idles
        // before taking the newest dialog. The splash argument is not read. On a launch that is
        // not the first, the dialog may not be the sheet, and the caller checks the started
        // activity instead.
        Thread.sleep(100);
        TestApp.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingStoresConsentAndOpensTheGuide() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog sheet = launch(splash);
        assertTrue(sheet.isShowing());
        // Consent and the start of the guide are both checked straight after the click, with no
        // idle in between, so both must happen inside the click handler.
        sheet.findViewById(R.id.tv_sheet_positive).performClick();
        assertTrue(SPManager.instance(splash).isAgree());
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Clearing the first-launch flag, while the consent from the first run stays stored, makes
        // a second splash skip the guide and go straight to login.
        SPManager.instance(splash).setFirst(false);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        launch(again);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTwiceClosesWithoutConsent() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first refusal does not close the splash but shows a second sheet. Only a negative
        // tap on that second sheet finishes the activity, and consent stays unset.
        launch(splash).findViewById(R.id.tv_sheet_negative).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.findViewById(R.id.tv_sheet_negative).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SPManager.instance(splash).isAgree());
    }

    @Test
    public void swipingPastTheLastGuidePageOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The pager is moved to index 2 so that the swipe below starts on the last guide page.
        pager.setCurrentItem(2);
        // Both events share the down time t, so they form one gesture: a leftward fling from x=300
        // to x=20 in 50 ms, which on the last page starts login and finishes the guide.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 100, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /**
     * Sets the text directly on the field found by id, with no key events, as input for the click
     * that follows.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps "get code" and reads the code that the server sends by SMS (printed on its output). */
    private String smsCode(LoginActivity login, String phone) throws Exception {
        // System.out is swapped for a buffer only around the click and the idle, and it is
        // restored in finally, so later output is not captured even if the click throws.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            login.findViewById(R.id.tv_login_get_code).performClick();
            TestApp.idle();
        } finally {
            System.setOut(out);
        }
        // A printed line such as "SMS to 13800000002: 123456" yields "123456". The assert fails
        // the test when no line for this phone was printed during the capture.
        Matcher code = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(code.find());
        return code.group(1);
    }

    @Test
    public void theCodeTheServerSentLogsInAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 13800000002 is a phone the server already knows: the right code opens MainActivity and
        // stores the consignor number checked at the end.
        type(login, R.id.et_login_phone, "13800000002");
        String code = smsCode(login, "13800000002");

        // This picks a code that always differs from the real one: 111111, or 222222 when the
        // server happened to send 111111.
        type(login, R.id.et_login_code, code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.fl_login).performClick();
        TestApp.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code must leave the login screen in place, so no activity start is recorded.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_login_code, code);
        login.findViewById(R.id.fl_login).performClick();
        TestApp.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Pa0000382", SPManager.instance(login).getConsignorNum());
    }

    @Test
    public void aNewPhoneGoesToAuthenticationAndBadInputGivesAToast() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Five digits fail the phone check, and the toast is read with no idle, so this check runs
        // locally before any request.
        type(login, R.id.et_login_phone, "12345");
        login.findViewById(R.id.tv_login_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A valid phone with an empty code field is refused locally before the login is sent.
        type(login, R.id.et_login_phone, "13900000009");
        login.findViewById(R.id.fl_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // 13900000009 has no account, so even the right code leads to the authentication form
        // rather than the main screen.
        String code = smsCode(login, "13900000009");
        type(login, R.id.et_login_code, code);
        login.findViewById(R.id.fl_login).performClick();
        TestApp.idle();
        assertEquals(InfoAuthActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webActivityLoadsAnAssetPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", "file:///android_asset/zhengce.htm");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("file:///android_asset/zhengce.htm", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.ll_no_network).getVisibility());
    }
}
