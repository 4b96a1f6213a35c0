/*
 * Drives the account tab of MainActivity, and the screens it opens, against the backend
 * replacement. The test account is signed in and call, camera, audio and storage permissions are
 * granted. The static helpers end each UI step with TestApp.idle, so a click, open or scroll
 * returns only after its requests and their posted callbacks finish. tap returns the intent a
 * click started, and open builds that activity from it, since Robolectric only records starts.
 * setUp restarts the server with a fresh store, so each test begins from the same seeded data and
 * sees only its own changes.
 */
package com.jalvadex.shipper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.TestApp;
import com.jalvadex.shipper.ui.activity.*;
import com.jalvadex.shipper.util.SPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Kept so tests can pause and resume MainActivity, which makes the account page show data
     * changed on other screens.
     */
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.signIn();
        // Granted before MainActivity is built, so permission checks in later flows pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        TestApp.idle();
        // Every test starts on the account page.
        click(main, R.id.navigation_account);
    }

    /**
     * A view that is not a TextView throws ClassCastException rather than failing an assertion.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searches the whole decor view, so views inside the pager pages are found too.
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Sets the text without idling; any request a text watcher starts runs at the next idle.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View v, int id) {
        // Idling here means the next step sees the dialogs, toasts and data that the click's
        // requests produced.
        v.findViewById(id).performClick();
        TestApp.idle();
    }

    /**
     * Returns null when the click started no activity, so chaining getComponent onto it would
     * throw NullPointerException.
     */
    static Intent tap(Activity a, int id) {
        click(a, id);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds and sets up the target activity from a recorded intent, because recording a start
     * does not launch anything.
     */
    static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        TestApp.idle();
        return a;
    }

    /**
     * Acts on the latest dialog, so the list sheet must be the most recently shown one. The null
     * view means this suits only item listeners that use the position.
     */
    static void pick(int position) {
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_sheet_list);
        lv.performItemClick(null, position, 0);
        TestApp.idle();
    }

    /**
     * Like pick, this needs the sheet to be the latest dialog and to contain tv_sheet_positive.
     */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sheet_positive);
    }

    static View row(View v, int id, int i) {
        return row((RecyclerView) v.findViewById(id), i);
    }

    static View row(RecyclerView rv, int i) {
        // RecyclerView binds only rows on screen. Without the scroll and idle,
        // findViewHolderForAdapterPosition returns null for a far row, and itemView then throws.
        rv.scrollToPosition(i);
        TestApp.idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Counts adapter items, not bound rows, so rows scrolled out of view are included.
     */
    static int count(View v, int id) {
        return ((RecyclerView) v.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * The tip must be the latest dialog; a sheet shown after it would hide it from this helper.
     */
    static String tip() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tip_message);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void pullUp(View layout) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Presses at y=300, then moves and lifts at y=10, all at x=10. The tests expect this
            // 290 px upward drag to load the next page.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 300 : 10, 0));
        }
        TestApp.idle();
    }

    static void photo(Activity a, int slot) throws IOException {
        a.findViewById(slot).performClick();
        click(a, R.id.tv_take_photo);
        ShadowActivity.IntentForResult camera;
        // Skips other started activities until the one with request code 152 appears. If none ever
        // does, the next call returns null and the loop throws.
        do {
            camera = shadowOf(a).getNextStartedActivityForResult();
        } while (camera.requestCode != 152);
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // Answers with result code 100 rather than RESULT_OK, and the screen under test accepts
        // that from CameraActivity. The intent's data points at the cached JPEG.
        shadowOf(a).receiveResult(camera.intent, 100, picture(a));
        TestApp.idle();
    }

    static Intent picture(Activity a) throws IOException {
        // An 8x8 JPEG in the cache, wrapped as a file Uri, serves both as a camera result and as a
        // gallery pick.
        File f = new File(a.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    private AcctInfoActivity acctInfo() {
        // The balance entry on the account page is the way into the transactions screen.
        return open(AcctInfoActivity.class, tap(main, R.id.tv_acct_balance));
    }

    private static View page(AcctInfoActivity info, int i) {
        // Takes the pager child at index i. The tests treat child 0 as finished transactions and
        // child 1 as those still under review.
        return ((ViewPager) info.findViewById(R.id.vp_acct_info)).getChildAt(i);
    }

    @Test
    public void accountPageShowsProfileAndOpensEveryEntry() {
        // These values come from the backend replacement's seeded account.
        assertEquals("示例商贸有限公司", text(main, R.id.tv_acct_name));
        assertEquals("5000.00", text(main, R.id.tv_acct_balance));
        assertEquals("3200.00", text(main, R.id.tv_acct_invoice));
        // ids and screens pair by index: entry i must start screens[i]. Freight and cost share
        // FreightCostActivity, and the other-fees and course entries both open CourseActivity.
        int[] ids = {R.id.tv_acct_edit, R.id.tv_acct_balance, R.id.tv_acct_invoice, R.id.tv_acct_freight, R.id.tv_acct_deposit,
                R.id.tv_acct_cost, R.id.tv_acct_other, R.id.tv_acct_send, R.id.tv_acct_waybill, R.id.tv_acct_account_book,
                R.id.tv_acct_used_driver, R.id.tv_acct_captain, R.id.tv_acct_feedback, R.id.tv_acct_complain, R.id.tv_acct_course};
        Class<?>[] screens = {UserInfoActivity.class, AcctInfoActivity.class, ApplyInvoiceActivity.class, FreightCostActivity.class,
                DepositActivity.class, FreightCostActivity.class, CourseActivity.class, PerSendActivity.class, PerOrderListActivity.class,
                AddressBookActivity.class, AppointDriverActivity.class, CarCaptainActivity.class, FeedbackActivity.class,
                ComplainActivity.class, CourseActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(main, ids[i]).getComponent().getClassName());
        }
        // Opening the course screen also checks that its toolbar title loads.
        assertEquals("使用教程", text(open(CourseActivity.class, tap(main, R.id.tv_acct_course)), R.id.tv_toolbar_center_text));
        Intent share = tap(main, R.id.tv_acct_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser, so the text sits in the wrapped EXTRA_INTENT, not on the
        // chooser intent.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("货主"));
        // The agreement and policy entries pass bundled asset pages as the url extra.
        assertEquals("file:///android_asset/xieyi.htm", tap(main, R.id.tv_xieyi).getStringExtra("url"));
        assertEquals("file:///android_asset/zhengce.htm", tap(main, R.id.tv_zhengce).getStringExtra("url"));

        click(main, R.id.tv_acct_contact_us);
        // The first item of the contact sheet places a call directly, which needs the CALL_PHONE
        // permission granted in setUp.
        pick(0);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(0531)12345678", call.getDataString());

        // Confirming logout starts LoginActivity, finishes main, and clears the stored consignor
        // number to an empty string.
        click(main, R.id.cv_logout);
        confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", SPManager.instance(main).getConsignorNum());
    }

    @Test
    public void personalAccountIsAskedToUpgrade() throws Exception {
        // Switches the stored consignor number to the second seeded account. Pause and resume make
        // the account page load that account.
        SPManager.instance(main).setConsignorNum("Pa0000382");
        mainCtl.pause().resume();
        TestApp.idle();
        // For this account, the invoice entry shows a sheet, and confirming it starts
        // InfoAuthActivity with isUpdate set.
        click(main, R.id.tv_acct_invoice);
        confirm();
        Intent upgrade = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoAuthActivity.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(upgrade.getBooleanExtra("isUpdate", false));
        UserInfoActivity user = open(UserInfoActivity.class, tap(main, R.id.tv_acct_edit));
        // The enterprise card stays hidden for this account, and its update button carries
        // isUpdate as well.
        assertEquals(View.GONE, user.findViewById(R.id.cv_enterprise).getVisibility());
        assertTrue(tap(user, R.id.tv_update).getBooleanExtra("isUpdate", false));

        RechargeActivity recharge = open(RechargeActivity.class, tap(acctInfo(), R.id.tv_tx_in));
        type(recharge, R.id.et_recharge_money, "500");
        ((TextView) recharge.findViewById(R.id.tv_recharge_date)).setText("2024-05-20");
        photo(recharge, R.id.iv_recharge_img);
        click(recharge, R.id.tv_recharge_submit);
        // Submitting shows a sheet; pressing its negative button still ends in the accepted tip.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sheet_negative);
        assertEquals("申请已受理", tip());
    }

    @Test
    public void transactionsInTwoTabsWithFilterAndLoadMore() {
        AcctInfoActivity info = acctInfo();
        View done = page(info, 0);
        assertEquals("5000.00", text(done, R.id.tv_tx_count));
        // The first request fills 10 rows, and row 9 is a recharge. Pulling up loads a page with
        // one more row, giving 11.
        assertEquals(10, count(done, R.id.rv_tx_cost));
        assertEquals("账户充值", text(row(done, R.id.rv_tx_cost, 9), R.id.tv_title));
        pullUp(done.findViewById(R.id.refreshLayout));
        assertEquals(11, count(done, R.id.rv_tx_cost));
        assertEquals(1, count(page(info, 1), R.id.rv_tx_cost));
        assertEquals("待审核", text(row(page(info, 1), R.id.rv_tx_cost, 0), R.id.tv_status));

        // Opens the filter panel, chooses type option 1 and applies it. The list narrows to 2
        // rows, and the first one shows a debit.
        click(done, R.id.ll_tx_screen);
        click(info, R.id.tv_lx);
        pick(1);
        click(info, R.id.tv_ok);
        assertEquals(2, count(done, R.id.rv_tx_cost));
        assertEquals("-3200.00", text(row(done, R.id.rv_tx_cost, 0), R.id.tv_count));
    }

    @Test
    public void withdrawToAChosenCard() {
        CashActivity cash = open(CashActivity.class, tap(acctInfo(), R.id.tv_tx_out));
        assertEquals("中国工商银行（0002）", text(cash, R.id.tv_cash_card));
        click(cash, R.id.tv_cash_submit);
        // An empty field and a lone "." both count as no amount and give the same toast.
        assertEquals("请输入提现金额", toast());
        type(cash, R.id.et_cash_money, ".");
        click(cash, R.id.tv_cash_submit);
        assertEquals("请输入提现金额", toast());

        // Robolectric does not carry results between activities, so the card screen's result code
        // and intent are handed to CashActivity by hand.
        Intent select = tap(cash, R.id.ll_cash_card);
        SelectBankCardActivity cards = open(SelectBankCardActivity.class, select);
        row(cards.getWindow().getDecorView(), R.id.rv_bank_card, 0).findViewById(R.id.ll_root).performClick();
        assertTrue(cards.isFinishing());
        shadowOf(cash).receiveResult(select, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The take-all button fills the field with the full balance.
        click(cash, R.id.tv_cash_all);
        assertEquals("5000.00", text(cash, R.id.et_cash_money));
        click(cash, R.id.tv_cash_submit);
        assertEquals("申请已受理", tip());
        // Dismissing the tip at once fires the same dismiss listener the timer would, and
        // CashActivity finishes.
        ShadowDialog.getLatestDialog().dismiss();
        TestApp.idle();
        assertTrue(cash.isFinishing());
        // A freshly opened transactions screen reads the changed total from the server's store.
        assertEquals("0.00", text(page(acctInfo(), 1), R.id.tv_tx_count));
    }

    @Test
    public void addAndDeleteBankCards() {
        // The controller is kept so the card list can be paused and resumed to reload after
        // AddBankCardActivity finishes.
        ActivityController<SelectBankCardActivity> ctl = Robolectric.buildActivity(SelectBankCardActivity.class,
                tap(open(CashActivity.class, tap(acctInfo(), R.id.tv_tx_out)), R.id.ll_cash_card)).setup();
        TestApp.idle();
        SelectBankCardActivity cards = ctl.get();
        RecyclerView rv = cards.findViewById(R.id.rv_bank_card);
        // Row 1 holds the add-card control while only one card is stored.
        click(row(rv, 1), R.id.fl_add_card);
        AddBankCardActivity add = open(AddBankCardActivity.class, shadowOf(cards).getNextStartedActivity());
        assertEquals("示例商贸有限公司", text(add, R.id.tv_name));
        click(add, R.id.tv_submit);
        assertEquals("请补全银行卡信息", toast());
        type(add, R.id.et_bank_card, "6225000000000000009");
        click(add, R.id.tv_bank_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_sheet_search)).setText("招商");
        pick(0);
        assertEquals("招商银行", text(add, R.id.tv_bank_name));
        click(add, R.id.tv_submit);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());

        ctl.pause().resume();
        TestApp.idle();
        // After the reload there are three rows, and the added card sits at row 1.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("6225000000000000009", text(row(rv, 1), R.id.tv_sub_title));
        // After row 2's delete control and row 0's check box, the bottom button shows the delete
        // label. Confirming removes the checked row, so the added card moves to the top.
        click(row(rv, 2), R.id.tv_card_del);
        click(row(rv, 0), R.id.iv_check);
        assertEquals("删除", text(cards, R.id.tv_del));
        click(cards, R.id.tv_del);
        confirm();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("6225000000000000009", text(row(rv, 0), R.id.tv_sub_title));
    }

    @Test
    public void rechargeWithDateAndVoucher() throws Exception {
        RechargeActivity recharge = open(RechargeActivity.class, tap(acctInfo(), R.id.tv_tx_in));
        assertEquals("平台运营账户", text(recharge, R.id.tv_recharge_name));
        // The rules screen shows the receiving account number, and its close button finishes it.
        RechargeRulesActivity rules = open(RechargeRulesActivity.class, tap(recharge, R.id.ll_recharge_rules));
        assertEquals("6222000000000000001", text(rules, R.id.tv_recharge_id));
        click(rules, R.id.iv_close);
        assertTrue(rules.isFinishing());

        type(recharge, R.id.et_recharge_money, "1000");
        click(recharge, R.id.tr_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so index 4 appears as the fifth month in the formatted
        // field.
        date.updateDate(2024, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("2024-05-20", text(recharge, R.id.tv_recharge_date));
        // An amount and a date are still refused until a receipt image is attached.
        click(recharge, R.id.tv_recharge_submit);
        assertEquals("请上传电子回单", toast());
        photo(recharge, R.id.iv_recharge_img);
        click(recharge, R.id.tv_recharge_submit);
        assertEquals("申请已受理", tip());
        // The screen does not finish at the moment the tip appears, so the test sleeps and then
        // idles before checking.
        Thread.sleep(1500);
        TestApp.idle();
        assertTrue(recharge.isFinishing());
        // The recharge adds a second record to the page that held one.
        assertEquals(2, count(page(acctInfo(), 1), R.id.rv_tx_cost));
    }

    @Test
    public void depositsWithStatusFilterAndNodeRecords() {
        DepositActivity deposit = open(DepositActivity.class, tap(main, R.id.tv_acct_deposit));
        assertEquals("1500.00", text(deposit, R.id.tv_sum));
        assertEquals("4", text(deposit, R.id.tv_count));
        // Status option 1 of the filter leaves a single deposit, and that deposit has been
        // credited with an entry time.
        click(deposit, R.id.ll_screen);
        click(deposit, R.id.tv_dj_zt);
        pick(1);
        click(deposit, R.id.tv_ok);
        RecyclerView rv = deposit.findViewById(R.id.rv_deposit);
        assertEquals(1, rv.getAdapter().getItemCount());
        View credited = row(rv, 0);
        assertEquals("已转入您账户", text(credited, R.id.tv_status));
        assertTrue(text(credited, R.id.tv_sub_title).contains("入账时间"));
        // The detail opens a dialog with two node records, and the credit is the second one.
        click(credited, R.id.ll_deposit_detail);
        RecyclerView records = ShadowDialog.getLatestDialog().findViewById(R.id.rv_record);
        assertEquals(2, records.getAdapter().getItemCount());
        assertEquals("定金已转入货主账户", text(row(records, 1), R.id.tv_record));
    }

    @Test
    public void freightRecordsFilterAndDetail() {
        FreightCostActivity freight = open(FreightCostActivity.class, tap(main, R.id.tv_acct_freight));
        assertEquals("5950.00", text(freight, R.id.tv_sum));
        click(freight, R.id.ll_screen);
        // Filtering by one waybill number narrows the freight list to a single record.
        type(freight, R.id.et_ydbh, "YD202405280012");
        click(freight, R.id.tv_ok);
        RecyclerView rv = freight.findViewById(R.id.rv_freight);
        assertEquals(1, rv.getAdapter().getItemCount());
        click(row(rv, 0), R.id.ll_order);
        CostInfoActivity info = open(CostInfoActivity.class, shadowOf(freight).getNextStartedActivity());
        assertEquals("-3050.00", text(info, R.id.tv_fee));
        assertEquals("交易成功", text(info, R.id.tv_status));
        // The order card forwards the goods source number and type 12 to UnconfirmedOrderActivity.
        Intent order = tap(info, R.id.cv_order_info);
        assertEquals(UnconfirmedOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("GS202405280012", order.getStringExtra("goodsSourceNum"));
        assertEquals(12, order.getIntExtra("type", 0));
    }

    @Test
    public void failedCommissionIsPaidAgain() {
        FreightCostActivity cost = open(FreightCostActivity.class, tap(main, R.id.tv_acct_cost));
        RecyclerView rv = cost.findViewById(R.id.rv_freight);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("交易失败", text(row(rv, 0), R.id.tv_status));
        click(row(rv, 0), R.id.ll_order);
        CostInfoActivity info = open(CostInfoActivity.class, shadowOf(cost).getNextStartedActivity());
        assertEquals("交易失败(收款账户信息有误)", text(info, R.id.tv_status));
        // Paying again shows a toast and finishes the detail screen. A reopened cost list shows
        // the same record as succeeded, because the server's store changed.
        click(info, R.id.tv_repay);
        assertEquals("提交申请成功", toast());
        assertTrue(info.isFinishing());
        cost = open(FreightCostActivity.class, tap(main, R.id.tv_acct_cost));
        assertEquals("交易成功", text(row(cost.findViewById(R.id.rv_freight), 0), R.id.tv_status));
    }

    @Test
    public void userInfoAndEnterprisePictures() {
        UserInfoActivity user = open(UserInfoActivity.class, tap(main, R.id.tv_acct_edit));
        assertEquals("13000000000", text(user, R.id.tv_user_phone));
        assertEquals("已认证", text(user, R.id.tv_user_enterprise_status));
        assertEquals("已设置", text(user, R.id.tv_user_invoice_status));
        EnterpriseActivity company = open(EnterpriseActivity.class, tap(user, R.id.ll_user_enterprise));
        assertEquals("示例商贸有限公司", text(company, R.id.tv_company_name));
        assertEquals("张三", text(company, R.id.tv_card_name));
        assertEquals("广东省 广州市 天河区", text(company, R.id.tv_company_address));
        // The picture URL passed to the browser ends with the image path; opening it checks only
        // that the browser starts.
        Intent picture = tap(company, R.id.iv_auth_company);
        assertTrue(picture.getStringExtra("picUrl").endsWith("/files/img/photo"));
        open(PictureBrowserActivity.class, picture);
    }

    private static String sms(Activity a, int button) throws Exception {
        // Captures System.out during the click because the backend replacement prints each SMS it
        // would send. The regex pulls the six-digit code from that output, and the test fails if
        // no line matches. The finally block restores the stream even when the click throws.
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true, "UTF-8"));
        try {
            a.findViewById(button).performClick();
            TestApp.idle();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS to \\d+: (\\d{6})").matcher(sent.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void changePhoneInTwoSteps() throws Exception {
        UserInfoActivity user = open(UserInfoActivity.class, tap(main, R.id.tv_acct_edit));
        click(user, R.id.ll_user_phone);
        // Opened for a result, so the intent is kept for feeding the result back later.
        ShadowActivity.IntentForResult edit = shadowOf(user).getNextStartedActivityForResult();
        EditPhoneActivity phone = open(EditPhoneActivity.class, edit.intent);
        assertEquals("13000000000", text(phone, R.id.et_phone_num));
        // In step one the current number is verified with a code; after success the submit button
        // is relabelled for step two.
        String code = sms(phone, R.id.tv_phone_get_code);
        click(phone, R.id.tv_phone_submit);
        assertEquals("请输入验证码", toast());
        type(phone, R.id.et_phone_code, code);
        click(phone, R.id.tv_phone_submit);
        assertEquals("修改", text(phone, R.id.tv_phone_submit));
        // Step two needs a fresh code sent to the new number.
        type(phone, R.id.et_phone_num, "13000000009");
        type(phone, R.id.et_phone_code, sms(phone, R.id.tv_phone_get_code));
        click(phone, R.id.tv_phone_submit);
        assertEquals("手机号修改成功", toast());
        // Delivering RESULT_OK makes UserInfoActivity show the new number without being reopened.
        shadowOf(user).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals("13000000009", text(user, R.id.tv_user_phone));
        // The account page shows the new number only after pause and resume reload it.
        mainCtl.pause().resume();
        TestApp.idle();
        assertEquals("13000000009", text(main, R.id.tv_acct_tel));
    }

    @Test
    public void feedbackWithPhoto() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, tap(main, R.id.tv_acct_feedback));
        click(feedback, R.id.tv_submit);
        assertEquals("请填写问题描述", toast());
        type(feedback, R.id.et_content, "运费到账慢");
        type(feedback, R.id.et_phone, "13100000001");
        click(feedback, R.id.iv_img);
        // Item 1 of the photo sheet starts an ACTION_PICK gallery request instead of the camera.
        pick(1);
        ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK, picture(feedback));
        click(feedback, R.id.tv_submit);
        assertEquals("提交成功，谢谢您的反馈", toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void fleetCaptainsAddEditDelete() throws Exception {
        ActivityController<CarCaptainActivity> ctl = Robolectric.buildActivity(CarCaptainActivity.class,
                tap(main, R.id.tv_acct_captain)).setup();
        TestApp.idle();
        CarCaptainActivity captains = ctl.get();
        RecyclerView rv = captains.findViewById(R.id.rv_car_captain);
        EditCarCaptainActivity add = open(EditCarCaptainActivity.class, tap(captains, R.id.cv_add_driver));
        click(add, R.id.tv_submit);
        assertEquals("请补全车队长信息", toast());
        type(add, R.id.et_captain_name, "周队长");
        type(add, R.id.et_bank_card, "6228000000000000004");
        click(add, R.id.ll_select_bank);
        // Bank option 2 from the sheet comes back as the bank shown on the new row.
        pick(2);
        // A photo of the first ID card side is required before the form can be submitted.
        photo(add, R.id.iv_id_card_01);
        click(add, R.id.tv_submit);
        assertEquals("添加车队长成功", toast());
        // Resuming the list reloads it, so the new captain appears as row 1.
        ctl.pause().resume();
        TestApp.idle();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("中国农业银行", text(row(rv, 1), R.id.tv_captain_bank));

        click(row(rv, 1), R.id.cv_captain);
        EditCarCaptainActivity edit = open(EditCarCaptainActivity.class, shadowOf(captains).getNextStartedActivity());
        assertEquals("周队长", text(edit, R.id.et_captain_name));
        // When editing, the icon view of the first ID card slot is gone because a photo is already
        // stored.
        assertEquals(View.GONE, edit.findViewById(R.id.iv_id_card_01_icon).getVisibility());
        type(edit, R.id.et_captain_name, "周队");
        click(edit, R.id.tv_submit);
        assertEquals("修改车队长成功", toast());
        ctl.pause().resume();
        TestApp.idle();
        assertEquals("周队", text(row(rv, 1), R.id.tv_captain_name));

        // Deleting row 0 after confirming leaves only the edited captain, now at the top.
        click(row(rv, 0), R.id.iv_captain_del);
        confirm();
        assertEquals("删除成功", toast());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("周队", text(row(rv, 0), R.id.tv_captain_name));
    }

    @Test
    public void favouriteDriversSearchAddRemoveCall() {
        AppointDriverActivity drivers = open(AppointDriverActivity.class, tap(main, R.id.tv_acct_used_driver));
        RecyclerView rv = drivers.findViewById(R.id.rv_driver);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Row 0 starts with its remove control showing.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_remove).getVisibility());
        // Searching with an empty field is refused with a toast.
        click(drivers, R.id.tv_search);
        assertEquals("请输入联系人姓名", toast());
        type(drivers, R.id.et_search, "李");
        click(drivers, R.id.tv_search);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Adding the single search hit flips its row to show the remove control.
        click(row(rv, 0), R.id.tv_add);
        assertEquals("操作成功", toast());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_remove).getVisibility());
        // The call icon dials the driver directly, relying on the CALL_PHONE grant from setUp.
        click(row(rv, 0), R.id.iv_call);
        assertEquals("tel:13900000002", shadowOf(drivers).getNextStartedActivity().getDataString());

        // Clearing the field, without tapping search, brings back all three rows once the main
        // looper idles.
        type(drivers, R.id.et_search, "");
        TestApp.idle();
        assertEquals(3, rv.getAdapter().getItemCount());
        // After row 0 is removed, row 2 offers add while row 0 still offers remove, so the list
        // order has changed.
        click(row(rv, 0), R.id.tv_remove);
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_remove).getVisibility());
    }

    @Test
    public void imagePageOpensTheAssetPage() {
        // A url extra starting with img= is not loaded as given: the WebView loads the bundled
        // empty page with the image address as its imgUrl query.
        WebActivity web = open(WebActivity.class, new Intent(main, WebActivity.class).putExtra("url", "img=http://x/a.png"));
        assertEquals("file:///android_asset/Empty.html?imgUrl=http://x/a.png",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
