/*
 * Hosts the shipper send screen under a red toolbar by adding a SendFragment, created with true,
 * false and an empty string, into the fl_root container. On destroy it clears the shared
 * PerUtil.isPer flag.
 */
package com.jalvadex.shipper.ui.activity;

import android.graphics.Color;
import android.view.View;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.ui.fragment.SendFragment;
import com.jalvadex.shipper.util.PerUtil;

/**
 * 货主发货
 */
public class PerSendActivity extends BaseActivity {

    @Override
    public View setContentView() {
        setToolbarColor(Color.RED);
        setTitle("发货");
        View root = View.inflate(this, R.layout.activity_send, null);
        initView(root);
        return root;
    }

    private void initView(View root) {
        SendFragment fragment = SendFragment.newInstance(true, false,"");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_root, fragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerUtil.isPer=false;
    }
}
