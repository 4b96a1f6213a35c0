/*
 * Drives the invoice screens under Robolectric by clicking real views and following the activity
 * starts those clicks queue. The open helper takes the next started intent, checks which class it
 * targets and launches that class with the same intent, so extras pass from screen to screen.
 * Results that a screen would send back to its caller are replayed by hand with receiveResult.
 * TestApp.idle() is called after steps that wait on pending work, before anything is asserted.
 * setUp starts the test server and signs in before every test.
 */
package com.jalvadex.shipper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.TestApp;
import com.jalvadex.shipper.ui.activity.ApplyInvoiceActivity;
import com.jalvadex.shipper.ui.activity.ApplyInvoiceConfirmActivity;
import com.jalvadex.shipper.ui.activity.ApplyInvoiceDetailActivity;
import com.jalvadex.shipper.ui.activity.ApplyInvoiceHistoryActivity;
import com.jalvadex.shipper.ui.activity.ApplyInvoiceResultActivity;
import com.jalvadex.shipper.ui.activity.InvoiceInfoActivity;
import com.jalvadex.shipper.ui.activity.PictureBrowserActivity;
import com.jalvadex.shipper.ui.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest {

    /**
     * Runs before every test: the server is started first and signIn second, so each test begins
     * signed in.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.signIn();
    }

    /**
     * Removes the next activity start queued on from, fails if it targets another class, and runs
     * the target through the full setup lifecycle with that same intent before idling. Because
     * getNextStartedActivity consumes the intent, a second call sees the start after it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        TestApp.idle();
        return screen;
    }

    /**
     * Forces a layout of the list at 480 by 1600 pixels so its view holders exist. A position that
     * does not fit in that area has no holder, and reading itemView then throws a
     * NullPointerException.
     */
    private static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Asks the pager's adapter for the fragment at position and returns that fragment's view,
     * which the tests then search for list contents.
     */
    private static View page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Builds the main screen, switches to the account tab and taps the invoice entry; open() then
     * consumes the ApplyInvoiceActivity start that the tap queued.
     */
    private static ApplyInvoiceActivity applyScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        main.findViewById(R.id.navigation_account).performClick();
        main.findViewById(R.id.tv_acct_invoice).performClick();
        return open(main, ApplyInvoiceActivity.class);
    }

    @Test
    public void applyForAnInvoiceFromTheAccountTab() {
        ApplyInvoiceActivity apply = applyScreen();
        assertEquals("3200.00", text(apply, R.id.tv_sum));
        // The filter panel is opened and a date range is written straight into its text view, then
        // tv_ok applies it; for that range the empty view is expected.
        apply.findViewById(R.id.ll_screen).performClick();
        ((TextView) apply.findViewById(R.id.tv_sjfw)).setText("2024-06-01至2024-06-30");
        apply.findViewById(R.id.tv_ok).performClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_empty).getVisibility());
        apply.findViewById(R.id.ll_screen).performClick();
        // tv_reset clears the filter, so row 0 is back in the list and can be checked.
        apply.findViewById(R.id.tv_reset).performClick();
        TestApp.idle();
        row(apply.getWindow().getDecorView(), R.id.rv_apply_invoice, 0).findViewById(R.id.iv_check).performClick();
        // With the single 3200.00 row checked, the selected sum shows the same amount with a
        // currency sign.
        assertEquals("￥3200.00", text(apply, R.id.tv_select_sum));
        apply.findViewById(R.id.tv_submit).performClick();
        // peek leaves the intent queued for open() on the next line but keeps a reference, which
        // is needed later to replay the confirm screen's result into apply.
        Intent request = shadowOf(apply).peekNextStartedActivity();
        ApplyInvoiceConfirmActivity confirm = open(apply, ApplyInvoiceConfirmActivity.class);
        assertEquals("3200.00", text(confirm, R.id.tv_invoice_sum));
        assertEquals("02000000000", text(confirm, R.id.tv_company_phone));
        confirm.findViewById(R.id.cv_detail).performClick();
        ApplyInvoiceDetailActivity detail = open(confirm, ApplyInvoiceDetailActivity.class);
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_apply_invoice_detail)).getAdapter().getItemCount());
        // The type picker is a dialog holding a ListView; clicking its item 1 sets the type text
        // that is checked next.
        confirm.findViewById(R.id.ll_invoice_type).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sheet_list)).performItemClick(1);
        assertEquals("普票", text(confirm, R.id.tv_invoice_type));
        ((EditText) confirm.findViewById(R.id.et_content)).setText("运输服务");
        confirm.findViewById(R.id.tv_submit).performClick();
        TestApp.idle();
        // Submitting the confirm screen sets result code 100 on it. Robolectric does not pass that
        // result back on its own, so it is replayed into apply below.
        assertEquals(100, shadowOf(confirm).getResultCode());

        // Delivering code 100 for the original request makes apply open the history screen.
        shadowOf(apply).receiveResult(request, 100, null);
        ApplyInvoiceHistoryActivity history = open(apply, ApplyInvoiceHistoryActivity.class);
        // History opens on tab index 1, and that tab's title is expected at 15sp: the pixel size
        // divided by scaledDensity, within 0.01.
        assertEquals(1, ((ViewPager) history.findViewById(R.id.vp_history)).getCurrentItem());
        assertEquals(15f, ((SlidingTabLayout) history.findViewById(R.id.tl_history_tab)).getTitleView(1).getTextSize()
                / history.getResources().getDisplayMetrics().scaledDensity, 0.01);
        View continuing = page(history.findViewById(R.id.vp_history), 1);
        assertEquals(1, ((RecyclerView) continuing.findViewById(R.id.rv_invoice_history)).getAdapter().getItemCount());
        assertEquals("3200.00", text(continuing, R.id.tv_sum));
    }

    @Test
    public void applyingNeedsAWaybillAndContent() {
        ApplyInvoiceActivity apply = applyScreen();
        // Submitting with nothing checked only shows a toast. After row 0 is checked the confirm
        // screen opens, and submitting that with empty content shows its own toast.
        apply.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择要开票的订单", ShadowToast.getTextOfLatestToast());
        row(apply.getWindow().getDecorView(), R.id.rv_apply_invoice, 0).findViewById(R.id.iv_check).performClick();
        apply.findViewById(R.id.tv_submit).performClick();
        ApplyInvoiceConfirmActivity confirm = open(apply, ApplyInvoiceConfirmActivity.class);
        confirm.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写开票内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyOpensIssuedAndRejectedApplications() {
        ApplyInvoiceActivity apply = applyScreen();
        // The toolbar's right image opens the history screen directly, with no application made
        // first.
        apply.findViewById(R.id.iv_toolbar_right_img).performClick();
        ApplyInvoiceHistoryActivity history = open(apply, ApplyInvoiceHistoryActivity.class);
        ViewPager pager = history.findViewById(R.id.vp_history);
        // Row 0 on tab 0 opens a result screen that shows the image section; tapping its first
        // image passes a picsUrl list of one entry to the picture browser.
        row(page(pager, 0), R.id.rv_invoice_history, 0).performClick();
        ApplyInvoiceResultActivity issued = open(history, ApplyInvoiceResultActivity.class);
        assertEquals(View.VISIBLE, issued.findViewById(R.id.ll_img_detail).getVisibility());
        row(issued.getWindow().getDecorView(), R.id.rv_invoice_img, 0).findViewById(R.id.iv_img).performClick();
        assertEquals(1, open(issued, PictureBrowserActivity.class).getIntent().getStringArrayListExtra("picsUrl").size());

        // The pager is moved to index 2 before that page is read; row 0 there opens a result
        // screen with refusal text and company and bank details.
        pager.setCurrentItem(2);
        row(page(pager, 2), R.id.rv_invoice_history, 0).performClick();
        ApplyInvoiceResultActivity rejected = open(history, ApplyInvoiceResultActivity.class);
        assertEquals("开票内容应为运输服务，请重新申请", text(rejected, R.id.tv_refuse_info));
        assertEquals("02000000000", text(rejected, R.id.tv_company_phone));
        assertEquals("中国工商银行", text(rejected, R.id.tvv_bank_name));
        // cv_order starts an activity carrying goodsSourceNum; only that extra is checked.
        rejected.findViewById(R.id.cv_order).performClick();
        assertEquals("GS202405280012", shadowOf(rejected).getNextStartedActivity().getStringExtra("goodsSourceNum"));
    }

    @Test
    public void invoiceInfoAndMailingAddressAreSaved() {
        // UserInfoActivity is started directly rather than reached from the main screen.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestApp.idle();
        info.findViewById(R.id.ll_user_invoice).performClick();
        InvoiceInfoActivity edit = open(info, InvoiceInfoActivity.class);
        edit.findViewById(R.id.tv_company_edit).performClick();
        ((EditText) edit.findViewById(R.id.et_company_bank)).setText("");
        edit.findViewById(R.id.tv_invoice_submit).performClick();
        assertEquals("信息输入不完整，请补全", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_company_bank)).setText("招商银行");
        edit.findViewById(R.id.tv_invoice_submit).performClick();
        TestApp.idle();
        edit.findViewById(R.id.tv_receive_edit).performClick();
        ((EditText) edit.findViewById(R.id.et_receive_name)).setText("王五");
        edit.findViewById(R.id.tv_receive_submit).performClick();
        TestApp.idle();
        assertEquals("收件地址保存成功", ShadowToast.getTextOfLatestToast());

        // A fresh UserInfoActivity and InvoiceInfoActivity are built, so the asserted values come
        // from what was saved and not from the edited screen still held in memory.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestApp.idle();
        again.findViewById(R.id.ll_user_invoice).performClick();
        InvoiceInfoActivity saved = open(again, InvoiceInfoActivity.class);
        assertEquals("招商银行", text(saved, R.id.et_company_bank));
        assertEquals("王五", text(saved, R.id.et_receive_name));
    }
}
