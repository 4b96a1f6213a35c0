/*
 * Shows the detail page of one payment, either freight or commission, built from a serializable
 * FreightCost and a boolean taken from the launching Intent. setContentView reads both extras
 * before inflating, because initView binds every view and then calls initData straight away.
 * initData fills in the avatar, route, amount, status, a four-step payment timeline and the order
 * numbers. For a commission that is neither successful nor still paying, a retry button posts a
 * team-fee payment request and closes the page once the server accepts it. Tapping the order card
 * opens the order screen for the same goods source.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.WaybillFeeInfoBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.HashMap;

public class CostInfoActivity extends BaseActivity {
    /**
     * Payment record shown on the page; initData and the click listeners it installs all read from
     * it.
     */
    private WaybillFeeInfoBean.Response.FreightCost freight;
    /**
     * True for freight, false for commission; it picks the title, fallback avatar, fee sign,
     * status rules and last timeline label. It is true when the extra is absent.
     */
    private boolean isFreight;

    private SimpleDraweeView ivHeader;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private TextView tvFee;
    private TextView tvStatus;
    private TextView tvPayTo;
    private ImageView ivIcon1;
    private ImageView ivIcon2;
    private ImageView ivIcon3;
    private ImageView ivIcon4;
    private TextView tvDate1;
    private TextView tvDate2;
    private TextView tvDate3;
    private TextView tvDate4;
    private TextView tvPayNum;
    private TextView tvOrderNum;
    private TextView tvDateTitle1;
    private TextView tvDateTitle2;
    private TextView tvDateTitle3;
    private TextView tvDateTitle4;
    private TextView tvRepay;
    private MaterialCardView cvOrderInfo;

    @Override
    public View setContentView() {
        // The extras must be read here, before initView, because initData uses freight and
        // isFreight at once.
        freight= (WaybillFeeInfoBean.Response.FreightCost) getIntent().getSerializableExtra("freight");
        isFreight=getIntent().getBooleanExtra("isFreight",true);
        if (isFreight) {
            setTitle("运费详情");
        } else {
            setTitle("佣金详情");
        }
        View root = View.inflate(this, R.layout.activity_cost_info, null);
        initView(root);
        return root;
    }

    private void initView(View root) {
        ivHeader = root.findViewById(R.id.iv_header);
        tvStartAddress = root.findViewById(R.id.tv_start_address);
        tvEndAddress = root.findViewById(R.id.tv_end_address);
        tvFee = root.findViewById(R.id.tv_fee);
        tvStatus = root.findViewById(R.id.tv_status);
        tvPayTo = root.findViewById(R.id.tv_pay_to);
        ivIcon1 = root.findViewById(R.id.iv_icon_1);
        tvDate1 = root.findViewById(R.id.tv_date_1);
        ivIcon2 = root.findViewById(R.id.iv_icon_2);
        tvDate2 = root.findViewById(R.id.tv_date_2);
        ivIcon3 = root.findViewById(R.id.iv_icon_3);
        tvDate3 = root.findViewById(R.id.tv_date_3);
        ivIcon4 = root.findViewById(R.id.iv_icon_4);
        tvDate4 = root.findViewById(R.id.tv_date_4);
        tvDateTitle1 = root.findViewById(R.id.tv_date_title_1);
        tvDateTitle2 = root.findViewById(R.id.tv_date_title_2);
        tvDateTitle3 = root.findViewById(R.id.tv_date_title_3);
        tvDateTitle4 = root.findViewById(R.id.tv_date_title_4);
        tvPayNum = root.findViewById(R.id.tv_pay_num);
        tvOrderNum = root.findViewById(R.id.tv_order_num);
        tvRepay = root.findViewById(R.id.tv_repay);
        cvOrderInfo = root.findViewById(R.id.cv_order_info);

        initData();
    }

    private void initData() {
        // A null or empty URL falls back to a bundled image chosen by mode; any other value is
        // loaded as a URI into the drawee view.
        String img = freight.getImgHead();
        if (img != null && !img.isEmpty()) {
            ivHeader.setImageURI(Uri.parse(img));
        } else {
            //如果是佣金，则显示佣金图像
            if (isFreight) {
                ivHeader.setImageResource(R.mipmap.default_header);
            } else {
                ivHeader.setImageResource(R.mipmap.ic_cost_card);
            }
        }
        // replaceAll takes a regex, but "-" matches only a literal hyphen, so every hyphen becomes
        // a space: "X-Y-Z" shows as "X Y Z".
        tvStartAddress.setText(freight.getStartCity().replaceAll("-"," "));
        tvEndAddress.setText(freight.getEndCity().replaceAll("-"," "));

        // Formatted to two decimals, so 12.5 becomes "12.50"; freight shows it with a leading
        // minus sign, commission shows it unsigned.
        String fee=String.format("%.2f",freight.getSysWaybillFee());
        if (isFreight) {
            tvFee.setText("-" + fee);
            // For freight only channel status "00" counts as success; any other value, including
            // null, shows as paying.
            if ("00".equals(freight.getChannelStatus())) {
                tvStatus.setText("交易成功");
            } else {
                tvStatus.setText("支付中");
            }
        } else {
            tvFee.setText(fee);
            // Commission has three outcomes: "00" is success, "G9" is paying, and anything else is
            // failure. A failure adds the channel message in parentheses when there is one, and
            // shows the retry button.
            if ("00".equals(freight.getChannelStatus())) {
                tvStatus.setText("交易成功");
            } else if ("G9".equals(freight.getChannelStatus())) {
                tvStatus.setText("支付中");
            } else {
                if (freight.getChannelMsg() != null && !freight.getChannelMsg().isEmpty()) {
                    tvStatus.setText("交易失败("+freight.getChannelMsg()+")");
                } else {
                    tvStatus.setText("交易失败");
                }
                tvRepay.setVisibility(View.VISIBLE);
                tvRepay.setOnClickListener(view -> {
                    // The retry request sends the waybill number, the raw fee turned to text by
                    // concatenation (not the two-decimal string shown above), and the consignor
                    // number stored in SPManager.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("waybillNum", freight.getWaybillNum());
                    map.put("teamFee", freight.getSysWaybillFee() + "");
                    map.put("consignorNum", SPManager.instance(CostInfoActivity.this).getConsignorNum());
                    Https.getPayTeamFee(activity, map, new HttpResponse<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            // Only code "0000" counts as accepted, which shows a toast and closes
                            // the page. Any other code shows the server message and leaves the
                            // page open. A network failure does nothing, so the user can tap
                            // again.
                            if ("0000".equals(baseBean.getCode())) {
                                showToast("提交申请成功");
                                finish();
                            } else {
                                showToast(baseBean.getMsg());
                            }
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                });
            }
        }

        tvPayTo.setText(freight.getPayee());
        // Each timeline step with a date turns its title orange and keeps the layout's icon. With
        // a null or empty date the icon becomes a grey-tinted copy and the title takes the hint
        // colour. The system pay date drives both steps two and three.
        String time0 = freight.getDriverPayDate();
        if (time0 != null && !time0.isEmpty()) {
            tvDateTitle1.setTextColor(getResources().getColor(R.color.orange));
            // Strings longer than 10 characters lose their first five and last three characters,
            // so a 19-character timestamp keeps indices 5 to 15, leaving 11 characters; shorter
            // strings are shown unchanged.
            if (time0.length() > 10) time0 = time0.substring(5, time0.length() - 3);
            tvDate1.setText(time0);
        } else {
            ivIcon1.setImageDrawable(getTintDrawable(false));
            tvDateTitle1.setTextColor(getResources().getColor(R.color.colorHintText));
        }
        String time1 = freight.getSysPayDate();
        if (time1 != null && !time1.isEmpty()) {
            tvDateTitle2.setTextColor(getResources().getColor(R.color.orange));
            tvDateTitle3.setTextColor(getResources().getColor(R.color.orange));
            if (time1.length() > 10) time1 = time1.substring(5, time1.length() - 3);
            tvDate2.setText(time1);
            tvDate3.setText(time1);
        } else {
            ivIcon2.setImageDrawable(getTintDrawable(false));
            ivIcon3.setImageDrawable(getTintDrawable(false));
            tvDateTitle2.setTextColor(getResources().getColor(R.color.colorHintText));
            tvDateTitle3.setTextColor(getResources().getColor(R.color.colorHintText));
        }
        String time3 = freight.getPaymentDate();
        if (time3 != null && !time3.isEmpty()) {
            tvDateTitle4.setTextColor(getResources().getColor(R.color.orange));
            if (time3.length() > 10) time3 = time3.substring(5, time3.length() - 3);
            tvDate4.setText(time3);
        } else {
            ivIcon4.setImageDrawable(getTintDrawable(false));
            tvDateTitle4.setTextColor(getResources().getColor(R.color.colorHintText));
        }
        //如果是佣金，则显示佣金转账
        if (isFreight) {
            tvDateTitle4.setText("司机运费付款成功");
        } else {
            tvDateTitle4.setText("佣金付款成功");
        }

        tvPayNum.setText(freight.getTransNum());
        tvOrderNum.setText(freight.getWaybillNum());
        // The card opens UnconfirmedOrderActivity with this record's goods source number and a
        // fixed type of 12.
        cvOrderInfo.setOnClickListener(view -> {
            Intent intent0 = new Intent(activity, UnconfirmedOrderActivity.class);
            intent0.putExtra("goodsSourceNum", freight.getGoodsSourceNum());
            intent0.putExtra("type", 12);
            startActivity(intent0);
        });
    }

    /**
     * wrap plus mutate give the icon its own drawable state, so tinting it does not recolour other
     * uses of the same resource. With isOrange false the copy is tinted with the hint colour; with
     * true it is returned untinted.
     */
    private Drawable getTintDrawable(boolean isOrange) {
        Drawable drawableNavigation = ContextCompat.getDrawable(activity, R.mipmap.ic_cost_ok);
        drawableNavigation = DrawableCompat.wrap(drawableNavigation).mutate();
        if (!isOrange)
            DrawableCompat.setTintList(drawableNavigation, ContextCompat.getColorStateList(activity, R.color.colorHintText));
        return drawableNavigation;
    }

}
