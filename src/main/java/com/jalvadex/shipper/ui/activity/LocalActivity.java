/*
 * Base activity that hosts a subclass's content view inside a shared layout with a toolbar, a
 * loading overlay, a filter panel and a photo-source sheet. onCreate sets up the window to draw
 * behind the status bar, inflates the shared layout, binds the toolbar and inserts the view from
 * onCreateView() into the content frame. showScreen and showCameraPicture each show a panel over a
 * shared dimmed background view and set a flag; onBackPressed reads those flags so Back closes an
 * open panel before leaving. Filter values are copied into a ScreenBean and handed to an
 * OnScreenDismiss listener. Photo choices request runtime permissions, then open a camera or
 * gallery activity, and a gallery result is passed on to SelectPhotoActivity.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.ScreenBean;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.ui.view.UiDateRangeView;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.StatusBarUtil;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalActivity extends AppCompatActivity {
    protected FrameLayout localFrame;
    protected FrameLayout flLoading;
    public AppBarLayout toolbarDefault;
    public LinearLayout llToolbarLeft, llToolbarCenter, llToolbarRight;
    public ImageView ivToolbarLeftImg, ivToolbarRightImg;
    public TextView tvToolbarLeftText, tvToolbarCenterText, tvToolbarRightText;
    private boolean isToolbarShow = true;//工具条显示
    //屏幕
    private boolean isScreenShow = false;//筛选界面显示
    private LinearLayout llScreenMenu;
    private TableRow trLx, trFhqy, trCdzXm, trSjXm, trSjSjh, trYdbh, trSjfw, trDjLx, trDjZt;
    private TextView tvLx, tvFhqy, tvSjfw, tvDjLx, tvDjZt, tvReset, tvOk;
    private EditText etCdzXm, etSjXm, etSjSjh, etYdbh;
    private UiDateRangeView dateRangeView;
    private UiCityView cityView;
    private UiListSheetView typeView;
    /**
     * Filter result reused across OK presses, so the listener gets the same instance each time.
     * Reset sets it back to null, which is also how reset decides whether to notify the listener.
     */
    private ScreenBean screenData;
    /**
     * The three option lists are filled lazily on the first showScreen call and then kept for the
     * life of the activity.
     */
    private List<String> lxList;
    private List<String> djlxList;
    private List<String> djztList;
    //拍照选择
    private boolean isSelectShow = false;//拍照选择界面显示
    private LinearLayout llSelect;
    private ImageView ivExample;
    private TextView tvTakePhoto, tvChoosePhoto;
    private View viewBg;
    /**
     * Picture type from the last showCameraPicture call. takePhoto later sends it to
     * CameraActivity as the "picType" extra, so it must be set before the take-photo button is
     * pressed.
     */
    private int type;

    /**
     * These constants share numeric values across groups: 0 means left, 1 means center for text
     * views but right for image and container views, and 2 means right text. Each getter only
     * accepts its own group's values.
     */
    public static final int CENTER_TEXTVIEW = 1;

    public static final int LEFT_IMAGEVIEW = 0;//左边屏幕
    public static final int RIGHT_IMAGEVIEW = 1;
    public static final int RIGHT_TEXTVIEW = 2;

    public static final int LEFT_TEXTVIEW = 0;//左右边
    public static final int RIGHT_VIEW = 1;//左右边

    public static final int LEFT_VIEW = 0;//左右边

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        // On Lollipop and later the window draws its own system bar backgrounds with a transparent
        // status bar, and the layout flags let content extend under the status bar. This is why
        // showToolbar, hideToolbar and setPadding add status-bar-height padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //修改navigation bar背景色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // requestFeature only works before content is set, so this branch has to run before
            // setContentView below.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The window flags are set before super.onCreate. The theme is chosen from the global
        // PerUtil.isPer switch, which also decides the toolbar color in initToolbarView.
        super.onCreate(savedInstanceState);
        if (PerUtil.isPer) {
            setTheme(R.style.ShipperPer);
        } else {
            setTheme(R.style.Shipper);
        }
        setContentView(R.layout.activity_local);//内容背景
        // Toolbar views are bound right after the layout is set, because showToolbar and the color
        // setters use toolbarDefault and would fail before this call.
        initToolbarView();//初始化标题

        viewBg = findViewById(R.id.view_bg);
        flLoading = findViewById(R.id.fl_loading);
        localFrame = findViewById(R.id.local_frame);//本地布局
        // Index 0 places the subclass view first among the frame's children, so it is drawn
        // beneath any later siblings. onCreateView() is called only after the shared layout
        // exists.
        localFrame.addView(onCreateView(), LEFT_VIEW);//加载布局

        llSelect = findViewById(R.id.ll_select);
        ivExample = findViewById(R.id.iv_example);
        tvTakePhoto = findViewById(R.id.tv_take_photo);
        tvChoosePhoto = findViewById(R.id.tv_choose_photo);
    }

    /**
     * flLoading is bound in onCreate, so these two methods can only be called after onCreate has
     * run.
     */
    public void showProgress() {
        flLoading.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        flLoading.setVisibility(View.GONE);
    }

    /**
     * Builds the filter panel again on every call: views are looked up again and every click
     * listener is replaced, so the latest listener argument is the one OK and Reset report to. The
     * type argument picks which rows the switch below makes visible.
     */
    public void showScreen(int type, final OnScreenDismiss listener) {
        isScreenShow = true;
        if (lxList == null) {
            lxList = new ArrayList<>();
            lxList.add("\u5145\u503c");
            lxList.add("\u4ed8\u6b3e");
            lxList.add("\u5b9a\u91d1");
        }
        if (djlxList == null) {
            djlxList = new ArrayList<>();
            djlxList.add("\u9000\u8fd8");
            djlxList.add("\u4e0d\u9000\u8fd8");

        }
        if (djztList == null) {
            djztList = new ArrayList<>();
            djztList.add("\u5df2\u9000\u8fd8\u53f8\u673a");
            djztList.add("\u5df2\u8f6c\u5165\u8d27\u4e3b\u8d26\u6237");
            djztList.add("\u5f85\u9000\u8fd8\u53f8\u673a");
            djztList.add("\u5f85\u8f6c\u5165\u8d27\u4e3b\u8d26\u6237");
            djztList.add("\u9000\u8fd8\u4e2d");
        }
        // setPadding pushes the menu below the status bar. showBackgroundShadow must run before
        // the later viewBg.setOnClickListener, because hideBackgroundShadow nulls viewBg and
        // showBackgroundShadow looks it up again.
        llScreenMenu = findViewById(R.id.ll_screen_menu);
        setPadding(llScreenMenu);
        showBackgroundShadow();
        llScreenMenu.setVisibility(View.VISIBLE);//显示筛选菜单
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
        // All three list pickers share one UiListSheetView. Its title is set only when it is first
        // created, but each click installs its own item listener and data list, so the picked
        // index is read from the list that was just shown.
        tvLx.setOnClickListener(v -> {
            if (typeView == null) {
                typeView = new UiListSheetView(this, 1);
                typeView.setTitle("\u8bf7\u9009\u62e9\u7c7b\u578b");//提示标题
            }
            typeView.setOnItemClickListener((index, value) -> {
                tvLx.setText(lxList.get(index));
                typeView.dismiss();
            });
            typeView.setDataList(lxList);
            typeView.show();
        });
        tvDjLx.setOnClickListener(v -> {
            if (typeView == null) {
                typeView = new UiListSheetView(this, 1);
                typeView.setTitle("\u8bf7\u9009\u62e9\u5b9a\u91d1\u7c7b\u578b");//提示标题
            }
            typeView.setOnItemClickListener((index, value) -> {
                tvDjLx.setText(djlxList.get(index));
                typeView.dismiss();
            });
            typeView.setDataList(djlxList);
            typeView.show();
        });
        tvDjZt.setOnClickListener(v -> {
            if (typeView == null) {
                typeView = new UiListSheetView(this, 1);
                typeView.setTitle("\u8bf7\u9009\u62e9\u5b9a\u91d1\u72b6\u6001");//提示标题
            }
            typeView.setOnItemClickListener((index, value) -> {
                tvDjZt.setText(djztList.get(index));
                typeView.dismiss();
            });
            typeView.setDataList(djztList);
            typeView.show();
        });
        // The city picker is created once and keeps its callback. The callback writes province and
        // city, joined by a space, into the field; the area value is ignored.
        tvFhqy.setOnClickListener(v -> {
            if (cityView == null) {
                cityView = new UiCityView(this, 2, false);
                cityView.setButtonClick((province, city, area) ->//按钮监听
                        tvFhqy.setText(province.getProvince() + " " + city.getCity()));//省市显示
            }
            cityView.show();
        });
        // The date range picker is likewise created once. Its callback writes the start and end
        // values joined by a fixed separator string, and that text is what OK later copies into
        // the bean.
        tvSjfw.setOnClickListener(v -> {
            if (dateRangeView == null) {
                dateRangeView = new UiDateRangeView(this);
                dateRangeView.setButtonClick((start, end) ->//开始时间，结束时间
                        tvSjfw.setText(start + "\u81f3" + end));
            }
            dateRangeView.show();
        });
        // Only makes rows visible, for types 0 to 4. Date range is shown for every one of these;
        // any other value makes no row visible here.
        switch (type) {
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
        // OK closes the panel first and then reads every field, including rows hidden for this
        // type, whose text is usually empty. It then passes the bean to the listener.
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
            listener.onSet(screenData);
        });
        // Reset clears every field and closes the panel. It calls onReset only when a filter was
        // applied earlier, so pressing Reset twice notifies the listener at most once.
        tvReset.setOnClickListener(v -> {
            tvLx.setText("");
            tvFhqy.setText("");
            etCdzXm.setText("");
            etSjXm.setText("");
            etSjSjh.setText("");
            etYdbh.setText("");
            tvSjfw.setText("");
            tvDjLx.setText("");
            tvDjZt.setText("");
            dismissScreen();
            if (screenData != null) {
                screenData = null;
                listener.onReset();
            }
        });
        // A tap on the dimmed background closes the filter panel. showCameraPicture replaces this
        // listener with its own.
        viewBg.setOnClickListener(v -> {
            dismissScreen();
        });
    }

    /**
     * Needs llScreenMenu, which is only bound inside showScreen, so calling this before any
     * showScreen call would hit a null view.
     */
    public void dismissScreen() {
        isScreenShow = false;
        hideBackgroundShadow();
        llScreenMenu.setVisibility(View.GONE);
    }

    //拍照
    public void showCameraPicture(int type) {
        // The flag lets onBackPressed close this sheet. The example image is shown only for types
        // 1 and 2, each with its own card image; any other type hides it.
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
        // As in showScreen, the shadow is shown before viewBg gets its listener, because an
        // earlier hide may have set the field to null.
        showBackgroundShadow();
        llSelect.setVisibility(View.VISIBLE);
        viewBg.setOnClickListener(v -> {
            hideCameraPicture();
        });
        // Each button closes the sheet first and then starts the permission flow. The PermissionX
        // callback fires later and reads the type field stored above.
        tvTakePhoto.setOnClickListener(v -> {
            hideCameraPicture();
            takePhoto();
        });

        tvChoosePhoto.setOnClickListener(v -> {
            hideCameraPicture();
            choosePhoto();
        });
    }

    public void hideCameraPicture() {
        isSelectShow = false;
        hideBackgroundShadow();
        llSelect.setVisibility(View.GONE);
    }

    /**
     * Callback for showScreen: onSet receives the filled ScreenBean when OK is pressed; onReset
     * fires when Reset clears a filter that had been applied.
     */
    public interface OnScreenDismiss {
        void onSet(ScreenBean data);

        void onReset();
    }

    @Override
    public void onBackPressed() {//按返回键
        // Filter panel first, then photo sheet, then normal back handling, so a single press
        // closes at most one overlay.
        if (isScreenShow) {//筛选界面显示
            dismissScreen();//取消筛选界面
        } else if (isSelectShow) {//拍照选择界面显示
            hideCameraPicture();//取消拍照选择界面
        } else {
            super.onBackPressed();//结束当前页面
        }
    }

    /**
     * Subclasses return their page content here; onCreate calls it once, after the toolbar is
     * bound, and inserts the result into localFrame.
     */
    public abstract View onCreateView();

    /**
     * Camera and microphone must both be granted; if either is denied, the else branch only shows
     * a toast and nothing is opened.
     */
    private void takePhoto() {//拍照
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(this, CameraActivity.class);
                        intent.putExtra("picType", type);
                        // The result for request code 152 is not handled in this class's
                        // onActivityResult; only 153 is acted on there.
                        startActivityForResult(intent, 152);
                    } else {
                        Toast.makeText(this, "\u60a8\u62d2\u7edd\u4e86\u76f8\u673a\u6743\u9650\uff0c\u5e94\u7528\u65e0\u6cd5\u62cd\u7167", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Needs write storage permission before opening the system picker, which is restricted to
     * image MIME types.
     */
    private void choosePhoto() {//选择图片
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");//相片类型
                        startActivityForResult(intent, 153);
                    } else {
                        Toast.makeText(this, "\u60a8\u62d2\u7edd\u4e86\u5b58\u50a8\u6743\u9650\uff0c\u5e94\u7528\u65e0\u6cd5\u9009\u62e9\u60a8\u7684\u7167\u7247", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the gallery request code 153 with non-null data, so a cancelled pick with
        // no data does nothing. The chosen URI is forwarded to SelectPhotoActivity under request
        // code 151.
        if (data != null && requestCode == 153) {//选择图片返回
            Uri uri = data.getData();
            Intent intent1 = new Intent(this, SelectPhotoActivity.class);
            intent1.setData(uri);
            startActivityForResult(intent1, 151);
        }
    }

    public void showBackgroundShadow() {
        // Looks viewBg up again when it is null, since hideBackgroundShadow clears the field; this
        // makes show and hide safe to call in any order.
        if (viewBg == null) {
            viewBg = findViewById(R.id.view_bg);
        }
        if (viewBg != null) {
            // A 200 ms fade from transparent to opaque, played as the view becomes visible.
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(200);
            viewBg.startAnimation(animation);
            viewBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when viewBg is already null, so a second hide in a row does no harm.
     */
    public void hideBackgroundShadow() {
        if (viewBg != null) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(200);
            viewBg.startAnimation(animation);
            viewBg.setVisibility(View.GONE);
            // Clearing the field forces the next showBackgroundShadow to look the view up again.
            // Code that sets listeners on viewBg must therefore call showBackgroundShadow first.
            viewBg = null;
        }
    }

    /**
     * Protected so subclasses can override it; onCreate calls it once after setContentView. It
     * binds every toolbar view, applies a color based on PerUtil.isPer and shows the back icon.
     */
    protected void initToolbarView() {
        toolbarDefault = findViewById(R.id.toolbar_default);
        llToolbarLeft = findViewById(R.id.ll_toolbar_left);
        ivToolbarLeftImg = findViewById(R.id.iv_toolbar_left_img);
        tvToolbarLeftText = findViewById(R.id.tv_toolbar_left_text);
        llToolbarCenter = findViewById(R.id.ll_toolbar_center);
        tvToolbarCenterText = findViewById(R.id.tv_toolbar_center_text);
        llToolbarRight = findViewById(R.id.ll_toolbar_right);
        ivToolbarRightImg = findViewById(R.id.iv_toolbar_right_img);
        tvToolbarRightText = findViewById(R.id.tv_toolbar_right_text);
        if (PerUtil.isPer) {
            // Fixed opaque ARGB color used when the isPer theme is active; otherwise the orange
            // resource is used.
            setToolbarColor(0xffff0000);//设置标题背景色
        } else {
            setToolbarColorId(R.color.orange);//设置标题背景色
        }
        ivToolbarLeftImg.setVisibility(View.VISIBLE);
        ivToolbarLeftImg.setImageResource(R.mipmap.toolbar_back);//返回键
        //返回按钮点击事件，默认finish
        llToolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//结束当前界面
                // The input method is hidden after finish() is called, using this activity as the
                // context.
                UiUtils.hideInputMethod(LocalActivity.this);
            }
        });
        showToolbar();//显示标题
    }

    /**
     * Adds top padding equal to the status bar height on KitKat and later, so a view that starts
     * under the translucent status bar clears it. Any existing padding on the view is replaced
     * with zeros.
     */
    public void setPadding(View foldingMenu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//版本大于4.4K
            foldingMenu.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);//增加状态栏高度
        }
    }

    //显示头部
    public void showToolbar() {
        toolbarDefault.setVisibility(View.VISIBLE);
        isToolbarShow = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The toolbar itself sits under the status bar because of the layout flags set in
            // onCreate, so the padding keeps its contents below it.
            toolbarDefault.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    //隐藏头部
    public void hideToolbar() {
        hideToolbar(true);
    }

    //隐藏头部
    public void hideToolbar(boolean isLift) {
        toolbarDefault.setVisibility(View.GONE);
        isToolbarShow = false;
        // When isLift is true, the content frame gets the status bar padding the hidden toolbar
        // used to provide. With false, content may draw under the status bar.
        if (isLift && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            localFrame.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    //影藏返回按钮
    public void hideBackMenu() {
        ivToolbarLeftImg.setVisibility(View.GONE);
    }

    /**
     * Accepts LEFT_TEXTVIEW (0), CENTER_TEXTVIEW (1) or RIGHT_TEXTVIEW (2). It makes the chosen
     * view visible before returning it and returns null for any other value.
     */
    public TextView getToolbarTextView(int res) {
        if (res == LEFT_TEXTVIEW) {
            tvToolbarLeftText.setVisibility(View.VISIBLE);
            return tvToolbarLeftText;
        } else if (res == CENTER_TEXTVIEW) {
            tvToolbarCenterText.setVisibility(View.VISIBLE);
            return tvToolbarCenterText;
        } else if (res == RIGHT_TEXTVIEW) {
            tvToolbarRightText.setVisibility(View.VISIBLE);
            return tvToolbarRightText;
        }
        return null;
    }

    /**
     * Accepts 0 for the left image and RIGHT_VIEW (1) for the right image. Any other value,
     * including RIGHT_IMAGEVIEW's 2, returns null.
     */
    public ImageView getToolbarImageView(int res) {
        if (res == LEFT_TEXTVIEW) {
            ivToolbarLeftImg.setVisibility(View.VISIBLE);
            return ivToolbarLeftImg;
        } else if (res == RIGHT_VIEW) {
            ivToolbarRightImg.setVisibility(View.VISIBLE);
            return ivToolbarRightImg;
        }
        return null;
    }

    /**
     * Returns a toolbar container after making it visible: 0 gives the left container and 1 gives
     * the right one. There is no branch for the center container.
     */
    public LinearLayout getToolbarView(int res) {
        if (res == LEFT_VIEW) {
            llToolbarLeft.setVisibility(View.VISIBLE);
            return llToolbarLeft;
        } else if (res == RIGHT_VIEW) {
            llToolbarRight.setVisibility(View.VISIBLE);
            return llToolbarRight;
        }
        return null;
    }

    //显示返回按钮文字
    public void showLeftText() {
        // Reads the back label from the intent's "back_name" extra. When the extra is missing or
        // empty, the view is still shown but keeps its current text.
        String backName = getIntent().getStringExtra("back_name");
        tvToolbarLeftText.setVisibility(View.VISIBLE);
        tvToolbarLeftText.setMaxEms(4);//最多4个字宽
        tvToolbarLeftText.setEllipsize(TextUtils.TruncateAt.END);//文字过长显示省略号，相反地可以设置为MIDDLE、START
        tvToolbarLeftText.setSingleLine(true);//单行用true显示或false多行显示
        tvToolbarLeftText.setMaxLines(1);//最多显示一行
        if (backName != null && backName.length() > 0) {
            tvToolbarLeftText.setText(backName);//按钮显示名称
        }
    }

    /**
     * Same behavior as the intent-based overload, but takes the label as a parameter; null or
     * empty leaves the text unchanged.
     */
    public void showLeftText(String backName) {
        tvToolbarLeftText.setVisibility(View.VISIBLE);
        tvToolbarLeftText.setMaxEms(4);//最多4个字宽
        tvToolbarLeftText.setEllipsize(TextUtils.TruncateAt.END);//文字过长显示省略号，相反地可以设置为MIDDLE、START
        tvToolbarLeftText.setSingleLine(true);//单行用true显示或false多行显示
        tvToolbarLeftText.setMaxLines(1);//最多显示一行
        if (backName != null && backName.length() > 0) {
            tvToolbarLeftText.setText(backName);//按钮显示名称
        }
    }

    /**
     * Treats the int as a string resource id passed to TextView.setText(int), so it must be a
     * valid resource.
     */
    public void showLeftText(int f) {
        tvToolbarLeftText.setVisibility(View.VISIBLE);
        tvToolbarLeftText.setMaxEms(4);//最多4个字宽
        tvToolbarLeftText.setEllipsize(TextUtils.TruncateAt.END);//文字过长显示省略号，相反地可以设置为MIDDLE、START
        tvToolbarLeftText.setSingleLine(true);//单行用true显示或false多行显示
        tvToolbarLeftText.setMaxLines(1);//最多显示一行
        tvToolbarLeftText.setText(f);//按钮显示名称
    }

    //设置title文本
    public void setTitle(String title) {
        // The null check lets calls made before initToolbarView, or from the framework during
        // super.onCreate, do nothing instead of failing.
        if (tvToolbarCenterText != null) {
            tvToolbarCenterText.setText(title);
            tvToolbarCenterText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(int id) {//设置title文本
        if (tvToolbarCenterText != null) {
            tvToolbarCenterText.setText(id);
            tvToolbarCenterText.setVisibility(View.VISIBLE);
        }
    }

    //设置背景色
    public void setToolbarColorId(int id) {
        // Resolves a color resource id into a color, whereas setToolbarColor takes an already
        // resolved ARGB value.
        toolbarDefault.setBackgroundColor(getResources().getColor(id));
    }

    public void setToolbarColor(int color) {
        toolbarDefault.setBackgroundColor(color);
    }

    /**
     * Elevation is only available on Lollipop and later; on older versions this call does nothing.
     */
    public void setTranslationZ(float translationZ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbarDefault.setTranslationZ(translationZ);//标题栏Z轴高度
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references to the lazily created pickers and the filter result, so they are built
        // again if the panel is used after this point.
        screenData = null;
        dateRangeView = null;
        cityView = null;
        typeView = null;
    }
}
