/*
 * Shows the usage tutorial screen by setting its title and inflating a static layout, without
 * loading any data.
 */
package com.jalvadex.shipper.ui.activity;

import android.view.View;

import com.jalvadex.shipper.R;

public class CourseActivity extends BaseActivity {

    @Override
    public View setContentView() {
        setTitle("使用教程");
        View root = View.inflate(this, R.layout.activity_course, null);
        initView(root);
        return root;
    }

    private void initView(View root) {

    }
}
