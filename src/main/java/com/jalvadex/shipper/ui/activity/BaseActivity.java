/*
 * Base activity for the app's screens: it builds a shared shell from activity_local, places the
 * subclass's view from setContentView() into localFrame and wires a toolbar that subclasses
 * reconfigure through getters and setters. It also holds three overlays that share one dimmed
 * background (viewBg): a loading frame, a filter menu opened by showScreen and a photo-source
 * picker opened by showCameraPicture. showScreen returns the user's filter choices through
 * OnScreenDismiss. The photo picker leads, via PermissionX, to the camera screen or the system
 * gallery, and a gallery pick is forwarded to a crop/select screen. onBackPressed closes an open
 * overlay before leaving the activity, and dispatchTouchEvent drops touches that come too fast,
 * using a clock shared by every subclass.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.MyApplication;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.ScreenBean;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.ui.view.UiDateRangeView;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.ui.view.UiTipView;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.StatusBarMode;
import com.jalvadex.shipper.util.StatusBarUtil;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and cleared in onDestroy; getAttrColor and showToast read it, so
     * they only work while the activity is alive.
     */
    public Activity activity;
    /**
     * Static, so one click-throttle clock is shared by every activity built on this class, not
     * kept per screen.
     */
    private static long lastClickTime = 0;
    private AppBarLayout toolbarDefault;
    private LinearLayout llToolbarLeft;
    private LinearLayout llToolbarCenter;
    private LinearLayout llToolbarRight;
    private ImageView ivToolbarLeftImg;
    private TextView tvToolbarLeftText;
    private TextView tvToolbarCenterText;
    private TextView tvToolbarRightText;
    private ImageView ivToolbarRightImg;

    /**
     * Position codes overlap on purpose: each getter only compares against its own group, so 1
     * means the right image in getToolbarImageView, the center text in getToolbarTextView and the
     * right layout in getToolbarView.
     */
    public static final int RIGHT_IMAGEVIEW = 1;

    public static final int CENTER_TEXTVIEW = 1;
    public static final int RIGHT_TEXTVIEW = 2;

    public static final int LEFT_VIEW = 0;
    public static final int RIGHT_VIEW = 1;

    protected FrameLayout localFrame;
    protected FrameLayout flLoading;
    private LinearLayout llScreenMenu;
    private TableRow trLx;
    private TextView tvLx;
    private TableRow trFhqy;
    private TextView tvFhqy;
    private TableRow trCdzXm;
    private EditText etCdzXm;
    private TableRow trSjXm;
    private EditText etSjXm;
    private TableRow trSjSjh;
    private EditText etSjSjh;
    private TableRow trYdbh;
    private EditText etYdbh;
    private TableRow trSjfw;
    private TextView tvSjfw;
    private TableRow trDjLx;
    private TextView tvDjLx;
    private TableRow trDjZt;
    private TextView tvDjZt;
    private TextView tvReset, tvOk;
    /**
     * Filter result built up by the pickers (deposit type and status codes) and by the OK button;
     * it is reused across openings of the menu and is dropped only by Reset or onDestroy.
     */
    private ScreenBean screenData;
    /**
     * Label lists and code lists are parallel by index, so a list-sheet position picks the label
     * for display and the code at the same index for the request.
     */
    private List<String> lxList, djlxList, djlxCodeList, djztList, djztCodeList;
    private UiCityView cityView;
    private UiDateRangeView dateRangeView;
    private UiListSheetView typeView;
    /**
     * Dim background shared by both overlays; hideBackgroundShadow sets it to null and
     * showBackgroundShadow looks it up again, so it is only non-null while an overlay is open or
     * before the first hide.
     */
    private View viewBg;

    /**
     * Checked by onBackPressed in this order: the filter menu is closed first, then the photo
     * picker, and only then does Back leave the activity.
     */
    private boolean isScreenShow = false;
    private boolean isSelectShow = false;
    private LinearLayout llSelect;
    private ImageView ivExample;
    private TextView tvTakePhoto;
    private TextView tvChoosePhoto;
    /**
     * Photo type from the last showCameraPicture call; takePhoto passes it to the camera screen as
     * the picType extra.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        // Window flags are set before super.onCreate; on pre-Lollipop devices requestFeature must
        // come before any content is set, or the framework throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content draw under the transparent status bar, which is why
            // showToolbar, setPadding and hideToolbar add a top padding equal to the status-bar
            // height.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        StatusBarMode.setDarkMode(this);
        activity = this;

        MyApplication.addActivity(this);
        // The theme is chosen after super.onCreate but before setContentView, so the layout
        // inflated next, and getAttrColor, see the ShipperPer or Shipper attributes.
        if (PerUtil.isPer) {
            setTheme(R.style.ShipperPer);
        } else {
            setTheme(R.style.Shipper);
        }

        // The shell layout must be set before initToolbarView and the findViewById calls below,
        // all of which look up views inside it.
        setContentView(R.layout.activity_local);

        initToolbarView();

        viewBg = findViewById(R.id.view_bg);
        flLoading = findViewById(R.id.fl_loading);
        localFrame = findViewById(R.id.local_frame);
        // Index 0 puts the subclass's view beneath any children localFrame already has, so views
        // declared later in the shell draw above it.
        localFrame.addView(setContentView(), 0);

        llSelect = findViewById(R.id.ll_select);
        ivExample = findViewById(R.id.iv_example);
        tvTakePhoto = findViewById(R.id.tv_take_photo);
        tvChoosePhoto = findViewById(R.id.tv_choose_photo);
    }

    /**
     * Shows the loading frame from activity_local; it stays up until hideProgress is called, with
     * no timeout.
     */
    public void showProgress() {
        flLoading.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        flLoading.setVisibility(View.GONE);
    }

    /**
     * Returns true and leaves lastClickTime unchanged when under 1000 ms have passed since the
     * last accepted call. Example: accepted at t, then t+400 gives 400 and is rejected, while
     * t+1000 gives 1000 and is accepted and becomes the new reference. A gap of 0 ms, or a
     * negative one after a clock change, is accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Only ACTION_DOWN is throttled; returning true swallows the whole gesture, because the views
     * never see its down event.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Subclasses return their page content here; onCreate calls it once and adds the result to
     * localFrame.
     */
    public abstract View setContentView();

    /**
     * 获取当前主题的colorNeedPer颜色
     */
    public int getAttrColor() {
        // resolveAttribute with resolveRefs true follows the attribute to a color resource, whose
        // resourceId is then read from resources; this relies on colorNeedPer being defined as a
        // color reference in both themes.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.colorNeedPer, typedValue, true);
        int color = activity.getResources().getColor(typedValue.resourceId);
        return color;
    }

    /**
     * Opens the filter menu; state picks which rows are shown: 0 type and date range, 1 origin
     * area and date range, 2 driver name, phone, waybill number and date range, 3 driver name,
     * waybill number, date range, deposit type and deposit status, 4 as 2 plus the cdz name row.
     * Any other value makes no row visible. Rows are only ever set to VISIBLE here, so rows shown
     * by an earlier call with another state stay shown.
     */
    public void showScreen(int state, OnScreenDismiss dismiss) {
        isScreenShow = true;
        // The label and code lists are built once and then kept for later calls.
        if (lxList == null) {
            lxList = new ArrayList<>();
            lxList.add("充值");
            lxList.add("付款");
            lxList.add("定金");
        }
        if (djlxList == null) {
            djlxList = new ArrayList<>();
            djlxList.add("退还");
            djlxList.add("不退还");
        }
        if (djlxCodeList == null) {
            djlxCodeList = new ArrayList<>();
            djlxCodeList.add("return");
            djlxCodeList.add("not_return");
        }
        if (djztList == null) {
            djztList = new ArrayList<>();
            djztList.add("已退还司机");
            djztList.add("已转入货主账户");
            djztList.add("待转入货主账户");
            djztList.add("待退还司机");
            djztList.add("退还中");
        }
        if (djztCodeList == null) {
            djztCodeList = new ArrayList<>();
            djztCodeList.add("readyReturnDriver");
            djztCodeList.add("readyToShiper");
            djztCodeList.add("loadingToShiper");
            djztCodeList.add("loadingReturnDriver");
            djztCodeList.add("loadingReturn");
        }
        // Views are looked up again and every listener re-registered on each call, so the last
        // call's dismiss callback is the one that receives results.
        llScreenMenu = findViewById(R.id.ll_screen_menu);
        setPadding(llScreenMenu);
        // Must run before the viewBg listener near the end of this method, because it looks viewBg
        // up again if a previous hide set it to null.
        showBackgroundShadow();
        llScreenMenu.setVisibility(View.VISIBLE);
        trLx = findViewById(R.id.tr_lx);
        tvLx = findViewById(R.id.tv_lx);
        trFhqy = findViewById(R.id.tr_fhqy);
        tvFhqy = findViewById(R.id.tv_fhqy);
        trCdzXm = findViewById(R.id.tr_cdz_xm);
        etCdzXm = findViewById(R.id.et_cdz_xm);
        trSjXm = findViewById(R.id.tr_sj_xm);
        etSjXm = findViewById(R.id.et_sj_xm);
        trSjSjh = findViewById(R.id.tr_sj_sjh);
        etSjSjh = findViewById(R.id.et_sj_sjh);
        trYdbh = findViewById(R.id.tr_ydbh);
        etYdbh = findViewById(R.id.et_ydbh);
        trSjfw = findViewById(R.id.tr_sjfw);
        tvSjfw = findViewById(R.id.tv_sjfw);
        trDjLx = findViewById(R.id.tr_dj_lx);
        tvDjLx = findViewById(R.id.tv_dj_lx);
        trDjZt = findViewById(R.id.tr_dj_zt);
        tvDjZt = findViewById(R.id.tv_dj_zt);
        tvReset = findViewById(R.id.tv_reset);
        tvOk = findViewById(R.id.tv_ok);

        // the list sheet is shared by all pickers, so the title is set on every open
        tvLx.setOnClickListener(v -> {
            if (typeView == null) {
                // One list sheet serves all three pickers, and each open replaces the title, item
                // listener and data, so a selection goes to the picker that opened it last.
                typeView = new UiListSheetView(BaseActivity.this, 1);
            }
            typeView.setTitle("请选择类型");
            // Only the label is kept for the plain type picker; it reaches screenData later
            // through the OK button.
            typeView.setOnItemClickListener((position, item) -> {
                tvLx.setText(lxList.get(position));
                typeView.dismiss();
            });
            typeView.setDataList(lxList);
            typeView.show();
        });
        tvDjLx.setOnClickListener(v -> {
            if (typeView == null) {
                typeView = new UiListSheetView(BaseActivity.this, 1);
            }
            typeView.setTitle("请选择定金类型");
            // Example: picking position 1 shows "不退还" and stores "not_return" as the deposit type
            // code, taken from the list at the same index.
            typeView.setOnItemClickListener((position, item) -> {
                if (screenData == null) {
                    screenData = new ScreenBean();
                }
                screenData.setDjlxCode(djlxCodeList.get(position));
                tvDjLx.setText(djlxList.get(position));
                typeView.dismiss();
            });
            typeView.setDataList(djlxList);
            typeView.show();
        });
        tvDjZt.setOnClickListener(v -> {
            if (typeView == null) {
                typeView = new UiListSheetView(BaseActivity.this, 1);
            }
            typeView.setTitle("请选择定金状态");
            typeView.setOnItemClickListener((position, item) -> {
                if (screenData == null) {
                    screenData = new ScreenBean();
                }
                screenData.setDjztCode(djztCodeList.get(position));
                tvDjZt.setText(djztList.get(position));
                typeView.dismiss();
            });
            typeView.setDataList(djztList);
            typeView.show();
        });
        tvFhqy.setOnClickListener(v -> {
            if (cityView == null) {
                // Created once, so its callback is bound to tvFhqy for the rest of the activity;
                // the text is province and city joined by spaces with a trailing space, and the
                // county argument is not used.
                cityView = new UiCityView(BaseActivity.this, 2, false);
                cityView.setButtonClick((province, city, county) -> tvFhqy.setText(province.getProvince() + " " + city.getCity() + " "));
            }
            cityView.show();
        });
        tvSjfw.setOnClickListener(v -> {
            if (dateRangeView == null) {
                dateRangeView = new UiDateRangeView(BaseActivity.this);
                // Created once; the chosen range is shown as start and end joined by "至", and that
                // text is what OK copies into screenData.
                dateRangeView.setButtonClick((startDate, endDate) -> tvSjfw.setText(startDate + "至" + endDate));
            }
            dateRangeView.show();
        });
        switch (state) {
            case 0:
                trLx.setVisibility(View.VISIBLE);
                trSjfw.setVisibility(View.VISIBLE);
                break;
            case 1:
                trFhqy.setVisibility(View.VISIBLE);
                trSjfw.setVisibility(View.VISIBLE);
                break;
            case 2:
                trSjXm.setVisibility(View.VISIBLE);
                trSjSjh.setVisibility(View.VISIBLE);
                trYdbh.setVisibility(View.VISIBLE);
                trSjfw.setVisibility(View.VISIBLE);
                break;
            case 3:
                trSjXm.setVisibility(View.VISIBLE);
                trYdbh.setVisibility(View.VISIBLE);
                trSjfw.setVisibility(View.VISIBLE);
                trDjLx.setVisibility(View.VISIBLE);
                trDjZt.setVisibility(View.VISIBLE);
                break;
            case 4:
                trCdzXm.setVisibility(View.VISIBLE);
                trSjXm.setVisibility(View.VISIBLE);
                trSjSjh.setVisibility(View.VISIBLE);
                trYdbh.setVisibility(View.VISIBLE);
                trSjfw.setVisibility(View.VISIBLE);
                break;
        }
        // Copies every field, including rows hidden for this state, whose text may be left over
        // from an earlier opening; the deposit codes set by the pickers are kept, and the same
        // screenData instance is handed to onSet each time.
        tvOk.setOnClickListener(v -> {
            dismissScreen();
            if (screenData == null) {
                screenData = new ScreenBean();
            }
            screenData.setLx(tvLx.getText().toString());
            screenData.setFhqy(tvFhqy.getText().toString());
            screenData.setCdzxm(etCdzXm.getText().toString());
            screenData.setSjxm(etSjXm.getText().toString());
            screenData.setSjsjh(etSjSjh.getText().toString());
            screenData.setYdbh(etYdbh.getText().toString());
            screenData.setSjfw(tvSjfw.getText().toString());
            screenData.setDjlx(tvDjLx.getText().toString());
            screenData.setDjzt(tvDjZt.getText().toString());
            dismiss.onSet(screenData);
        });
        // Clears all inputs and drops screenData, which also discards the deposit codes, then
        // tells the caller through onReset.
        tvReset.setOnClickListener(v -> {
            dismissScreen();
            tvLx.setText("");
            tvFhqy.setText("");
            etCdzXm.setText("");
            etSjXm.setText("");
            etSjSjh.setText("");
            etYdbh.setText("");
            tvSjfw.setText("");
            tvDjLx.setText("");
            tvDjZt.setText("");
            screenData = null;
            dismiss.onReset();
        });
        // Tapping the dim background closes the menu without calling either callback, so neither
        // result nor reset is reported.
        viewBg.setOnClickListener(v -> {
            dismissScreen();
        });
    }

    /**
     * Uses llScreenMenu, which is only looked up in showScreen, so this must not run before
     * showScreen has been called once.
     */
    public void dismissScreen(){
        isScreenShow = false;
        hideBackgroundShadow();
        llScreenMenu.setVisibility(View.GONE);
    }

    public static final int LEFT_IMAGEVIEW = 0;
    public static final int LEFT_TEXTVIEW = 0;

    /**
     * Type 1 and 2 show an example card image above the options; any other type hides it. Whatever
     * the type, it is kept for takePhoto.
     */
    public void showCameraPicture(int type) {
        isSelectShow = true;
        this.type = type;
        if (type == 1) {
            ivExample.setVisibility(View.VISIBLE);
            ivExample.setImageResource(R.mipmap.img_card_01);
        } else if (type == 2) {
            ivExample.setVisibility(View.VISIBLE);
            ivExample.setImageResource(R.mipmap.img_card_02);
        } else {
            ivExample.setVisibility(View.GONE);
        }

        showBackgroundShadow();
        llSelect.setVisibility(View.VISIBLE);

        // Replaces any background listener left by showScreen, so a tap on the dim area now closes
        // this picker instead.
        viewBg.setOnClickListener(v -> {
            hideCameraPicture();
        });
        // The picker is hidden before the permission request, so the system permission dialog is
        // not shown over the overlay.
        tvTakePhoto.setOnClickListener(v -> {
            hideCameraPicture();
            takePhoto();
        });
        tvChoosePhoto.setOnClickListener(v -> {
            hideCameraPicture();
            choosePhoto();
        });
    }

    public void hideCameraPicture(){
        isSelectShow = false;
        hideBackgroundShadow();
        llSelect.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (isScreenShow) {
            dismissScreen();
        } else if (isSelectShow) {
            hideCameraPicture();
        } else {
            super.onBackPressed();
        }
    }

    private void takePhoto() {
        // Both CAMERA and RECORD_AUDIO must be granted; if either is denied, only a toast is shown
        // and the camera screen is not opened. Its result comes back with request code 152.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent openCameraIntent = new Intent(BaseActivity.this, CameraActivity.class);
                        openCameraIntent.putExtra("picType", type);
                        startActivityForResult(openCameraIntent, 152);
                    } else {
                        Toast.makeText(BaseActivity.this, "您拒绝了相机权限，应用无法拍照", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void choosePhoto() {
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent i = new Intent(Intent.ACTION_PICK);
                        i.setType("image/*");
                        startActivityForResult(i, 153);
                    } else {
                        Toast.makeText(BaseActivity.this, "您拒绝了存储权限，应用无法选择您的照片", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a gallery pick (153) with data is handled: its Uri is passed on to
        // SelectPhotoActivity with code 151. Results for any other code are not acted on here, and
        // a cancelled pick with null data does nothing.
        if (data != null){
            if (requestCode == 153){
                Uri selectUri = data.getData();
                Intent selectIntent = new Intent(this, SelectPhotoActivity.class);
                selectIntent.setData(selectUri);
                startActivityForResult(selectIntent, 151);
            }
        }
    }

    /**
     * onSet receives the filled filter from the OK button; onReset fires after Reset has cleared
     * every field.
     */
    public interface OnScreenDismiss {
        void onSet(ScreenBean screenBean);

        void onReset();
    }

    /**
     * Looks viewBg up again when a previous hide set it to null, then fades it in over 200 ms.
     */
    public void showBackgroundShadow() {
        if (viewBg == null) {
            viewBg = findViewById(R.id.view_bg);
        }
        if (viewBg != null) {
            AlphaAnimation alphaInAnimation = new AlphaAnimation(0, 1);
            alphaInAnimation.setDuration(200);
            viewBg.startAnimation(alphaInAnimation);
            viewBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the background out, hides it and sets the field to null; a second call with nothing
     * shown does nothing.
     */
    public void hideBackgroundShadow() {
        if (viewBg != null) {
            AlphaAnimation alphaOutAnimation = new AlphaAnimation(1, 0);
            alphaOutAnimation.setDuration(200);
            viewBg.startAnimation(alphaOutAnimation);
            viewBg.setVisibility(View.GONE);
            viewBg = null;
        }
    }

    /**
     * 带左侧返回键的toolbar
     */
    protected void initToolbarView() {
        // Must run after setContentView(R.layout.activity_local), as every toolbar view comes from
        // that layout.
        toolbarDefault = (AppBarLayout) findViewById(R.id.toolbar_default);

        llToolbarLeft = (LinearLayout) findViewById(R.id.ll_toolbar_left);
        ivToolbarLeftImg = (ImageView) findViewById(R.id.iv_toolbar_left_img);
        tvToolbarLeftText = (TextView) findViewById(R.id.tv_toolbar_left_text);


        llToolbarCenter = (LinearLayout) findViewById(R.id.ll_toolbar_center);
        tvToolbarCenterText = (TextView) findViewById(R.id.tv_toolbar_center_text);

        llToolbarRight = (LinearLayout) findViewById(R.id.ll_toolbar_right);
        ivToolbarRightImg = (ImageView) findViewById(R.id.iv_toolbar_right_img);
        tvToolbarRightText = (TextView) findViewById(R.id.tv_toolbar_right_text);

        // The toolbar color follows the same PerUtil.isPer flag that picked the theme in onCreate.
        if (PerUtil.isPer) {
            setToolbarColor(Color.RED);
        } else {
            setToolbarColorId(R.color.orange);
        }

        ivToolbarLeftImg.setVisibility(View.VISIBLE);
        ivToolbarLeftImg.setImageResource(R.mipmap.toolbar_back);

        // The left area closes the activity and hides the soft keyboard.
        llToolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UiUtils.hideInputMethod(BaseActivity.this);
            }
        });

        showToolbar();
    }

    /**
     * Adds top padding equal to the status-bar height on KitKat and newer, replacing any padding
     * the view had on all sides.
     */
    public void setPadding(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * 显示toolbar
     */
    public void showToolbar() {
        // The padding keeps toolbar content below the status bar, since the window is laid out
        // fullscreen.
        toolbarDefault.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbarDefault.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * 隐藏toolbar
     */
    public void hideToolbar() {
        hideToolbar(true);
    }

    /**
     * With hasPadding, the status-bar padding moves to localFrame so the page does not slide under
     * the status bar once the toolbar is gone; pass false for pages that draw edge to edge.
     */
    public void hideToolbar(boolean hasPadding) {
        toolbarDefault.setVisibility(View.GONE);
        if (hasPadding && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            localFrame.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    public void hideBackMenu() {
        ivToolbarLeftImg.setVisibility(View.GONE);
    }

    /**
     * toolbar标题显示
     *
     * @param position 0,左边；1中间；2右边
     * @return textview
     */
    public TextView getToolbarTextView(int position) {
        // Each getter also makes the returned view visible; a position outside its own group
        // returns null.
        if (position == LEFT_TEXTVIEW) {
            tvToolbarLeftText.setVisibility(View.VISIBLE);
            return tvToolbarLeftText;
        } else if (position == CENTER_TEXTVIEW) {
            tvToolbarCenterText.setVisibility(View.VISIBLE);
            return tvToolbarCenterText;
        } else if (position == RIGHT_TEXTVIEW) {
            tvToolbarRightText.setVisibility(View.VISIBLE);
            return tvToolbarRightText;
        }
        return null;
    }

    /**
     * toolbar图片显示
     *
     * @param position 0,左边；1右边
     * @return imageview
     */
    public ImageView getToolbarImageView(int position) {
        if (position == LEFT_IMAGEVIEW) {
            ivToolbarLeftImg.setVisibility(View.VISIBLE);
            return ivToolbarLeftImg;
        } else if (position == RIGHT_IMAGEVIEW) {
            ivToolbarRightImg.setVisibility(View.VISIBLE);
            return ivToolbarRightImg;
        }
        return null;
    }

    public LinearLayout getToolbarView(int position) {
        if (position == LEFT_VIEW) {
            llToolbarLeft.setVisibility(View.VISIBLE);
            return llToolbarLeft;
        } else if (position == RIGHT_VIEW) {
            llToolbarRight.setVisibility(View.VISIBLE);
            return llToolbarRight;
        }
        return null;
    }

    /**
     * 左上角文字处理
     */
    public void showLeftText() {
        // Shows the back_name extra from the launching intent; when it is missing or empty, the
        // view is made visible but its text is left as it was.
        String backName = this.getIntent().getStringExtra("back_name");
        tvToolbarLeftText.setVisibility(View.VISIBLE);
        // Limited to one line about 4 ems wide, with longer text cut off at the end with an
        // ellipsis.
        tvToolbarLeftText.setMaxEms(4);
        tvToolbarLeftText.setEllipsize(TextUtils.TruncateAt.END);
        tvToolbarLeftText.setSingleLine(true);
        tvToolbarLeftText.setMaxLines(1);
        if (backName != null && backName.length() > 0) {
            tvToolbarLeftText.setText(backName);
        }
    }

    public void showLeftText(String text) {
        tvToolbarLeftText.setVisibility(View.VISIBLE);
        tvToolbarLeftText.setMaxEms(4);
        tvToolbarLeftText.setEllipsize(TextUtils.TruncateAt.END);
        tvToolbarLeftText.setSingleLine(true);
        tvToolbarLeftText.setMaxLines(1);
        if (text != null && text.length() > 0) {
            tvToolbarLeftText.setText(text);
        }
    }

    public void showLeftText(int id) {
        tvToolbarLeftText.setVisibility(View.VISIBLE);
        tvToolbarLeftText.setMaxEms(4);
        tvToolbarLeftText.setEllipsize(TextUtils.TruncateAt.END);
        tvToolbarLeftText.setSingleLine(true);
        tvToolbarLeftText.setMaxLines(1);
        tvToolbarLeftText.setText(id);
    }

    /**
     * 标题
     *
     * @param text 标题文字
     */
    public void setTitle(String text) {
        // Guarded because tvToolbarCenterText is only set once initToolbarView has run in
        // onCreate; before that the call does nothing.
        if (tvToolbarCenterText != null) {
            tvToolbarCenterText.setText(text);
            tvToolbarCenterText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (tvToolbarCenterText != null) {
            tvToolbarCenterText.setText(resId);
            tvToolbarCenterText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * toolbar背景颜色
     *
     * @param colorId 颜色id
     */
    public void setToolbarColorId(int colorId) {
        // Takes a color resource id, while setToolbarColor takes an ARGB value; passing one kind
        // to the other gives a wrong color.
        toolbarDefault.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * toolbar背景颜色
     *
     * @param color 颜色
     */
    public void setToolbarColor(int color) {
        toolbarDefault.setBackgroundColor(color);
    }

    public void setTranslationZ(float shadowValue) {
        // Below Lollipop this does nothing, since translationZ only exists from that version on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbarDefault.setTranslationZ(shadowValue);
        }
    }

    /**
     * Returns true when any argument is null or empty; with no arguments the loop never runs and
     * the result is false. Passing a null array itself throws NullPointerException in the
     * for-each.
     */
    public boolean hasNull(String... a) {
        for (String value : a) {
            if (value == null || value.isEmpty() || value.length() == 0) {
                return true;
            }
        }
        return false;
    }

    public void showToast(String txt) {
        Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();
    }

    public void showTip(String msg) {
        // Default icon is ic_auth_success and default length is 1; the meaning of length is
        // decided by UiTipView.makeTip.
        showTip(msg, R.mipmap.ic_auth_success);
    }

    public void showTip(String msg, int resId) {
        showTip(msg, resId, 1);
    }

    public void showTip(String msg, int resId, int length) {
        UiTipView.makeTip(this, msg, resId, length).show();
    }

    private UiSheetView uiSheetView;

    public void showSheetView(@Nullable final String title, @Nullable final String content,
                              @Nullable String negativeText, @Nullable View.OnClickListener negativeListener,
                              @Nullable String positiveText, @Nullable View.OnClickListener positiveListener) {
        // Overloads that omit isCancelable default it to true, and those without negative text
        // pass null, so no negative button is set.
        showSheetView(title, content, negativeText, negativeListener, positiveText, positiveListener, true);
    }

    public void showSheetView(@Nullable final String title, @Nullable final String content,
                              @Nullable String positiveText, @Nullable View.OnClickListener positiveListener) {
        showSheetView(title, content, null, null, positiveText, positiveListener, true);
    }

    public void showSheetView(@Nullable final String title, @Nullable final String content,
                              @Nullable String positiveText, @Nullable View.OnClickListener positiveListener, boolean isCancelable) {
        showSheetView(title, content, null, null, positiveText, positiveListener, isCancelable);
    }

    public void showSheetView(@Nullable final String title, @Nullable final String content,
                              @Nullable String negativeText, @Nullable View.OnClickListener negativeListener,
                              @Nullable String positiveText, @Nullable View.OnClickListener positiveListener, boolean isCancelable) {
        // A single sheet is created on first use and reused, so each call overwrites the title,
        // message, buttons and cancelable flag of the earlier one.
        if (uiSheetView == null) {
            uiSheetView = new UiSheetView(this, 0);
        }

        uiSheetView.setTitle(title);
        uiSheetView.setMessage(content);
        // The negative button is only set when its text is non-null; the positive button is always
        // set, even with null text.
        if (negativeText != null) {
            uiSheetView.setNegativeButton(negativeText, negativeListener);
        }
        uiSheetView.setPositiveButton(positiveText, positiveListener);
        uiSheetView.setCancelable(isCancelable);

        uiSheetView.show(0);
    }

    /**
     * Closes the shared sheet if one was ever created; otherwise it does nothing.
     */
    public void dismiss() {
        if (uiSheetView != null) {
            uiSheetView.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached filter, pickers and self reference, and dismisses the sheet so it is
        // not left attached to a destroyed window.
        screenData = null;
        dateRangeView = null;
        cityView = null;

        typeView = null;
        activity = null;
        if (uiSheetView != null) {
            uiSheetView.dismiss();
            uiSheetView = null;
        }
    }
}
