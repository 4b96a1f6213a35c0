/*
 * Robolectric tests that follow a signed-in shipper from a waybill's detail screen into later
 * tasks: returning a deposit, rating the driver, the vehicle track, waybill photos, the driver
 * profile and favourites, contracts, complaints and personal orders. Before every test setUp
 * starts the test server and signs in. The static helpers build activities, take the intent an
 * activity recorded, lay out list rows and press dialog buttons, idling after actions that reach
 * the server. Tests chain screens by building each next activity from the exact intent the
 * previous one started. Many of them reopen a detail afterwards to check the change the server
 * kept.
 */
package com.jalvadex.shipper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.TestApp;
import com.jalvadex.shipper.ui.activity.AddComplainActivity;
import com.jalvadex.shipper.ui.activity.AgreementActivity;
import com.jalvadex.shipper.ui.activity.AppointDriverActivity;
import com.jalvadex.shipper.ui.activity.CancelOrderActivity;
import com.jalvadex.shipper.ui.activity.CarLocusActivity;
import com.jalvadex.shipper.ui.activity.ComplainActivity;
import com.jalvadex.shipper.ui.activity.ComplainDetailActivity;
import com.jalvadex.shipper.ui.activity.DriverInfoActivity;
import com.jalvadex.shipper.ui.activity.GradeDriverActivity;
import com.jalvadex.shipper.ui.activity.PDFOnlineActivity;
import com.jalvadex.shipper.ui.activity.PerOrderActivity;
import com.jalvadex.shipper.ui.activity.PerOrderListActivity;
import com.jalvadex.shipper.ui.activity.PictureBrowserActivity;
import com.jalvadex.shipper.ui.activity.UnconfirmedOrderActivity;
import com.jalvadex.shipper.ui.activity.WaybillImageActivity;
import com.jalvadex.shipper.ui.activity.WebActivity;
import com.jalvadex.shipper.util.PerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WaybillFollowJobsTest {

    /**
     * Signing in after the server starts gives every test a logged-in user, which the detail,
     * order and account screens below all expect.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.signIn();
    }

    /**
     * setup() creates, starts and resumes the activity, and the idle that follows lets the data it
     * asks for on start reach the views before the caller asserts.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestApp.idle();
        return activity;
    }

    /**
     * Builds the goods source number by appending the suffix, so detail("07", 7) opens
     * GS202405280007 with 7 as its "type" extra.
     */
    static Intent detail(String num, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), UnconfirmedOrderActivity.class)
                .putExtra("goodsSourceNum", "GS2024052800" + num).putExtra("type", type);
    }

    /**
     * Pops the most recent intent started from the activity and fails unless it targets the given
     * class. Returning it lets a test open the next screen from the very intent the app built.
     */
    static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Idles after every click, because many buttons here send a request whose result the test
     * checks next.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestApp.idle();
    }

    /**
     * The list is measured and laid out at exactly 1080x6000 so that view holders exist for the
     * rows the tests use. For a position left outside that area the holder is null, and reading
     * itemView throws.
     */
    static View row(View root, int rvId, int position) {
        RecyclerView rv = root.findViewById(rvId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the newest dialog, so it must run while the confirm sheet is
     * the latest one shown.
     */
    static void sheetOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sheet_positive).performClick();
        TestApp.idle();
    }

    /**
     * Reads the message of the newest dialog, which must be the tip dialog with tv_tip_message.
     */
    static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message)).getText().toString();
    }

    @Test
    public void returnDepositAfterTheDriverAsked() {
        // Order 10 with type 8 offers the return button. The first request is accepted. The second
        // is refused because the deposit state has already changed, and a reopened detail hides
        // the button and shows the paid status.
        UnconfirmedOrderActivity order = open(UnconfirmedOrderActivity.class, detail("10", 8));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_return).getVisibility());
        click(order, R.id.tv_return);
        sheetOk();
        assertEquals("申请已受理", tip());
        click(order, R.id.tv_return);
        sheetOk();
        assertEquals("定金状态已变更，请刷新", tip());
        order = open(UnconfirmedOrderActivity.class, detail("10", 8));
        assertEquals(View.GONE, order.findViewById(R.id.tv_return).getVisibility());
        assertEquals("已支付", text(order, R.id.tv_deposit_status));
    }

    @Test
    public void rateTheDriverInTransitFromTheDetail() throws Exception {
        // Submitting with no label chosen only toasts. Choosing the middle face sets the grade
        // text, and row 1 of rv_type then supplies a label.
        UnconfirmedOrderActivity order = open(UnconfirmedOrderActivity.class, detail("07", 7));
        click(order, R.id.tv_to_grade);
        GradeDriverActivity grade = open(GradeDriverActivity.class, next(order, GradeDriverActivity.class));
        assertEquals("王师傅 | 普通货物 日用品", text(grade, R.id.tv_info));
        click(grade, R.id.tv_submit);
        assertEquals("请选择评价标签", ShadowToast.getTextOfLatestToast());
        click(grade, R.id.iv_middle);
        assertEquals("中评：司机服务一般", text(grade, R.id.tv_grade_info));
        row(grade.getWindow().getDecorView(), R.id.rv_type, 1).findViewById(R.id.tv_label).performClick();
        ((EditText) grade.findViewById(R.id.et_grade_content)).setText("装货慢");
        // With storage permission granted, the tap on image row 0 starts a gallery pick for result
        // rather than asking for permission.
        shadowOf(grade.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(grade.getWindow().getDecorView(), R.id.rv_grade_img, 0).findViewById(R.id.iv_img).performClick();
        TestApp.idle();
        Intent pick = shadowOf(grade).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes the bytes decoded from the Base64 text into the cache dir and returns that file's
        // Uri as the pick result. The image adapter then reports 2 items.
        File photo = new File(grade.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        }
        shadowOf(grade).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, ((RecyclerView) grade.findViewById(R.id.rv_grade_img)).getAdapter().getItemCount());
        // A full submission toasts and finishes the screen. Reopening the same order shows the
        // grade card with the chosen level and text, and the rate button is gone.
        click(grade, R.id.tv_submit);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(grade.isFinishing());
        order = open(UnconfirmedOrderActivity.class, detail("07", 7));
        assertEquals(View.VISIBLE, order.findViewById(R.id.cv_grade).getVisibility());
        assertEquals("中评", text(order, R.id.tv_grade));
        assertEquals("装货慢", text(order, R.id.tv_grade_content));
        assertEquals(View.GONE, order.findViewById(R.id.tv_to_grade).getVisibility());
    }

    @Test
    public void vehicleTrackShowsPathPlacesAndCalls() {
        UnconfirmedOrderActivity order = open(UnconfirmedOrderActivity.class, detail("07", 7));
        // The map row passes the driver's phone as "driverPhone". The track screen then has 2
        // overlays and an info window whose time text, like the first place in the list, comes
        // from the server.
        click(order, R.id.ll_map_detail);
        Intent intent = next(order, CarLocusActivity.class);
        assertEquals("13900000001", intent.getStringExtra("driverPhone"));
        CarLocusActivity locus = open(CarLocusActivity.class, intent);
        BaiduMap map = ((MapView) locus.findViewById(R.id.mapView)).getMap();
        assertEquals(2, map.getOverlays().size());
        assertEquals("2024-05-20 18:00:00", ((TextView) map.getInfoWindow().getView().findViewById(R.id.tv_car_local)).getText().toString());
        assertEquals("粤A12345", text(locus, R.id.tv_car_num));
        View first = row(locus.getWindow().getDecorView(), R.id.rv_locus, 0);
        assertEquals("广州市天河区天河路100号", ((TextView) first.findViewById(R.id.tv_text)).getText().toString());
        // CALL_PHONE is granted so that the call icon starts the tel: intent at once.
        shadowOf(locus.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(locus, R.id.iv_call);
        assertEquals("tel:13900000001", shadowOf(locus).getNextStartedActivity().getDataString());
    }

    @Test
    public void waybillPhotosOpenInTheBrowser() {
        UnconfirmedOrderActivity order = open(UnconfirmedOrderActivity.class, detail("09", 8));
        // Order 09 with type 8 has one receipt photo. Tapping the address row of the first unload
        // item fills the unload address text.
        click(order, R.id.cv_img);
        WaybillImageActivity images = open(WaybillImageActivity.class, next(order, WaybillImageActivity.class));
        View root = images.getWindow().getDecorView();
        assertEquals(1, ((RecyclerView) images.findViewById(R.id.rv_receipt)).getAdapter().getItemCount());
        row(root, R.id.rv_unload, 0).findViewById(R.id.ll_address).performClick();
        // The list is measured and laid out once more before the address text is read.
        row(root, R.id.rv_unload, 0);
        assertEquals("广东省 深圳市 南山区科技园路8号", text(images, R.id.tv_unload_address));
        // Tapping the first load image passes the image URLs in "picsUrl", and the browser's pager
        // then holds one page.
        row(root, R.id.rv_load, 0).findViewById(R.id.iv_img).performClick();
        Intent intent = next(images, PictureBrowserActivity.class);
        ArrayList<String> urls = intent.getStringArrayListExtra("picsUrl");
        assertTrue(urls.get(0).endsWith("/files/img/photo"));
        PictureBrowserActivity browser = open(PictureBrowserActivity.class, intent);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) browser.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void driverProfileWithTradesAndFilteredReviews() {
        UnconfirmedOrderActivity order = open(UnconfirmedOrderActivity.class, detail("07", 7));
        // The profile masks the middle digits of the phone, as in 139****0001, and the tab titles
        // carry counts: 4 trades and 1 review.
        click(order, R.id.cv_driver_view);
        Intent intent = next(order, DriverInfoActivity.class);
        assertEquals("D0001", intent.getStringExtra("driverNum"));
        DriverInfoActivity driver = open(DriverInfoActivity.class, intent);
        assertEquals("139****0001  已认证320天", text(driver, R.id.tv_driver_info));
        assertEquals("粤A12345 厢式 9.6米 3年车龄", text(driver, R.id.tv_car_info));
        com.flyco.tablayout.SlidingTabLayout tabs = driver.findViewById(R.id.tl_driver_info_tab);
        assertEquals("交易记录(4)", tabs.getTitleView(0).getText().toString());
        assertEquals("评价(1)", tabs.getTitleView(1).getText().toString());
        androidx.viewpager.widget.ViewPager pager = driver.findViewById(R.id.vp_driver_info);
        // Both pages are taken as direct children of the pager, so this relies on both pages
        // having been attached during setup.
        View bills = pager.getChildAt(0), reviews = pager.getChildAt(1);
        assertEquals(4, ((RecyclerView) bills.findViewById(R.id.rv)).getAdapter().getItemCount());
        RecyclerView rv = reviews.findViewById(R.id.rv);
        // The review adapter reports 2 items for 1 review. Row 0 holds the filter buttons: tapping
        // its low filter drops the count to 1, and tapping its good filter brings row 1 back with
        // a good-review level.
        assertEquals(2, rv.getAdapter().getItemCount());
        row(reviews, R.id.rv, 0).findViewById(R.id.tv_low).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        row(reviews, R.id.rv, 0).findViewById(R.id.tv_good).performClick();
        assertEquals("好评", ((TextView) row(reviews, R.id.rv, 1).findViewById(R.id.tv_grade_level)).getText().toString());
    }

    @Test
    public void addAFavouriteFromTheDriverProfile() {
        // The second driver in the appoint list opens a profile offering "add to favourites".
        // After the success toast, a freshly opened list shows the remove button on that same row.
        AppointDriverActivity list = open(AppointDriverActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppointDriverActivity.class));
        row(list.getWindow().getDecorView(), R.id.rv_driver, 1).findViewById(R.id.cv_driver).performClick();
        DriverInfoActivity driver = open(DriverInfoActivity.class, next(list, DriverInfoActivity.class));
        assertEquals("李师傅", text(driver, R.id.tv_driver_name));
        TextView add = driver.findViewById(R.id.tv_toolbar_right_text);
        assertEquals("加入常用司机", add.getText().toString());
        add.performClick();
        TestApp.idle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        list = open(AppointDriverActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppointDriverActivity.class));
        View second = row(list.getWindow().getDecorView(), R.id.rv_driver, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_remove).getVisibility());
    }

    @Test
    public void agreementTabsAndSignedContractAsPdf() throws Exception {
        // Contract HT202405280007 shows the shipper side on tab one and the driver's name and
        // plate on tab two.
        UnconfirmedOrderActivity order = open(UnconfirmedOrderActivity.class, detail("07", 7));
        click(order, R.id.cv_xy_view);
        AgreementActivity agreement = open(AgreementActivity.class, next(order, AgreementActivity.class));
        assertEquals("HT202405280007", text(agreement, R.id.tv_agree_num));
        assertEquals("发货方", text(agreement, R.id.tv_title1));
        click(agreement, R.id.ll_tab_two);
        assertEquals("王师傅", text(agreement, R.id.tv_value1));
        assertEquals("粤A12345", text(agreement, R.id.tv_value3));
        View pdf = agreement.findViewById(R.id.pdfView);
        // The PDF loads off the main thread, so this sleeps 20 ms and runs the main looper at most
        // 100 times, about 2 s, until the loading layer is no longer VISIBLE.
        for (int i = 0; i < 100 && agreement.findViewById(R.id.fl_loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(pdf.getParent(), agreement.findViewById(R.id.cv_pdf_view));
        // Layout height is in pixels, so the 300 dp floor is scaled by density: at density 2 the
        // PDF must be taller than 600 px.
        assertTrue(pdf.getLayoutParams().height > 300 * agreement.getResources().getDisplayMetrics().density);
    }

    @Test
    public void unsignedContractShowsAsWebPage() {
        // Order 01 with type 3 has no signed contract, so the contract card holds a WebView as its
        // first child instead of the PDF view.
        UnconfirmedOrderActivity order = open(UnconfirmedOrderActivity.class, detail("01", 3));
        click(order, R.id.cv_xy_view);
        AgreementActivity agreement = open(AgreementActivity.class, next(order, AgreementActivity.class));
        android.view.ViewGroup contract = agreement.findViewById(R.id.cv_pdf_view);
        assertTrue(contract.getChildAt(0) instanceof android.webkit.WebView);
    }

    @Test
    public void complainFromAnOrderThenFollowItFromAccount() {
        UnconfirmedOrderActivity order = open(UnconfirmedOrderActivity.class, detail("07", 7));
        click(order, R.id.iv_toolbar_right_img);
        AddComplainActivity add = open(AddComplainActivity.class, next(order, AddComplainActivity.class));
        assertEquals("运输中", text(add, R.id.tv_order_status));
        click(add, R.id.tv_submit);
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ll_type);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_sheet_list);
        // Position 1 selects the second complaint type. A null view is passed, so this works only
        // while the sheet's item listener reads the position and not the view.
        types.performItemClick(null, 1, 1);
        assertEquals("货物损坏", text(add, R.id.tv_type));
        ((EditText) add.findViewById(R.id.et_content)).setText("外箱破损");
        click(add, R.id.tv_submit);
        assertEquals("提交投诉成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // The new complaint is then followed from the account tab: the list, then its detail,
        // whose waybill link rebuilds the detail intent with GS202405280007 and type 7.
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, R.id.navigation_account);
        click(main, R.id.tv_acct_complain);
        ComplainActivity list = open(ComplainActivity.class, next(main, ComplainActivity.class));
        View first = row(list.getWindow().getDecorView(), R.id.rv_complain, 0);
        assertEquals("投诉原因：货物损坏", ((TextView) first.findViewById(R.id.tv_complain_reason)).getText().toString());
        first.findViewById(R.id.cv_complain).performClick();
        ComplainDetailActivity complain = open(ComplainDetailActivity.class, next(list, ComplainDetailActivity.class));
        assertEquals("外箱破损", text(complain, R.id.tv_complain_detail));
        click(complain, R.id.tv_waybill_detail);
        Intent waybill = next(complain, UnconfirmedOrderActivity.class);
        assertEquals("GS202405280007", waybill.getStringExtra("goodsSourceNum"));
        assertEquals(7, waybill.getIntExtra("type", 0));
    }

    /**
     * Takes the fragment at that index in the fragment manager's list, so it relies on the
     * fragments being added in tab order: index 0 is used as the to-confirm page and index 2 as
     * the to-settle page.
     */
    static RecyclerView page(PerOrderListActivity list, int index) {
        return list.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.rv_waybill);
    }

    @Test
    public void personalOrderPaidFromItsDetail() {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, R.id.navigation_account);
        click(main, R.id.tv_acct_waybill);
        // PerUtil.isPer is a static flag, and here it is true for the signed-in user when the
        // account's waybill entry opens the personal order list.
        assertTrue(PerUtil.isPer);
        PerOrderListActivity list = open(PerOrderListActivity.class, next(main, PerOrderListActivity.class));
        RecyclerView toSettle = page(list, 2);
        assertEquals(1, toSettle.getAdapter().getItemCount());
        row(toSettle, R.id.rv_waybill, 0).findViewById(R.id.cv_waybill).performClick();
        Intent intent = next(list, PerOrderActivity.class);
        assertEquals(3, intent.getIntExtra("type", 0));
        PerOrderActivity order = open(PerOrderActivity.class, intent);
        assertEquals("1200.00", text(order, R.id.tv_goods_cost));
        assertTrue(text(order, R.id.tv_goods).startsWith("日用品、纸箱、"));
        assertEquals("粤C67890 | 平板 | 4.2米", text(order, R.id.tv_driver_car_info));
        click(order, R.id.tv_pay);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("￥1200.00", ((TextView) sheet.findViewById(R.id.tv_zyf)).getText().toString());
        sheet.findViewById(R.id.tv_submit).performClick();
        TestApp.idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // onResume is called directly on the to-settle fragment to make it load again. After the
        // idle the paid order is gone and the count is 0.
        list.getSupportFragmentManager().getFragments().get(2).onResume();
        TestApp.idle();
        assertEquals(0, toSettle.getAdapter().getItemCount());
    }

    @Test
    public void personalContractOpensAsPdfOnceReviewedElseAsWebPage() {
        // GS202405280017 with type 5 opens the PDF screen on /files/HT202405280017.pdf.
        // GS202405280015 with type 2 opens a web page at /files/fdd carrying its gs number.
        PerOrderActivity order = open(PerOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PerOrderActivity.class)
                .putExtra("goodsSourceNum", "GS202405280017").putExtra("type", 5));
        click(order, R.id.iv_pdf);
        Intent pdf = next(order, PDFOnlineActivity.class);
        assertTrue(pdf.getStringExtra("pdfUrl").endsWith("/files/HT202405280017.pdf"));
        open(PDFOnlineActivity.class, pdf);
        order = open(PerOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PerOrderActivity.class)
                .putExtra("goodsSourceNum", "GS202405280015").putExtra("type", 2));
        click(order, R.id.iv_pdf);
        assertTrue(next(order, WebActivity.class).getStringExtra("url").contains("/files/fdd?gs=GS202405280015"));
    }

    @Test
    public void personalOrderCancelledFromTheList() {
        // The static flag is set here because this test opens the list directly and does not rely
        // on a value left by another test.
        PerUtil.isPer = true;
        PerOrderListActivity list = open(PerOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PerOrderListActivity.class));
        RecyclerView toConfirm = page(list, 0);
        assertEquals(1, toConfirm.getAdapter().getItemCount());
        row(toConfirm, R.id.rv_waybill, 0).findViewById(R.id.tv_cancel).performClick();
        // The cancel screen is started for a result. The code 100 it sets is fed back to the list,
        // which then drops the order from the to-confirm page.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        CancelOrderActivity cancel = open(CancelOrderActivity.class, intent);
        row(cancel.getWindow().getDecorView(), R.id.rv_cancel_list, 0).findViewById(R.id.ll_cancel_info).performClick();
        click(cancel, R.id.tv_submit);
        assertEquals(100, shadowOf(cancel).getResultCode());
        shadowOf(list).receiveResult(intent, 100, null);
        TestApp.idle();
        assertEquals(0, toConfirm.getAdapter().getItemCount());
    }

    @Test
    public void personalOrderPaidFromTheListIsSettled() {
        // Paying from a row's own button needs no detail screen. After the sheet's submit and the
        // idle, the to-settle list is empty without a manual reload.
        PerUtil.isPer = true;
        PerOrderListActivity list = open(PerOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PerOrderListActivity.class));
        RecyclerView toSettle = page(list, 2);
        row(toSettle, R.id.rv_waybill, 0).findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        TestApp.idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, toSettle.getAdapter().getItemCount());
    }
}
