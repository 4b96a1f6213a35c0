/*
 * Shows the recharge rules as a screen without a toolbar, closed by its close icon. The settlement
 * account passed in the "info" extra fills the name, bank and card fields. A notice text is added
 * with two parts coloured orange. If the extra is missing, the layout keeps its inflated text.
 */
package com.jalvadex.shipper.ui.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.OperatorsCardBean;

public class RechargeRulesActivity extends BaseActivity {
    private OperatorsCardBean.Response.OperatorsCard operatorsCard;
    private LinearLayout llRoot;
    private ImageView ivClose;
    private TextView tvRechargeName;
    private TextView tvRechargeBank;
    private TextView tvRechargeId;
    private TextView tvRuleTime;

    @Override
    public View setContentView() {
        //activity 插入XML文件
        operatorsCard = (OperatorsCardBean.Response.OperatorsCard) getIntent().getSerializableExtra("info");
        // The card is read from the intent before initView runs, because initView calls initData,
        // which uses it.
        hideToolbar(false);
        View view = View.inflate(this, R.layout.activity_recharge_rules, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        llRoot = view.findViewById(R.id.ll_root);
        ivClose = view.findViewById(R.id.iv_close);
        tvRechargeName = view.findViewById(R.id.tv_recharge_name);
        tvRechargeBank = view.findViewById(R.id.tv_recharge_bank);
        tvRechargeId = view.findViewById(R.id.tv_recharge_id);
        tvRuleTime = view.findViewById(R.id.tv_rule_time);
        setPadding(llRoot);

        ivClose.setOnClickListener(v -> {
            finish();
        });

        initData();
    }

    private void initData() {
        // Without card data, the notice text is not set either.
        if (operatorsCard == null) {
            return;
        }
        tvRechargeName.setText(operatorsCard.getSettleName());
        tvRechargeBank.setText(operatorsCard.getHeadquartersbank());
        tvRechargeId.setText(operatorsCard.getSettleCard());

        String s = "受银行渠道影响，到账时间通常为30分钟-2小时，请提前充值便于及时支付运费。\n如遇充值问题也可及时联系客服:1300000000";
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        // The offsets are fixed to the text in s: "30分钟-2小时" starts at index 15 and is 8
        // characters long, so this span covers 15 to 23. Editing the text before it means changing
        // 15.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 15, 15 + "30分钟-2小时".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Index 38 is the line break, so this span colours the whole second line to the end of the
        // text.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 38, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRuleTime.setText(builder);
    }
}
