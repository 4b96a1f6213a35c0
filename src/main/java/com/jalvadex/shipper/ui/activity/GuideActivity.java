/*
 * Shows three fixed onboarding pages in a swipe pager and opens LoginActivity when the user swipes
 * left far enough on the last page. The pager adapter hands out the same three prebuilt views. The
 * page listener keeps the visible page in currentItem, and the touch listener reads it on
 * finger-up to decide whether to leave.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvadex.shipper.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    private ViewPager vpGuide;
    private List<View> viewList;
    private int currentItem;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is made transparent and the layout extends behind
        // it; older versions use the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_guide);
        // Pages are inflated once and kept in viewList, so instantiateItem and destroyItem add and
        // remove the same objects.
        viewList = new ArrayList<>();
        View page1 = ViewGroup.inflate(this, R.layout.page_guide_01, null);
        View page2 = ViewGroup.inflate(this, R.layout.page_guide_02, null);
        View page3 = ViewGroup.inflate(this, R.layout.page_guide_03, null);
        viewList.add(page1);
        viewList.add(page2);
        viewList.add(page3);
        vpGuide = findViewById(R.id.vp_guide);
        vpGuide.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(viewList.get(position));
                // The view itself serves as the page key, which is why isViewFromObject compares
                // by identity.
                return viewList.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updated on each page change; the touch listener relies on it to know when the
                // last page is showing.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpGuide.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;
            float endX;
            float endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // X and Y are stored on down, but only the horizontal distance is used on up.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        WindowManager wm1 = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        Point point = new Point();
                        wm1.getDefaultDisplay().getSize(point);
                        // Screen width in pixels, read again on each finger-up.
                        int width = point.x;
                        // 在最后一页向左滑动超过屏幕宽度的 1/5 时进入登录页
                        if (currentItem == viewList.size() - 1) {
                            // Integer division: on a 1080-wide screen the threshold is 216, so a
                            // leftward drag of at least 216 pixels opens login.
                            if (startX - endX >= width / 5) {
                                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // Finishing takes the guide off the back stack, so Back from login
                                // does not return here.
                                GuideActivity.this.finish();
                                GuideActivity.this.overridePendingTransition(com.jalvadex.shipper.R.anim.slide_in_right,
                                        com.jalvadex.shipper.R.anim.slide_in_left);
                            }

                        }
                        break;
                }
                // Returning false lets the ViewPager still handle the gesture, so normal paging
                // keeps working.
                return false;
            }
        });
    }

}
