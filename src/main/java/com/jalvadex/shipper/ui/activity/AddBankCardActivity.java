/*
 * Binds a bank card: it shows the consignor name from SPManager, fetches bank names for a
 * searchable picker, and submits the card number, bank name and holder name. getBankListData
 * starts before any view is looked up and fills bankList when its reply arrives. A successful
 * submit returns result code 100 and closes the screen, and any other server code shows the
 * server's message.
 */
package com.jalvadex.shipper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BankListBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {
    private TextView tvName, tvBankName, tvSubmit;
    private EditText etBankCard;
    private UiListSheetView uiBankView;
    /**
     * Created empty at the start of getBankListData and filled only on a "0000" reply, so the
     * picker may open with no entries.
     */
    private List<String> bankList;

    @Override
    public View setContentView() {
        setTitle("添加银行卡");
        View view = View.inflate(this, R.layout.activity_add_bank_card, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        getBankListData();
        tvName = view.findViewById(R.id.tv_name);
        etBankCard = view.findViewById(R.id.et_bank_card);
        tvBankName = view.findViewById(R.id.tv_bank_name);
        tvSubmit = view.findViewById(R.id.tv_submit);
        tvName.setText(SPManager.instance(activity).getConsignorName());
        tvBankName.setOnClickListener(v -> {
            // The sheet is built once on the first tap and reused, so later taps only show it
            // again.
            if (uiBankView == null) {
                uiBankView = new UiListSheetView(activity, 1);
                uiBankView.setTitle("银行名称");
                uiBankView.setDataList(bankList);
                uiBankView.setSearchShow(true);
                uiBankView.setOnItemClickListener((position, item) -> {
                    tvBankName.setText(bankList.get(position));
                    uiBankView.dismiss();
                });
            }
            uiBankView.show();
        });
        tvSubmit.setOnClickListener(v -> {
            String bankCard = etBankCard.getText().toString();
            String bankName = tvBankName.getText().toString();
            // Both the typed card number and the chosen bank name must be present before any
            // request is sent.
            if (hasNull(bankCard, bankName)) {
                showToast("请补全银行卡信息");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
            params.put("settleCard", bankCard);
            params.put("headquartersbank", bankName);
            // The holder name is the label text set from SPManager's consignor name in initView,
            // not something the user typed.
            params.put("settlementname", tvName.getText().toString());
            Https.getAddBankInfoResult(activity, params, new HttpResponse<BaseBean>() {
                @Override
                public void onSuccess(BaseBean result) {
                    if ("0000".equals(result.getCode())) {
                        showToast("添加成功");
                        // Result code 100 reaches the activity that started this one, then finish
                        // closes this screen.
                        setResult(100);
                        finish();
                    } else {
                        showToast(result.getMsg());
                    }
                }

                // A network failure shows nothing and leaves the form as entered, so submit can
                // simply be tapped again.
                @Override
                public void onFailed() {

                }
            });
        });
    }

    private void getBankListData() {
        bankList = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getBankList(activity, params, new HttpResponse<BankListBean>() {
            @Override
            public void onSuccess(BankListBean result) {
                if ("0000".equals(result.getCode())) {
                    for (BankListBean.Response datum : result.getResponse()) {
                        String bankName = datum.getBankname();
                        bankList.add(bankName);
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }
}
