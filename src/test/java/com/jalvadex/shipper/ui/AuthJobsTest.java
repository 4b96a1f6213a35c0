/*
 * Drives the shipper app's identity and company verification screens end to end under Robolectric,
 * together with one QR-scan screen, asserting on toasts, started intents, stored preferences and
 * the data later shown or fetched back. Each test first stores a phone number, consignor number
 * and type in SPManager, then builds a screen and clicks through it. Photo slots are filled by
 * helpers that tap a slot, catch the activity it starts for a result, run that camera or crop
 * screen with a synthetic picture and deliver its result back to the host. TestApp.idle is called
 * after each step that needs queued work to finish before the next assertion.
 */
package com.jalvadex.shipper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.TestApp;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.PersonalDataBean;
import com.jalvadex.shipper.ui.activity.AuthResultActivity;
import com.jalvadex.shipper.ui.activity.Camera2Activity;
import com.jalvadex.shipper.ui.activity.CameraActivity;
import com.jalvadex.shipper.ui.activity.EditCompanyAuthActivity;
import com.jalvadex.shipper.ui.activity.IdCardActivity;
import com.jalvadex.shipper.ui.activity.InfoAuthActivity;
import com.jalvadex.shipper.ui.activity.ScanQRActivity;
import com.jalvadex.shipper.ui.activity.SelectPhotoActivity;
import com.jalvadex.shipper.ui.activity.UpdateAuthActivity;
import com.jalvadex.shipper.ui.activity.UserInfoActivity;
import com.jalvadex.shipper.util.SPManager;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    /**
     * Android resource URI for the card image resource, fed back as a gallery pick; shoot() sends
     * the same resource's bytes as a camera picture.
     */
    private static final Uri GALLERY = Uri.parse("android.resource://com.jalvadex.shipper/" + R.mipmap.img_card_01);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the camera, microphone and storage grants let the camera screens
        // open without a permission prompt.
        TestApp.startServer();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes all three values on each call, so an empty number and type give a phone-only account
     * that has not been verified yet.
     */
    private void signInAs(String phone, String consignorNum, String type) {
        SPManager.instance(app).setPhone(phone);
        SPManager.instance(app).setConsignorNum(consignorNum);
        SPManager.instance(app).setConsignorType(type);
    }

    /** Hands the screen's camera listeners a picture, as CameraView does after takePicture. */
    @SuppressWarnings("unchecked")
    private static void shoot(Activity screen) throws Exception {
        // PictureResult and its Stub are built through non-public constructors, and CameraView
        // keeps its listeners in a private field, so all three are opened with setAccessible
        // before use.
        Constructor<PictureResult.Stub> stub = PictureResult.Stub.class.getDeclaredConstructor();
        Constructor<PictureResult> result = PictureResult.class.getDeclaredConstructor(PictureResult.Stub.class);
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        AccessibleObject.setAccessible(new AccessibleObject[]{stub, result, listeners}, true);
        PictureResult.Stub s = stub.newInstance();
        // The image bytes come from the same resource that GALLERY points at.
        s.data = screen.getResources().openRawResource(R.mipmap.img_card_01).readAllBytes();
        // Iterates over a copy, so a listener that changes the list during onPictureTaken does not
        // break the loop; each listener gets its own PictureResult built from the shared stub.
        for (CameraListener l : new ArrayList<>((List<CameraListener>) listeners.get(screen.findViewById(R.id.camera)))) {
            l.onPictureTaken(result.newInstance(s));
        }
    }

    /** Runs the started screen for its result and hands the result back to the host. */
    private <T extends Activity> T answer(Activity host, Class<T> type) throws Exception {
        // The launch is recorded both as a start-for-result and as a plain start; the second call
        // drops the plain record, so a later getNextStartedActivity in a test sees the following
        // launch instead of this one.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Builds the child screen from the exact intent the host sent, keeping its extras.
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        if (screen instanceof SelectPhotoActivity) {
            // The crop screen is rotated once and must show 90 degrees before it is confirmed;
            // every other screen gets its take button pressed and a picture pushed into its
            // listeners.
            screen.findViewById(R.id.iv_rotation).performClick();
            assertEquals(90f, screen.findViewById(R.id.photo_view).getRotation(), 0);
            screen.findViewById(R.id.tv_submit).performClick();
        } else {
            screen.findViewById(R.id.iv_take).performClick();
            shoot(screen);
        }
        // Waits at most 100 rounds of 20 ms, about two seconds, for the screen to finish; the loop
        // stops as soon as isFinishing is true.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        // Hands the child's result code and data to the host's onActivityResult with the original
        // intent, so the host matches the request, then idles so the host's handling runs.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestApp.idle();
        return screen;
    }

    /** Taps a photo slot, picks "take photo" and takes it in CameraActivity. */
    private CameraActivity photo(Activity host, int slot) throws Exception {
        host.findViewById(slot).performClick();
        host.findViewById(R.id.tv_take_photo).performClick();
        return answer(host, CameraActivity.class);
    }

    /** Picks the first province, city and area in the open region picker. */
    private void pickRegion() throws Exception {
        // The picker is read from the latest popup, so it must be opened by a click just before
        // this call.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The lists are handled in province, city, area order; the first entry of each is clicked
        // before the next list is read.
        for (int id : new int[]{R.id.rv_sheng, R.id.rv_shi, R.id.rv_qv}) {
            RecyclerView list = popup.getContentView().findViewById(id);
            // Waits up to 50 rounds of 20 ms until the list has an adapter with at least one item.
            for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
                Thread.sleep(20);
                TestApp.idle();
            }
            // An unlaid RecyclerView has no bound view holders; the layout call creates them so
            // position 0 can be found and clicked.
            list.layout(0, 0, 400, 800);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_text).performClick();
        }
    }

    /**
     * Idling after setup lets the screen's queued loading finish before its text views are read.
     */
    private static UserInfoActivity userInfo() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestApp.idle();
        return info;
    }

    /**
     * Arguments alternate view id and text, for example (R.id.et_card_name, name, R.id.et_card_id,
     * id); an odd count throws ArrayIndexOutOfBoundsException and a wrong type throws
     * ClassCastException.
     */
    private static void type(Activity screen, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Queries the data stored for the given consignor number through Https.getPersonalData, using
     * SendJobsTest's ask helper, so tests can check what was saved beyond what the screens show.
     */
    private static PersonalDataBean.Response personalData(String consignorNum) {
        HashMap<String, Object> me = new HashMap<>();
        me.put("consignorNum", consignorNum);
        return SendJobsTest.<PersonalDataBean>ask(r -> Https.getPersonalData(RuntimeEnvironment.getApplication(), me, r)).getResponse();
    }

    /** Taps a photo slot, picks "choose photo" and a gallery picture, and confirms it in SelectPhotoActivity. */
    private void choose(Activity host, int slot) throws Exception {
        host.findViewById(slot).performClick();
        host.findViewById(R.id.tv_choose_photo).performClick();
        // The pick is a plain start, not a SelectPhotoActivity launch, so it is taken off the
        // queue before answer looks for the crop screen.
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the GALLERY URI makes the host start SelectPhotoActivity, which answer then
        // runs and confirms.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GALLERY));
        answer(host, SelectPhotoActivity.class);
    }

    @Test
    public void individualRegistersWithIdPhotosAndFace() throws Exception {
        // A new phone with no consignor number or type walks the individual path.
        signInAs("13900000009", "", "");
        InfoAuthActivity auth = Robolectric.buildActivity(InfoAuthActivity.class).setup().get();
        photo(auth, R.id.iv_auth_card_01);
        CameraActivity back = photo(auth, R.id.iv_auth_card_02);
        // The back-photo slot opens the camera with the ll_card_02 overlay visible.
        assertEquals(View.VISIBLE, back.findViewById(R.id.ll_card_02).getVisibility());
        type(auth, R.id.et_card_name, "王五", R.id.et_card_id, "110101198808081234");
        auth.findViewById(R.id.tv_auth_submit).performClick();
        // Submitting shows a confirmation sheet; its positive button starts the face capture
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sheet_positive).performClick();
        Camera2Activity face = answer(auth, Camera2Activity.class);
        // After the face capture, the face screen itself starts the result screen, with isFailed
        // set to false, and the stored type becomes user.
        Intent result = shadowOf(face).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(false, result.getBooleanExtra("isFailed", true));
        assertEquals("user", SPManager.instance(app).getConsignorType());

        AuthResultActivity done = Robolectric.buildActivity(AuthResultActivity.class, result).setup().get();
        done.findViewById(R.id.tv_auth_result_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // The ID number typed during registration appears on the user info screen.
        assertEquals("110101198808081234", text(userInfo(), R.id.tv_user_card_id));
    }

    @Test
    public void companyRegistersWithLicenceAndInviteCode() throws Exception {
        signInAs("13900000008", "", "");
        InfoAuthActivity auth = Robolectric.buildActivity(InfoAuthActivity.class).setup().get();
        // The right toolbar button switches the form before any photos are taken; then the
        // personal step runs first, the same as in the individual path.
        auth.findViewById(R.id.ll_toolbar_right).performClick();
        TestApp.idle();
        photo(auth, R.id.iv_auth_card_01);
        photo(auth, R.id.iv_auth_card_02);
        type(auth, R.id.et_card_name, "王五", R.id.et_card_id, "110101198808081234", R.id.et_agent_num, "A0001");
        ((CheckBox) auth.findViewById(R.id.cb_is_legal)).setChecked(true);
        auth.findViewById(R.id.tv_auth_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sheet_positive).performClick();
        answer(auth, Camera2Activity.class);
        // Once the face capture returns, no dialog is showing and the submit button reads 提交
        // again, so the company half of the form follows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提交", text(auth, R.id.tv_auth_submit));
        CameraActivity licence = photo(auth, R.id.iv_auth_company);
        // The licence slot opens the camera with the ll_card overlay visible.
        assertEquals(View.VISIBLE, licence.findViewById(R.id.ll_card).getVisibility());
        type(auth, R.id.et_company_name, "示例物流有限公司", R.id.et_company_code, "91110101MA0000008X");
        auth.findViewById(R.id.ll_company_address).performClick();
        pickRegion();
        type(auth, R.id.et_company_address_info, "东华门大街8号");
        auth.findViewById(R.id.tv_auth_submit).performClick();
        TestApp.idle();
        // A finished company submit starts a result intent with isFailed false, finishes the form
        // and stores the type as company.
        Intent result = shadowOf(auth).getNextStartedActivity();
        assertEquals(false, result.getBooleanExtra("isFailed", true));
        assertTrue(auth.isFinishing());
        assertEquals("company", SPManager.instance(app).getConsignorType());
        assertEquals("示例物流有限公司", text(userInfo(), R.id.tv_user_enterprise_name));
    }

    @Test
    public void registrationAsksForPhotosAndAValidInviteCode() throws Exception {
        signInAs("13900000007", "", "");
        InfoAuthActivity auth = Robolectric.buildActivity(InfoAuthActivity.class).setup().get();
        // Only the front photo is taken, so the first submit stops at the missing back photo
        // toast.
        photo(auth, R.id.iv_auth_card_01);
        type(auth, R.id.et_card_name, "王五", R.id.et_card_id, "110101198808081234");
        auth.findViewById(R.id.tv_auth_submit).performClick();
        assertEquals("请上传身份证反面照片", ShadowToast.getTextOfLatestToast());
        photo(auth, R.id.iv_auth_card_02);
        // B9999 is rejected by the invite check; the toast appears only after idling, and no
        // screen is started.
        type(auth, R.id.et_agent_num, "B9999");
        auth.findViewById(R.id.tv_auth_submit).performClick();
        TestApp.idle();
        assertEquals("邀请码验证失败，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void personalAccountUpgradesToCompany() throws Exception {
        signInAs("13800000002", "Pa0000382", "user");
        UserInfoActivity info = userInfo();
        // The update button starts the form with isUpdate true, and that intent is reused to build
        // the form.
        info.findViewById(R.id.tv_update).performClick();
        Intent update = shadowOf(info).getNextStartedActivity();
        assertTrue(update.getBooleanExtra("isUpdate", false));
        InfoAuthActivity auth = Robolectric.buildActivity(InfoAuthActivity.class, update).setup().get();
        // In update mode the invite code field is hidden, and the ll_tab_yes tab hides the ID card
        // section, so only licence and company fields are filled.
        assertEquals(View.GONE, auth.findViewById(R.id.et_agent_num).getVisibility());
        auth.findViewById(R.id.ll_tab_yes).performClick();
        assertEquals(View.GONE, auth.findViewById(R.id.cv_card).getVisibility());
        photo(auth, R.id.iv_auth_company);
        type(auth, R.id.et_company_name, "示例物流有限公司", R.id.et_company_code, "91110101MA0000008X");
        auth.findViewById(R.id.ll_company_address).performClick();
        pickRegion();
        type(auth, R.id.et_company_address_info, "东华门大街8号");
        auth.findViewById(R.id.tv_auth_submit).performClick();
        TestApp.idle();
        Intent result = shadowOf(auth).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), result.getComponent().getClassName());
        // An upgrade leads to the result screen with isOnlyFinish set.
        assertTrue(result.getBooleanExtra("isOnlyFinish", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_account).performClick();
        TestApp.idle();
        UserInfoActivity company = userInfo();
        assertEquals("示例物流有限公司", text(company, R.id.tv_user_enterprise_name));
        // The ID number was not typed in this test, so it comes from the data already on record
        // for this account.
        assertEquals("110101199505051234", text(company, R.id.tv_user_card_id));
    }

    @Test
    public void updateAuthScreenTakesTheLicence() throws Exception {
        signInAs("13800000002", "Pa0000382", "user");
        UpdateAuthActivity update = Robolectric.buildActivity(UpdateAuthActivity.class).setup().get();
        // Submitting with nothing filled reports the missing licence; with the licence but no
        // other fields it reports incomplete information.
        update.findViewById(R.id.tv_auth_submit).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        photo(update, R.id.iv_auth_company);
        update.findViewById(R.id.tv_auth_submit).performClick();
        assertEquals("信息填写不完整，请补全", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idCardIsShownAndRenewedThroughOcr() throws Exception {
        signInAs("13800000002", "Pa0000382", "user");
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.ll_user_id).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        IdCardActivity view = Robolectric.buildActivity(IdCardActivity.class, open).setup().get();
        assertEquals("赵六", text(view, R.id.tv_card_name));
        // Opened as it is from user info, the card screen shows the stored name and hides its
        // submit button.
        assertEquals(View.GONE, view.findViewById(R.id.tv_card_submit).getVisibility());

        // The same intent with sfzStatus 2 opens the screen in editable mode; putExtra changes
        // that intent, but the first screen is already built.
        IdCardActivity card = Robolectric.buildActivity(IdCardActivity.class, open.putExtra("sfzStatus", 2)).setup().get();
        choose(card, R.id.iv_card_01);
        CameraActivity back = photo(card, R.id.iv_card_02);
        // Tapping the light button sets the camera's flash to TORCH.
        back.findViewById(R.id.iv_light).performClick();
        assertEquals(Flash.TORCH, ((CameraView) back.findViewById(R.id.camera)).getFlash());
        // After the two photos the name and ID number fields hold these values; nothing was typed
        // into them.
        assertEquals("赵六", text(card, R.id.tv_card_name));
        assertEquals("110101199505051234", text(card, R.id.tv_card_id));
        card.findViewById(R.id.tv_card_submit).performClick();
        TestApp.idle();
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        // The stored front image path contains /files/img/u, so a new upload replaced the image on
        // record.
        assertTrue(personalData("Pa0000382").getFrsfz_z().contains("/files/img/u"));
    }

    @Test
    public void rejectedCompanyAuthIsResubmitted() throws Exception {
        TestApp.signIn();
        // TestApp.signIn sets up the account, and the type is then set to company; isFr false is
        // passed to the edit screen.
        SPManager.instance(app).setConsignorType("company");
        Intent intent = new Intent(app, EditCompanyAuthActivity.class).putExtra("isFr", false);
        EditCompanyAuthActivity edit = Robolectric.buildActivity(EditCompanyAuthActivity.class, intent).setup().get();
        edit.findViewById(R.id.tv_auth_submit).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        photo(edit, R.id.iv_auth_company);
        // The company name field holds this value after the licence photo is taken; the test then
        // overwrites it before submitting.
        assertEquals("示例商贸有限公司", text(edit, R.id.et_company_name));
        type(edit, R.id.et_company_name, "示例商贸股份有限公司");
        // Both the two iv_auth_card slots and the two iv_lxr_card slots are filled with camera
        // shots before the address is picked.
        photo(edit, R.id.iv_auth_card_01);
        photo(edit, R.id.iv_auth_card_02);
        photo(edit, R.id.iv_lxr_card_01);
        photo(edit, R.id.iv_lxr_card_02);
        edit.findViewById(R.id.ll_company_address).performClick();
        pickRegion();
        type(edit, R.id.et_company_address_info, "东华门大街8号");
        edit.findViewById(R.id.tv_auth_submit).performClick();
        TestApp.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        UserInfoActivity info = userInfo();
        assertEquals("示例商贸股份有限公司", text(info, R.id.tv_user_enterprise_name));
        assertEquals("110101199001011234", text(info, R.id.tv_user_card_id));
        // The ID validity dates are read back from the stored data; the test never typed them.
        PersonalDataBean.Response stored = personalData("Pa0000381");
        assertEquals("2020-01-01", stored.getIdCardStartDate());
        assertEquals("2040-01-01", stored.getIdCardEndDate());
    }

    @Test
    public void scanQrChoosesAnImage() throws Exception {
        ScanQRActivity scan = Robolectric.buildActivity(ScanQRActivity.class).setup().get();
        // Choosing an image sends an ACTION_PICK intent; the picked GALLERY URI is delivered back,
        // and the left toolbar button then finishes the screen.
        scan.findViewById(R.id.ll_choose_img).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GALLERY));
        scan.findViewById(R.id.ll_toolbar_left).performClick();
        assertTrue(scan.isFinishing());
    }
}
