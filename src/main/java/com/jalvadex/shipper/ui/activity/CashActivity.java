/*
 * Withdrawal screen: the intent supplies the bank cards and the available balance, the user picks
 * a card and enters an amount, and submit sends a withdrawal request. selectBank is the shared
 * state: initBankInfo chooses it, the card-picker result replaces it, and submit reads it. Each
 * onResume reloads the card list and reruns initBankInfo, which keeps the current choice only if
 * its card number is still present.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AccountOrderBean;
import com.jalvadex.shipper.http.bean.BankCardListBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.ui.view.UiTipView;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CashActivity extends BaseActivity {

    private LinearLayout llCashCard;
    private TextView tvCashCard;
    private EditText etCashMoney;
    private TextView tvCanCount;
    private TextView tvCashAll;
    private TextView tvCashSubmit;

    /**
     * Defaults to 0 when the extra is missing, and then the fill-all button does nothing.
     */
    private double accountBalance;

    /**
     * Null until a card list with at least one entry is processed; submit refuses to proceed while
     * it is null.
     */
    private AccountOrderBean.Response.BankList selectBank;

    private ArrayList<AccountOrderBean.Response.BankList> bankList;

    @Override
    public View setContentView() {
        bankList = (ArrayList<AccountOrderBean.Response.BankList>) getIntent().getSerializableExtra("bankList");
        accountBalance = getIntent().getDoubleExtra("accountBalance", 0);
        setTitle("提现");
        View view = View.inflate(this, R.layout.activity_cash, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        llCashCard = view.findViewById(R.id.ll_cash_card);
        tvCashCard = view.findViewById(R.id.tv_cash_card);
        etCashMoney = view.findViewById(R.id.et_cash_money);
        tvCanCount = view.findViewById(R.id.tv_can_count);
        tvCashAll = view.findViewById(R.id.tv_cash_all);
        tvCashSubmit = view.findViewById(R.id.tv_cash_submit);

        initBankInfo();

        // %.2f rounds to two decimals, so 1234.567 shows as 1234.57.
        tvCanCount.setText("当前账户可用余额" + String.format("%.2f", accountBalance) + "元");

        tvCashAll.setOnClickListener(v -> {
            if (accountBalance > 0) {
                // Fills the field with the two-decimal string, which submit then sends as typed.
                etCashMoney.setText("" + String.format("%.2f", accountBalance));
            }
        });

        llCashCard.setOnClickListener(v -> {
            Intent intent = new Intent(activity,SelectBankCardActivity.class);
            intent.putExtra("bankList",bankList);
            // Request code 1 pairs with the check in onActivityResult, which also expects result
            // code 100.
            startActivityForResult(intent,1);
        });

        tvCashSubmit.setOnClickListener(v -> {
            submit();
        });
    }

    /**
     * Does nothing on a null or empty list. An existing choice survives only if some card in the
     * list has the same settleCard; otherwise the first card is used. With no prior choice, the
     * loop does not stop at a match, so the last card marked "yes" as default wins, falling back
     * to the first card.
     */
    private void initBankInfo() {
        if (bankList != null && bankList.size() > 0) {
            if (selectBank != null) {
                boolean hasSelect = false;
                for (AccountOrderBean.Response.BankList bank : bankList) {
                    if (selectBank.getSettleCard().equals(bank.getSettleCard())) {
                        hasSelect = true;
                    }
                }
                if (!hasSelect) {
                    selectBank = bankList.get(0);
                }
            } else {
                for (AccountOrderBean.Response.BankList bankCard : bankList) {
                    if ("yes".equals(bankCard.getIsDefault())) {
                        selectBank = bankCard;
                    }
                }
                if (selectBank == null) {
                    selectBank = bankList.get(0);
                }
            }

            if (selectBank != null) {
                // Shows the bank name with the last four characters of the card in full-width
                // parentheses, so a 16-digit number ending in 1234 gives "（1234）"; a number of
                // four characters or fewer is shown whole.
                if (selectBank.getSettleCard() != null && selectBank.getSettleCard().length() > 4) {
                    tvCashCard.setText(selectBank.getHeadquartersbank() + "（" + selectBank.getSettleCard().substring(selectBank.getSettleCard().length() - 4) + "）");
                } else {
                    tvCashCard.setText(selectBank.getHeadquartersbank() + "（" + selectBank.getSettleCard() + "）");
                }
            }

        }
    }

    private void submit() {
        if (selectBank == null) {
            showToast("请选择提现银行卡");
            return;
        }
        String trim = etCashMoney.getText().toString();
        // Zero or negative amounts are rejected. Text that is not a number is rejected the same
        // way. The string is sent exactly as typed, not the parsed value.
        float amount;
        try {
            amount = hasNull(trim) ? 0 : Float.parseFloat(trim);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            showToast("请输入提现金额");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("paymentAmount", trim);
        map.put("settleCard", selectBank.getSettleCard());
        map.put("bankName", selectBank.getHeadquartersbank());
        map.put("userNameReal", selectBank.getSettlementname());
        map.put("operatorsNum", "O002");
        Https.getPaymentWithdraw(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // On "0000" a tip dialog confirms the request and the screen closes when it is
                // dismissed. Other codes show the server's message, and a failed call shows
                // nothing.
                if ("0000".equals(data.getCode())) {
                    //显示提现弹窗
                    UiTipView uiTipView = new UiTipView(activity, 1);
                    uiTipView.setIcon(R.mipmap.ic_auth_success);
                    uiTipView.setMessage("申请已受理");
                    uiTipView.setOnDismissListener(() -> {
                        finish();
                    });
                    uiTipView.show();
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    //获取银行卡信息
    private void getBankList(){
        // Fetches the cards again and refills bankList in place, keeping the same list object,
        // then reruns the selection so the label reflects the fresh list.
        Map<String, String> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getMyBankCardList(activity, params, new HttpResponse<BankCardListBean>() {
            @Override
            public void onSuccess(BankCardListBean data) {
                if ("0000".equals(data.getCode())) {
                    if (bankList == null){
                        bankList = new ArrayList<>();
                    }
                    bankList.clear();
                    bankList.addAll(data.getResponse());
                    initBankInfo();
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
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the card picker. onActivityResult is
        // delivered before onResume, so the picked card is already in selectBank when the
        // refreshed list is checked against it.
        getBankList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a back press out of the picker, leaves the current card
        // unchanged.
        if (requestCode == 1 && resultCode == 100){
            selectBank = (AccountOrderBean.Response.BankList) data.getSerializableExtra("bank");
            if (selectBank.getSettleCard() != null && selectBank.getSettleCard().length() > 4) {
                tvCashCard.setText(selectBank.getHeadquartersbank() + "（" + selectBank.getSettleCard().substring(selectBank.getSettleCard().length() - 4) + "）");
            } else {
                tvCashCard.setText(selectBank.getHeadquartersbank() + "（" + selectBank.getSettleCard() + "）");
            }
        }
    }
}
