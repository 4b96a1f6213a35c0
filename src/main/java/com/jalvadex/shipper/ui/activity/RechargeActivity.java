/*
 * Lets the user record a bank transfer made to an operator's settlement account. When the view is
 * built it requests that account and fills the name, bank and card number fields from the reply.
 * The user then enters an amount, picks a transfer date and attaches a receipt image, which is
 * kept as a Base64 string. Submitting checks all three fields first. A consignor of type "user" is
 * first shown a warning sheet. A successful submit shows a tip, waits about 1.3 seconds, then
 * returns result code 100 and closes.
 */
package com.jalvadex.shipper.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.OperatorsCardBean;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class RechargeActivity extends BaseActivity {
    private TextView tvRechargeName;
    private TextView tvRechargeBank;
    private TextView tvRechargeId;
    private EditText etRechargeMoney;
    private TableRow trDate;
    private TextView tvRechargeDate;
    private ImageView ivRechargeImg;
    private LinearLayout llRechargeRules;
    private TextView tvRechargeSubmit;
    /**
     * Built on the first tap of the date row and then reused, so later opens start from the last
     * date picked rather than from today.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Null until the card request succeeds, and passed to the rules screen as it stands, so that
     * screen can receive null if it is opened before the reply arrives.
     */
    private OperatorsCardBean.Response.OperatorsCard operatorsCard;
    /**
     * Set only in onActivityResult, and a receipt is required before submitting.
     */
    private String imgBase64;
    /**
     * Created with the activity on the main thread; the delayed finish is posted through it so
     * that it runs back on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public View setContentView() {
        setTitle("充值");
        View view = View.inflate(this, R.layout.activity_recharge, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvRechargeName = view.findViewById(R.id.tv_recharge_name);
        tvRechargeBank = view.findViewById(R.id.tv_recharge_bank);
        tvRechargeId = view.findViewById(R.id.tv_recharge_id);
        etRechargeMoney = view.findViewById(R.id.et_recharge_money);
        trDate = view.findViewById(R.id.tr_date);
        tvRechargeDate = view.findViewById(R.id.tv_recharge_date);
        ivRechargeImg = view.findViewById(R.id.iv_recharge_img);
        llRechargeRules = view.findViewById(R.id.ll_recharge_rules);
        tvRechargeSubmit = view.findViewById(R.id.tv_recharge_submit);

        trDate.setOnClickListener(v -> {
            // Focus moves to the date text and the keyboard is hidden, so the amount field's
            // keyboard does not stay open over the dialog.
            tvRechargeDate.requestFocus();
            UiUtils.hideInputMethod(activity);
            if (datePickerDialog == null) {
                Calendar instance = Calendar.getInstance(Locale.CHINA);
                // The picker's month is zero-based, as Calendar.set expects, so it is passed
                // straight through; month index 0 is formatted as "01".
                datePickerDialog = new DatePickerDialog(this, (datePicker, year, month, day) -> {
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, day);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    tvRechargeDate.setText(format.format(c.getTime()));
                }, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH));
            }
            datePickerDialog.show();
        });
        // The chosen picture comes back through onActivityResult.
        ivRechargeImg.setOnClickListener(v -> showCameraPicture(0));
        llRechargeRules.setOnClickListener(v -> {
            Intent intent = new Intent(activity, RechargeRulesActivity.class);
            intent.putExtra("info", operatorsCard);
            startActivity(intent);
        });
        tvRechargeSubmit.setOnClickListener(v -> {
            String s = etRechargeMoney.getText().toString();
            String t = tvRechargeDate.getText().toString();
            // The checks run in the order amount, date, receipt; the first empty field shows its
            // toast and stops the submit.
            if (hasNull(s)) {
                showToast("请输入本次转账额度");
                return;
            }
            if (hasNull(t)) {
                showToast("请选择本次转账日期");
                return;
            }
            if (hasNull(imgBase64)) {
                showToast("请上传电子回单");
                return;
            }
            // For type "user", the first sheet button dismisses and submits, while the upgrade
            // button opens InfoAuthActivity with isUpdate set and does not submit; every other
            // type submits at once.
            if (SPManager.instance(activity).getConsignorType().equals("user")) {
                showSheetView("提示", "个人认证的用户是没办法开运输专票的哦，建议立即升级为企业认证用户。", "仍要充值", confirm -> {
                    dismiss();
                    submitRecharge();
                }, "升级企业用户", upgrade -> {
                    dismiss();
                    Intent intent = new Intent(activity, InfoAuthActivity.class);
                    intent.putExtra("isUpdate", true);
                    startActivity(intent);
                });
            } else {
                submitRecharge();
            }
        });

        // Started once all views are bound, so initData can fill them when the reply arrives.
        getOperatorsCard();
    }

    private void initData() {
        if (operatorsCard != null) {
            tvRechargeName.setText(operatorsCard.getSettleName());
            tvRechargeBank.setText(operatorsCard.getHeadquartersbank());
            tvRechargeId.setText(operatorsCard.getSettleCard());
        }
    }

    /**
     * Amount and date are sent exactly as typed or formatted, together with the Base64 receipt,
     * under the consignor number stored in SPManager.
     */
    private void submitRecharge() {
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("amount", etRechargeMoney.getText().toString());
        map.put("moveAmountDate", tvRechargeDate.getText().toString());
        map.put("image", imgBase64);

        Https.getAddRechargeResult(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // Only code "0000" counts as success; any other code shows the server's message
                // and keeps the form open.
                if ("0000".equals(data.getCode())) {
                    showTip("申请已受理");
                    // The sleep runs off the main thread, so the tip stays visible without
                    // blocking the UI; setResult and finish are then posted back to the main
                    // thread.
                    new Thread(() -> {
                        SystemClock.sleep(1300);
                        handler.post(() -> {
                            setResult(100);
                            finish();
                        });
                    }).start();
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void getOperatorsCard() {
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("operatorsNum", "O002");

        Https.getOperatorsCardResult(activity, map, new HttpResponse<OperatorsCardBean>() {
            @Override
            public void onSuccess(OperatorsCardBean data) {
                // Both a success code and a non-null response are needed; otherwise the account
                // fields stay empty.
                if ("0000".equals(data.getCode()) && data.getResponse() != null) {
                    operatorsCard = data.getResponse().getOperatorsCard();
                    initData();
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts request code 151 or 152; a null intent, such as when nothing was picked, leaves
        // any earlier receipt in place.
        if (data != null && (requestCode == 152 || requestCode == 151)) {
            // 获取选中图片的路径
            Uri imageUri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                // The compressed bitmap is both encoded and shown, so the preview matches what is
                // uploaded.
                bitmap = UiUtils.compressBitmap(bitmap);
                // Base64.DEFAULT inserts line breaks into the encoded string.
                String strUri = Base64.encodeToString(FilesHelper.getBitmapByte(bitmap), Base64.DEFAULT);
                imgBase64 = strUri;
                ivRechargeImg.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                // If reading fails, imgBase64 keeps any image chosen earlier.
                showToast("图片读取失败，请重新选择");
            }
        }
    }
}
