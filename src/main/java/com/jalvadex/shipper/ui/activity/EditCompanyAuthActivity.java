/*
 * Collects a company's verification data (business license, legal person's ID card, and optionally
 * a separate contact's ID card) and submits it in one update request. Tapping an image slot
 * records which document is being captured in picType, and onActivityResult uses that value to
 * show the picked image, store it as Base64 in updateConsignorParams, and start an OCR request.
 * The OCR reply fills the matching text fields and extra parameters. The submit button checks the
 * images and fields in a fixed order, copies the field values into the same map, and sends it.
 * isFr decides whether the contact section is shown, or whether the legal person also serves as
 * the contact.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.OCRBean;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.util.AndroidBug5497Workaround;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request parameter, including the Base64 images and OCR-derived values, accumulates in one
 * map that lives as long as the activity, so values set by earlier taps persist until they are
 * overwritten.
 */
public class EditCompanyAuthActivity extends BaseActivity {

    //企业信息
    private MaterialCardView cvAuthCompany;
    private SimpleDraweeView ivAuthCompany;
    private ImageView ivAuthCompanyIcon;
    private LinearLayout llCompany;
    private EditText etCompanyName, etCompanyCode;
    private LinearLayout llCompanyAddress;
    private TextView tvCompanyAddress;
    private EditText etCompanyAddressInfo;
    //法人信息
    private MaterialCardView cvCard;
    private SimpleDraweeView ivAuthCard01, ivAuthCard02;
    private ImageView ivAuthCard01Icon, ivAuthCard02Icon;
    private LinearLayout llUser;
    private EditText etCardName, etCardId;
    //联系人信息
    private MaterialCardView cvLxrCard;
    private SimpleDraweeView ivLxrCard01, ivLxrCard02;
    private ImageView ivLxrCard01Icon, ivLxrCard02Icon;
    private LinearLayout llLxrUser;
    private EditText etLxrCardName, etLxrCardId;
    //提交
    private TextView tvAuthSubmit;

    private FrameLayout flRoot;
    private UiCityView cityView;
    /**
     * Selects which slot the next picked image fills: 1 legal front, 2 legal back, 3 business
     * license, 4 contact front, 5 contact back.
     */
    private int picType;
    /**
     * When true, the legal person is also the contact, so the contact card is hidden and the legal
     * person's data is reused for the linkman parameters.
     */
    private boolean isFr;

    //接口参数
    private HashMap<String, String> updateConsignorParams;

    @Override
    public View setContentView() {
        // Read before initView because init() depends on it for the contact card's visibility.
        isFr = getIntent().getBooleanExtra("isFr", false);
        AndroidBug5497Workaround.assistActivity(this);
        setTitle("企业信息");
        View view = View.inflate(this, R.layout.activity_edit_company_auth, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Seeds the map with the identity and user type that every submission carries; all later
        // keys are added to this same instance.
        updateConsignorParams = new HashMap<>();
        updateConsignorParams.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        updateConsignorParams.put("phone", SPManager.instance(activity).getPhone());
        updateConsignorParams.put("userType", "company");

        cvAuthCompany = (MaterialCardView) view.findViewById(R.id.cv_auth_company);
        ivAuthCompany = (SimpleDraweeView) view.findViewById(R.id.iv_auth_company);
        ivAuthCompanyIcon = (ImageView) view.findViewById(R.id.iv_auth_company_icon);
        llCompany = (LinearLayout) view.findViewById(R.id.ll_company);
        etCompanyName = (EditText) view.findViewById(R.id.et_company_name);
        etCompanyCode = (EditText) view.findViewById(R.id.et_company_code);
        llCompanyAddress = (LinearLayout) view.findViewById(R.id.ll_company_address);
        tvCompanyAddress = (TextView) view.findViewById(R.id.tv_company_address);
        etCompanyAddressInfo = (EditText) view.findViewById(R.id.et_company_address_info);
        cvCard = (MaterialCardView) view.findViewById(R.id.cv_card);
        ivAuthCard01 = (SimpleDraweeView) view.findViewById(R.id.iv_auth_card_01);
        ivAuthCard01Icon = (ImageView) view.findViewById(R.id.iv_auth_card_01_icon);
        ivAuthCard02 = (SimpleDraweeView) view.findViewById(R.id.iv_auth_card_02);
        ivAuthCard02Icon = (ImageView) view.findViewById(R.id.iv_auth_card_02_icon);
        llUser = (LinearLayout) view.findViewById(R.id.ll_user);
        etCardName = (EditText) view.findViewById(R.id.et_card_name);
        etCardId = (EditText) view.findViewById(R.id.et_card_id);
        cvLxrCard = (MaterialCardView) view.findViewById(R.id.cv_lxr_card);
        ivLxrCard01 = (SimpleDraweeView) view.findViewById(R.id.iv_lxr_card_01);
        ivLxrCard01Icon = (ImageView) view.findViewById(R.id.iv_lxr_card_01_icon);
        ivLxrCard02 = (SimpleDraweeView) view.findViewById(R.id.iv_lxr_card_02);
        ivLxrCard02Icon = (ImageView) view.findViewById(R.id.iv_lxr_card_02_icon);
        llLxrUser = (LinearLayout) view.findViewById(R.id.ll_lxr_user);
        etLxrCardName = (EditText) view.findViewById(R.id.et_lxr_card_name);
        etLxrCardId = (EditText) view.findViewById(R.id.et_lxr_card_id);
        tvAuthSubmit = (TextView) view.findViewById(R.id.tv_auth_submit);
        flRoot = (FrameLayout) view.findViewById(R.id.fl_root);

        init();
    }

    private void init() {
        // With isFr the contact section is hidden, and the submit check below skips it.
        if (isFr) {
            cvLxrCard.setVisibility(View.GONE);
        } else {
            cvLxrCard.setVisibility(View.VISIBLE);
        }
        // Checks run in a fixed order and stop at the first failure with a toast: license image,
        // company fields, legal front and back images, legal fields, then the contact images and
        // fields only when isFr is false.
        tvAuthSubmit.setOnClickListener(view -> {
            String cardId = etCardId.getText().toString();
            String cardName = etCardName.getText().toString();
            String lxrId = etLxrCardId.getText().toString();
            String lxrName = etLxrCardName.getText().toString();
            String companyNo = etCompanyCode.getText().toString();
            String companyName = etCompanyName.getText().toString();
            // The address text is only filled by the city picker below, so this check also
            // requires a region to have been chosen.
            String companyProvinceCity = tvCompanyAddress.getText().toString();
            String companyAddress = etCompanyAddressInfo.getText().toString();
            String yyzz = updateConsignorParams.get("yyzz");
            if (yyzz == null || yyzz.isEmpty()) {
                Toast.makeText(activity, "请上传营业执照", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (hasNull(companyNo, companyName, companyProvinceCity, companyAddress)) {
                    Toast.makeText(activity, "营业执照信息填写不完整，请补全", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String idCardZ = updateConsignorParams.get("frsfz_z");
            if (idCardZ == null || idCardZ.isEmpty()) {
                Toast.makeText(activity, "请上传法人身份证正面照片", Toast.LENGTH_SHORT).show();
                return;
            }
            String idCardF = updateConsignorParams.get("frsfz_f");
            if (idCardF == null || idCardF.isEmpty()) {
                Toast.makeText(activity, "请上传法人身份证反面照片", Toast.LENGTH_SHORT).show();
                return;
            }
            if (hasNull(cardId, cardName)) {
                Toast.makeText(activity, "法人信息填写不完整，请补全", Toast.LENGTH_SHORT).show();
                return;
            }
            // Without isFr the contact needs separate photos and fields; with isFr the legal
            // person's name and ID become the linkman values, and isPerson is sent as "yes".
            if (!isFr) {
                String lxrZ = updateConsignorParams.get("linkmansfz_z");
                if (lxrZ == null || lxrZ.isEmpty()) {
                    Toast.makeText(activity, "请上传联系人身份证正面照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                String lxrF = updateConsignorParams.get("linkmansfz_f");
                if (lxrF == null || lxrF.isEmpty()) {
                    Toast.makeText(activity, "请上传联系人身份证反面照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (hasNull(lxrId, lxrName)) {
                    Toast.makeText(activity, "联系人信息填写不完整，请补全", Toast.LENGTH_SHORT).show();
                    return;
                }
                updateConsignorParams.put("linkman", lxrName);
                updateConsignorParams.put("linkmanIdCardNo", lxrId);
                updateConsignorParams.put("isPerson", "no");
            } else {
                updateConsignorParams.put("linkman", cardName);
                updateConsignorParams.put("linkmanIdCardNo", cardId);
                updateConsignorParams.put("isPerson", "yes");
            }
            // These keys are written only after every check passes, so a rejected tap leaves
            // earlier map contents unchanged.
            updateConsignorParams.put("userName", cardName);
            updateConsignorParams.put("idCardNo", cardId);
            updateConsignorParams.put("companyName", companyName);
            updateConsignorParams.put("taxCertId", companyNo);
            updateConsignorParams.put("companyAddress", companyAddress);
            submit();
        });
        // Only digits and uppercase 'X' can be typed into the ID number, so a lowercase 'x' is
        // rejected; TYPE_CLASS_PHONE asks for a phone-style keypad.
        etCardId.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'X'};
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        etLxrCardId.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'X'};
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        // The number passed to showCameraPicture and the picType stored here are separate values;
        // the stored picType alone decides which slot onActivityResult fills.
        ivAuthCompany.setOnClickListener(view -> {
            showCameraPicture(3);
            picType = 3;
        });
        ivAuthCard01.setOnClickListener(view -> {
            showCameraPicture(1);
            picType = 1;
        });
        ivAuthCard02.setOnClickListener(view -> {
            showCameraPicture(2);
            picType = 2;
        });
        // Contact slots reuse the front/back argument 1 or 2 for showCameraPicture but set picType
        // 4 or 5, so their results go to the contact fields.
        ivLxrCard01.setOnClickListener(view -> {
            showCameraPicture(1);
            picType = 4;
        });
        ivLxrCard02.setOnClickListener(view -> {
            showCameraPicture(2);
            picType = 5;
        });
        llCompanyAddress.setOnClickListener(view -> {
            // The picker is created on the first tap and reused afterwards, so its listener is
            // registered only once.
            if (cityView == null) {
                cityView = new UiCityView(activity);
                cityView.setButtonClick((provinceBeanF, cityBeanF, areaBeanF) -> {
                    // An incomplete selection only prints a message and leaves the previous
                    // address text and code unchanged.
                    if (provinceBeanF == null || cityBeanF == null || areaBeanF == null) {
                        System.out.println("请选择完整的省市区信息");
                    } else {
                        String provinceText = provinceBeanF.getProvince() + " ";
                        String cityText = cityBeanF.getCity() + " ";
                        String regionText = areaBeanF.getArea() + " ";
                        // The display text joins names with trailing spaces, while the parameter
                        // joins codes with hyphens, for example provinceCode-cityCode-areaCode.
                        tvCompanyAddress.setText(provinceText + cityText + regionText);
                        updateConsignorParams.put("companyProvinceCity", provinceBeanF.getProvinceCodeF() + "-" + cityBeanF.getCityCodeF() + "-" + areaBeanF.getAreaCodeF());
                    }
                });
            }
            cityView.show();
        });
    }

    private void submit() {
        // Sends the whole accumulated map; the activity closes only when the response code is
        // "0000", and any other code shows the server message.
        Https.getUpdateConsignorResult(activity, updateConsignorParams, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if ("0000".equals(bean.getCode())) {
                    showToast("提交成功");
                    finish();
                } else {
                    showToast(bean.getMsg());
                }
            }

            // A failed request shows nothing here, and the form stays open with its data intact.
            @Override
            public void onFailed() {
            }
        });
    }

    //OCR识别
    private void bdyOCRPic(Uri resultUri, String type) {
        // The map carries the document type ("idCardZ", "idCardF" or "businessLicense"), which
        // also selects the reply branch below.
        Map objectMap = new HashMap<>();
        objectMap.put("phone", SPManager.instance(activity).getPhone());
        objectMap.put("type", type);
        final int sentPicType = picType;
        Bitmap bitmapFile = null;
        try {
            bitmapFile = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            Bitmap bitmap = UiUtils.compressBitmap(bitmapFile);
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            // This full-quality JPEG is only used to log its size in KB, for example 204800 bytes
            // logs "200"; the uploaded Base64 comes from FilesHelper.getBitmapByte instead.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
            Log.i("图片尺寸", (bOut.toByteArray().length / 1024) + "");

            //将图片的字节流数据编码成base64字符输出
            objectMap.put("imgStr", Base64.encodeToString(FilesHelper.getBitmapByte(bitmap), Base64.DEFAULT));
        } catch (IOException e) {
            // If the image cannot be read, the OCR request is still sent, but without an imgStr
            // entry.
            e.printStackTrace();
        }
        Https.getOCRResult(activity, objectMap, new HttpResponse<OCRBean>() {
            @Override
            public void onSuccess(OCRBean bean) {
                // A null response body shows the server message, and the fields stay as they were.
                if (bean.getResponse() != null) {
                    OCRBean.ResponseBean responseBean = bean.getResponse();
                    if (type.equals("idCardZ")) {
                        // picType is captured when the request is sent, not when the OCR reply
                        // arrives. The else branch is the contact front (picType 4); only the legal
                        // person's ID address is kept.
                        if (sentPicType == 1) {
                            etCardId.setText(responseBean.getIdCardNo());
                            etCardName.setText(responseBean.getIdCardName());
                            llUser.setVisibility(View.VISIBLE);
                            ivAuthCard01Icon.setVisibility(View.GONE);
                            updateConsignorParams.put("idCardAddress", responseBean.getIdCardAddress());
                        } else {
                            etLxrCardId.setText(responseBean.getIdCardNo());
                            etLxrCardName.setText(responseBean.getIdCardName());
                            llLxrUser.setVisibility(View.VISIBLE);
                            ivLxrCard01Icon.setVisibility(View.GONE);
                        }
                    } else if (type.equals("idCardF")) {
                        // picType 2 is the legal person's back side; otherwise it is the contact
                        // back (picType 5), and the validity dates go to the linkman keys.
                        if (sentPicType == 2) {
                            // OCR dates are reformatted before storing, for example "20200115"
                            // becomes "2020-01-15".
                            updateConsignorParams.put("idCardStartDate", parseDate(responseBean.getIdCardStartDate()));
                            updateConsignorParams.put("idCardEndDate", parseDate(responseBean.getIdCardEndDate()));
                            ivAuthCard02Icon.setVisibility(View.GONE);
                        } else {
                            updateConsignorParams.put("linkmanIdCardStartDate", parseDate(responseBean.getIdCardStartDate()));
                            updateConsignorParams.put("linkmanIdCardEndDate", parseDate(responseBean.getIdCardEndDate()));
                            ivLxrCard02Icon.setVisibility(View.GONE);
                        }
                    } else {
                        etCompanyName.setText(responseBean.getCompanyName());
                        etCompanyCode.setText(responseBean.getTaxCertId());
                        llCompany.setVisibility(View.VISIBLE);
                        ivAuthCompanyIcon.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Converts yyyyMMdd to yyyy-MM-dd. Null or empty input is returned as is, and input that
     * cannot be parsed is returned unchanged.
     */
    private String parseDate(String inputDate) {
        if (inputDate == null || inputDate.isEmpty()) {
            return inputDate; // 如果输入日期为空，则直接返回
        }

        // A new formatter is created on each call rather than shared.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = inputFormat.parse(inputDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return inputDate; // 解析异常时，直接返回输入日期
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 151 or 152 are handled, and a null Intent is ignored.
        if (requestCode == 152 || requestCode == 151) {
            if (data != null) {
                Uri resultUri = data.getData();
                try {
                    // The image is decoded and encoded here for upload; bdyOCRPic decodes the same
                    // Uri separately for its own request.
                    Bitmap bitmapFile = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    Bitmap bitmap = UiUtils.compressBitmap(bitmapFile);
                    String base64 = Base64.encodeToString(FilesHelper.getBitmapByte(bitmap), Base64.DEFAULT);
                    // picType still holds the value set by the last slot tapped; a value outside 1
                    // to 5 stores nothing.
                    switch (picType) {
                        case 1:
                            bdyOCRPic(resultUri, "idCardZ");
                            ivAuthCard01.setImageURI(resultUri);
                            updateConsignorParams.put("frsfz_z", base64);
                            // With isFr the legal person's ID images are also stored under the
                            // linkman keys, so the contact image keys are filled without separate
                            // photos.
                            if (isFr) {
                                updateConsignorParams.put("linkmansfz_z", base64);
                            }
                            break;
                        case 2:
                            bdyOCRPic(resultUri, "idCardF");
                            ivAuthCard02.setImageURI(resultUri);
                            updateConsignorParams.put("frsfz_f", base64);
                            if (isFr) {
                                updateConsignorParams.put("linkmansfz_f", base64);
                            }
                            break;
                        case 3:
                            bdyOCRPic(resultUri, "businessLicense");
                            ivAuthCompany.setImageURI(resultUri);
                            // Storing the license under "yyzz" is what the submit check looks for
                            // before it examines the company fields.
                            updateConsignorParams.put("yyzz", base64);
                            break;
                        case 4:
                            bdyOCRPic(resultUri, "idCardZ");
                            ivLxrCard01.setImageURI(resultUri);
                            updateConsignorParams.put("linkmansfz_z", base64);
                            break;
                        case 5:
                            bdyOCRPic(resultUri, "idCardF");
                            ivLxrCard02.setImageURI(resultUri);
                            updateConsignorParams.put("linkmansfz_f", base64);
                            break;
                    }
                } catch (IOException e) {
                    // If the image cannot be read, nothing is stored or displayed, and no OCR
                    // request is made for this pick.
                    e.printStackTrace();
                }
            }
        }
    }

}
