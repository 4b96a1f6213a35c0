/*
 * Confirms and submits one invoice request for the waybills picked on the list screen. applyInfo
 * is the request body, built in steps. initView sets the default type and fills in the joined
 * amounts and waybill numbers, the type sheet can change the type, and the submit tap adds the
 * content plus the invoicing and mailing details. getKPInfo runs on every resume and fills
 * receiptInfo and receiptMailing through initKPInfo, and submit refuses to go ahead while either
 * is null. On server success the result code is set to 100 and the screen closes.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.InitReceiptInfoBean;
import com.jalvadex.shipper.http.bean.PersonalDataBean;
import com.jalvadex.shipper.http.bean.ReceiptDataBean;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开票确认
 */
public class ApplyInvoiceConfirmActivity extends BaseActivity {
    private MaterialCardView cvDetail;
    private TextView tvInvoiceSum;
    private ImageView ivInvoiceDetail;
    private LinearLayout llInvoiceType;
    private EditText etContent;
    private TextView tvInvoiceEdit;
    private TextView tvCompanyName;
    private TextView tvCompanyId;
    private TextView tvCompanyAddress;
    private TextView tvCompanyPhone;
    private TextView tvBankName;
    private TextView tvBankCard;
    private TextView tvReceiveEdit;
    private TextView tvReceiveName;
    private TextView tvReceivePhone;
    private TextView tvReceiveAddress;
    private MaterialCardView cvOrder;
    private TextView tvOrderNum;
    private MaterialCardView cvRefuse;
    private TextView tvRefuseInfo;
    private TextView tvSubmit;
    private TextView tvInvoiceType;
    private ImageView ivInvoiceType;
    private UiListSheetView uiInvoiceTypeView;
    /**
     * Taken from the "applyList" extra; it is null if the extra is missing.
     */
    private ArrayList<InitReceiptInfoBean.Response.WaybillInfoList> applyList;

    /**
     * Holds the last successful personal-data response; it is passed to the edit screens and is
     * null until the first fetch succeeds.
     */
    private PersonalDataBean personalDataBean;
    private PersonalDataBean.Response.ReceiptInfo receiptInfo;
    private PersonalDataBean.Response.ReceiptMailing receiptMailing;
    private ReceiptDataBean.Response.ReceiptDataList applyInfo;


    @Override
    public View setContentView() {
        // Read before initView, because initView totals and joins this list.
        applyList = (ArrayList<InitReceiptInfoBean.Response.WaybillInfoList>) getIntent().getSerializableExtra("applyList");

        setTitle("开票确认");
        View inflate = View.inflate(this, R.layout.activity_apply_invoice_confirm, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        applyInfo = new ReceiptDataBean.Response.ReceiptDataList();
        // Starts as "special", the same value that sheet position 0 sets.
        applyInfo.setReceiptType("special");
        cvDetail = inflate.findViewById(R.id.cv_detail);
        tvInvoiceSum = inflate.findViewById(R.id.tv_invoice_sum);
        ivInvoiceDetail = inflate.findViewById(R.id.iv_invoice_detail);
        llInvoiceType = inflate.findViewById(R.id.ll_invoice_type);
        tvInvoiceType = inflate.findViewById(R.id.tv_invoice_type);
        ivInvoiceType = inflate.findViewById(R.id.iv_invoice_type);
        etContent = inflate.findViewById(R.id.et_content);
        tvInvoiceEdit = inflate.findViewById(R.id.tv_invoice_edit);
        tvCompanyName = inflate.findViewById(R.id.tv_company_name);
        tvCompanyId = inflate.findViewById(R.id.tv_company_id);
        tvCompanyAddress = inflate.findViewById(R.id.tv_company_address);
        tvCompanyPhone = inflate.findViewById(R.id.tv_company_phone);
        tvBankName = inflate.findViewById(R.id.tvv_bank_name);
        tvBankCard = inflate.findViewById(R.id.tv_bank_card);
        tvReceiveEdit = inflate.findViewById(R.id.tv_receive_edit);
        tvReceiveName = inflate.findViewById(R.id.tv_receive_name);
        tvReceivePhone = inflate.findViewById(R.id.tv_receive_phone);
        tvReceiveAddress = inflate.findViewById(R.id.tv_receive_address);
        cvOrder = inflate.findViewById(R.id.cv_order);
        tvOrderNum = inflate.findViewById(R.id.tv_order_num);
        cvRefuse = inflate.findViewById(R.id.cv_refuse);
        tvRefuseInfo = inflate.findViewById(R.id.tv_refuse_info);
        tvSubmit = inflate.findViewById(R.id.tv_submit);
        //开票明细的金额、发票金额 列表传入
        if (applyList != null && applyList.size() > 0) {
            double sum = 0;
            String price = "";
            String num = "";
            for (InitReceiptInfoBean.Response.WaybillInfoList a : applyList) {
                sum += a.getKkpAmount();
                price += "-" + a.getKkpAmount();
                num += "-" + a.getWaybillNum();
            }
            tvInvoiceSum.setText("" + String.format("%.2f", sum));
            applyInfo.setReceiptAmount(price.substring(1));
            applyInfo.setWaybillNum(num.substring(1));
        }
        // Page index 0 opens the invoicing-info tab. Edits come back through the refetch in
        // onResume, since no request-code result is handled here.
        tvInvoiceEdit.setOnClickListener(v -> {
            // 修改开票信息
            Intent intent = new Intent(activity, InvoiceInfoActivity.class);
            intent.putExtra("pageIndex", 0);
            intent.putExtra("PersonalData", personalDataBean);
            startActivityForResult(intent, 1);
        });
        tvReceiveEdit.setOnClickListener(v -> {
            // 修改邮寄信息
            Intent intent = new Intent(activity, InvoiceInfoActivity.class);
            intent.putExtra("pageIndex", 1);
            intent.putExtra("PersonalData", personalDataBean);
            startActivityForResult(intent, 2);
        });

        cvDetail.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ApplyInvoiceDetailActivity.class);
            intent.putExtra("applyList", applyList);
            startActivity(intent);
        });
        // The sheet is built once and reused. Position 0 maps to "special" and any other position
        // maps to "common".
        llInvoiceType.setOnClickListener(v -> {
            if (uiInvoiceTypeView == null) {
                uiInvoiceTypeView = new UiListSheetView(activity, 1);
                uiInvoiceTypeView.setTitle("发票类型");
                List<String> vipList = new ArrayList<>();
                vipList.add("专票");
                vipList.add("普票");
                uiInvoiceTypeView.setDataList(vipList);
                uiInvoiceTypeView.setOnItemClickListener((position, item) -> {
                    tvInvoiceType.setText(vipList.get(position));
                    if (position == 0) {
                        applyInfo.setReceiptType("special");
                    } else {
                        applyInfo.setReceiptType("common");
                    }
                    uiInvoiceTypeView.dismiss();
                });
            }
            uiInvoiceTypeView.show();
        });
        // Checks run in order: content, then invoicing info, then mailing info. The first missing
        // one shows a toast and stops the submit before the request is sent.
        tvSubmit.setOnClickListener(v -> {
            String content = etContent.getText().toString();
            if (content == null || content.isEmpty()) {
                showToast("请填写开票内容");
                return;
            }
            applyInfo.setTaxRateContent(content);
            applyInfo.setConsignorNum(SPManager.instance(activity).getConsignorNum());
            // 提交开票信息
            // 开票信息
            if (receiptInfo == null) {
                showToast("请完善开票信息");
                return;
            }
            // 收货信息
            if (receiptMailing == null) {
                showToast("请完善收货信息");
                return;
            }
            // 开票信息
            applyInfo.setConsignorName(receiptInfo.getConsignorName());
            applyInfo.setTaxCertId(receiptInfo.getTaxCertId());
            applyInfo.setRegistAddress(receiptInfo.getRegistAddress());
            applyInfo.setSettleCard(receiptInfo.getSettleCard());
            applyInfo.setBankName(receiptInfo.getBankname());
            applyInfo.setLinkPhone(receiptInfo.getLinkPhone());
            // 收货信息
            applyInfo.setTakePerson(receiptMailing.getTakePerson());
            applyInfo.setTakePersonPhone(receiptMailing.getTakePersonPhone());
            applyInfo.setTakeAddress(receiptMailing.getTakeAddress());

            submit();
        });

    }

    /**
     * Code "0000" sets result 100, which the list screen uses to open the history screen, and
     * closes this screen. Any other code shows the server message. Network failure shows nothing.
     */
    private void submit() {
        Https.getUserAddReceiptInfoResult(activity, applyInfo, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if ("0000".equals(data.getCode())) {
                    showToast("已成功提交开票申请");
                    setResult(100);
                    finish();
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Takes the invoicing block and only the first mailing entry. A null invoicing block clears
     * receiptInfo but leaves the old text on screen. An empty mailing list keeps the previous
     * receiptMailing.
     */
    private void initKPInfo() {
        if (personalDataBean != null && personalDataBean.getResponse() != null) {
            receiptInfo = personalDataBean.getResponse().getReceiptInfo();
            if (receiptInfo != null) {
                tvCompanyName.setText(receiptInfo.getConsignorName());
                tvCompanyId.setText(receiptInfo.getTaxCertId());
                tvCompanyAddress.setText(receiptInfo.getRegistAddress());
                tvCompanyPhone.setText(receiptInfo.getLinkPhone());
                tvBankName.setText(receiptInfo.getBankname());
                tvBankCard.setText(receiptInfo.getSettleCard());
            }
            if (personalDataBean.getResponse().getReceiptMailingList() != null && personalDataBean.getResponse().getReceiptMailingList().size() > 0) {
                receiptMailing = personalDataBean.getResponse().getReceiptMailingList().get(0);
                if (receiptMailing != null) {
                    tvReceiveName.setText(receiptMailing.getTakePerson());
                    tvReceivePhone.setText(receiptMailing.getTakePersonPhone());
                    tvReceiveAddress.setText(receiptMailing.getTakeAddress());
                }
            }
        }
    }

    /**
     * Sends the consignor number and type from SPManager. A response with no body leaves the
     * earlier data in place.
     */
    private void getKPInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("consignorType", SPManager.instance(activity).getConsignorType());
        Https.getPersonalData(activity, map, new HttpResponse<PersonalDataBean>() {
            @Override
            public void onSuccess(PersonalDataBean data) {
                if (data != null && data.getResponse() != null) {
                    personalDataBean = data;
                    initKPInfo();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume shows changes made on the edit screens when the user returns.
        getKPInfo();
    }
}
