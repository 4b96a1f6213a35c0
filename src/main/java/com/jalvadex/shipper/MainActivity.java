/*
 * Hosts the shipper's main screen: a pager of three fragments (waybill, send, account) driven by a
 * bottom navigation bar. Taps on the bar, the centre add button and selectPage all go through
 * bnve.setCurrentItem, whose item listener resets every item, marks the chosen one and moves
 * vpMain to the matching page. onCreate runs init before initBottomBar, and the add button's
 * listener needs bnve to be set by then. Activity results go to the send fragment, and the back
 * key only sends the task to the background.
 */
package com.jalvadex.shipper;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.ui.adapter.ViewPagerAdapter;
import com.jalvadex.shipper.ui.fragment.AccountFragment;
import com.jalvadex.shipper.ui.fragment.SendFragment;
import com.jalvadex.shipper.ui.fragment.WaybillFragment;
import com.jalvadex.shipper.ui.view.BottomNavigationViewEx;
import com.jalvadex.shipper.ui.view.CustomViewPager;
import com.jalvadex.shipper.util.PerUtil;

import java.util.ArrayList;

/**
 * 主页
 */
public class MainActivity extends AppCompatActivity {

    private CustomViewPager vpMain;

    private BottomNavigationViewEx bnve;
    private ArrayList<Fragment> fragments;
    private ViewPagerAdapter adapter;
    private WaybillFragment waybillFragment;
    private SendFragment sendFragment;
    private AccountFragment accountFragment;
    private View viewCenter;
    private ImageView ivAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the layout draws under a transparent status bar, with stable
        // layout flags so insets don't shift when system bars change; older versions use the
        // translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().requestFeature(12);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_main);
        // Finishes and forgets every activity registered through MyApplication.addActivity, so
        // opening the main screen closes screens left from earlier flows.
        MyApplication.clearActivity();
        vpMain = findViewById(R.id.vp_main);
        init();
        initBottomBar();

        // The callback ignores the outcome, so nothing here depends on the user granting camera,
        // microphone or storage access.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {

                });
    }

    private void init() {
        viewCenter = findViewById(R.id.viewCenter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewCenter.setBackgroundColor(getResources().getColor(R.color.t));
        }

        ivAdd = findViewById(R.id.iv_add);

        fragments = new ArrayList<>();
        waybillFragment = WaybillFragment.newInstance(false);
        sendFragment = SendFragment.newInstance(false, false, "");
        accountFragment = new AccountFragment();

        // List order sets the page indexes used throughout: 0 waybill, 1 send, 2 account.
        fragments.add(waybillFragment);
        fragments.add(sendFragment);
        fragments.add(accountFragment);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);

        vpMain.setAdapter(adapter);
        // A limit of 3 covers all three pages, so no fragment is torn down when the user moves
        // away from it.
        vpMain.setOffscreenPageLimit(3);

        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page other than 0 makes the waybill fragment run dismissScreen, e.g. moving
                // from 0 to 2 or from 1 to 2.
                if (position != 0 && waybillFragment != null) {
                    waybillFragment.dismissScreen();
                }
                // Switching pages is not an activity lifecycle event, so the account fragment's
                // onResume is called by hand whenever page 2 is selected.
                if (position == 2) {
                    if (accountFragment != null) {
                        accountFragment.onResume();
                    }
                }
                
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Selecting bar item 1 runs the bar's item listener, which shows the send page and updates
        // the bar's icons and checks.
        ivAdd.setOnClickListener(view -> bnve.setCurrentItem(1));
    }

    public Fragment getWaybillFragment() {
        return waybillFragment;
    }

    public Fragment getAccountFragment() {
        return accountFragment;
    }

    /**
     * 初始化底部按钮栏
     */
    private void initBottomBar() {
        bnve = findViewById(R.id.bnve);
        bnve.enableAnimation(false);
        bnve.enableShiftingMode(false);
        bnve.enableItemShiftingMode(false);
        bnve.setTextSize(10);
        bnve.setIconSize(24);
        bnve.setItemTextColor(getResources().getColorStateList(R.color.bottom_bar_text));

        // Each selection first clears all items through refreshItem, then sets the chosen item's
        // icon (send has a single icon) and checked state by hand and turns the pager to index 0,
        // 1 or 2. The listener always returns false, so the shown selection comes from these
        // setChecked calls.
        bnve.setOnNavigationItemSelectedListener(
                item -> {
                    refreshItem();
                    if (item.getItemId() == R.id.navigation_waybill) {
                        item.setIcon(R.mipmap.icon_waybill_true);
                        item.setChecked(true);
                        vpMain.setCurrentItem(0);
                    }

                    if (item.getItemId() == R.id.navigation_send) {
                        item.setChecked(true);
                        vpMain.setCurrentItem(1);
                    }

                    if (item.getItemId() == R.id.navigation_account) {
                        item.setIcon(R.mipmap.icon_account_true);
                        item.setChecked(true);
                        vpMain.setCurrentItem(2);
                    }

                    return false;
                });
    }

    /**
     * 刷新底部按钮栏图标和选中状态
     */
    private void refreshItem() {
        MenuItem item = bnve.getMenu().findItem(R.id.navigation_waybill);
        item.setIcon(R.mipmap.icon_waybill_false);
        item.setChecked(false);

        bnve.getMenu().findItem(R.id.navigation_send).setChecked(false);


        item = bnve.getMenu().findItem(R.id.navigation_account);
        item.setIcon(R.mipmap.icon_account_false);
        item.setChecked(false);
    }

    /**
     * 切换界面
     *
     * @param position 页面位置
     */
    public void selectPage(int position) {
        // Going through the bar keeps bar and pager in step, e.g. selectPage(2) checks the account
        // item and shows page 2.
        bnve.setCurrentItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Traces: sendSuccess true and isPer true leaves isPer true and resets sendSuccess to
        // false; sendSuccess true and isPer false changes nothing; sendSuccess false sets isPer to
        // false.
        if (MyApplication.isSendSuccess()) {
            if (PerUtil.isPer) {
                PerUtil.isPer = true;
                MyApplication.setSendSuccess(false);
            }
        } else {
            PerUtil.isPer = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 让返回键变成home键的作用
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity and its fragments stay alive instead of finishing; returning true stops
            // the default back handling.
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, reaches the send fragment before the default
        // handling.
        sendFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
