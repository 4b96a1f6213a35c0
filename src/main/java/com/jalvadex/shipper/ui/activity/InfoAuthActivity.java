/*
 * Hosts an AuthEnterpriseFragment in fl_root. When launched with isUpdate true, it hides the agent
 * number field and shows one fixed enterprise fragment. Otherwise the toolbar's right view toggles
 * between personal and enterprise fragments. Picked images return through onActivityResult and go
 * to whichever fragment is in fl_root, together with the slot type stored by showSelect.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.ui.fragment.AuthEnterpriseFragment;

public class InfoAuthActivity extends BaseActivity {
    private EditText etAgentNum;
    private boolean isPeople;
    private int selectType;

    @Override
    public View setContentView() {
        View view = View.inflate(this, R.layout.activity_info_auth, null);
        etAgentNum = view.findViewById(R.id.et_agent_num);
        if (getIntent().getBooleanExtra("isUpdate", false)) {
            etAgentNum.setVisibility(View.GONE);
            setTitle("企业认证");
            setFragment(AuthEnterpriseFragment.newInstance(true, false, false, false));
        } else {
            // Each click passes the opposite of the current isPeople, so the mode flips. The
            // listener is set only on this path, so the update screen has no toggle.
            getToolbarView(RIGHT_VIEW).setOnClickListener(v -> showRegister(!isPeople));
            showRegister(true);
        }
        return view;
    }

    private void showRegister(boolean isPeople) {
        this.isPeople = isPeople;
        setTitle(isPeople ? "个人认证" : "企业认证");
        // The right-hand label always names the other mode, the one a click will switch to.
        getToolbarTextView(RIGHT_TEXTVIEW).setText(isPeople ? "企业认证" : "个人认证");
        setFragment(AuthEnterpriseFragment.newInstance(false, isPeople, false, false));
    }

    private void setFragment(AuthEnterpriseFragment fragment) {
        // replace removes the previous fragment, so only one AuthEnterpriseFragment sits in
        // fl_root at a time. onActivityResult relies on this when it looks the fragment up by
        // container id.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, fragment).commit();
    }

    public String getAgentNum() {
        return etAgentNum.getText().toString();
    }

    public void showSelect(int type, boolean isPeople) {
        // selectType is stored in a field because the result arrives later in onActivityResult,
        // which needs it to tell the fragment which image slot to fill.
        selectType = type;
        showCameraPicture(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a null data Intent are ignored. The cast expects fl_root to hold
        // an AuthEnterpriseFragment, which every setFragment call provides.
        if ((requestCode == 151 || requestCode == 152) && data != null) {
            ((AuthEnterpriseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_root)).setImage(selectType, data.getData());
        }
    }
}
