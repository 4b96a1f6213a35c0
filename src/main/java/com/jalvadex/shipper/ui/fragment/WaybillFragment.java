/*
 * Shows a five-page tabbed waybill list with a slide-down filter panel whose criteria go only to
 * the last page. onCreateView inflates the layout, reads the permission flag from the arguments,
 * builds the top bar, pager and tabs through initView and initTab, then looks up the filter
 * widgets in initMenu. showScreen and dismissScreen open and close the panel and a fading
 * backdrop, and both use the shared isScreenShow flag. Filter choices collect in screenData,
 * partly as the area pickers return and fully when confirm is pressed, and then go to
 * allFragment.getWaybillData. Tab taps and pager swipes both resize the title text so the current
 * tab is larger.
 */
package com.jalvadex.shipper.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.ScreenBean;
import com.jalvadex.shipper.ui.adapter.ViewPagerAdapter;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.ui.view.UiDateRangeView;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.util.StatusBarUtil;

import java.util.ArrayList;

public class WaybillFragment extends Fragment {

    private View view;
    private LinearLayout llSearch;
    private SlidingTabLayout tlWaybillTab;
    private ViewPager vpWaybill;
    private FrameLayout flTop;
    private boolean isPermission; //是否为权限模式，权限模式下不需要顶部面板

    /**
     * True while the filter panel is open; showScreen reads it so that a second call closes the
     * panel, and dismissScreen reads it so that closing twice does nothing.
     */
    private boolean isScreenShow;
    private LinearLayout llScreenMenu;
    private TableRow trYdlx, trSjxm, trCph, trZh, trXh, trFbsj, trQssj, trYfzt;
    private TextView tvYdlx, tvZh, tvXh, tvFbsj, tvQssj, tvYfzt, tvReset, tvOk;
    private EditText etSjxm, etCph;
    private UiListSheetView typeView;
    private UiCityView loadCityView, unloadCityView;
    private UiDateRangeView fbDateRangeView, qsDateRangeView;
    private ArrayList<String> ydlxList, yfztList;
    /**
     * Filter criteria handed to the last page; null means no filter. The area pickers or the
     * confirm button create it when first needed, and the reset button sets it back to null.
     */
    private ScreenBean screenData;

    private String[] titles = {"待确认", "运输中", "待支付", "待评价", "全部"}; //所有标题
    private ArrayList<Fragment> fragments; // 所有待显示的页面
    private WaybillListFragment dqrFragment, yszFragment, dzfFragment, allFragment; //待确认、运输中、待支付、全部
    private NoAppraiseWaybillListFragment dpjFragment; //待评价

    /**
     * Dim backdrop behind the filter panel; showBackgroundShadow looks it up when it is null and
     * hideBackgroundShadow sets it to null, so it is normally set only while the panel is open.
     */
    private View viewBg;
    private final int BG_DURATION = 200; //背景过度动画时长

    /**
     * 创建'运单'的fragment对象
     *
     * @param isPermission true--隐藏顶部面板
     * @return WaybillFragment对象
     */
    public static WaybillFragment newInstance(boolean isPermission) {
        Bundle args = new Bundle();
        // The flag is stored in the arguments bundle so the framework can restore it if it
        // recreates the fragment; onCreateView reads it back under the same key.
        args.putBoolean("isPermission", isPermission);
        WaybillFragment fragment = new WaybillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later findViewById goes through this root view, so it must be assigned before
        // initView and initMenu run.
        view = View.inflate(getActivity(), R.layout.fragment_waybill, null);
        // Assumes the fragment was built with newInstance; without arguments getArguments()
        // returns null.
        isPermission = getArguments().getBoolean("isPermission"); //得到是否为权限模式
        initView();
        initMenu();

        // Runs after initView, so the status bar padding is still applied, but the whole top bar
        // is removed from layout.
        if (isPermission) {
            // 若为权限模式则隐藏顶部
            flTop.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 初始化
     */
    private void initView() {

        llSearch = view.findViewById(R.id.ll_search);
        tlWaybillTab = view.findViewById(R.id.tl_waybill_tab);
        vpWaybill = view.findViewById(R.id.vp_waybill);
        flTop = view.findViewById(R.id.fl_top);

        //添加全面屏沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the top bar by the status bar height so the tab strip sits below the
            // translucent status bar instead of under it.
            flTop.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        }

        // The search button toggles the filter panel; onPageSelected shows it only on the last
        // page.
        llSearch.setOnClickListener(v -> showScreen());

        // Must come after the pager and tab strip are found, because initTab binds the adapter and
        // titles to them.
        initTab();
    }

    /**
     * 初始化筛选栏
     */
    private void initMenu() {
        // Only looks up views here; showScreen attaches the click handlers each time the panel
        // opens, because they use lists and viewBg prepared there.
        llScreenMenu = view.findViewById(R.id.ll_screen_menu);
        trYdlx = view.findViewById(R.id.tr_ydlx);
        tvYdlx = view.findViewById(R.id.tv_ydlx);
        trSjxm = view.findViewById(R.id.tr_sjxm);
        etSjxm = view.findViewById(R.id.et_sjxm);
        trCph = view.findViewById(R.id.tr_cph);
        etCph = view.findViewById(R.id.et_cph);
        trZh = view.findViewById(R.id.tr_zh);
        tvZh = view.findViewById(R.id.tv_zh);
        trXh = view.findViewById(R.id.tr_xh);
        tvXh = view.findViewById(R.id.tv_xh);
        trFbsj = view.findViewById(R.id.tr_fbsj);
        tvFbsj = view.findViewById(R.id.tv_fbsj);
        trQssj = view.findViewById(R.id.tr_qssj);
        tvQssj = view.findViewById(R.id.tv_qssj);
        trYfzt = view.findViewById(R.id.tr_yfzt);
        tvYfzt = view.findViewById(R.id.tv_yfzt);

        tvReset = view.findViewById(R.id.tv_reset);
        tvOk = view.findViewById(R.id.tv_ok);
    }

    /**
     * 显示筛选窗口
     */
    public void showScreen() {
        if (isScreenShow) {
            //已显示则关闭筛选窗口
            dismissScreen();
            return;
        }
        isScreenShow = true;

        // 初始化显示数据
        if (ydlxList == null) {
            ydlxList = new ArrayList<>();
            ydlxList.add("全部");
            ydlxList.add("有定金");
            ydlxList.add("无定金");
        }
        if (yfztList == null) {
            yfztList = new ArrayList<>();
            yfztList.add("已支付");
            yfztList.add("未支付");
        }

        showBackgroundShadow();
        llScreenMenu.setVisibility(View.VISIBLE);
        // This picker and the one below share a single sheet instance, and each click resets its
        // title, item listener and data, so the most recently opened picker decides which field a
        // selection writes to.
        tvYdlx.setOnClickListener(v -> {
            if (typeView == null) {
                typeView = new UiListSheetView(getActivity(), 1);
            }
            typeView.setTitle("运单类型");
            typeView.setOnItemClickListener((position, data) -> {
                tvYdlx.setText(ydlxList.get(position));
                typeView.dismiss();
            });
            typeView.setDataList(ydlxList);
            typeView.show();
        });

        tvYfzt.setOnClickListener(v -> {
            if (typeView == null) {
                typeView = new UiListSheetView(getActivity(), 1);
            }
            typeView.setTitle("运费结算状态");
            typeView.setOnItemClickListener((position, data) -> {
                tvYfzt.setText(yfztList.get(position));
                typeView.dismiss();
            });
            typeView.setDataList(yfztList);
            typeView.show();
        });

        tvZh.setOnClickListener(v -> {
            if (loadCityView == null) {
                loadCityView = new UiCityView(getActivity(), 2, false);
                // The listener is attached only when the picker is first created. It shows
                // "province city" in the field and writes the province and city codes joined by a
                // hyphen into screenData at once, so codes P and C give "P-C".
                loadCityView.setButtonClick((province, city, district) -> {
                    tvZh.setText(province.getProvince() + " " + city.getCity());
                    if (screenData == null) {
                        screenData = new ScreenBean();
                    }
                    screenData.setZhfwCode(province.getProvinceCodeF() + "-" + city.getCityCodeF());
                });
            }
            loadCityView.show();
        });

        tvXh.setOnClickListener(v -> {
            if (unloadCityView == null) {
                unloadCityView = new UiCityView(getActivity(), 2, false);
                unloadCityView.setButtonClick((province, city, district) -> {
                    tvXh.setText(province.getProvince() + " " + city.getCity());
                    if (screenData == null) {
                        screenData = new ScreenBean();
                    }
                    screenData.setXhfwCode(province.getProvinceCodeF() + "-" + city.getCityCodeF());
                });
            }
            unloadCityView.show();
        });

        tvFbsj.setOnClickListener(v -> {
            if (fbDateRangeView == null) {
                fbDateRangeView = new UiDateRangeView(getActivity());
                // Only the field label changes here; the confirm button later copies the
                // "start至end" text into screenData.
                fbDateRangeView.setButtonClick((startDate, endDate) -> tvFbsj.setText(startDate + "至" + endDate));
            }
            fbDateRangeView.show();
        });

        tvQssj.setOnClickListener(v -> {
            if (qsDateRangeView == null) {
                qsDateRangeView = new UiDateRangeView(getActivity());
                qsDateRangeView.setButtonClick((startDate, endDate) -> tvQssj.setText(startDate + "至" + endDate));
            }
            qsDateRangeView.show();
        });

        // Closes the panel first, then copies every field's current text into screenData,
        // overwriting earlier values; untouched fields are stored as their current text, "" after
        // a reset. Only the last page reloads with the filter.
        tvOk.setOnClickListener(v -> {
            dismissScreen();
            if (screenData == null) {
                screenData = new ScreenBean();
            }
            screenData.setYdlx(tvYdlx.getText().toString());
            screenData.setSjxm(etSjxm.getText().toString());
            screenData.setCph(etCph.getText().toString());
            screenData.setZhfw(tvZh.getText().toString());
            screenData.setXhfw(tvXh.getText().toString());
            screenData.setFbsj(tvFbsj.getText().toString());
            screenData.setQssj(tvQssj.getText().toString());
            screenData.setYfzt(tvYfzt.getText().toString());
            if (allFragment != null) {
                allFragment.getWaybillData(screenData);
            }
        });

        // Clears every field and closes the panel. The last page reloads with null only if a
        // filter object exists, so a reset with nothing chosen sends no request.
        tvReset.setOnClickListener(v -> {
            tvYdlx.setText("");
            etSjxm.setText("");
            etCph.setText("");
            tvZh.setText("");
            tvXh.setText("");
            tvFbsj.setText("");
            tvQssj.setText("");
            tvYfzt.setText("");
            dismissScreen();
            if (allFragment != null && screenData != null) {
                screenData = null;
                allFragment.getWaybillData(null);
            }
        });

        // viewBg was looked up by showBackgroundShadow above; tapping the backdrop closes the
        // panel.
        viewBg.setOnClickListener(v -> dismissScreen());
    }

    /**
     * 取消筛选功能
     */
    public void dismissScreen() {
        // Guarded so that calling it while the panel is already closed does nothing.
        if (isScreenShow) {
            isScreenShow = false;
            hideBackgroundShadow();
            llScreenMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 显示背景阴影
     */
    private void showBackgroundShadow() {
        if (viewBg == null) {
            viewBg = view.findViewById(R.id.view_bg);
        }
        if (viewBg != null) {
            // Fades from transparent to opaque over BG_DURATION ms; the view is made visible right
            // after the animation starts.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(BG_DURATION);
            viewBg.startAnimation(alphaAnimation);
            viewBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏背景阴影
     */
    private void hideBackgroundShadow() {
        if (viewBg != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(BG_DURATION);
            viewBg.startAnimation(alphaAnimation);
            viewBg.setVisibility(View.GONE);
            // Cleared so that the next showBackgroundShadow looks the view up again.
            viewBg = null;
        }
    }

    /**
     * 初始化顶部Tab
     */
    private void initTab() {
        fragments = new ArrayList<>();
        // Status numbers 1, 2 and 3 go to the first three tabs and 0 to the last. The order of
        // adds must match titles, since both are indexed by the same tab position.
        dqrFragment = WaybillListFragment.newInstance(1);
        yszFragment = WaybillListFragment.newInstance(2);
        dzfFragment = WaybillListFragment.newInstance(3);
        dpjFragment = NoAppraiseWaybillListFragment.newInstance();
        allFragment = WaybillListFragment.newInstance(0);
        fragments.add(dqrFragment);
        fragments.add(yszFragment);
        fragments.add(dzfFragment);
        fragments.add(dpjFragment);
        fragments.add(allFragment);

        // A limit of 5 with five pages keeps every page fragment alive while swiping.
        vpWaybill.setOffscreenPageLimit(5);
        // Pages are managed by the activity's fragment manager, not this fragment's child manager.
        vpWaybill.setAdapter(new ViewPagerAdapter(getActivity().getSupportFragmentManager(), fragments));
        tlWaybillTab.setViewPager(vpWaybill, titles);

        //设置tab字体
        initTabView();

        // Tab taps also change the pager page, which fires onPageSelected, so a tap resizes the
        // titles twice with the same result.
        tlWaybillTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //更新字体
                updateTabView(position);
            }

            @Override
            public void onTabReselect(int position) { }
        });

        vpWaybill.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Index 4 is the last tab, the only list that takes filter criteria, so the search
                // button appears only there.
                if (position == 4) {
                    llSearch.setVisibility(View.VISIBLE);
                } else {
                    llSearch.setVisibility(View.GONE);
                }
                //更新字体
                updateTabView(position);

                // Calls the page's onResume directly on every page change so each page runs its
                // resume logic whenever it becomes current. Each case matches the fragment added
                // at the same index in initTab.
                switch (position) {
                    case 0:
                        dqrFragment.onResume();
                        break;
                    case 1:
                        yszFragment.onResume();
                        break;
                    case 2:
                        dzfFragment.onResume();
                        break;
                    case 3:
                        dpjFragment.onResume();
                        break;
                    case 4:
                        allFragment.onResume();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取'全部'列表
     * @return fragment
     */
    public Fragment getAllFragment() {
        // Returns null until onCreateView has run initTab.
        return allFragment;
    }

    /**
     * 初始化tab标签的文字字号
     */
    private void initTabView() {
        // The first styling assumes page 0 is selected: tab 0 gets 15sp and the rest get 13sp.
        int tabCount = tlWaybillTab.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tv = tlWaybillTab.getTitleView(i);
            if (i == 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
        }
    }

    /**
     * 更新tab标签的样式（字号）
     */
    private void updateTabView(int newPosition) {
        // For example, newPosition 2 with five tabs makes tab 2 15sp and tabs 0, 1, 3 and 4 13sp.
        int tabCount = tlWaybillTab.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tv = tlWaybillTab.getTitleView(i);
            if (i == newPosition) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
        }
    }
}
