/*
 * Shows waybills in four swipeable tabs, each a PerWaybillListFragment created with its own status
 * code. The tab strip and the pager are linked, and a selection from either side enlarges the
 * chosen title. A pager selection also calls that page's fragment onResume directly. While the
 * screen is started it sets the shared PerUtil.isPer flag, which onDestroy clears again.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.ui.adapter.ViewPagerAdapter;
import com.jalvadex.shipper.ui.fragment.PerWaybillListFragment;
import com.jalvadex.shipper.util.PerUtil;

import java.util.ArrayList;

public class PerOrderListActivity extends BaseActivity {

    private SlidingTabLayout tlWaybillTab;
    private ViewPager vpWaybill;
    private ArrayList<Fragment> fragments;
    /**
     * Titles pair by index with the fragments added in initTab, so the two orders have to stay in
     * step.
     */
    private String[] titles = {"待确认", "待审核", "待结算", "全部"};
    private PerWaybillListFragment dqrFragment;
    private PerWaybillListFragment dshFragment;
    private PerWaybillListFragment dzfFragment;
    private PerWaybillListFragment allFragment;

    @Override
    public View setContentView() {
        setToolbarColor(Color.RED);
        setTitle("运单");
        View root = View.inflate(this, R.layout.activity_waybill, null);
        initView(root);
        return root;
    }

    private void initView(View root) {
        tlWaybillTab = root.findViewById(R.id.tl_waybill_tab);
        vpWaybill = root.findViewById(R.id.vp_waybill);
        initTab();
    }

    private void initTab() {
        fragments = new ArrayList<>();
        // The first three tabs get status codes 1, 2 and 3, and the last tab gets 0.
        dqrFragment = PerWaybillListFragment.newInstance(1);
        dshFragment = PerWaybillListFragment.newInstance(2);
        dzfFragment = PerWaybillListFragment.newInstance(3);
        allFragment = PerWaybillListFragment.newInstance(0);

        fragments.add(dqrFragment);
        fragments.add(dshFragment);
        fragments.add(dzfFragment);
        fragments.add(allFragment);
        // With four pages, a limit of 4 keeps every page's fragment retained while swiping.
        vpWaybill.setOffscreenPageLimit(4);
        vpWaybill.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        tlWaybillTab.setViewPager(vpWaybill, titles);
        // The pager starts on page 0, so the first title starts enlarged.
        initTabView();
        tlWaybillTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTabView(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vpWaybill.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabView(position);
                // The listener is added after the adapter is set, so this runs only on page
                // changes and not for the first page shown.
                switch (position) {
                    case 0:
                        dqrFragment.onResume();
                        break;
                    case 1:
                        dshFragment.onResume();
                        break;
                    case 2:
                        dzfFragment.onResume();
                        break;
                    case 3:
                        allFragment.onResume();
                        break;
                }
            }
        });
    }

    private void initTabView() {
        int tabCount = tlWaybillTab.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = tlWaybillTab.getTitleView(i);
            if (i == 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
        }
    }

    /**
     * The selected tab is set to 15sp and every other tab to 13sp. Tab taps and swipes both call
     * this method.
     */
    private void updateTabView(int position) {
        int tabCount = tlWaybillTab.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = tlWaybillTab.getTitleView(i);
            if (i == position) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reaching the activity are passed to the dqr, dsh and all fragments by direct
        // calls.
        dqrFragment.onActivityResult(requestCode, resultCode, data);
        dshFragment.onActivityResult(requestCode, resultCode, data);
        allFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        // The flag is set before super.onStart and stays set until onDestroy, including while the
        // screen is stopped.
        PerUtil.isPer = true;
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerUtil.isPer = false;
    }
}
