/*
 * Shows one or more images full screen in a swipeable ViewPager, with each page a PhotoView loaded
 * through Glide. The Intent supplies a "picsUrl" list, or a single "picUrl" when that list is
 * missing or empty, plus a "currentItem" start index. Tapping a loaded image goes back.
 */
package com.jalvadex.shipper.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.jalvadex.shipper.R;

import java.util.ArrayList;

/**
 * 大图浏览
 **/
public class PictureBrowserActivity extends BaseActivity {
    private ArrayList<String> picsUrl = new ArrayList<>();

    private ViewPager picViewPager;

    @Override
    public View setContentView() {
        hideToolbar(false);
        View view = View.inflate(this, R.layout.activity_pictrue_browser, null);
        picViewPager = view.findViewById(R.id.view_pager);
        initPics();
        return view;
    }

    private void initPics() {
        picsUrl = getIntent().getStringArrayListExtra("picsUrl");
        // If the single-URL extra is also missing, the list holds one null entry and the pager
        // shows one empty page.
        if (picsUrl == null || picsUrl.size() == 0) {
            picsUrl = new ArrayList<>();
            picsUrl.add(getIntent().getStringExtra("picUrl"));
        }
        int currentItem = getIntent().getIntExtra("currentItem", 0);

        picViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // After initPics the list is never null, so this returns the list size.
                return picsUrl != null && picsUrl.size() > 0 ? picsUrl.size() : 0;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = View.inflate(activity, R.layout.pager_pictrue_browser, null);
                PhotoView photoView = view.findViewById(R.id.photoView);
                String url = picsUrl.get(position);
                // A null URL leaves the page empty and without the tap-to-close listener.
                if (url != null) {
                    Glide.with(activity).load(url).into(photoView);
                    photoView.setOnClickListener(v -> onBackPressed());
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the inflated page view itself, so an identity comparison
                // is enough.
                return view == object;
            }
        });

        // Keeps up to nine pages on each side of the current one, so within that range pages are
        // not rebuilt and reloaded while swiping back and forth.
        picViewPager.setOffscreenPageLimit(9);
        // Passing false jumps without animation. ViewPager clamps an index outside the page range
        // to the nearest valid page.
        picViewPager.setCurrentItem(currentItem, false);

    }
}
