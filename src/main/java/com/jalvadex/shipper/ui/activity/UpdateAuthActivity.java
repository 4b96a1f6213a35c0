package com.jalvadex.shipper.ui.activity;

import android.view.View;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.ui.fragment.AuthEnterpriseFragment;

/**
 * The whole screen body is the enterprise-auth fragment, added to fl_root when the view is
 * built unless a restored one is already there.
 */
public class UpdateAuthActivity extends InfoAuthActivity{
    @Override
    public View setContentView() {
        setTitle("企业认证");
        View view = View.inflate(this, R.layout.activity_update_auth, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_root) != null) {
            return;
        }
        AuthEnterpriseFragment fragment = AuthEnterpriseFragment.newInstance(true,false,false,false);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_root,fragment).commit();
    }
}
