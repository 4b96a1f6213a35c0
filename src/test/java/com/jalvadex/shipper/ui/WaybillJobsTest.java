/*
 * Robolectric tests for a signed-in shipper's waybill work on the main screen and the order
 * detail: five waybill tabs with refresh, load-more and filters, opening cards, the detail's
 * sheets, copy and call, editing, cancelling, appointing a driver, signing and paying freight. A
 * last test covers the province/city filter on the invoice screen, which uses the same popup. Each
 * test starts the server and signs in first, then builds activities and idles after actions that
 * reach the server. The helpers find tab pages by the tag a fragment pager gives its fragments,
 * fake drags on the refresh layout, and pick items in the newest sheet dialog or the newest
 * popup's lists.
 */
package com.jalvadex.shipper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.MyApplication;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.TestApp;
import com.jalvadex.shipper.http.bean.ConsignorRemarksBean;
import com.jalvadex.shipper.ui.activity.ApplyInvoiceActivity;
import com.jalvadex.shipper.ui.activity.AppointDriverActivity;
import com.jalvadex.shipper.ui.activity.CancelOrderActivity;
import com.jalvadex.shipper.ui.activity.EditSendActivity;
import com.jalvadex.shipper.ui.activity.RechargeActivity;
import com.jalvadex.shipper.ui.activity.SendConfirmActivity;
import com.jalvadex.shipper.ui.activity.SignAgreementActivity;
import com.jalvadex.shipper.ui.activity.UnconfirmedOrderActivity;
import com.jalvadex.shipper.ui.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaybillJobsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.signIn();
    }

    /**
     * A fragment pager tags its fragments "android:switcher:<pager id>:<position>", so this finds
     * the fragment for page index page of vp_waybill. If no fragment has that tag, f is null and
     * getView throws.
     */
    private static View page(MainActivity main, int page) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_waybill + ":" + page);
        return f.getView();
    }

    private static int rows(MainActivity main, int page) {
        RecyclerView rv = page(main, page).findViewById(R.id.rv_waybill);
        return rv.getAdapter().getItemCount();
    }

    /**
     * Sends down, move and up at x=50 from y=150, all with time stamp t. A positive dy pulls down
     * to refresh, and a negative one pushes up to load more: dy=-200 ends at y=-50.
     */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 150 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 150 + dy, 0));
        TestApp.idle();
    }

    /**
     * The position is passed both as the position and as the id, so the sheet's listener may read
     * either.
     */
    private static void pickInSheet(int position) {
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_sheet_list);
        lv.performItemClick(null, position, position);
    }

    /**
     * names[0] is matched in the newest popup's province list and names[1] in its city list, so at
     * most two names can be given. Each list is laid out at 400x2000 first so that its rows exist
     * as children. The code idles after each pick before the next list is read.
     */
    private static void pickInCity(String... names) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int[] lists = {R.id.rv_sheng, R.id.rv_shi};
        for (int i = 0; i < names.length; i++) {
            RecyclerView rv = popup.getContentView().findViewById(lists[i]);
            rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 400, 2000);
            // Each child row is cast to TextView and matched on its exact text. A name with no
            // match leaves that list without a click.
            for (int c = 0; c < rv.getChildCount(); c++) {
                TextView tv = (TextView) rv.getChildAt(c);
                if (tv.getText().toString().equals(names[i])) {
                    tv.performClick();
                    break;
                }
            }
            TestApp.idle();
        }
    }

    @Test
    public void fiveListsRefreshAndLoadMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        // The starting counts for tab pages 0 to 4 are 7, 2, 2, 3 and 10. Scrolling to the 10th
        // row and pushing up loads 4 more, giving 14, and pulling down at the top reloads the
        // first 10.
        assertEquals(7, rows(main, 0));
        assertEquals(2, rows(main, 1));
        assertEquals(2, rows(main, 2));
        assertEquals(3, rows(main, 3));
        assertEquals(10, rows(main, 4));
        RecyclerView all = page(main, 4).findViewById(R.id.rv_waybill);
        // The list is scrolled to its last row first so that the upward drag counts as a load-more
        // rather than a plain scroll.
        all.scrollToPosition(9);
        TestApp.idle();
        drag(page(main, 4).findViewById(R.id.refreshLayout), -200);
        assertEquals(14, rows(main, 4));
        all.scrollToPosition(0);
        TestApp.idle();
        drag(page(main, 4).findViewById(R.id.refreshLayout), 200);
        assertEquals(10, rows(main, 4));
    }

    @Test
    public void filterOnAllNarrowsTheListAndResetRestoresIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        // The clickable tab is the parent of the title view, so the parent is clicked to switch to
        // page 4, where the search bar is shown.
        SlidingTabLayout tabs = main.findViewById(R.id.tl_waybill_tab);
        ((View) tabs.getTitleView(4).getParent()).performClick();
        TestApp.idle();
        View search = main.findViewById(R.id.ll_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        // Sheet item 1, the Guangdong/Guangzhou area and the driver-name text "王" together narrow
        // the list to 4 rows once the filter is applied.
        main.findViewById(R.id.tv_ydlx).performClick();
        pickInSheet(1);
        main.findViewById(R.id.tv_zh).performClick();
        TestApp.idle();
        pickInCity("广东省", "广州市");
        assertEquals("广东省 广州市", ((TextView) main.findViewById(R.id.tv_zh)).getText().toString());
        ((TextView) main.findViewById(R.id.et_sjxm)).setText("王");
        main.findViewById(R.id.tv_ok).performClick();
        TestApp.idle();
        assertEquals(4, rows(main, 4));
        search.performClick();
        // Changing only the area to Beijing/Beijing and refreshing gives no rows, so the empty
        // layer shows. Reset brings back all 10 and hides the empty layer again.
        main.findViewById(R.id.tv_zh).performClick();
        pickInCity("北京市", "北京市");
        main.findViewById(R.id.tv_ok).performClick();
        TestApp.idle();
        page(main, 4).findViewById(R.id.tv_refresh).performClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, page(main, 4).findViewById(R.id.fl_empty).getVisibility());
        search.performClick();
        main.findViewById(R.id.tv_reset).performClick();
        TestApp.idle();
        assertEquals(10, rows(main, 4));
        assertEquals(View.GONE, page(main, 4).findViewById(R.id.fl_empty).getVisibility());
    }

    /**
     * Scrolling first and then idling makes the row's holder exist. For a position that is not
     * laid out, findViewHolderForAdapterPosition returns null and itemView throws.
     */
    private static View row(MainActivity main, int page, int position) {
        RecyclerView rv = page(main, page).findViewById(R.id.rv_waybill);
        rv.scrollToPosition(position);
        TestApp.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the intent the card click started without checking its target class, so callers
     * assert the extras themselves.
     */
    private static Intent openCard(MainActivity main, int page, int position) {
        row(main, page, position).findViewById(R.id.cv_waybill).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Unlike the suffix helper in WaybillFollowJobsTest, this takes the full goods source number.
     */
    private static UnconfirmedOrderActivity detail(String num, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnconfirmedOrderActivity.class)
                .putExtra("goodsSourceNum", num).putExtra("type", type);
        UnconfirmedOrderActivity activity = Robolectric.buildActivity(UnconfirmedOrderActivity.class, intent).setup().get();
        TestApp.idle();
        return activity;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void pendingCardsOpenTheDetailWithTheirType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        // These are the expected type extras for the seven pending cards in order. The loop keeps
        // the last intent so the final check can see that card 6 is GS202405280019.
        int[] types = {5, 6, 4, 1, 2, 3, 6};
        Intent card = null;
        for (int i = 0; i < types.length; i++) {
            card = openCard(main, 0, i);
            assertEquals(types[i], card.getIntExtra("type", 0));
        }
        assertEquals("GS202405280019", card.getStringExtra("goodsSourceNum"));
    }

    @Test
    public void detailShowsCardsSheetsCopyAndCall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        Intent intent = openCard(main, 1, 1);
        assertEquals("GS202405280007", intent.getStringExtra("goodsSourceNum"));
        assertEquals(7, intent.getIntExtra("type", 0));
        // GS202405280007 with type 7 shows the driver and the paid deposit, shows the photo and
        // map cards, and hides the pay button.
        UnconfirmedOrderActivity activity = Robolectric.buildActivity(UnconfirmedOrderActivity.class, intent).setup().get();
        TestApp.idle();
        assertEquals("王师傅", ((TextView) activity.findViewById(R.id.tv_driver_name)).getText().toString());
        assertEquals("已支付", ((TextView) activity.findViewById(R.id.tv_deposit_status)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.cv_img));
        assertEquals(View.VISIBLE, visibility(activity, R.id.cv_map_view));
        assertEquals(View.GONE, visibility(activity, R.id.tv_pay));
        // The status row opens a record sheet with 4 entries, the goods row opens a sheet whose
        // total is ￥3200.00, and the copy button puts YD202405280007 on the clipboard.
        activity.findViewById(R.id.ll_top_status_view).performClick();
        RecyclerView records = ShadowDialog.getLatestDialog().findViewById(R.id.rv_record);
        assertEquals(4, records.getAdapter().getItemCount());
        activity.findViewById(R.id.ll_goods_view).performClick();
        assertEquals("￥3200.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_total)).getText().toString());
        activity.findViewById(R.id.tv_order_num_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YD202405280007", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // With CALL_PHONE granted, the call icon first asks in a sheet. Only its positive button
        // starts ACTION_CALL to the driver's number.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.iv_driver_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sheet_positive).performClick();
        TestApp.idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void biddersOrderStartsCollapsedAndExpands() {
        // Order 02 with type 6 lists 2 bidders and hides the freight and other cards until the
        // expand row is tapped. The collapse row hides them again and brings the expand row back.
        UnconfirmedOrderActivity activity = detail("GS202405280002", 6);
        RecyclerView bidders = activity.findViewById(R.id.rv_qd_driver);
        assertEquals(2, bidders.getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(activity, R.id.cv_freight_view));
        activity.findViewById(R.id.ll_open_bottom).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.cv_freight_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.cv_other_view));
        activity.findViewById(R.id.ll_close_bottom).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.cv_other_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_open_bottom));
    }

    /**
     * Opens the edit form from the given intent and submits it unchanged. The confirm intent must
     * carry isEdit=true, and the confirm screen is then built from it and idled.
     */
    private static SendConfirmActivity editToConfirm(Intent edit) {
        EditSendActivity activity = Robolectric.buildActivity(EditSendActivity.class, edit).setup().get();
        TestApp.idle();
        activity.findViewById(R.id.tv_send_submit).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(true, confirm.getBooleanExtra("isEdit", false));
        SendConfirmActivity confirmActivity = Robolectric.buildActivity(SendConfirmActivity.class, confirm).setup().get();
        TestApp.idle();
        return confirmActivity;
    }

    @Test
    public void editPendingOrderUpdatesIt() {
        UnconfirmedOrderActivity detail = detail("GS202405280001", 5);
        assertEquals(View.VISIBLE, visibility(detail, R.id.tv_edit));
        detail.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        SendConfirmActivity confirm = editToConfirm(edit);
        confirm.findViewById(R.id.tr_send_mark).performClick();
        Intent markIntent = shadowOf(confirm).getNextStartedActivity();
        // The remark screen's result is supplied directly: a Response bean holding the remark is
        // returned with result code 100 under the "mark" extra.
        ConsignorRemarksBean.Response mark = new ConsignorRemarksBean.Response();
        mark.setRemarks("需要尾板");
        shadowOf(confirm).receiveResult(markIntent, 100, new Intent().putExtra("mark", mark));
        confirm.findViewById(R.id.tv_edit_submit).performClick();
        TestApp.idle();
        assertEquals("修改订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, confirm.isFinishing());
        // The static send-success flag is reset before the same edit intent is reopened. The new
        // confirm screen then shows the saved remark and the server's loading time.
        MyApplication.setSendSuccess(false);
        SendConfirmActivity again = editToConfirm(edit);
        assertEquals("需要尾板", ((TextView) again.findViewById(R.id.tv_send_mark)).getText().toString());
        assertEquals("2024-06-01 08:00-12:00", ((TextView) again.findViewById(R.id.tv_send_start_time)).getText().toString());
    }

    @Test
    public void cancelOrderNeedsAReasonAndOtherNeedsText() {
        // MainActivity is built first so that its pending page can be refreshed after the cancel
        // and drop from 7 rows to 6.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        UnconfirmedOrderActivity detail = detail("GS202405280001", 5);
        assertEquals(View.VISIBLE, visibility(detail, R.id.tv_cancel));
        detail.findViewById(R.id.tv_cancel).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        TestApp.idle();
        cancel.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择取消订单的原因", ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = cancel.findViewById(R.id.rv_cancel_list);
        // Picking reason row 3 shows the free-text field, so a submit with no text is refused.
        // After success, the order reopened with type 11 shows the typed reason at the top.
        reasons.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_cancel_info).performClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, visibility(cancel, R.id.ll_other_view));
        cancel.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入取消订单的原因", ShadowToast.getTextOfLatestToast());
        ((TextView) cancel.findViewById(R.id.et_content)).setText("客户改期");
        cancel.findViewById(R.id.tv_submit).performClick();
        TestApp.idle();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, cancel.isFinishing());
        drag(page(main, 0).findViewById(R.id.refreshLayout), 200);
        assertEquals(6, rows(main, 0));
        UnconfirmedOrderActivity after = detail("GS202405280001", 11);
        assertEquals("客户改期", ((TextView) after.findViewById(R.id.tv_top_info)).getText().toString());
    }

    private static void clickPositive() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sheet_positive).performClick();
        TestApp.idle();
    }

    @Test
    public void appointDriverChecksTheScheduleAndConfirms() {
        // Order 03 with type 4 cannot be edited but can have a driver appointed, and the appoint
        // intent carries isSend=true. Driver row 1 is busy in the loading window and is refused
        // with a tip. Row 0 has a time clash, so the app asks for confirmation.
        UnconfirmedOrderActivity detail = detail("GS202405280003", 4);
        assertEquals(View.GONE, visibility(detail, R.id.tv_edit));
        assertEquals(View.VISIBLE, visibility(detail, R.id.tv_appoint));
        detail.findViewById(R.id.tv_appoint).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(true, intent.getBooleanExtra("isSend", false));
        AppointDriverActivity appoint = Robolectric.buildActivity(AppointDriverActivity.class, intent).setup().get();
        TestApp.idle();
        RecyclerView drivers = appoint.findViewById(R.id.rv_driver);
        drivers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_select).performClick();
        TestApp.idle();
        assertEquals("预计装卸货时间段内，该司机有运输任务，所以不能指定该司机！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message)).getText().toString());
        drivers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_select).performClick();
        TestApp.idle();
        Dialog conflict = ShadowDialog.getLatestDialog();
        assertEquals("该司机有订单与此单有时间冲突，确认要指定该司机吗？",
                ((TextView) conflict.findViewById(R.id.tv_sheet_message)).getText().toString());
        // The first positive tap accepts the clash and closes that sheet. A second sheet names the
        // driver, and its positive tap appoints, after which the order reopened with type 1 shows
        // that driver.
        clickPositive();
        assertEquals(false, conflict.isShowing());
        assertEquals("王师傅", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_driver_name)).getText().toString());
        clickPositive();
        assertEquals("指定司机成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, appoint.isFinishing());
        UnconfirmedOrderActivity after = detail("GS202405280003", 1);
        assertEquals("王师傅", ((TextView) after.findViewById(R.id.tv_driver_name)).getText().toString());
    }

    @Test
    public void appointWithoutDepositAssignsAfterTheContract() {
        // Without a deposit, appointing goes through the contract. After two confirm taps on
        // driver row 2 the sign screen opens. Ticking agreement and submitting starts the contract
        // page for result with request code 17, and returning 100 completes the appointment.
        UnconfirmedOrderActivity detail = detail("GS202405280001", 5);
        detail.findViewById(R.id.tv_appoint).performClick();
        AppointDriverActivity appoint = Robolectric.buildActivity(AppointDriverActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView drivers = appoint.findViewById(R.id.rv_driver);
        drivers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_select).performClick();
        TestApp.idle();
        clickPositive();
        clickPositive();
        Intent intent = shadowOf(appoint).getNextStartedActivity();
        SignAgreementActivity sign = Robolectric.buildActivity(SignAgreementActivity.class, intent).setup().get();
        ((CompoundButton) sign.findViewById(R.id.cb_agree)).setChecked(true);
        sign.findViewById(R.id.tv_submit).performClick();
        TestApp.idle();
        ShadowActivity.IntentForResult web = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(17, web.requestCode);
        assertEquals(true, web.intent.getStringExtra("url").endsWith("/files/fdd?gs=GS202405280001"));
        shadowOf(sign).receiveResult(web.intent, 100, null);
        TestApp.idle();
        assertEquals("指定司机成功", ShadowToast.getTextOfLatestToast());
        UnconfirmedOrderActivity after = detail("GS202405280001", 2);
        assertEquals("赵师傅", ((TextView) after.findViewById(R.id.tv_driver_name)).getText().toString());
    }

    @Test
    public void signOpensTheContractPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        // Pending card 4 has type 2, whose detail shows sign and cancel but no rate button. Sign
        // opens WebActivity at the contract URL for GS202405280005.
        Intent intent = openCard(main, 0, 4);
        assertEquals(2, intent.getIntExtra("type", 0));
        UnconfirmedOrderActivity detail = Robolectric.buildActivity(UnconfirmedOrderActivity.class, intent).setup().get();
        TestApp.idle();
        assertEquals(View.GONE, visibility(detail, R.id.tv_to_grade));
        assertEquals(View.VISIBLE, visibility(detail, R.id.tv_sign));
        assertEquals(View.VISIBLE, visibility(detail, R.id.tv_cancel));
        detail.findViewById(R.id.tv_sign).performClick();
        TestApp.idle();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(true, web.getStringExtra("url").endsWith("/files/fdd?gs=GS202405280005"));
    }

    @Test
    public void payFreightFromTheBalance() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        // The second card on tab page 2 opens the pay sheet with a balance of ￥5000.00, and paying
        // leaves 1 row on that page. Order 10 with type 8 then shows ￥1800.00, paying it fails for
        // low balance, and the recharge link opens RechargeActivity.
        row(main, 2, 1).findViewById(R.id.tv_pay_freight).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("￥5000.00", ((TextView) sheet.findViewById(R.id.tv_kyye)).getText().toString());
        sheet.findViewById(R.id.tv_submit).performClick();
        TestApp.idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(main, 2));
        UnconfirmedOrderActivity detail = detail("GS202405280010", 8);
        assertEquals(View.VISIBLE, visibility(detail, R.id.tv_pay));
        detail.findViewById(R.id.tv_pay).performClick();
        sheet = ShadowDialog.getLatestDialog();
        assertEquals("￥1800.00", ((TextView) sheet.findViewById(R.id.tv_kyye)).getText().toString());
        sheet.findViewById(R.id.tv_submit).performClick();
        TestApp.idle();
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.tv_cz).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharedFilterSendsTheChosenCity() {
        // The invoice screen's filter uses the same province/city popup, but its area text keeps a
        // trailing space after the city. Applying Guangdong/Shenzhen leaves the list empty.
        ApplyInvoiceActivity apply = Robolectric.buildActivity(ApplyInvoiceActivity.class).setup().get();
        TestApp.idle();
        apply.findViewById(R.id.ll_screen).performClick();
        apply.findViewById(R.id.tv_fhqy).performClick();
        TestApp.idle();
        pickInCity("广东省", "深圳市");
        assertEquals("广东省 深圳市 ", ((TextView) apply.findViewById(R.id.tv_fhqy)).getText().toString());
        apply.findViewById(R.id.tv_ok).performClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, visibility(apply, R.id.ll_empty));
    }
}
