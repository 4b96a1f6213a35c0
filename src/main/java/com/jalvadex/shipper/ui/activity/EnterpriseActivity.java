/*
 * Displays the company's registration details from a PersonalDataBean passed in the launching
 * intent, plus the legal person's ID card when shown. When the isFr extra is true, the ID card
 * section is hidden and its fields are left unfilled. Images load from the stored URLs, and
 * tapping one opens PictureBrowserActivity with that URL. parseDate turns compact eight-digit
 * dates into dash-separated ones before display.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.PersonalDataBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 企业信息
 */
public class EnterpriseActivity extends BaseActivity {

    private SimpleDraweeView ivAuthCompany;
    private TextView tvCompanyName;
    private TextView tvCompanyCode;
    private TextView tvCompanyAddress;
    private TextView tvCompanyAddressInfo;
    private MaterialCardView cvCard;
    private SimpleDraweeView ivAuthCard01;
    private SimpleDraweeView ivAuthCard02;
    private TextView tvCardName;
    private TextView tvCardId;
    private TextView tvCardStart;
    private TextView tvCardEnd;
    private PersonalDataBean.Response userInfo;
    /**
     * Defaults to false when the extra is absent, which shows the ID card section.
     */
    private boolean isFr;

    @Override
    public View setContentView() {
        setTitle("企业信息");
        isFr = getIntent().getBooleanExtra("isFr",false);
        View view = View.inflate(this,R.layout.activity_enterprise,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ivAuthCompany = view.findViewById(R.id.iv_auth_company);
        tvCompanyName = view.findViewById(R.id.tv_company_name);
        tvCompanyCode = view.findViewById(R.id.tv_company_code);
        tvCompanyAddress = view.findViewById(R.id.tv_company_address);
        tvCompanyAddressInfo = view.findViewById(R.id.tv_company_address_info);
        cvCard = view.findViewById(R.id.cv_card);
        ivAuthCard01 = view.findViewById(R.id.iv_auth_card_01);
        ivAuthCard02 = view.findViewById(R.id.iv_auth_card_02);
        tvCardName = view.findViewById(R.id.tv_card_name);
        tvCardId = view.findViewById(R.id.tv_card_id);
        tvCardStart = view.findViewById(R.id.tv_card_start);
        tvCardEnd = view.findViewById(R.id.tv_card_end);

        if (isFr){
            // GONE removes the card from the layout; its image listeners below are still attached,
            // but a gone view cannot be tapped.
            cvCard.setVisibility(View.GONE);
        }

        PersonalDataBean userData = (PersonalDataBean)getIntent().
                getSerializableExtra("PersonalData");
        // Without the extra, userInfo stays null, so every field stays empty and no preview
        // listeners are attached.
        if (userData != null){
            userInfo = userData.getResponse();
        }
        if (userInfo != null){
            // ID card text and images are filled only when the card is shown.
            if (!isFr){
                tvCardName.setText(userInfo.getCorporationName());
                tvCardId.setText(userInfo.getIdCardNo());
                tvCardStart.setText(parseDate(userInfo.getIdCardStartDate()));
                tvCardEnd.setText(parseDate(userInfo.getIdCardEndDate()));
                ivAuthCard01.setImageURI(Uri.parse(userInfo.getFrsfz_z()));
                ivAuthCard02.setImageURI(Uri.parse(userInfo.getFrsfz_f()));
            }

            tvCompanyName.setText(userInfo.getCompanyName());
            tvCompanyCode.setText(userInfo.getTaxCertId());
            tvCompanyAddress.setText(userInfo.getCompanyProvinceCity());
            tvCompanyAddressInfo.setText(userInfo.getCompanyAddress());
            // SimpleDraweeView loads the image from the URI parsed from the stored string.
            ivAuthCompany.setImageURI(Uri.parse(userInfo.getYyzc()));

            ivAuthCompany.setOnClickListener(v -> {
                //预览企业营业执照
                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                // Only the URL string is passed to the preview screen.
                intent.putExtra("picUrl",userInfo.getYyzc());
                startActivity(intent);
            });
            ivAuthCard01.setOnClickListener(v -> {
                //预览身份证正面
                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                intent.putExtra("picUrl",userInfo.getFrsfz_z());
                startActivity(intent);
            });
            ivAuthCard02.setOnClickListener(v -> {
                //预览身份证反面
                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                intent.putExtra("picUrl",userInfo.getFrsfz_f());
                startActivity(intent);
            });
        }
    }

    /**
     * yyyyMMdd 格式化为 yyyy-MM-dd
     */
    private String parseDate(String sourceDate){
        // Null or empty input is returned as is, so a caller can get null back.
        if (sourceDate == null || sourceDate.isEmpty()){
            return sourceDate;
        }
        // Any value containing a dash is taken as already formatted and returned unchanged.
        if (sourceDate.contains("-")){
            return sourceDate;
        }
        // Parsing is lenient by default, so out-of-range parts roll over instead of failing. For
        // example, month 13 becomes January of the next year.
        SimpleDateFormat srcDf = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = srcDf.parse(sourceDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Input that cannot be parsed, such as text starting with letters, is returned
            // unchanged after the stack trace is printed.
            return sourceDate;
        }
        SimpleDateFormat targetDf = new SimpleDateFormat("yyyy-MM-dd");
        // Eight digits in yyyyMMdd order come back as yyyy-MM-dd, with dashes after the fourth and
        // sixth digits.
        return targetDf.format(date);
    }
}
