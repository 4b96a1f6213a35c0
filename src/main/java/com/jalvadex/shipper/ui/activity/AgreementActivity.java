/*
 * Shows a waybill's transport agreement. The waybill detail arrives as JSON in the launching
 * intent, is parsed once in setContentView, and drives the rest of the screen. initView binds the
 * views and wires two tabs that switch four title/value rows between shipper details, read from
 * SPManager, and carrier details, read from the goods info. initData then fills the summary
 * fields, builds the load and unload address text and starts the contract lookup. initPDF asks the
 * server for a document URL and shows it either as a streamed PDF or in a WebView placed in the
 * same card.
 */
package com.jalvadex.shipper.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseUrlBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.WaybillDetailBean;
import com.jalvadex.shipper.ui.view.NestedScrollPDFView;
import com.jalvadex.shipper.ui.view.NestedScrollWebView;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * activity, setTitle, showProgress and hideProgress are not declared in this class, so they are
 * inherited from BaseActivity; the content view is supplied by overriding setContentView and
 * returning an inflated view.
 */
public class AgreementActivity extends BaseActivity {

    /**
     * Parsed waybill detail. It is null when the intent extra is missing, because Gson returns
     * null for a null JSON string, so every reader checks it before use.
     */
    private WaybillDetailBean.Response waybillDetail;

    /**
     * Summary header and goods fields, written once by initData.
     */
    private TextView tvWaybillNum;
    private TextView tvAgreeNum;
    private ImageView ivSignFinish;
    private ImageView ivSignOn;
    private TextView tvStartEnd;
    private TextView tvGoodsName;
    private TextView tvGoodsInfo;
    private TextView tvLoadAddress;
    private TextView tvUnloadAddress;
    private TextView tvDeposit;
    private TextView tvFreightDriver;
    private TextView tvFreightSum;
    private TextView tvPayTime;
    private TextView tvMark;

    /**
     * Tab bar views. The selected tab gets 15sp text in colorText with a visible indicator; the
     * other gets 13sp in colorInactiveText with its indicator invisible.
     */
    private LinearLayout llTabBar;
    private LinearLayout llTabOne;
    private TextView tvTabOneTitle;
    private View viewTabOneInd;
    private LinearLayout llTabTwo;
    private TextView tvTabTwoTitle;
    private View viewTabTwoInd;

    /**
     * Four title/value rows shared by both tabs; each tab click rewrites all eight texts.
     */
    private TextView tvTitle1;
    private TextView tvValue1;
    private TextView tvTitle2;
    private TextView tvValue2;
    private TextView tvTitle3;
    private TextView tvValue3;
    private TextView tvTitle4;
    private TextView tvValue4;

    /**
     * Card that displays the contract. It is hidden when there is no contract id or no URL, and
     * its children are replaced by a WebView for a URL that does not end in .pdf.
     */
    private MaterialCardView cvPdfView;
    private NestedScrollPDFView pdfView;

    @Override
    public View setContentView() {

        // The extra must be parsed before initView runs, because initView and initData both read
        // waybillDetail.
        String json = getIntent().getStringExtra("goodsSourceInfo");
        Logger.d(json);
        Gson gson = new Gson();
        waybillDetail = gson.fromJson(json, WaybillDetailBean.Response.class);

        setTitle("运输协议");
        // Inflated without a parent and returned for the base class to use as the content.
        View view = View.inflate(activity, R.layout.activity_agreement, null);

        initView(view);
        return view;
    }

    private void initView(View view) {

        tvWaybillNum = view.findViewById(R.id.tv_waybill_num);
        tvAgreeNum = view.findViewById(R.id.tv_agree_num);
        ivSignFinish = view.findViewById(R.id.iv_sign_finish);
        ivSignOn = view.findViewById(R.id.iv_sign_on);
        tvStartEnd = view.findViewById(R.id.tv_start_end);
        tvGoodsName = view.findViewById(R.id.tv_goods_name);
        tvGoodsInfo = view.findViewById(R.id.tv_goods_info);
        tvLoadAddress = view.findViewById(R.id.tv_load_address);
        tvUnloadAddress = view.findViewById(R.id.tv_unload_address);
        tvDeposit = view.findViewById(R.id.tv_deposit);
        tvFreightDriver = view.findViewById(R.id.tv_freight_driver);
        tvFreightSum = view.findViewById(R.id.tv_freight_sum);
        tvPayTime = view.findViewById(R.id.tv_pay_time);
        tvMark = view.findViewById(R.id.tv_mark);

        llTabBar = view.findViewById(R.id.ll_tab_bar);
        llTabOne = view.findViewById(R.id.ll_tab_one);
        tvTabOneTitle = view.findViewById(R.id.tv_tab_one_title);
        viewTabOneInd = view.findViewById(R.id.view_tab_one_ind);
        llTabTwo = view.findViewById(R.id.ll_tab_two);
        tvTabTwoTitle = view.findViewById(R.id.tv_tab_two_title);
        viewTabTwoInd = view.findViewById(R.id.view_tab_two_ind);

        tvTitle1 = view.findViewById(R.id.tv_title1);
        tvValue1 = view.findViewById(R.id.tv_value1);
        tvTitle2 = view.findViewById(R.id.tv_title2);
        tvValue2 = view.findViewById(R.id.tv_value2);
        tvTitle3 = view.findViewById(R.id.tv_title3);
        tvValue3 = view.findViewById(R.id.tv_value3);
        tvTitle4 = view.findViewById(R.id.tv_title4);
        tvValue4 = view.findViewById(R.id.tv_value4);

        cvPdfView = view.findViewById(R.id.cv_pdf_view);
        pdfView = view.findViewById(R.id.pdfView);

        // Captured once for both tab listeners, so later clicks show the values as they were when
        // the screen opened; a null goodsInfo makes both tabs show empty values.
        WaybillDetailBean.Response.GoodsInfo goodsInfo = waybillDetail != null ? waybillDetail.getGoodsInfo() : null;

        // Shipper tab: company, contact name and phone come from the locally stored consignor
        // profile, and only the time comes from the waybill.
        llTabOne.setOnClickListener(v -> {
            tvTabOneTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTabOneTitle.setTextColor(getResources().getColor(R.color.colorText));
            viewTabOneInd.setVisibility(View.VISIBLE);
            tvTabTwoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvTabTwoTitle.setTextColor(getResources().getColor(R.color.colorInactiveText));
            viewTabTwoInd.setVisibility(View.INVISIBLE);

            tvTitle1.setText("发货方");
            tvTitle2.setText("联系人");
            tvTitle3.setText("联系电话");
            tvTitle4.setText("发起时间");
            if (goodsInfo != null) {
                tvValue1.setText(SPManager.instance(activity).getCompanyName());
                tvValue2.setText(SPManager.instance(activity).getConsignorName());
                tvValue3.setText(SPManager.instance(activity).getPhone());
                tvValue4.setText(goodsInfo.getCreationDate());
            } else {
                tvValue1.setText("");
                tvValue2.setText("");
                tvValue3.setText("");
                tvValue4.setText("");
            }
        });

        // Carrier tab: driver, phone and vehicle all come from the goods info.
        llTabTwo.setOnClickListener(v -> {
            tvTabOneTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvTabOneTitle.setTextColor(getResources().getColor(R.color.colorInactiveText));
            viewTabOneInd.setVisibility(View.INVISIBLE);
            tvTabTwoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTabTwoTitle.setTextColor(getResources().getColor(R.color.colorText));
            viewTabTwoInd.setVisibility(View.VISIBLE);

            tvTitle1.setText("承运司机");
            tvTitle2.setText("联系电话");
            tvTitle3.setText("承运车辆");
            tvTitle4.setText("确认时间");
            if (goodsInfo != null) {
                tvValue1.setText(goodsInfo.getDriverName());
                tvValue2.setText(goodsInfo.getDriverPhone());
                tvValue3.setText(goodsInfo.getCarNum());
                // The confirm time shows the release date only when the status is carrier_sign;
                // any other status, null included, shows the pending text.
                tvValue4.setText("carrier_sign".equals(goodsInfo.getStatus()) ? goodsInfo.getReleaseDate() : "待确认");
            } else {
                tvValue1.setText("");
                tvValue2.setText("");
                tvValue3.setText("");
                tvValue4.setText("");
            }
        });

        // Runs after every view is bound and both listeners are set, since initData writes to
        // these views.
        initData();
    }

    private void initData() {
        // With no detail, every field keeps its layout default and no contract lookup is made.
        if (waybillDetail == null) {
            return;
        }
        WaybillDetailBean.Response.GoodsInfo goodsInfo = waybillDetail.getGoodsInfo();
        // The contract lookup starts before the fields are filled; a null goodsInfo passes null,
        // which hides the PDF card.
        initPDF(goodsInfo != null ? goodsInfo.getContractId() : null);

        if (goodsInfo != null) {
            // carrier_sign shows the signed badge; any other status shows the in-progress badge.
            if ("carrier_sign".equals(goodsInfo.getStatus())) {
                ivSignFinish.setVisibility(View.VISIBLE);
                ivSignOn.setVisibility(View.GONE);
            } else {
                ivSignFinish.setVisibility(View.GONE);
                ivSignOn.setVisibility(View.VISIBLE);
            }

            tvWaybillNum.setText(goodsInfo.getWaybillNum());
            tvAgreeNum.setText(goodsInfo.getContractId());
            tvStartEnd.setText(goodsInfo.getStartProvinceCity() + "-" + goodsInfo.getEndProvinceCity());
            tvGoodsName.setText(goodsInfo.getGoodsName());
            // Builds the weight and volume text. Weight 10 with volume 30 gives 10吨/30方; weight
            // alone gives 10吨/, which the trim below turns into 10吨; volume alone gives 30方;
            // neither gives empty text.
            String goodsSpec = "";
            if (goodsInfo.getGoodsWeight() != null && !goodsInfo.getGoodsWeight().isEmpty()) {
                goodsSpec += goodsInfo.getGoodsWeight() + "吨/";
            }
            if (goodsInfo.getGoodsCube() != null && !goodsInfo.getGoodsCube().isEmpty()) {
                goodsSpec += goodsInfo.getGoodsCube() + "方";
            }
            if (goodsSpec.endsWith("/")) {
                goodsSpec = goodsSpec.substring(0, goodsSpec.length() - 1);
            }
            tvGoodsInfo.setText(goodsSpec);

            String deposit = goodsInfo.getGoodsDeposit();
            if (deposit != null && !deposit.isEmpty()) {
                // A deposit of 500 with type return shows 500元（退还）. Any other type, null included,
                // shows the non-refundable wording, and an empty or null deposit shows 0.00元.
                tvDeposit.setText(deposit + "元（" + ("return".equals(goodsInfo.getGoodsDepositType()) ? "退还" : "不退还") + "）");
            } else {
                tvDeposit.setText("0.00元");
            }
            tvFreightDriver.setText(goodsInfo.getTeamAmount() + "元");
            tvFreightSum.setText(goodsInfo.getHopeWaybillFee() + "元");
            // Fixed payment-term text, not taken from the waybill.
            tvPayTime.setText("最晚卸货后1天付款");
            tvMark.setText(goodsInfo.getRemarks());

            // Pre-fills the rows with the same values the shipper tab's listener writes, so the
            // rows start out showing the shipper tab's content.
            tvValue1.setText(SPManager.instance(activity).getCompanyName());
            tvValue2.setText(SPManager.instance(activity).getConsignorName());
            tvValue3.setText(SPManager.instance(activity).getPhone());
            tvValue4.setText(goodsInfo.getCreationDate());
        }

        List<GoodsLuInfo> goodsluInfoList = waybillDetail.getGoodsluInfoList();
        // Address text is set only for a non-empty list; otherwise both address views keep their
        // layout text.
        if (goodsluInfoList != null && goodsluInfoList.size() > 0) {
            String loadAddress = "";
            String unloadAddress = "";
            // One plan time is shared by every loading stop. With goodsInfo null it is empty,
            // which leaves just the 装货 suffix.
            String planTime = goodsInfo != null ? goodsInfo.getPlanStartDate() + " " + goodsInfo.getPlanTime() : "";
            for (GoodsLuInfo info : goodsluInfoList) {
                // The checks are independent ifs, so entries are appended in list order and an
                // unknown position type adds nothing.
                if ("start_loading".equals(info.getPositionType())) {
                    loadAddress += info.getProvinceCityName() + info.getAddress() + "\n"
                            + planTime + "装货";
                }
                // Transit loading stops get a leading line break to separate them from the text
                // already built. For example, start A followed by transit B gives A, its time
                // line, B, then its time line.
                if ("transit_loading".equals(info.getPositionType())) {
                    loadAddress += "\n" + info.getProvinceCityName() + info.getAddress() + "\n"
                            + planTime + "装货";
                }
                if ("end_unloading".equals(info.getPositionType())) {
                    unloadAddress += info.getProvinceCityName() + info.getAddress();
                }
                // Transit unloads end with a line break while the final unload has none, so a list
                // ordered transit-then-end gives one address per line.
                if ("transit_unloading".equals(info.getPositionType())) {
                    unloadAddress += info.getProvinceCityName() + info.getAddress() + "\n";
                }
            }
            tvLoadAddress.setText(loadAddress);
            tvUnloadAddress.setText(unloadAddress);
        }

    }

    private void getPdf(String url) {
        // The one-element array lets the background task hand the stream to onPostExecute, because
        // the anonymous class can only capture effectively final locals.
        final InputStream[] input = new InputStream[1];
        // 后台线程打开PDF流，完成后在主线程加载显示
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Opening the URL performs network I/O, which Android forbids on the main
                    // thread, so it runs in doInBackground.
                    input[0] = new URL(url).openStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // A failed open leaves the slot null; the spinner is hidden and the card is left
                // as it is.
                if (input[0] == null) {
                    hideProgress();
                    return;
                }
                // Pages are fitted to the view width, and the stream is consumed when load() runs.
                pdfView.fromStream(input[0])
                        .pageFitPolicy(FitPolicy.WIDTH)
                        .spacing(1)
                        .onRender(new OnRenderListener() {
                            @Override
                            public void onInitiallyRendered(int nbPages) {
                                // Sizes the view only after the first render, to the window height
                                // minus 30dp. For example, a 2000px window at density 3 gives 2000
                                // − 90 = 1910px.
                                float height = UiUtils.getWindowHeight(activity) -
                                        UiUtils.dip2px(activity, 30);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pdfView.getLayoutParams();
                                layoutParams.height = (int) height;
                                pdfView.setLayoutParams(layoutParams);
                                hideProgress();
                            }
                        })
                        .load();
            }
        }.execute();

    }

    private void initPDF(String contractId) {
        // A null or empty id hides the whole card and skips the request.
        if (contractId == null || contractId.isEmpty()) {
            cvPdfView.setVisibility(View.GONE);
            return;
        }

        // Request parameters: the stored consignor number plus the contract id.
        HashMap map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("contractId", contractId);
        Https.getPDFUrl(activity, map, new HttpResponse<BaseUrlBean>() {
            @Override
            public void onSuccess(BaseUrlBean bean) {
                // The spinner shown here is hidden when the URL is empty, when the PDF stream
                // cannot be opened, or by the PDF first-render or WebView page-finished callback.
                showProgress();
                String pdf = bean.getResponse();
                if (pdf == null || pdf.isEmpty()) {
                    cvPdfView.setVisibility(View.GONE);
                    hideProgress();
                } else {
                    // Only a URL ending in .pdf is rendered by the PDF view; any other URL is
                    // loaded as a web page.
                    if (pdf.endsWith(".pdf")) {
                        getPdf(pdf);
                    } else {
                        NestedScrollWebView webView = new NestedScrollWebView(activity);

                        // 设置支持javascript
                        WebSettings webSettings = webView.getSettings();
                        // JavaScript is enabled for the page served at the returned URL.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDefaultTextEncodingName("utf-8");
                        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                super.onReceivedError(view, request, error);

                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // On the web path, this callback is where the spinner is hidden.
                                hideProgress();
                            }
                        });
                        webView.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                super.onProgressChanged(view, newProgress);
                            }

                            @Override
                            public void onReceivedTitle(WebView view, String title) {
                                super.onReceivedTitle(view, title);
                                System.out.println("title：" + title);
                            }
                        });

                        webView.loadUrl(pdf);

                        // Clears the card before adding the WebView, so the card ends up holding
                        // only the WebView.
                        cvPdfView.removeAllViews();
                        cvPdfView.addView(webView);
                        float height = UiUtils.getWindowHeight(activity) -
                                UiUtils.dip2px(activity, 30);
                        // addView must come first. On add, the card assigns default FrameLayout
                        // params (MaterialCardView is a FrameLayout), whereas a freshly
                        // constructed view has null layout params, so this cast and the height
                        // change depend on that order.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
                        layoutParams.height = (int) height;
                        webView.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
