/*
 * Exercises the shipping flow under Robolectric: the send form on the main screen or the personal
 * send screen, the confirm screen with its freight and deposit dialogs, agreement signing, the
 * address book, map picking and the message list. Tests click views by id or find them by their
 * shown text. Each queued activity start is checked with next(), launched with start(), and its
 * result is handed back to the caller with back(). Server state is read back through ask(), which
 * turns the Https callbacks into a plain return value. Before every test the test server is
 * started and signIn is called, and TestApp.idle() runs after each action.
 */
package com.jalvadex.shipper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.MyApplication;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.TestApp;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AddressBean;
import com.jalvadex.shipper.http.bean.AreaBean;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.NoticeInfosBean;
import com.jalvadex.shipper.http.bean.TurboOutGoodsListBean;
import com.jalvadex.shipper.ui.activity.*;
import com.jalvadex.shipper.ui.fragment.SendFragment;
import com.jalvadex.shipper.util.PerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SendJobsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.signIn();
    }

    /**
     * Depth-first search that returns the first view, in child order, that matches p, or null. A
     * RecyclerView is measured and laid out at 1080 by 8000 first so its rows exist as children.
     * Children of a ViewGroup that is not visible are never searched, though the group itself can
     * still match.
     */
    static View find(View root, Predicate<View> p) {
        if (root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 8000);
        }
        if (p.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && root.getVisibility() == View.VISIBLE && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), p);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Matches only on the exact, whole text of a TextView or any subclass of it, such as EditText
     * or Button.
     */
    static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Clicks the nearest view, the matched one or an ancestor, that has a click listener, because
     * list rows often put the listener on a container and not on the label. If the text is absent,
     * find returns null and the first hasOnClickListeners call throws.
     */
    static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        TestApp.idle();
    }

    /**
     * Climbs from the matched text to the direct child of rv, which is the whole row, so callers
     * can then look up other views in that row, such as a select or edit button.
     */
    static View item(View rv, String text) {
        View v = find(rv, text);
        while (v.getParent() != rv) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Searches the first ListView in the latest dialog. Each row is built afresh with getView(i,
     * null, lv) and searched for the text. A matching view with its own listener is clicked;
     * otherwise the list's item click fires with position and id both set to i. If no row matches,
     * an AssertionError naming the text is thrown.
     */
    static void tapList(String text) {
        ListView lv = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            View t = find(row, text);
            if (t != null) {
                if (t.hasOnClickListeners()) {
                    t.performClick();
                } else {
                    lv.performItemClick(row, i, i);
                }
                TestApp.idle();
                return;
            }
        }
        throw new AssertionError(text);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Content view of the most recent popup window recorded on the application. pickRegion and
     * pickDate call it again for each step instead of holding on to one view.
     */
    static View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /**
     * Taps province, then city, then area, each in its own list. Every tap idles before the next
     * list is looked up in the popup.
     */
    static void pickRegion(String province, String city, String area) {
        tap(popup().findViewById(R.id.rv_sheng), province);
        tap(popup().findViewById(R.id.rv_shi), city);
        tap(popup().findViewById(R.id.rv_qv), area);
    }

    /**
     * Clicks each given option in order and then the submit button. With no ids only submit is
     * clicked, which the personal-send test uses for its end time.
     */
    static void pickDate(int... ids) {
        for (int id : ids) {
            popup().findViewById(id).performClick();
        }
        popup().findViewById(R.id.tv_date_submit).performClick();
    }

    /**
     * Returns the view of the first SendFragment the host holds, or throws an AssertionError if it
     * holds none.
     */
    static View form(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof SendFragment) {
                return f.getView();
            }
        }
        throw new AssertionError();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        TestApp.idle();
        return a;
    }

    /**
     * Consumes the next start queued on from and fails if it targets a different class; the intent
     * is returned so its extras can be read or it can be launched.
     */
    static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void text(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Resolves the root to search: the decor view for an activity or a dialog, otherwise the
     * object cast to View. Any other type throws ClassCastException.
     */
    static View root(Object o) {
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : (View) o;
    }

    static String text(Object o, int id) {
        return ((TextView) root(o).findViewById(id)).getText().toString();
    }

    /**
     * Looks up each id again from the root and clicks it in order, then idles once after the last
     * click.
     */
    static void click(Object o, int... ids) {
        for (int id : ids) {
            root(o).findViewById(id).performClick();
        }
        TestApp.idle();
    }

    /**
     * Stands in for the callee finishing: the caller receives result code 100 with whatever result
     * intent the callee set. started must be the intent the caller used to launch the callee,
     * because Robolectric matches the result to the request through that intent.
     */
    static void back(Activity caller, Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, 100, shadowOf(callee).getResultIntent());
        TestApp.idle();
    }

    /**
     * Wraps a callback-style Https call. The callback stores the body in a one-slot array, which
     * the anonymous class can write to; idle lets the call complete, and the slot is returned.
     * onFailed leaves the slot null, as does a call that has not answered by then, and the
     * callers' getResponse then throws.
     */
    @SuppressWarnings("unchecked")
    static <T> T ask(Consumer<HttpResponse<T>> call) {
        Object[] got = new Object[1];
        call.accept(new HttpResponse<T>() {
            public void onSuccess(T body) {
                got[0] = body;
            }

            public void onFailed() {
            }
        });
        TestApp.idle();
        return (T) got[0];
    }

    /**
     * Query map passed to both server reads; only consignorNum is set.
     */
    static HashMap<String, Object> me() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("consignorNum", "Pa0000381");
        return map;
    }

    /**
     * Reads the list from the server and takes element 0. The tests treat that element as the
     * order they have just published.
     */
    static GoodsSourceBean newestGoods() {
        return ((TurboOutGoodsListBean) ask(r -> Https.getTurboOutGoodsListResult(app(), me(), r))).getResponse().get(0);
    }

    /**
     * Address list as stored on the server. After saving a new address, the tests read index 2.
     */
    static List<AddressBean.Response> book() {
        return ((AddressBean) ask(r -> Https.getSelectAddress(app(), me(), r))).getResponse();
    }

    /**
     * Grants these permissions on the shadow application. It is called before InputAddressActivity
     * is started and before the map is opened from EditAddressActivity.
     */
    static void grantMap() {
        shadowOf(app()).grantPermissions("android.permission.ACCESS_NETWORK_STATE",
                "android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
    }

    /**
     * Builds the main screen, idles, then clicks iv_add; form() is used afterwards to reach the
     * SendFragment.
     */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        click(main, R.id.iv_add);
        return main;
    }

    /**
     * Prefills the form from an earlier order. It opens FastResendActivity from ll_send_fast, taps
     * the row showing that time and returns that screen's result to main.
     */
    static void resend(MainActivity main) {
        click(form(main), R.id.ll_send_fast);
        Intent fast = next(main, FastResendActivity.class);
        FastResendActivity f = start(FastResendActivity.class, fast);
        tap(f.findViewById(R.id.rv_resend_order), "2024-05-29 09:00:00");
        back(main, fast, f);
    }

    /**
     * Submits the form on host and launches the SendConfirmActivity it started. If the form lacks
     * a required field, nothing is started and next() fails.
     */
    static SendConfirmActivity confirm(Activity host) {
        click(form(host), R.id.tv_send_submit);
        return start(SendConfirmActivity.class, next(host, SendConfirmActivity.class));
    }

    /**
     * Picks the first start-time option, opens the freight dialog and keys 1000 into the driver
     * field. The field is focused first so the keypad taps land in it. The dialog is returned
     * still open, so callers can add the captain fee or submit it.
     */
    static Dialog dateAndFreight(SendConfirmActivity c) {
        click(c, R.id.tr_send_start_time);
        pickDate(R.id.tv_time0);
        click(c, R.id.ll_freight);
        Dialog freight = ShadowDialog.getLatestDialog();
        freight.findViewById(R.id.et_yf_driver).requestFocus();
        click(freight, R.id.tv_num_1, R.id.tv_num_0, R.id.tv_num_0, R.id.tv_num_0);
        return freight;
    }

    @Test
    public void sendFormCollectsGoodsVehicleAndAddressesThenOpensConfirm() {
        MainActivity main = main();
        click(form(main), R.id.ll_send_info);
        Intent goodsIntent = next(main, GoodsInfoActivity.class);
        GoodsInfoActivity goods = start(GoodsInfoActivity.class, goodsIntent);
        click(goods, R.id.ll_goods_type);
        // Type and packaging come from list dialogs while name and weight are typed; the form
        // summary shows name, package and weight in that order.
        tapList("建材");
        click(goods, R.id.ll_goods_pack);
        tapList("托盘");
        text(goods, R.id.et_goods_name, "钢材");
        text(goods, R.id.et_goods_weight, "30");
        click(goods, R.id.tv_goods_submit);
        back(main, goodsIntent, goods);
        assertEquals("钢材、托盘、30吨", text(form(main), R.id.tv_send_info));

        click(form(main), R.id.ll_send_car);
        Intent carIntent = next(main, CheckCarActivity.class);
        CheckCarActivity car = start(CheckCarActivity.class, carIntent);
        // Only the 9.6米 length is tapped, yet the asserted summary also carries values the test
        // never picked.
        tap(car.findViewById(R.id.rv_car_size), "9.6米");
        click(car, R.id.tv_car_submit);
        back(main, carIntent, car);
        assertEquals("整车、4.2/9.6米、厢式", text(form(main), R.id.tv_send_car));

        click(form(main), R.id.tv_load_address_list);
        Intent bookIntent = next(main, AddressBookActivity.class);
        AddressBookActivity book = start(AddressBookActivity.class, bookIntent);
        // Tapping a saved address in the book returns it as the load address.
        tap(book.findViewById(R.id.rv_address_book), "天河路100号1号仓");
        back(main, bookIntent, book);

        click(form(main), R.id.ll_unload_address);
        // Choosing a region in the popup starts InputAddressActivity. Permissions are granted
        // before that screen is launched.
        pickRegion("广东省", "深圳市", "南山区");
        Intent inputIntent = next(main, InputAddressActivity.class);
        grantMap();
        InputAddressActivity input = start(InputAddressActivity.class, inputIntent);
        click(input, R.id.tv_address_info);
        Intent mapIntent = next(input, MapPointActivity.class);
        MapPointActivity map = start(MapPointActivity.class, mapIntent);
        tap(map.findViewById(R.id.rv_address), "深圳湾公园");
        click(map, R.id.tv_submit);
        // Results chain back one level at a time: map to input, then input to main.
        back(input, mapIntent, map);
        text(input, R.id.et_address_name, "王五");
        text(input, R.id.et_address_phone, "13100000002");
        // cb_address_save is clicked before submit, which is why the unload address checked below
        // reports isSave.
        click(input, R.id.cb_address_save, R.id.tv_address_submit);
        back(main, inputIntent, input);
        assertEquals("广东省 深圳市 南山区", text(form(main), R.id.tv_unload_address));

        // Here the started intent is inspected instead of launched. The goods source carries the
        // start and end region codes, and unload1 carries the unload address with its three-part
        // code.
        click(form(main), R.id.tv_send_submit);
        Intent confirm = next(main, SendConfirmActivity.class);
        GoodsSourceBean gs = (GoodsSourceBean) confirm.getSerializableExtra("goodsSource");
        assertEquals("440000-440100", gs.getStartProvinceCity());
        assertEquals("440000-440300", gs.getEndProvinceCity());
        AddressBean.Response unload = (AddressBean.Response) confirm.getSerializableExtra("unload1");
        assertTrue(unload.isSave());
        assertEquals("440000-440300-440305", unload.getProvinceCityArea());
    }

    @Test
    public void quickResendFillsTheFormAndTwoStopTypeNeedsTheSecondAddresses() {
        MainActivity main = main();
        resend(main);
        assertEquals("广东省 深圳市 南山区", text(form(main), R.id.tv_unload_address));
        click(form(main), R.id.ll_send_type);
        // Switching to the 两装两卸 type shows ll_unload2. Submitting while the second addresses are
        // still blank gives the missing-address toast and starts nothing.
        tapList("两装两卸");
        assertEquals(View.VISIBLE, form(main).findViewById(R.id.ll_unload2).getVisibility());
        click(form(main), R.id.tv_send_submit);
        assertEquals("请补全地址信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishOpenOrderWithRemarkCaptainAndFeeThenSavesTheAddress() {
        MainActivity main = main();
        resend(main);
        click(form(main), R.id.ll_unload_address);
        pickRegion("北京市", "北京市", "朝阳区");
        // InputAddressActivity is never launched: the address object it was handed is edited and
        // sent back as its result with code 100.
        Intent inputIntent = next(main, InputAddressActivity.class);
        AddressBean.Response typed = (AddressBean.Response) inputIntent.getSerializableExtra("address");
        typed.setAddress("国贸大厦");
        typed.setLinkman("赵六");
        typed.setType("unloading");
        typed.setSave(true);
        shadowOf(main).receiveResult(inputIntent, 100, new Intent().putExtra("address", typed));
        SendConfirmActivity c = confirm(main);
        Dialog freight = dateAndFreight(c);
        // The captain is chosen on CarCaptainActivity from inside the freight dialog, and its
        // result goes to the confirm screen.
        click(freight, R.id.tv_yf_captain_name);
        Intent captainIntent = next(c, CarCaptainActivity.class);
        CarCaptainActivity captain = start(CarCaptainActivity.class, captainIntent);
        tap(captain.findViewById(R.id.rv_car_captain), "陈队长");
        back(c, captainIntent, captain);
        // The captain field is focused and 100 is keyed in. With 1000 already in the driver field,
        // the dialog is expected to show 5.00% and ￥1155.00.
        freight.findViewById(R.id.et_yf_captain).requestFocus();
        click(freight, R.id.tv_num_1, R.id.tv_num_0, R.id.tv_num_0);
        assertEquals("5.00%", text(freight, R.id.tv_fwf_bl));
        assertEquals("￥1155.00", text(freight, R.id.tv_zyf));
        click(freight, R.id.tv_submit);

        click(c, R.id.tr_send_mark);
        Intent markIntent = next(c, SendMarkActivity.class);
        SendMarkActivity mark = start(SendMarkActivity.class, markIntent);
        // One tag is tapped in each of the two tag groups; the saved remarks join them with a
        // Chinese comma.
        tap(mark.findViewById(R.id.fl_mark), "轻拿轻放");
        tap(mark.findViewById(R.id.fl_sys_mark), "需要尾板");
        click(mark, R.id.tv_submit);
        back(c, markIntent, mark);

        // Submitting shows the success toast and finishes the confirm screen. The asserts that
        // follow read the order and the new address back from the server, not from the screens.
        click(c, R.id.tv_send_submit);
        assertEquals("提交发货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
        GoodsSourceBean sent = newestGoods();
        assertEquals("snatching", sent.getPublishType());
        assertEquals("", sent.getCarrierNum());
        assertEquals("1155.00", sent.getHopeWaybillFee());
        assertEquals("T0001", sent.getTeamNum());
        assertEquals("轻拿轻放，需要尾板", sent.getRemarks());
        AddressBean.Response saved = book().get(2);
        assertEquals("国贸大厦", saved.getAddress());
        assertEquals("110000-110100-110105", saved.getProvinceCityArea());

        // The published order is reopened for editing by its number. Resubmitting through
        // tv_edit_submit keeps team T0001 and records 100.00 as the team amount.
        MyApplication.setSendSuccess(false);
        EditSendActivity edit = start(EditSendActivity.class,
                new Intent(app(), EditSendActivity.class).putExtra("goodsSourceNum", sent.getGoodsSourceNum()));
        click(edit, R.id.tv_send_submit);
        click(start(SendConfirmActivity.class, next(edit, SendConfirmActivity.class)), R.id.tv_edit_submit);
        TestApp.idle();
        assertEquals("T0001", newestGoods().getTeamNum());
        assertEquals("100.00", newestGoods().getTeamAmount());
    }

    @Test
    public void depositOrderGoesThroughTheAgreementToTheContract() {
        MainActivity main = main();
        resend(main);
        SendConfirmActivity c = confirm(main);
        click(dateAndFreight(c), R.id.tv_submit);
        click(c, R.id.ll_dj);
        Dialog deposit = ShadowDialog.getLatestDialog();
        // Keys 500 into the deposit dialog. Submitting before a return option is chosen gives a
        // toast; once rb_th is clicked the dialog submits.
        click(deposit, R.id.tv_num_5, R.id.tv_num_0, R.id.tv_num_0, R.id.tv_submit);
        assertEquals("请选择定金退还方式", ShadowToast.getTextOfLatestToast());
        click(deposit, R.id.rb_th, R.id.tv_submit);
        click(c, R.id.tv_send_submit);
        SignAgreementActivity sign = start(SignAgreementActivity.class, next(c, SignAgreementActivity.class));
        assertEquals("￥500.00", text(sign, R.id.tv_deposit_num));
        // The agreement screen refuses to continue until cb_agree is checked. After that it starts
        // WebActivity with a url ending in the new order's number, and both the sign and confirm
        // screens finish.
        click(sign, R.id.tv_submit);
        assertEquals("请阅读并同意《货物运输协议》", ShadowToast.getTextOfLatestToast());
        click(sign, R.id.cb_agree, R.id.tv_submit);
        Intent web = next(sign, WebActivity.class);
        GoodsSourceBean sent = newestGoods();
        assertTrue(web.getStringExtra("url").endsWith("/files/fdd?gs=" + sent.getGoodsSourceNum()));
        assertEquals("500.00", sent.getGoodsDeposit());
        assertEquals("return", sent.getGoodsDepositType());
        assertTrue(sign.isFinishing() && c.isFinishing());
    }

    @Test
    public void appointDriverFromConfirmPublishesToThatDriver() {
        MainActivity main = main();
        resend(main);
        SendConfirmActivity c = confirm(main);
        click(dateAndFreight(c), R.id.tv_submit);
        click(c, R.id.tv_send_driver);
        AppointDriverActivity appoint = start(AppointDriverActivity.class, next(c, AppointDriverActivity.class));
        // item() finds that driver's row so its own tv_select button is clicked. The dialog's
        // positive button then leads to the agreement screen, and the order is published as
        // appoint with that driver's carrier number.
        click(item(appoint.findViewById(R.id.rv_driver), "王师傅"), R.id.tv_select);
        click(ShadowDialog.getLatestDialog(), R.id.tv_sheet_positive);
        SignAgreementActivity sign = start(SignAgreementActivity.class, next(appoint, SignAgreementActivity.class));
        click(sign, R.id.tv_submit);
        next(sign, WebActivity.class);
        GoodsSourceBean sent = newestGoods();
        assertEquals("appoint", sent.getPublishType());
        assertEquals("C0001", sent.getCarrierNum());
    }

    @Test
    public void confirmRefusesMissingDateFreightAndDepositAmount() {
        MainActivity main = main();
        resend(main);
        SendConfirmActivity c = confirm(main);
        // Submitting is refused first for the missing time, then for the missing freight. Choosing
        // tv_time1 appends its time range to the date text.
        click(c, R.id.tv_send_submit);
        assertEquals("请选择装货时间", ShadowToast.getTextOfLatestToast());
        click(c, R.id.tr_send_start_time);
        pickDate(R.id.tv_time1);
        assertTrue(text(c, R.id.tv_send_start_time).endsWith(" 00:00-06:00"));
        click(c, R.id.tv_send_submit);
        assertEquals("请填写运费信息", ShadowToast.getTextOfLatestToast());
        click(c, R.id.ll_freight);
        Dialog freight = ShadowDialog.getLatestDialog();
        freight.findViewById(R.id.et_yf_driver).requestFocus();
        // A driver field holding only the point key is refused. The deposit dialog with only a
        // point and rb_bth is likewise refused, asking for an amount.
        click(freight, R.id.tv_num_point, R.id.tv_submit);
        assertEquals("请填写司机运费", ShadowToast.getTextOfLatestToast());
        click(c, R.id.iv_dj_check);
        click(ShadowDialog.getLatestDialog(), R.id.tv_num_point, R.id.rb_bth, R.id.tv_submit);
        assertEquals("请填写定金金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingAnOrderKeepsItsWholeDeposit() {
        // The server already holds this order with a deposit. Editing it shows ￥500.00, and the
        // goods source passed on to the agreement screen keeps 500.00.
        EditSendActivity edit = start(EditSendActivity.class,
                new Intent(app(), EditSendActivity.class).putExtra("goodsSourceNum", "GS202405280003"));
        click(edit, R.id.tv_send_submit);
        SendConfirmActivity c = start(SendConfirmActivity.class, next(edit, SendConfirmActivity.class));
        assertEquals("￥500.00", text(c, R.id.tv_dj_je));
        click(c, R.id.tv_edit_submit);
        GoodsSourceBean gs = (GoodsSourceBean) next(c, SignAgreementActivity.class).getSerializableExtra("goodsSource");
        assertEquals("500.00", gs.getGoodsDeposit());
    }

    @Test
    public void addressBookSearchesAddsAndEditsAddresses() {
        AddressBookActivity book = start(AddressBookActivity.class, new Intent(app(), AddressBookActivity.class));
        EditText search = book.findViewById(R.id.et_search);
        search.setText("深圳");
        // 3 is EditorInfo.IME_ACTION_SEARCH, so this fires the screen's search for the keyword;
        // exactly one address is expected to match.
        search.onEditorAction(3);
        TestApp.idle();
        assertEquals(1, ((RecyclerView) book.findViewById(R.id.rv_address_book)).getAdapter().getItemCount());
        click(book, R.id.tv_add_address);
        EditAddressActivity add = start(EditAddressActivity.class, next(book, EditAddressActivity.class));
        click(add, R.id.tv_address_submit);
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        grantMap();
        click(add, R.id.tv_address_info);
        Intent mapIntent = next(add, MapPointActivity.class);
        // The location property is set only around the map screen and is cleared in finally, so
        // later tests start without it.
        System.setProperty("shipper.location", "31.2397,121.4998");
        try {
            MapPointActivity map = start(MapPointActivity.class, mapIntent);
            tap(map.findViewById(R.id.rv_address), "东方明珠");
            click(map, R.id.tv_submit);
            back(add, mapIntent, map);
        } finally {
            System.clearProperty("shipper.location");
        }
        assertEquals("上海市 上海市 浦东新区", text(add, R.id.tv_address_ssq));
        // The map pick fills the region text. With the type set to 卸货地址, submit asks for contact
        // details; with 装货地址 it saves without them.
        click(add, R.id.ll_address_type);
        tapList("卸货地址");
        click(add, R.id.tv_address_submit);
        assertEquals("请补全联系人信息", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ll_address_type);
        tapList("装货地址");
        text(add, R.id.et_address_mark, "夜间装货");
        // tv_mark_length counts the remark's characters against 50, so the four-character remark
        // shows 4/50.
        assertEquals("4/50", text(add, R.id.tv_mark_length));
        click(add, R.id.tv_address_submit);
        assertTrue(add.isFinishing());
        assertEquals("310000-310100-310115", book().get(2).getProvinceCityArea());

        // A new address book is built so the list is read again. The row's edit button opens the
        // address prefilled, and saving only a new name keeps its region code.
        book = start(AddressBookActivity.class, new Intent(app(), AddressBookActivity.class));
        click(item(book.findViewById(R.id.rv_address_book), "东方明珠"), R.id.tv_address_edit);
        EditAddressActivity edit = start(EditAddressActivity.class, next(book, EditAddressActivity.class));
        assertEquals("上海市 上海市 浦东新区", text(edit, R.id.tv_address_ssq));
        text(edit, R.id.et_address_name, "钱七");
        click(edit, R.id.tv_address_submit);
        AddressBean.Response saved = book().get(2);
        assertEquals("钱七", saved.getLinkman());
        assertEquals("310000-310100-310115", saved.getProvinceCityArea());
    }

    @Test
    public void mapPointStartsAtTheDeviceThenSearchesAnotherCity() {
        // Without the location property, the map screen shows no city even after a search.
        MapPointActivity blind = start(MapPointActivity.class, new Intent(app(), MapPointActivity.class));
        ((EditText) blind.findViewById(R.id.et_search)).onEditorAction(3);
        assertEquals("", text(blind, R.id.tv_city));
        System.setProperty("shipper.location", "22.5431,114.0579");
        try {
            MapPointActivity map = start(MapPointActivity.class, new Intent(app(), MapPointActivity.class));
            assertEquals("深圳市", text(map, R.id.tv_city));
            click(map, R.id.tv_submit);
            assertEquals("请选择一个地址", ShadowToast.getTextOfLatestToast());
            // After the city is switched through the region popup, an unknown keyword gives the
            // no-results toast and a known one lists a row to pick. The result intent carries the
            // picked PoiInfo and the chosen region with its area code.
            click(map, R.id.ll_city_view);
            pickRegion("北京市", "北京市", "东城区");
            EditText search = map.findViewById(R.id.et_search);
            search.setText("火星");
            search.onEditorAction(3);
            assertEquals("暂无搜索结果", ShadowToast.getTextOfLatestToast());
            search.setText("北京站");
            search.onEditorAction(3);
            tap(map.findViewById(R.id.rv_address), "北京站");
            click(map, R.id.tv_submit);
            Intent result = shadowOf(map).getResultIntent();
            assertEquals("北京站", ((PoiInfo) result.getParcelableExtra("selectPoiInfo")).getName());
            assertEquals("110101", ((AreaBean.Response) result.getSerializableExtra("selectPCA")).getAreaCodeF());
        } finally {
            System.clearProperty("shipper.location");
        }
    }

    @Test
    public void personalSendSkipsVehicleAndAppointsADriver() {
        // The static flag is set before PerSendActivity is built, and the form it shows hides the
        // vehicle row.
        PerUtil.isPer = true;
        PerSendActivity per = start(PerSendActivity.class, new Intent(app(), PerSendActivity.class));
        assertEquals(View.GONE, form(per).findViewById(R.id.ll_send_car).getVisibility());
        click(form(per), R.id.ll_send_info);
        Intent goodsIntent = next(per, GoodsInfoActivity.class);
        // The goods screen is skipped: the goods source from its intent is edited and replayed as
        // its result.
        GoodsSourceBean goods = (GoodsSourceBean) goodsIntent.getSerializableExtra("goodsSource");
        goods.setGoodsName("家具");
        shadowOf(per).receiveResult(goodsIntent, 100, new Intent().putExtra("goodsSource", goods));
        String[] rows = {"天河路100号1号仓", "科技园路8号B栋"};
        int[] lists = {R.id.tv_load_address_list, R.id.tv_unload_address_list};
        // The load address and then the unload address are each picked from the address book
        // through the matching list link.
        for (int i = 0; i < 2; i++) {
            click(form(per), lists[i]);
            Intent bookIntent = next(per, AddressBookActivity.class);
            AddressBookActivity book = start(AddressBookActivity.class, bookIntent);
            tap(book.findViewById(R.id.rv_address_book), rows[i]);
            back(per, bookIntent, book);
        }
        SendConfirmActivity c = confirm(per);
        // The personal confirm screen hides ll_bottom and uses tv_per_driver. That button needs an
        // end time, picked here with submit alone, and then passes a tax-type goods source with a
        // yyyy-MM-dd end date to AppointDriverActivity.
        assertEquals(View.GONE, c.findViewById(R.id.ll_bottom).getVisibility());
        click(dateAndFreight(c), R.id.tv_submit);
        click(c, R.id.tv_per_driver);
        assertEquals("请选择卸货时间", ShadowToast.getTextOfLatestToast());
        click(c, R.id.tr_send_end_time);
        pickDate();
        click(c, R.id.tv_per_driver);
        GoodsSourceBean gs = (GoodsSourceBean) next(c, AppointDriverActivity.class).getSerializableExtra("goodsSource");
        assertEquals("tax", gs.getGoodsBusinessType());
        assertTrue(gs.getPlanEndDate().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void messagesFromTheSendPageMarkUnreadAndOpenByType() {
        // The controller is kept so the same main screen can be paused and resumed at the end.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.idle();
        MainActivity main = mc.get();
        // The send form counts two unread messages, and an unread notice shows tv_see.
        assertEquals("2", text(form(main), R.id.tv_msg_count));
        click(form(main), R.id.iv_send_msg);
        MessageActivity msg = start(MessageActivity.class, next(main, MessageActivity.class));
        View rv = msg.findViewById(R.id.rv_system_msg);
        assertEquals(View.VISIBLE, item(rv, "平台公告").findViewById(R.id.tv_see).getVisibility());
        // Each kind of message opens a different target: the notice opens MessageDetailActivity
        // with the message, the settlement item opens a WebActivity whose url starts with img=,
        // and the cancelled-order item opens UnconfirmedOrderActivity for that order.
        tap(rv, "平台公告");
        NoticeInfosBean.Response opened = (NoticeInfosBean.Response) next(msg, MessageDetailActivity.class).getSerializableExtra("msg");
        assertEquals("端午节期间客服正常上班。", opened.getContent());
        tap(rv, "运费结算说明");
        assertTrue(next(msg, WebActivity.class).getStringExtra("url").startsWith("img="));
        tap(rv, "订单已取消");
        Intent order = next(msg, UnconfirmedOrderActivity.class);
        assertEquals("GS202405280013", order.getStringExtra("goodsSourceNum"));
        // A fresh message screen shows the notice as read. After the main screen passes through
        // pause and resume, its count view is expected to be gone.
        msg = start(MessageActivity.class, new Intent(app(), MessageActivity.class));
        assertEquals(View.GONE, item(msg.findViewById(R.id.rv_system_msg), "平台公告").findViewById(R.id.tv_see).getVisibility());
        mc.pause().resume();
        TestApp.idle();
        assertEquals(View.GONE, form(main).findViewById(R.id.tv_msg_count).getVisibility());
    }
}
