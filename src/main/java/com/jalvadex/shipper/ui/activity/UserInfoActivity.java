/*
 * Shows the logged-in consignor's profile, with the phone number, ID-card review state, enterprise
 * review state and invoice setup, and opens the matching edit screen when a row is tapped. The
 * layout and click handlers are built once in setContentView, while the profile is fetched again
 * on every onResume, so changes made in child screens appear on return. A successful fetch stores
 * the response, copies company fields into SPManager and calls initInfo, which turns the server
 * status string into the int codes the click handlers branch on. Until the first fetch succeeds
 * those codes stay at -1 and the enterprise row ignores taps.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.PersonalDataBean;
import com.jalvadex.shipper.util.SPManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {

    private LinearLayout llUserPhone;
    private TextView tvUserPhone;
    private MaterialCardView cvCard;
    private LinearLayout llUserId;
    private ImageView ivUserId;
    private TextView tvUserIdStatus;
    private TextView tvUserCardId;
    private MaterialCardView cvEnterprise;
    private LinearLayout llUserEnterprise;
    private ImageView ivUserEnterprise;
    private TextView tvUserEnterpriseStatus;
    private TextView tvUserEnterpriseName;
    private MaterialCardView cvInvoice;
    private LinearLayout llUserInvoice;
    private ImageView ivUserInvoice;
    private TextView tvUserInvoiceStatus;
    private TextView tvUpdate;

    /**
     * True when the saved consignor type is "user", which hides the enterprise and invoice cards
     * and shows the update link.
     */
    private boolean isUser;
    /**
     * Whether the profile carries receipt (invoice) info; it picks the "set" or "not set" badge on
     * the invoice row.
     */
    private boolean hasKP;
    private boolean isFr;
    /**
     * Status codes shared by initInfo and the click handlers: 0 certified, 1 under review, 2
     * expired, 3 rejected, -1 not loaded yet; qyStatus starts as a copy of sfzStatus and may be
     * changed by the card end date.
     */
    private int frsfzStatus=-1;
    private int sfzStatus=-1;
    private int qyStatus=-1;

    /**
     * Both stay null until the first successful fetch; the bean is what gets passed as the
     * "PersonalData" extra to child screens.
     */
    private PersonalDataBean.Response userInfo;
    private PersonalDataBean personalDataBean;

    @Override
    public View setContentView() {
        setTitle("个人资料");
        View view = View.inflate(this, R.layout.activity_user_info, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        llUserPhone = view.findViewById(R.id.ll_user_phone);
        tvUserPhone = view.findViewById(R.id.tv_user_phone);
        cvCard = view.findViewById(R.id.cv_card);
        llUserId = view.findViewById(R.id.ll_user_id);
        ivUserId = view.findViewById(R.id.iv_user_id);
        tvUserIdStatus = view.findViewById(R.id.tv_user_id_status);
        tvUserCardId = view.findViewById(R.id.tv_user_card_id);
        cvEnterprise = view.findViewById(R.id.cv_enterprise);
        llUserEnterprise = view.findViewById(R.id.ll_user_enterprise);
        ivUserEnterprise = view.findViewById(R.id.iv_user_enterprise);
        tvUserEnterpriseStatus = view.findViewById(R.id.tv_user_enterprise_status);
        tvUserEnterpriseName = view.findViewById(R.id.tv_user_enterprise_name);
        cvInvoice = view.findViewById(R.id.cv_invoice);
        llUserInvoice = view.findViewById(R.id.ll_user_invoice);
        ivUserInvoice = view.findViewById(R.id.iv_user_invoice);
        tvUserInvoiceStatus = view.findViewById(R.id.tv_user_invoice_status);
        tvUpdate=view.findViewById(R.id.tv_update);
        // The same type check is made again in initInfo after each fetch, so the visibility rules
        // hold both before and after data arrives.
        if (SPManager.instance(activity).getConsignorType().equals("user")) {
            tvUpdate.setVisibility(View.VISIBLE);
            cvEnterprise.setVisibility(View.GONE);
            cvInvoice.setVisibility(View.GONE);
            isUser = true;
        } else {
            tvUpdate.setVisibility(View.GONE);
            isUser = false;
        }
        initClick();
    }

    private void initClick() {
        // Request code 1 is matched in onActivityResult to refresh the phone text when the phone
        // editor returns.
        llUserPhone.setOnClickListener(view -> startActivityForResult(new Intent(activity,EditPhoneActivity.class),1));
        // For an expired card (2) the user must confirm a sheet before reaching the ID-card
        // screen; other codes, including -1 before loading, go straight there with a null bean.
        llUserId.setOnClickListener(view -> {
            if (isUser) {
                if (sfzStatus==2){
                    showSheetView("提示", "您的身份证已过期，请重新上传",
                            "取消", null, "确认",
                            view1 -> {
                                Intent intent1 = new Intent(activity, IdCardActivity.class);
                                intent1.putExtra("PersonalData", personalDataBean);
                                intent1.putExtra("sfzStatus",sfzStatus);
                                startActivity(intent1);
                                dismiss();
                            });
                }else {
                    Intent intent1 = new Intent(activity, IdCardActivity.class);
                    intent1.putExtra("PersonalData", personalDataBean);
                    intent1.putExtra("sfzStatus",sfzStatus);
                    startActivity(intent1);
                }
            } else {
                // Only non-user accounts send a rejected review (3) to the company-auth editor; a
                // user account with code 3 falls through to the ID-card screen.
                if (sfzStatus == 3) {
                    Intent intent1 = new Intent(activity, EditCompanyAuthActivity.class);
                    intent1.putExtra("isFr","yes".equals(userInfo.getIsPerson()));
                    startActivity(intent1);
                }else if (sfzStatus==2){
                    showSheetView("提示", "您的身份证已过期，请重新上传",
                            "取消", null, "确认",
                            view1 -> {
                                Intent intent1 = new Intent(activity, IdCardActivity.class);
                                intent1.putExtra("PersonalData", personalDataBean);
                                intent1.putExtra("sfzStatus",sfzStatus);
                                startActivity(intent1);
                                dismiss();
                            });
                }else {
                    Intent intent1 = new Intent(activity, IdCardActivity.class);
                    intent1.putExtra("PersonalData", personalDataBean);
                    intent1.putExtra("sfzStatus",sfzStatus);
                    startActivity(intent1);
                }
            }
        });
        llUserEnterprise.setOnClickListener(view -> {
            // Taps are ignored until userInfo is loaded, which also makes the getIsPerson calls
            // below safe.
            if (userInfo!=null){
                // Certified or under-review accounts open the enterprise details; rejected, or an
                // unrecognised status still at -1, opens the company-auth editor.
                if (qyStatus == 0 || qyStatus == 1||qyStatus == 2) {
                    // An expired card first needs a new ID upload, so the confirmation leads to
                    // the ID-card screen instead of the enterprise details.
                    if (qyStatus == 2){
                        showSheetView("提示", "您的身份证已过期，请重新上传",
                                "取消", null, "确认",
                                view1 -> {
                                    Intent intent1 = new Intent(activity, IdCardActivity.class);
                                    intent1.putExtra("PersonalData", personalDataBean);
                                    intent1.putExtra("sfzStatus",qyStatus);
                                    // The updateFr extra tells the ID-card screen the upload is
                                    // for the enterprise row, and the code it passes is qyStatus
                                    // rather than sfzStatus.
                                    intent1.putExtra("updateFr",true);

                                    startActivity(intent1);
                                    dismiss();
                                });
                    }else {
                        Intent intent1 = new Intent(activity, EnterpriseActivity.class);
                        intent1.putExtra("PersonalData", personalDataBean);
                        intent1.putExtra("isFr","yes".equals(userInfo.getIsPerson()));
                        startActivity(intent1);
                    }
                }else {
                    Intent intent1 = new Intent(activity, EditCompanyAuthActivity.class);
                    intent1.putExtra("isFr","yes".equals(userInfo.getIsPerson()));
                    startActivity(intent1);
                }
            }
        });
        llUserInvoice.setOnClickListener(view -> {
            Intent intent1 = new Intent(activity, InvoiceInfoActivity.class);
            intent1.putExtra("PersonalData",personalDataBean);
            startActivity(intent1);
        });
        tvUpdate.setOnClickListener(v -> {
            Intent intent = new Intent(activity,InfoAuthActivity.class);
            intent.putExtra("isUpdate",true);
            startActivity(intent);
        });
    }

    /**
     * Sends the saved consignor number and type; the reply is handled on the activity's callback
     * and feeds initInfo.
     */
    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("consignorType", SPManager.instance(activity).getConsignorType());
        Https.getPersonalData(activity, map, new HttpResponse<PersonalDataBean>() {
            @Override
            public void onSuccess(PersonalDataBean response) {
                // A null bean or null inner response leaves every field and view as it was.
                if (response!=null&&response.getResponse()!=null){
                    personalDataBean = response;
                    userInfo = response.getResponse();
                    // The company name, tax cert id and address are saved to SPManager before the
                    // views are filled, so other screens can read them from there.
                    SPManager.instance(activity).setCompanyName(userInfo.getCompanyName());
                    SPManager.instance(activity).setTaxCertId(userInfo.getTaxCertId());
                    SPManager.instance(activity).setCompanyAddress(userInfo.getCompanyAddress());
                    initInfo();
                }
            }

            @Override
            public void onFailed() {
                // A failure is requested again on the next resume. A null body on success is
                // dropped without a retry.
            }
        });
    }

    /**
     * Fills every row from userInfo and recomputes the shared status codes; it runs after each
     * successful fetch and must not be called while userInfo is null.
     */
    private void initInfo() {
        String cardId;
        // Users show their own ID number; other types show the contact person's ID number from a
        // separate field.
        if (SPManager.instance(activity).getConsignorType().equals("user")) {
            cvEnterprise.setVisibility(View.GONE);
            cvInvoice.setVisibility(View.GONE);
            cardId = userInfo.getIdCardNo();
        } else {
            tvUpdate.setVisibility(View.GONE);
            cardId = userInfo.getLinkmanIdCardNo();
        }
        if (userInfo.getReceiptInfo()!=null){
            hasKP = true;
        }else {
            hasKP=false;
        }
        if ("yes".equals(userInfo.getIsPerson())){
            isFr=true;
        }else {
            isFr=false;
        }
        tvUserPhone.setText(userInfo.getPhone());
        // A null card id leaves whatever text the view already had.
        if (cardId != null) {
            tvUserCardId.setText(cardId);
        }
        tvUserEnterpriseName.setText(userInfo.getCompanyName());
        // A status string outside these four cases leaves sfzStatus unchanged, so it stays -1 on
        // the first load or keeps the previous load's code.
        switch (userInfo.getStatus()) {
            case "return":
                sfzStatus = 3;
                break;
            case "underway_verify":
                sfzStatus = 1;
                break;
            case "true":
                sfzStatus = 0;
                break;
            case "sys_lock":
                sfzStatus = 2;
                break;
        }
        switch (sfzStatus) {
            case 0:
                ivUserId.setImageResource(R.mipmap.ic_info_yrz);
                tvUserIdStatus.setText("已认证");
                tvUserIdStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                break;
            case 1:
                ivUserId.setImageResource(R.mipmap.ic_info_sh);
                tvUserIdStatus.setText("审核中");
                tvUserIdStatus.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 2:
                ivUserId.setImageResource(R.mipmap.ic_info_wsz);
                tvUserIdStatus.setText("已过期");
                tvUserIdStatus.setTextColor(getResources().getColor(R.color.colorGrey));
                break;
            case 3:
                ivUserId.setImageResource(R.mipmap.ic_info_bh);
                tvUserIdStatus.setText("审核驳回");
                tvUserIdStatus.setTextColor(getResources().getColor(R.color.per));
                break;
        }
        // The enterprise row starts from the same code and is then adjusted by the branch below.
        qyStatus = sfzStatus;
        // When isPerson is "yes", an expired code 2 is still shown as certified on the enterprise
        // row, while qyStatus itself stays 2 for the tap handler.
        if (isFr){
            switch (qyStatus) {
                case 0:
                    ivUserEnterprise.setImageResource(R.mipmap.ic_info_yrz);
                    tvUserEnterpriseStatus.setText("已认证");
                    tvUserEnterpriseStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                    break;
                case 1:
                    ivUserEnterprise.setImageResource(R.mipmap.ic_info_sh);
                    tvUserEnterpriseStatus.setText("审核中");
                    tvUserEnterpriseStatus.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 2:
                    ivUserEnterprise.setImageResource(R.mipmap.ic_info_yrz);
                    tvUserEnterpriseStatus.setText("已认证");
                    tvUserEnterpriseStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                    break;
                case 3:
                    ivUserEnterprise.setImageResource(R.mipmap.ic_info_bh);
                    tvUserEnterpriseStatus.setText("审核驳回");
                    tvUserEnterpriseStatus.setTextColor(getResources().getColor(R.color.per));
                    break;
            }
        }else {
            // Otherwise codes 0 and 2 are decided again from the ID card end date: a certified
            // account whose card has expired becomes 2, and an expired account whose date is still
            // valid becomes 0.
            if (qyStatus == 0 || qyStatus == 2) {
                if (isCardExpired(userInfo.getIdCardEndDate())) {
                    qyStatus = 2;
                } else {
                    qyStatus = 0;
                }
            }
            switch (qyStatus) {
                case 0:
                    ivUserEnterprise.setImageResource(R.mipmap.ic_info_yrz);
                    tvUserEnterpriseStatus.setText("已认证");
                    tvUserEnterpriseStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                    break;
                case 1:
                    ivUserEnterprise.setImageResource(R.mipmap.ic_info_sh);
                    tvUserEnterpriseStatus.setText("审核中");
                    tvUserEnterpriseStatus.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 2:
                    ivUserEnterprise.setImageResource(R.mipmap.ic_info_wsz);
                    tvUserEnterpriseStatus.setText("已过期");
                    tvUserEnterpriseStatus.setTextColor(getResources().getColor(R.color.colorGrey));
                    break;
                case 3:
                    ivUserEnterprise.setImageResource(R.mipmap.ic_info_bh);
                    tvUserEnterpriseStatus.setText("审核驳回");
                    tvUserEnterpriseStatus.setTextColor(getResources().getColor(R.color.per));
                    break;
            }
        }
        // The invoice badge depends only on whether receipt info is present, not on its content.
        if (hasKP){
            ivUserInvoice.setImageResource(R.mipmap.ic_info_yrz);
            tvUserInvoiceStatus.setText("已设置");
            tvUserInvoiceStatus.setTextColor(getResources().getColor(R.color.colorGreen));
        } else {
            ivUserInvoice.setImageResource(R.mipmap.ic_info_wsz);
            tvUserInvoiceStatus.setText("未设置");
            tvUserInvoiceStatus.setTextColor(getResources().getColor(R.color.colorGrey));
        }
    }

    /**
     * Returns false for a null or empty date, so a missing end date counts as not expired.
     */
    private boolean isCardExpired(String cardDate) {
        boolean expired = false;
        if (cardDate != null && !cardDate.isEmpty()) {
            // Removing the dashes turns a year-month-day date into an eight-digit yyyyMMdd number,
            // so comparing the two numbers as ints orders them by day.
            cardDate = cardDate.replaceAll("-", "");
            long now = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String currentDate = format.format(new Date(now));
            int current = Integer.parseInt(currentDate);
            int card = Integer.parseInt(cardDate);
            // Strictly greater means the card still counts as valid on its end date itself and is
            // expired only from the next day on.
            if (current > card) {
                expired = true;
            }
        }
        return expired;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume refreshes the rows after any child screen returns and also
        // repeats a request that failed.
        getUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The phone is read back from SPManager whatever the result code is, so a cancelled edit
        // simply shows the stored number again.
        if(requestCode==1){
            tvUserPhone.setText(SPManager.instance(activity).getPhone());
        }
    }
}
