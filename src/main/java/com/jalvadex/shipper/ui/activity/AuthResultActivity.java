/*
 * Result screen shown after authentication info is submitted. Failure shows a failure icon, a
 * message and a call-support button; success shows a waiting-for-review message. The OK button and
 * system back act alike: on success they either start MainActivity or, when isOnlyFinish is set,
 * call MyApplication.clearActivity, then finish; on failure they only finish. init must run before
 * initView, because initView reads isFailed.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.MainActivity;
import com.jalvadex.shipper.MyApplication;
import com.jalvadex.shipper.R;

/*
    提交成功 跳转到主界面或关闭页面

    提交失败 客服电话
 */
public class AuthResultActivity extends BaseActivity {


    private ImageView ivAuthResultIcon;
    private TextView tvAuthResultMsg;
    private TextView tvAuthResultOk;
    private TextView tvAuthResultTel;

    // true  提交失败  false 提交成功
    private boolean isFailed;

    /**
     * When true, success closes through MyApplication.clearActivity instead of opening
     * MainActivity.
     */
    private boolean isOnlyFinish;


    @Override
    public View setContentView() {

        // The toolbar back item is hidden, so leaving goes through the OK button or onBackPressed.
        hideBackMenu();
        View view = View.inflate(this, R.layout.activity_auth_result, null);
        init();
        initView(view);
        return view;
    }

    public void init() {
        // A missing extra is treated as failure.
        isFailed = getIntent().getBooleanExtra("isFailed", true);
        isOnlyFinish = getIntent().getBooleanExtra("isOnlyFinish", false);

        if (isFailed){
            setTitle("提交失败");
        }else {
            setTitle("提交成功");
        }
    }

    private void initView(View view) {

        ivAuthResultIcon = view.findViewById(R.id.iv_auth_result_icon);
        tvAuthResultMsg = view.findViewById(R.id.tv_auth_result_msg);
        tvAuthResultOk = view.findViewById(R.id.tv_auth_result_ok);
        tvAuthResultTel = view.findViewById(R.id.tv_auth_result_tel);

        tvAuthResultOk.setOnClickListener(v -> {
            if (!isFailed){
                if (!isOnlyFinish){
                    startActivity(new Intent(activity, MainActivity.class));
                }else {
                    MyApplication.clearActivity();
                }
            }
            finish();
        });

        if (isFailed) {
            //失败
            tvAuthResultTel.setVisibility(View.VISIBLE);
            tvAuthResultMsg.setText("信息提交失败，请联系客服");
            ivAuthResultIcon.setImageResource(R.mipmap.ic_auth_failed);
        } else {
            tvAuthResultTel.setVisibility(View.GONE);
            tvAuthResultMsg.setText("信息提交成功，等待后台审核");
            ivAuthResultIcon.setImageResource(R.mipmap.ic_auth_success);
        }


        // Each tap requests CALL_PHONE through PermissionX; only when it is granted does it start
        // ACTION_CALL with the fixed support number, otherwise it shows a toast.
        tvAuthResultTel.setOnClickListener(v -> PermissionX.init(AuthResultActivity.this)
                .permissions(Manifest.permission.CALL_PHONE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted){
                        Uri data = Uri.parse("tel:" + "(0000)55501234");
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(data);
                        startActivity(intent);
                    }else {
                        Toast.makeText(activity,"您拒绝了拨打电话权限，无法快速联系客服",Toast.LENGTH_SHORT).show();
                    }

                }));
    }

    @Override
    public void onBackPressed() {
        // Mirrors the OK button; super.onBackPressed is not called, finish does the closing.
        if (!isFailed){
            if (!isOnlyFinish){
                startActivity(new Intent(activity, MainActivity.class));
            }else {
                MyApplication.clearActivity();
            }
        }
        finish();
    }
}
