/*
 * Drives the shipper's send-confirmation screen, where the caller passes in a partly built goods
 * source and up to four addresses. The user sets the loading and unloading times, a remark, an
 * optional deposit and the freight split between driver, team captain and platform fee. The values
 * pass through on-screen text views, many stored with a leading "￥" that the submit methods strip
 * with substring(1) before writing them into goodsSource. From there the order goes one of three
 * ways: straight to the server, to driver appointment, or, when a deposit is set, to agreement
 * signing. Edit mode prefills the saved order and submits it through submitEdit instead of toSend.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalvadex.shipper.MyApplication;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AddressBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.BaseUrlBean;
import com.jalvadex.shipper.http.bean.CheckFddAuthBean;
import com.jalvadex.shipper.http.bean.ConsignorFeeRatioBean;
import com.jalvadex.shipper.http.bean.ConsignorRemarksBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.TeamInfoBean;
import com.jalvadex.shipper.ui.view.UiDateView;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.SPManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发货确认页面
 */

public class SendConfirmActivity extends BaseActivity {

    private TableRow trSendStartTime;
    private TextView tvSendStartTime;
    private TableRow trSendEndTime;
    private TextView tvSendEndTime;
    private TableRow trSendMark;
    private TextView tvSendMark;
    /**
     * Both pickers are created on first click and then reused, but their confirm callback is set
     * again on every click, so it always reads the current text of the other time row.
     */
    private UiDateView startDateView, endDateView;
    private ImageView ivDjTip, ivDjCheck;
    private TextView tvDjJe;
    private TextView tvDjBz;
    /**
     * Cached deposit dialog; it is set back to null when the deposit is unchecked, so the next
     * opening builds a fresh dialog with an empty amount.
     */
    private UiSheetView depositView;
    /**
     * Built once on the first freight click and reused, so typed amounts and the chosen captain
     * stay in the dialog between openings.
     */
    private UiSheetView freightView;
    private TextView tvYfJe;
    private LinearLayout llFreight;
    private LinearLayout llYfDetail;
    private TextView tvYfDriver;
    private TextView tvYfCaptain;
    private TextView tvYfPlatform;
    private TextView tvPerDriver;
    private LinearLayout llDj;

    /**
     * The order being confirmed; the date pickers write their display times into it at once, and
     * toSend or submitEdit fill in the remaining fields just before it is passed on.
     */
    private GoodsSourceBean goodsSource;
    private ConsignorRemarksBean.Response mark;
    /**
     * Service fee percentage from getConsignorFeeRatio; stays 0 until that request succeeds, and
     * the freight dialog math divides it by 100.
     */
    private float feeRatio = 0;
    /**
     * "inner" selects the fee-on-top formula in the freight watchers; any other value, including
     * the initial empty string, selects the grossed-up formula.
     */
    private String feeTYpe = "";
    private TextView tvYfCaptainName;
    private TextView tvSendDriver;
    private TextView tvSendSubmit;
    private LinearLayout llBottom;
    private LinearLayout llCaptainView;
    private TextView tvFreightCaptainName;
    /**
     * Captain picked in the freight dialog but not yet confirmed; it is reset to selectCaptain
     * whenever that dialog is dismissed.
     */
    private TeamInfoBean.Response.TeamInfoList tempCaptain;
    /**
     * Captain confirmed by the freight dialog's submit; when non-null, the submit methods write
     * its team number and the commission into goodsSource.
     */
    private TeamInfoBean.Response.TeamInfoList selectCaptain;
    /**
     * The four addresses are only passed through to the next screens and, after a successful
     * direct submit, saved by saveAddress when flagged.
     */
    private AddressBean.Response load1;
    private AddressBean.Response load2;
    private AddressBean.Response unload1;
    private AddressBean.Response unload2;
    private TextView tvEditSubmit;
    /**
     * Must be read before iniView runs, because iniView decides from it whether to prefill the
     * saved order.
     */
    private boolean isEdit;
    /**
     * True once a deposit amount and refund type are confirmed or prefilled; it picks both the
     * order status and whether submission goes through agreement signing.
     */
    private boolean hasDj = false;
    private boolean isReturn;
    private MaterialCardView cvDepositView;

    @Override
    public View setContentView() {
        // Read first because iniView, called two lines later, branches on this flag.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        setTitle("发货确认");

        View rootView = View.inflate(this, R.layout.activity_send_confirm, null);
        iniView(rootView);
        // Asynchronous; until the response arrives feeRatio is 0, so fees computed in the freight
        // dialog before then come out as 0.
        getConsignorFeeRatio();
        return rootView;
    }


    private void iniView(View rootView) {
        // goodsSource has no null check here, and the time, submit and edit handlers all
        // dereference it, so callers must pass it.
        goodsSource = (GoodsSourceBean) getIntent().getSerializableExtra("goodsSource");
        load1 = (AddressBean.Response) getIntent().getSerializableExtra("load1");
        load2 = (AddressBean.Response) getIntent().getSerializableExtra("load2");
        unload1 = (AddressBean.Response) getIntent().getSerializableExtra("unload1");
        unload2 = (AddressBean.Response) getIntent().getSerializableExtra("unload2");

        // Starts empty so the remark screen always receives a non-null bean; onActivityResult
        // replaces it with the edited one.
        mark = new ConsignorRemarksBean.Response();
        trSendStartTime = (TableRow) rootView.findViewById(R.id.tr_send_start_time);
        tvSendStartTime = (TextView) rootView.findViewById(R.id.tv_send_start_time);
        trSendEndTime = (TableRow) rootView.findViewById(R.id.tr_send_end_time);
        tvSendEndTime = (TextView) rootView.findViewById(R.id.tv_send_end_time);
        trSendMark = (TableRow) rootView.findViewById(R.id.tr_send_mark);
        tvSendMark = (TextView) rootView.findViewById(R.id.tv_send_mark);
        llDj = (LinearLayout) rootView.findViewById(R.id.ll_dj);
        tvDjBz = (TextView) rootView.findViewById(R.id.tv_dj_bz);
        ivDjTip = (ImageView) rootView.findViewById(R.id.iv_dj_tip);
        tvDjJe = (TextView) rootView.findViewById(R.id.tv_dj_je);
        ivDjCheck = (ImageView) rootView.findViewById(R.id.iv_dj_check);
        tvYfJe = (TextView) rootView.findViewById(R.id.tv_yf_je);
        llFreight = (LinearLayout) rootView.findViewById(R.id.ll_freight);
        llYfDetail = (LinearLayout) rootView.findViewById(R.id.ll_yf_detail);
        llCaptainView = (LinearLayout) rootView.findViewById(R.id.ll_captain_view);
        tvYfDriver = (TextView) rootView.findViewById(R.id.tv_yf_driver);
        tvYfCaptain = (TextView) rootView.findViewById(R.id.tv_yf_captain);
        tvYfCaptainName = (TextView) rootView.findViewById(R.id.tv_yf_captain_name);
        tvYfPlatform = (TextView) rootView.findViewById(R.id.tv_yf_platform);
        tvPerDriver = (TextView) rootView.findViewById(R.id.tv_per_driver);
        tvEditSubmit = (TextView) rootView.findViewById(R.id.tv_edit_submit);
        llBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        tvSendDriver = (TextView) rootView.findViewById(R.id.tv_send_driver);
        tvSendSubmit = (TextView) rootView.findViewById(R.id.tv_send_submit);
        cvDepositView = (MaterialCardView) rootView.findViewById(R.id.cv_deposit_view);

        trSendStartTime.setOnClickListener((v) -> {
            if (PerUtil.isPer) {
                // Personal mode uses the date-only picker (second argument false); the other
                // branch asks for the variant that also returns a start and end time.
                if (startDateView == null) {
                    startDateView = new UiDateView(activity, false);
                }
                startDateView.setButtonClick((date, startTime, endTime) -> {
                    // Stripping the 年/月/日 markers (the character class also drops commas) leaves
                    // the year, month and day digits as one number, so comparing numbers orders
                    // days.
                    long select = Long.parseLong(date.replaceAll("[年,月,日]", ""));
                    String endDate = tvSendEndTime.getText().toString();
                    if (!endDate.isEmpty()) {
                        // The end row shows dash-separated text, so removing the dashes gives the
                        // same digit layout as the picked date for a numeric comparison.
                        if (select > Long.parseLong(endDate.replaceAll("-", ""))) {
                            showToast("装货时间应早于卸货时间");
                            return;
                        }
                    }
                    // substring(5) drops the first five characters of the picked date before it is
                    // stored as the load time, followed by the all-day marker.
                    goodsSource.setMyLoadTime(date.substring(5) + "（全天）");
                    tvSendStartTime.setText(date.replaceAll("[年,月]", "-").replaceAll("日", ""));
                });
                startDateView.show();
            } else {
                if (startDateView == null) {
                    startDateView = new UiDateView(activity, true);
                }
                startDateView.setButtonClick((date, startTime, endTime) -> {
                    // Only the first eight digits are compared, so any extra digits the time-range
                    // picker leaves after the day do not affect the order check.
                    long select = Long.parseLong(date.replaceAll("[年,月,日]", "").substring(0, 8));
                    String endDate = tvSendEndTime.getText().toString();
                    if (!endDate.isEmpty()) {
                        long end = Long.parseLong(endDate.replaceAll("-", "").substring(0, 8));
                        Logger.d("start:" + select);
                        Logger.d("end:" + end);
                        if (select > end) {
                            showToast("装货时间应早于卸货时间");
                            return;
                        }
                    }
                    // A range covering the whole day, 00:00 to 23:59, is shown and stored as all
                    // day rather than as an explicit time window.
                    if (startTime.equals("00:00") && endTime.equals("23:59")) {
                        goodsSource.setMyLoadTime(date.substring(5) + "（全天）");
                        tvSendStartTime.setText(date.replaceAll("[年,月]", "-").replaceAll("日", "") + " 全天");
                    } else {
                        goodsSource.setMyLoadTime(date.substring(5) + "（" + startTime + "-" + endTime + "）");
                        tvSendStartTime.setText(date.replaceAll("[年,月]", "-").replaceAll("日", "") + " " + startTime + "-" + endTime);
                    }
                });
                startDateView.show();
            }
        });
        // The unloading picker is always date-only, whatever the mode.
        trSendEndTime.setOnClickListener((v) -> {
            if (endDateView == null) {
                endDateView = new UiDateView(activity, false);
            }
            endDateView.setButtonClick((date, startTime, endTime) -> {
                long select = Long.parseLong(date.replaceAll("[年,月,日]", "").substring(0, 8));
                String startDate = tvSendStartTime.getText().toString();
                if (!startDate.isEmpty()) {
                    long start = Long.parseLong(startDate.replaceAll("-", "").substring(0, 8));
                    Logger.d("start:" + start);
                    Logger.d("end:" + select);
                    // Only a strictly earlier day is rejected, so loading and unloading on the
                    // same day is accepted.
                    if (select < start) {
                        showToast("装货时间应早于卸货时间");
                        return;
                    }
                }
                // Stores the date without its first five characters, the same trimming the load
                // time uses.
                goodsSource.setMyUnloadTime(date.substring(5));
                tvSendEndTime.setText(date.replaceAll("[年,月]", "-").replaceAll("日", ""));
            });
            endDateView.show();
        });
        // Explanation text shown from the tip icon; the same text is rebuilt in depositV for the
        // tip inside the deposit dialog.
        SpannableStringBuilder dj = new SpannableStringBuilder("定金是司机在承运之前支付的一定数额的金钱，以确保交易的有效进行。\n" +
                "定金退还：运单结束之后，退还到司机的账户；\n" +
                "定金不退还：运单结束之后，定金转到托运人账户。");
        // The two colour spans use fixed character offsets into this text, so any wording change
        // must move the offsets here and in depositV.
        dj.setSpan(new ForegroundColorSpan(getAttrColor()), 33, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dj.setSpan(new ForegroundColorSpan(getAttrColor()), 55, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ivDjTip.setOnClickListener((v) -> {
            UiSheetView view = new UiSheetView(activity, 0);
            view.setTitle("提示");
            view.setMessage(dj);
            view.setPositiveButton("确认", null);
            view.show();
        });
        // The check icon toggles: a set deposit is cleared in full, and an unset one opens the
        // amount dialog, which sets hasDj only on a valid submit.
        ivDjCheck.setOnClickListener((v) -> {
            if (hasDj) {
                hasDj = false;
                tvDjJe.setText("");
                tvDjBz.setText("");
                ivDjCheck.setImageResource(R.mipmap.ic_radio_false);
                // Dropping the cached dialog means the next opening inflates a new view,
                // discarding the old amount and refund choice.
                depositView = null;
            } else {
                if (depositView == null) {
                    depositView = new UiSheetView(activity, 1);
                    depositView.setTitle("请输入定金额");
                    depositView.setView(depositV());
                }
                depositView.show();
            }
        });
        // Tapping the row only reopens the dialog, keeping the current deposit so it can be edited
        // rather than cleared.
        llDj.setOnClickListener((v) -> {
            if (depositView == null) {
                depositView = new UiSheetView(activity, 1);
                depositView.setTitle("请输入定金额");
                depositView.setView(depositV());
            }
            depositView.show();
        });
        llFreight.setOnClickListener((v) -> {
            if (freightView == null) {
                freightView = new UiSheetView(activity, 1);
                freightView.setTitle("请输入运费额");
                // freightView is assigned before freightV() runs because freightV attaches a
                // dismiss listener to freightView and would fail on a null field.
                freightView.setView(freightV());
            }
            freightView.show();
        });
        trSendMark.setOnClickListener((v) -> {
            Intent intent = new Intent(activity, SendMarkActivity.class);
            intent.putExtra("mark", mark);
            // Request code 0 is matched in onActivityResult to read back the edited remark.
            startActivityForResult(intent, 0);
        });
        // Personal mode hides the bottom submit bar, the remark row and the deposit card, uses the
        // single appoint-driver button, and toSend then also requires the unloading time.
        if (PerUtil.isPer) {
            tvPerDriver.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            trSendMark.setVisibility(View.GONE);
            cvDepositView.setVisibility(View.GONE);
            tvSendEndTime.setHint("必填,请选择卸货时间");
        } else {
            tvPerDriver.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
        }
        // The edit prefill shows the saved amounts but does not restore selectCaptain. Unless the
        // freight dialog is confirmed again, the submit keeps the saved team number and
        // commission.
        if (isEdit) {
            // Applied after the mode block, so in edit mode the bottom bar is hidden even when
            // non-personal mode made it visible.
            tvEditSubmit.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            // Combines the date and saved time with a space, the same layout submitEdit splits
            // apart at index 10 and 11.
            tvSendStartTime.setText(goodsSource.getPlanStartDate() + " " + goodsSource.getPlanTime());
            tvSendEndTime.setText(goodsSource.getPlanEndDate());
            tvSendMark.setText(goodsSource.getRemarks());
            String goodsDeposit = goodsSource.getGoodsDeposit();
            if (goodsDeposit != null && !goodsDeposit.isEmpty()) {
                hasDj = true;
                // The "￥" prefix matches the deposit dialog's output, so submitEdit's substring(1)
                // recovers the plain amount.
                tvDjJe.setText("￥" + goodsDeposit);
                ivDjCheck.setImageResource(R.mipmap.ic_radio_on);
                // Any deposit type other than "return" is shown and treated as non-refundable.
                if ("return".equals(goodsSource.getGoodsDepositType())) {
                    isReturn = true;
                    tvDjBz.setText("（退还）");
                } else {
                    isReturn = false;
                    tvDjBz.setText("（不退还）");
                }
            }
            llYfDetail.setVisibility(View.VISIBLE);
            String teamNum = goodsSource.getTeamNum();
            if (teamNum != null && !teamNum.isEmpty()) {
                tvYfCaptain.setText("￥" + goodsSource.getTeamAmount());
                tvYfCaptainName.setText("车队长佣金");
            } else {
                llCaptainView.setVisibility(View.GONE);
            }
            // Prefilled amounts keep their saved text after "￥" and are not reformatted to two
            // decimals, unlike amounts confirmed in the freight dialog.
            tvYfDriver.setText("￥" + goodsSource.getSysWaybillFee());
            tvYfPlatform.setText("￥" + goodsSource.getFeeAmount());
            tvYfJe.setText("￥" + goodsSource.getHopeWaybillFee());
            tvEditSubmit.setOnClickListener((v) -> submitEdit());
        }
        // The personal-mode button and the appoint-driver button both route to driver appointment;
        // only the plain submit button publishes without a chosen driver.
        tvPerDriver.setOnClickListener((v) -> toSend(true));
        tvSendDriver.setOnClickListener((v) -> toSend(true));
        tvSendSubmit.setOnClickListener((v) -> toSend(false));
    }

    /**
     * 提交修改订单
     */
    private void submitEdit() {
        String startTime = tvSendStartTime.getText().toString();
        if (startTime.isEmpty()) {
            showToast("请选择装货时间");
            return;
        }
        String yfje = tvYfJe.getText().toString();
        // substring(1) drops the "￥" prefix; a total that parses to zero, such as "￥0.00", counts
        // as freight not filled in.
        if (yfje.isEmpty() || Float.parseFloat(yfje.substring(1)) == 0) {
            showToast("请填写运费信息");
            return;
        }
        String endTime = tvSendEndTime.getText().toString();
        String remark = tvSendMark.getText().toString();
        String dj = tvDjJe.getText().toString();

        String fwcfee = tvYfDriver.getText().toString();
        String zcfee = tvYfCaptain.getText().toString();
        String ptfee = tvYfPlatform.getText().toString();
        String yfje1 = tvYfJe.getText().toString();
        // 只选了日期时没有时间段，按全天处理
        if (startTime.length() > 10) {
            goodsSource.setPlanStartDate(startTime.substring(0, 10));
            // The text is a ten-character date, a space, then the time part, so index 11 starts
            // right after the space; trim removes any trailing blanks.
            goodsSource.setPlanTime(startTime.substring(11).trim());
        } else {
            goodsSource.setPlanStartDate(startTime);
            goodsSource.setPlanTime("全天");
        }
        goodsSource.setPlanEndDate(endTime);
        goodsSource.setRemarks(remark);

        // The length check requires at least one character after the "￥" prefix before the deposit
        // is stored; otherwise both deposit fields are cleared.
        if (hasDj && !dj.isEmpty() && dj.length() > 1) {
            goodsSource.setGoodsDeposit(dj.substring(1));
            goodsSource.setGoodsDepositType(isReturn ? "return" : "not_return");
        } else {
            goodsSource.setGoodsDeposit("");
            goodsSource.setGoodsDepositType("");
        }
        // Team fields follow the captain confirmed in the freight dialog. A still visible saved
        // captain row keeps the stored team fields.
        if (selectCaptain != null) {
            // tvYfCaptain holds a "￥"-prefixed value whenever a captain is confirmed, so
            // substring(1) yields the commission.
            goodsSource.setTeamAmount(zcfee.substring(1));
            goodsSource.setTeamNum(selectCaptain.getTeamNum());
        } else if (llCaptainView.getVisibility() != View.VISIBLE) {
            goodsSource.setTeamAmount("");
            goodsSource.setTeamNum("");
        }
        // In edit mode the total is written both as the hoped waybill fee and as the consignor
        // fee; toSend sets only the former.
        goodsSource.setHopeWaybillFee(yfje1.substring(1));
        goodsSource.setConsignorFee(yfje1.substring(1));
        goodsSource.setSysWaybillFee(fwcfee.substring(1));
        goodsSource.setFeeAmount(ptfee.substring(1));
        // A deposit publishes the order for signing; without one the status is the signing-free
        // one and the order is sent directly.
        if (hasDj) {
            goodsSource.setStatus("consignor_publish");
        } else {
            goodsSource.setStatus("consignor_sign");
        }
        if (PerUtil.isPer) {
            goodsSource.setGoodsBusinessType("tax");
        } else {
            goodsSource.setGoodsBusinessType("tax1");
        }
        // Copies the province and city of the loading and unloading entries onto the order; when
        // several entries share a type, the last one in the list wins.
        List<GoodsLuInfo> goodsLuInfos = goodsSource.getGoodsLuInfos();
        if (goodsLuInfos != null) {
            for (GoodsLuInfo gl : goodsLuInfos) {
                if ("start_loading".equals(gl.getPositionType())) {
                    goodsSource.setStartProvinceCity(gl.getProvinceCity());
                }
                if ("end_unloading".equals(gl.getPositionType())) {
                    goodsSource.setEndProvinceCity(gl.getProvinceCity());
                }
            }
        }
        if (!hasDj) {
            Map<String, Object> params = new HashMap<>();
            params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
            // The update call receives the goods source as a Gson JSON string, while the add call
            // in toSend passes the bean itself.
            params.put("goodsSource", new Gson().toJson(goodsSource));
            Https.getUpdateGoodBillInfo(activity, params, new HttpResponse<BaseUrlBean>() {
                @Override
                public void onSuccess(BaseUrlBean baseBean) {
                    if ("0000".equals(baseBean.getCode())) {
                        // Addresses are saved only after the server reports success code "0000";
                        // any other code only shows the server message.
                        saveAddress();
                        showToast("修改订单成功");
                        MyApplication.setSendSuccess(true);
                        MyApplication.clearActivity();
                    } else {
                        showToast(baseBean.getMsg());
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        } else {
            // Request code 2 is matched in onActivityResult, where result code 100 closes this
            // screen as well.
            Intent intent = new Intent(activity, SignAgreementActivity.class);
            intent.putExtra("goodsSource", goodsSource);
            intent.putExtra("isEdit", true);
            intent.putExtra("selectCaptain", selectCaptain);
            intent.putExtra("load1", load1);
            intent.putExtra("load2", load2);
            intent.putExtra("unload1", unload1);
            intent.putExtra("unload2", unload2);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 提交发货
     */
    private void toSend(boolean appoint) {
        String startTime = tvSendStartTime.getText().toString();
        String endTime = tvSendEndTime.getText().toString();
        String yfje = tvYfJe.getText().toString();
        if (startTime.isEmpty()) {
            showToast("请选择装货时间");
            return;
        }
        // The unloading time is mandatory only in personal mode; otherwise an empty end date is
        // stored as is.
        if (PerUtil.isPer&&endTime.isEmpty()){
            showToast("请选择卸货时间");
            return;
        }
        if (yfje.isEmpty() || Float.parseFloat(yfje.substring(1)) == 0) {
            showToast("请填写运费信息");
            return;
        }
        String remark = tvSendMark.getText().toString();
        String dj = tvDjJe.getText().toString();
        String fwcfee = tvYfDriver.getText().toString();
        String zcfee = tvYfCaptain.getText().toString();
        String ptfee = tvYfPlatform.getText().toString();
        String yfje1 = tvYfJe.getText().toString();
        // Same split as in submitEdit but without trim, so the time keeps everything after index
        // 11 verbatim.
        if (startTime.length() > 10) {
            goodsSource.setPlanStartDate(startTime.substring(0, 10));
            goodsSource.setPlanTime(startTime.substring(11));
        } else {
            goodsSource.setPlanStartDate(startTime);
            goodsSource.setPlanTime("全天");
        }
        goodsSource.setPlanEndDate(endTime);
        goodsSource.setRemarks(remark);
        if (hasDj && !dj.isEmpty() && dj.length() > 1) {
            goodsSource.setGoodsDeposit(dj.substring(1));
            goodsSource.setGoodsDepositType(isReturn ? "return" : "not_return");
        } else {
            goodsSource.setGoodsDeposit("");
            goodsSource.setGoodsDepositType("");
        }
        // Unlike submitEdit, a new order with no confirmed captain always clears both team fields.
        if (selectCaptain != null) {
            goodsSource.setTeamAmount(zcfee.substring(1));
            goodsSource.setTeamNum(selectCaptain.getTeamNum());
        } else {
            goodsSource.setTeamAmount("");
            goodsSource.setTeamNum("");
        }
        goodsSource.setHopeWaybillFee(yfje1.substring(1));
        goodsSource.setSysWaybillFee(fwcfee.substring(1));
        goodsSource.setFeeAmount(ptfee.substring(1));
        if (hasDj) {
            goodsSource.setStatus("consignor_publish");
        } else {
            goodsSource.setStatus("consignor_sign");
        }
        if (PerUtil.isPer) {
            goodsSource.setGoodsBusinessType("tax");
        } else {
            goodsSource.setGoodsBusinessType("tax1");
        }
        // Driver appointment gets the filled goods source with isSend set and the captain and
        // addresses; request code 1 is not matched in onActivityResult.
        if (appoint) {
            Intent intent = new Intent(activity, AppointDriverActivity.class);
            intent.putExtra("isSend", true);
            intent.putExtra("goodsSource", goodsSource);
            intent.putExtra("selectCaptain", selectCaptain);
            intent.putExtra("load1", load1);
            intent.putExtra("load2", load2);
            intent.putExtra("unload1", unload1);
            intent.putExtra("unload2", unload2);
            startActivityForResult(intent, 1);
        } else {
            if (hasDj) {
                // With a deposit, the order goes to agreement signing instead of being published
                // here.
                Intent intent = new Intent(activity, SignAgreementActivity.class);
                intent.putExtra("goodsSource", goodsSource);
                intent.putExtra("selectCaptain", selectCaptain);
                intent.putExtra("load1", load1);
                intent.putExtra("load2", load2);
                intent.putExtra("unload1", unload1);
                intent.putExtra("unload2", unload2);
                startActivityForResult(intent, 2);
            } else {
                // With no driver and no deposit, the order is published for drivers to grab and
                // posted directly.
                goodsSource.setDriverNum("");
                goodsSource.setPublishType("snatching");
                Map<String, Object> params = new HashMap<>();
                params.put("goodsSource", goodsSource);
                Https.getAddGoodsSourceResult(activity, params, new HttpResponse<BaseUrlBean>() {
                    @Override
                    public void onSuccess(BaseUrlBean baseBean) {
                        if ("0000".equals(baseBean.getCode())) {
                            saveAddress();
                            showToast("提交发货成功");
                            MyApplication.setSendSuccess(true);
                            MyApplication.clearActivity();
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }
    }


    /**
     * 获取实名url地址
     */
    private void getFddUrls(String num) {
        if (num == null || num.isEmpty()) {
            num = goodsSource.getGoodsSourceNum();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("goodsSourceNum", num);
        Https.getCheckFddAuthResult(activity, params, new HttpResponse<CheckFddAuthBean>() {
            @Override
            public void onSuccess(CheckFddAuthBean checkFddAuthBean) {
                if ("0000".equals(checkFddAuthBean.getCode())) {
                    String url = checkFddAuthBean.getResponse();
                    if (url != null && !url.isEmpty() && url.startsWith("http")) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("isPer", PerUtil.isPer);
                        startActivity(intent);
                    }
                }
                MyApplication.setSendSuccess(true);
                MyApplication.clearActivity();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard(EditText editText) {
        // Each call goes through reflection and swallows any exception, so whichever of the two
        // method names the device provides turns off the system keyboard on focus and the missing
        // one is ignored.
        try {
            Method method1 = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method1.setAccessible(true);
            method1.invoke(editText, false);
        } catch (Exception e1) {
        }

        try {
            Method method2 = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            method2.setAccessible(true);
            method2.invoke(editText, false);
        } catch (Exception e2) {
        }
    }

    /**
     * 键盘事件
     */
    private void setKeyBoardClick(TextView view, EditText editText) {
        // Each key appends its own label to the end of the field; a key is refused when it would
        // add a second point or a third decimal digit.
        view.setOnClickListener((v) -> {
            String input = editText.getText().toString();
            if (input.contains(".")) {
                if (".".equals(view.getText())) {
                    return;
                }
                int index = input.indexOf(".");
                // For "12.34" the point is at index 2 and the length is 5, so 2 < 3 refuses
                // another digit; for "12.3" 2 < 2 is false and one more digit is allowed.
                if (index < input.length() - 2) {
                    return;
                }
            }
            // setText replaces the whole text, which is why each field's watcher moves the cursor
            // back to the end afterwards.
            editText.setText(input + view.getText().toString());
        });

    }

    /**
     * 定金弹窗布局
     */
    private View depositV() {
        // Builds the deposit dialog body with its own number pad; the system keyboard is
        // suppressed so only the pad edits the amount.
        View depositV = View.inflate(activity, R.layout.layout_send_deposit, null);
        EditText etDeposit = (EditText) depositV.findViewById(R.id.et_deposit);
        RadioGroup rgSfth = (RadioGroup) depositV.findViewById(R.id.rg_sfth);
        AppCompatRadioButton rbTh = (AppCompatRadioButton) depositV.findViewById(R.id.rb_th);
        AppCompatRadioButton rbBth = (AppCompatRadioButton) depositV.findViewById(R.id.rb_bth);
        LinearLayout llTip = (LinearLayout) depositV.findViewById(R.id.ll_tip);
        TextView tvSubmit = (TextView) depositV.findViewById(R.id.tv_submit);

        hideKeyBoard(etDeposit);
        etDeposit.requestFocus();
        // Pinning the cursor to the end after every change keeps the delete button removing the
        // last character, since it deletes just before the selection end.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 改变光标位置
                etDeposit.setSelection(etDeposit.length(), etDeposit.length());
            }
        };
        etDeposit.addTextChangedListener(textWatcher);
        TextView tvNum1 = (TextView) depositV.findViewById(R.id.tv_num_1);
        TextView tvNum2 = (TextView) depositV.findViewById(R.id.tv_num_2);
        TextView tvNum3 = (TextView) depositV.findViewById(R.id.tv_num_3);
        TextView tvNum4 = (TextView) depositV.findViewById(R.id.tv_num_4);
        TextView tvNum5 = (TextView) depositV.findViewById(R.id.tv_num_5);
        TextView tvNum6 = (TextView) depositV.findViewById(R.id.tv_num_6);
        TextView tvNum7 = (TextView) depositV.findViewById(R.id.tv_num_7);
        TextView tvNum8 = (TextView) depositV.findViewById(R.id.tv_num_8);
        TextView tvNum9 = (TextView) depositV.findViewById(R.id.tv_num_9);
        TextView tvNum0 = (TextView) depositV.findViewById(R.id.tv_num_0);
        TextView tvNumP = (TextView) depositV.findViewById(R.id.tv_num_point);
        ImageView ivDel = (ImageView) depositV.findViewById(R.id.iv_num_del);
        setKeyBoardClick(tvNum1, etDeposit);
        setKeyBoardClick(tvNum2, etDeposit);
        setKeyBoardClick(tvNum3, etDeposit);
        setKeyBoardClick(tvNum4, etDeposit);
        setKeyBoardClick(tvNum5, etDeposit);
        setKeyBoardClick(tvNum6, etDeposit);
        setKeyBoardClick(tvNum7, etDeposit);
        setKeyBoardClick(tvNum8, etDeposit);
        setKeyBoardClick(tvNum9, etDeposit);
        setKeyBoardClick(tvNum0, etDeposit);
        setKeyBoardClick(tvNumP, etDeposit);
        // Deletes the single character before the cursor; with the cursor at 0 or an empty field
        // nothing happens.
        ivDel.setOnClickListener((v) -> {
            // 获取EditText的当前选择项
            int selection = etDeposit.getSelectionEnd();
            Editable charSequence = etDeposit.getText();
            if (selection > 0) {
                charSequence.delete(selection - 1, selection);
            }
        });
        // The deposit dialog is closed to show the tip, and the tip's dismiss listener reopens it
        // with its input kept, as long as the deposit was not cleared meanwhile.
        llTip.setOnClickListener((v) -> {
            depositView.dismiss();
            SpannableStringBuilder dj = new SpannableStringBuilder("定金是司机在承运之前支付的一定数额的金钱，以确保交易的有效进行。\n" +
                    "定金退还：运单结束之后，退还到司机的账户；\n" +
                    "定金不退还：运单结束之后，定金转到托运人账户。");
            dj.setSpan(new ForegroundColorSpan(getAttrColor()), 33, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dj.setSpan(new ForegroundColorSpan(getAttrColor()), 55, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            UiSheetView view = new UiSheetView(activity, 0);
            view.setTitle("提示");
            view.setMessage(dj);
            view.setPositiveButton("确认", null);
            view.setOnDismissListener(() -> {
                if (depositView != null) {
                    depositView.show();
                }
            });
            view.show();
        });
        tvSubmit.setOnClickListener((v) -> {
            String s = etDeposit.getText().toString();
            // A lone point or an amount that parses to zero is rejected like an empty one, so a
            // deposit is always positive once set.
            if (s.isEmpty() || ".".equals(s) || Float.parseFloat(s) == 0) {
                showToast("请填写定金金额");
                return;
            }
            int id = rgSfth.getCheckedRadioButtonId();
            // Formatted to two decimals, so an entry of "5" is shown as "￥5.00".
            String sf = String.format("%.2f", Float.parseFloat(s));
            sf = "￥" + sf;
            // Both the amount and a refund choice are required; with no radio button checked, the
            // dialog stays open and nothing is set.
            if (id == rbTh.getId()) {
                hasDj = true;
                isReturn = true;
                tvDjBz.setText("（退还）");
                tvDjJe.setText(sf);
                ivDjCheck.setImageResource(R.mipmap.ic_radio_on);
                depositView.dismiss();
            } else if (id == rbBth.getId()) {
                hasDj = true;
                isReturn = false;
                tvDjBz.setText("（不退还）");
                tvDjJe.setText(sf);
                ivDjCheck.setImageResource(R.mipmap.ic_radio_on);
                depositView.dismiss();
            } else {
                showToast("请选择定金退还方式");
            }
        });
        return depositV;
    }

    /**
     * 运费弹窗布局
     */
    private View freightV() {
        // Builds the freight dialog: driver fee and captain commission inputs share one number
        // pad, and the platform fee and total update live from feeRatio and feeTYpe.
        View freightV = View.inflate(activity, R.layout.layout_send_freight, null);
        EditText etYfDriver = (EditText) freightV.findViewById(R.id.et_yf_driver);
        EditText etYfCaptain = (EditText) freightV.findViewById(R.id.et_yf_captain);
        tvFreightCaptainName = (TextView) freightV.findViewById(R.id.tv_yf_captain_name);
        TextView tvFwfBl = (TextView) freightV.findViewById(R.id.tv_fwf_bl);
        TextView tvFwfJe = (TextView) freightV.findViewById(R.id.tv_fwf_je);
        TextView tvZyf = (TextView) freightV.findViewById(R.id.tv_zyf);
        TextView tvSubmit = (TextView) freightV.findViewById(R.id.tv_submit);

        hideKeyBoard(etYfDriver);
        hideKeyBoard(etYfCaptain);
        TextView tvNum1 = (TextView) freightV.findViewById(R.id.tv_num_1);
        TextView tvNum2 = (TextView) freightV.findViewById(R.id.tv_num_2);
        TextView tvNum3 = (TextView) freightV.findViewById(R.id.tv_num_3);
        TextView tvNum4 = (TextView) freightV.findViewById(R.id.tv_num_4);
        TextView tvNum5 = (TextView) freightV.findViewById(R.id.tv_num_5);
        TextView tvNum6 = (TextView) freightV.findViewById(R.id.tv_num_6);
        TextView tvNum7 = (TextView) freightV.findViewById(R.id.tv_num_7);
        TextView tvNum8 = (TextView) freightV.findViewById(R.id.tv_num_8);
        TextView tvNum9 = (TextView) freightV.findViewById(R.id.tv_num_9);
        TextView tvNum0 = (TextView) freightV.findViewById(R.id.tv_num_0);
        TextView tvNumP = (TextView) freightV.findViewById(R.id.tv_num_point);
        ImageView ivDel = (ImageView) freightV.findViewById(R.id.iv_num_del);

        // The shared pad keys are rebound to whichever field gains focus, and each
        // setOnClickListener replaces the previous listener, so input goes only to the focused
        // field.
        etYfDriver.setOnFocusChangeListener((v, b) -> {
            if (b) {
                setKeyBoardClick(tvNum1, etYfDriver);
                setKeyBoardClick(tvNum2, etYfDriver);
                setKeyBoardClick(tvNum3, etYfDriver);
                setKeyBoardClick(tvNum4, etYfDriver);
                setKeyBoardClick(tvNum5, etYfDriver);
                setKeyBoardClick(tvNum6, etYfDriver);
                setKeyBoardClick(tvNum7, etYfDriver);
                setKeyBoardClick(tvNum8, etYfDriver);
                setKeyBoardClick(tvNum9, etYfDriver);
                setKeyBoardClick(tvNum0, etYfDriver);
                setKeyBoardClick(tvNumP, etYfDriver);
                ivDel.setOnClickListener((view) -> {
                    // 获取EditText的当前选择项
                    int selection = etYfDriver.getSelectionEnd();
                    Editable charSequence = etYfDriver.getText();
                    if (selection > 0) {
                        charSequence.delete(selection - 1, selection);
                    }
                });
            }
        });
        etYfCaptain.setOnFocusChangeListener((v, b) -> {
            if (b) {
                setKeyBoardClick(tvNum1, etYfCaptain);
                setKeyBoardClick(tvNum2, etYfCaptain);
                setKeyBoardClick(tvNum3, etYfCaptain);
                setKeyBoardClick(tvNum4, etYfCaptain);
                setKeyBoardClick(tvNum5, etYfCaptain);
                setKeyBoardClick(tvNum6, etYfCaptain);
                setKeyBoardClick(tvNum7, etYfCaptain);
                setKeyBoardClick(tvNum8, etYfCaptain);
                setKeyBoardClick(tvNum9, etYfCaptain);
                setKeyBoardClick(tvNum0, etYfCaptain);
                setKeyBoardClick(tvNumP, etYfCaptain);
                ivDel.setOnClickListener((view) -> {
                    // 获取EditText的当前选择项
                    int selection = etYfCaptain.getSelectionEnd();
                    Editable charSequence = etYfCaptain.getText();
                    if (selection > 0) {
                        charSequence.delete(selection - 1, selection);
                    }
                });
            }
        });
        // Focusing the driver field first triggers the listener above and binds the pad to it
        // before the user taps anything.
        etYfDriver.requestFocus();
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String zc = etYfCaptain.getText().toString();
                // Empty input or a lone point counts as 0, so partial entries never reach
                // Float.parseFloat.
                float fwcFee = s.toString().isEmpty() || ".".equals(s.toString()) ? 0 : Float.parseFloat(s.toString());
                float zcFee = zc.isEmpty() || ".".equals(zc) ? 0 : Float.parseFloat(zc);
                float fwf = 0;
                float zyf = 0;
                // Fee on top: driver 1000, captain 100, ratio 5 gives fee (1100 × 5 / 100) = 55
                // and total 1155.
                if ("inner".equals(feeTYpe)) {
                    fwf = (fwcFee + zcFee) * feeRatio / 100;
                    zyf = fwcFee + fwf + zcFee;
                } else {
                    // Grossed-up fee: the same 1100 at ratio 5 gives total 1100 / 0.95 = 1157.89
                    // and fee 57.89, so the fee is 5% of the total rather than of the sum.
                    float add = fwcFee + zcFee;
                    zyf = add / (1 - (feeRatio / 100));
                    fwf = zyf - add;
                }
                tvFwfJe.setText("￥" + String.format("%.2f", fwf));
                tvZyf.setText("￥" + String.format("%.2f", zyf));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 改变光标位置
                etYfDriver.setSelection(etYfDriver.length(), etYfDriver.length());
            }
        };
        etYfDriver.addTextChangedListener(textWatcher);
        // Mirrors the driver-field watcher with the roles swapped, so editing either field
        // recomputes the fee and total from both.
        etYfCaptain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String fwc = etYfDriver.getText().toString();
                float fwcFee = fwc.isEmpty() || ".".equals(fwc) ? 0 : Float.parseFloat(fwc);
                float zcFee = s.toString().isEmpty() || ".".equals(s.toString()) ? 0 : Float.parseFloat(s.toString());
                float fwf = 0;
                float zyf = 0;
                if ("inner".equals(feeTYpe)) {
                    fwf = (fwcFee + zcFee) * feeRatio / 100;
                    zyf = fwcFee + fwf + zcFee;
                } else {
                    float add = fwcFee + zcFee;
                    zyf = add / (1 - (feeRatio / 100));
                    fwf = zyf - add;
                }
                tvFwfJe.setText("￥" + String.format("%.2f", fwf));
                tvZyf.setText("￥" + String.format("%.2f", zyf));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 改变光标位置
                etYfCaptain.setSelection(etYfCaptain.length(), etYfCaptain.length());
            }
        });
        // The percentage label is written once when the dialog is built, so it shows the ratio
        // held at that moment.
        if (feeRatio < 0) {
            tvFwfBl.setText("0.00%");
        } else {
            tvFwfBl.setText(String.format("%.2f", feeRatio) + "%");
        }
        // Dismissing first runs the dismiss listener, which resets tempCaptain; the captain
        // screen's result with request code 3 then sets it and reopens this dialog.
        tvFreightCaptainName.setOnClickListener((v) -> {
            freightView.dismiss();
            Intent intent = new Intent(activity, CarCaptainActivity.class);
            intent.putExtra("isSend", true);
            startActivityForResult(intent, 3);
        });
        // Confirming copies the dialog's values onto the main screen and commits tempCaptain as
        // selectCaptain; only this path changes the confirmed captain.
        tvSubmit.setOnClickListener((v) -> {
            String yfFwc = etYfDriver.getText().toString();
            String yfZc = etYfCaptain.getText().toString();
            if (yfFwc.isEmpty() || ".".equals(yfFwc)) {
                showToast("请填写司机运费");
                return;
            }
            float zcje = !yfZc.isEmpty() && !".".equals(yfZc) ? Float.parseFloat(yfZc) : 0;
            // A chosen captain needs a commission above zero, and a commission above zero needs a
            // chosen captain; with neither, the order carries no captain.
            if (tempCaptain != null&&zcje<=0) {
                showToast("请填写车队长佣金");
                return;
            } else if (tempCaptain == null && zcje > 0) {
                showToast("请填写车队长姓名");
                return;
            }
            selectCaptain = tempCaptain;
            llYfDetail.setVisibility(View.VISIBLE);
            tvYfCaptainName.setText("车队长佣金");
            if (selectCaptain != null) {
                llCaptainView.setVisibility(View.VISIBLE);
                // Safe to parse here because the checks above guarantee a positive commission
                // whenever a captain is set.
                tvYfCaptain.setText("￥" + String.format("%.2f", Float.parseFloat(etYfCaptain.getText().toString())));
                tvYfCaptainName.setText("车队长佣金（" + selectCaptain.getTeamName() + "）");
            } else {
                llCaptainView.setVisibility(View.GONE);
            }
            tvYfDriver.setText("￥" + String.format("%.2f", Float.parseFloat(etYfDriver.getText().toString())));
            // The platform fee and total are copied as the already formatted "￥" texts the
            // watchers computed.
            tvYfPlatform.setText(tvFwfJe.getText().toString());
            tvYfJe.setText(tvZyf.getText().toString());
            freightView.dismiss();
        });
        // 关闭弹窗时丢弃未确认的车队长选择
        freightView.setOnDismissListener(() -> {
            // Any captain picked but not confirmed is dropped, and the name row goes back to the
            // confirmed captain, or empty when there is none.
            tempCaptain = selectCaptain;
            if (selectCaptain != null) {
                tvFreightCaptainName.setText(selectCaptain.getTeamName());
            } else {
                tvFreightCaptainName.setText("");
            }
        });
        return freightV;
    }

    /**
     * 获取服务费比例
     */
    private void getConsignorFeeRatio() {
        // Fetches the consignor's fee ratio and type; when the response or its ratio is missing,
        // or the code is not "0000", the defaults of 0 and empty type remain.
        Map<String, Object> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getConsignorFeeRatio(activity, params, new HttpResponse<ConsignorFeeRatioBean>() {
            @Override
            public void onSuccess(ConsignorFeeRatioBean consignorFeeRatioBean) {
                if ("0000".equals(consignorFeeRatioBean.getCode())) {
                    if (consignorFeeRatioBean.getResponse() != null && consignorFeeRatioBean.getResponse().getConsignorFeeRatio() != null) {
                        feeRatio = Float.parseFloat(consignorFeeRatioBean.getResponse().getConsignorFeeRatio());
                        feeTYpe = consignorFeeRatioBean.getResponse().getFeeType();
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 保存地址
     */
    private void saveAddress() {
        // Each address is posted only when present and flagged for saving; the four requests run
        // independently and failures only show a toast.
        if (load1 != null && load1.isSave()) {
            addAddress(load1);
        }
        if (load2 != null && load2.isSave()) {
            addAddress(load2);
        }
        if (unload1 != null && unload1.isSave()) {
            addAddress(unload1);
        }
        if (unload2 != null && unload2.isSave()) {
            addAddress(unload2);
        }
    }

    /**
     * 添加地址
     */
    private void addAddress(AddressBean.Response response) {
        // Mutates the passed address before posting: remarks cleared, consignor number set, and a
        // combined province-city-area string built with dashes.
        response.setRemarks("");
        response.setConsignorNum(SPManager.instance(activity).getConsignorNum());
        response.setProvinceCityArea(response.getProvince() + "-" + response.getCity() + "-" + response.getArea());
        Https.getAddAddressResult(activity, response, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Only a non-null response with a code other than "0000" shows the server message;
                // success stays silent.
                if (baseBean != null && !baseBean.getCode().equals("0000")) {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 100 is the success code for all three requests; code 2 means signing
        // finished, so this screen closes too.
        if (requestCode == 2 && resultCode == 100) {
            finish();
        }
        if (requestCode == 0 && resultCode == 100) {
            // Replaces the default remark bean with the edited one so the next remark edit starts
            // from it.
            mark = (ConsignorRemarksBean.Response) data.getSerializableExtra("mark");
            tvSendMark.setText(mark.getRemarks());
        }
        if (requestCode == 3 && resultCode == 100) {
            // The dialog is reshown before tempCaptain is set, which is fine because showing does
            // not fire the dismiss listener that would reset it.
            if (freightView != null) {
                freightView.show();
            }
            tempCaptain = (TeamInfoBean.Response.TeamInfoList) data.getSerializableExtra("captain");
            if (tempCaptain != null) {
                tvFreightCaptainName.setText(tempCaptain.getTeamName());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
