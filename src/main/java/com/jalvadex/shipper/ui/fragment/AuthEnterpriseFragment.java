/*
 * Runs a shipper identity form in two modes set by the arguments: a first sign-up for a person or
 * a company, and an update of company details. The host InfoAuthActivity returns picked images
 * through setImage. bdyOCRPic then Base64-encodes each photo into the shared addConsignorParams
 * map and sends it for OCR, whose reply fills the form fields. The submit button checks the inputs
 * and adds them to that same map. In update mode it sends the map at once through submitUpdate. In
 * sign-up it first runs a face capture in Camera2Activity and an optional agent number check, then
 * submit posts the map. For a company sign-up the button text itself records the stage: one label
 * before face capture, and a different one after the capture succeeds.
 */
package com.jalvadex.shipper.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.gson.Gson;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AddConsignorBean;
import com.jalvadex.shipper.http.bean.AuthenticationBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.CheckAgentNumBean;
import com.jalvadex.shipper.http.bean.OCRBean;
import com.jalvadex.shipper.ui.activity.AuthResultActivity;
import com.jalvadex.shipper.ui.activity.Camera2Activity;
import com.jalvadex.shipper.ui.activity.InfoAuthActivity;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.util.DataHolder;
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
 * The host must be InfoAuthActivity. The image listeners check the host type, but readySubmit and
 * the person branch of the submit button cast getActivity() to it directly.
 */
public class AuthEnterpriseFragment extends Fragment {

    /**
     * Set in onAttach and used for every toast, preference lookup and HTTP call in this class.
     */
    Context context;

    /**
     * Request body built up over the whole flow: preference values at start, Base64 photos from
     * bdyOCRPic, OCR results, form fields and the face image. submit and submitUpdate send it as
     * it stands, and onActivityResult can replace it with the snapshot stored in DataHolder.
     */
    HashMap<String, String> addConsignorParams;

    /**
     * Copied from the arguments in onCreateView. isUpdate and isPeople then stay fixed, while isFr
     * is also flipped by the two tabs in update mode.
     */
    private boolean isUpdate;
    private boolean isPeople;
    private boolean hideTab;
    private boolean isFr;


    private LinearLayout llTabBar;
    private LinearLayout llTabYes;
    private TextView tvTabYesTitle;
    private View viewTabYesInd;
    private LinearLayout llTabNo;
    private TextView tvTabNoTitle;
    private View viewTabNoInd;

    private MaterialCardView cvAuthCompany;
    private SimpleDraweeView ivAuthCompany;
    private EditText etCompanyName;
    private EditText etCompanyCode;
    private LinearLayout llCompanyAddress;
    private TextView tvCompanyAddress;
    private EditText etCompanyAddressInfo;

    private SimpleDraweeView ivAuthCard01;
    private SimpleDraweeView ivAuthCard02;
    private MaterialCardView cvCard;
    private TextView tvCardTitle;

    private MaterialCheckBox cbIsLegal;
    private LinearLayout llUser;
    private LinearLayout llCompany;

    EditText etCardName;
    EditText etCardId;
    private TextView tvAuthSubmit;

    /**
     * Created on the first tap of the address row and reused for later taps.
     */
    private UiCityView cityView;

    /**
     * Hint overlays on the three photo slots. Each is hidden once a photo is picked for its slot,
     * and the two ID hints are shown again when a company moves to its second stage.
     */
    private ImageView ivYyzxTip;
    private ImageView ivSfzzTip;
    private ImageView ivSfzfTip;

    /**
     * The four flags are stored in a Bundle under the same keys that onCreateView reads back.
     */
    public static AuthEnterpriseFragment newInstance(boolean isUpdate,boolean isPeople,boolean hideTab,boolean isFr) {
        AuthEnterpriseFragment info = new AuthEnterpriseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUpdate", isUpdate);
        bundle.putBoolean("isPeople", isPeople);
        bundle.putBoolean("hideTab", hideTab);
        bundle.putBoolean("isFr", isFr);
        info.setArguments(bundle);
        return info;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from container are not applied to the
        // root.
        View view = View.inflate(getActivity(),R.layout.page_auth_enterprise,null);
        // getArguments() is assumed non-null, so the fragment must have its arguments set, as
        // newInstance does.
        isUpdate = getArguments().getBoolean("isUpdate");
        isPeople = getArguments().getBoolean("isPeople");
        hideTab = getArguments().getBoolean("hideTab");
        isFr = getArguments().getBoolean("isFr");
        initView(view);
        return view;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    private void initView(View view) {
        // A new map is made on every view inflation, so values gathered before a view is
        // re-created are dropped.
        addConsignorParams = new HashMap<>();
        addConsignorParams.put("consignorNum", SPManager.instance(context).getConsignorNum());
        addConsignorParams.put("phone",SPManager.instance(context).getPhone());
        // userType follows isPeople and is never changed later; submit saves the same choice to
        // preferences as the consignor type.
        addConsignorParams.put("userType",isPeople ? "user" : "company");

        llTabBar = view.findViewById(R.id.ll_tab_bar);
        llTabYes = view.findViewById(R.id.ll_tab_yes);
        tvTabYesTitle = view.findViewById(R.id.tv_tab_yes_title);
        viewTabYesInd = view.findViewById(R.id.view_tab_yes_ind);
        llTabNo = view.findViewById(R.id.ll_tab_no);
        tvTabNoTitle = view.findViewById(R.id.tv_tab_no_title);
        viewTabNoInd = view.findViewById(R.id.view_tab_no_ind);

        cvAuthCompany = view.findViewById(R.id.cv_auth_company);
        ivAuthCompany = view.findViewById(R.id.iv_auth_company);
        etCompanyName = view.findViewById(R.id.et_company_name);
        etCompanyCode = view.findViewById(R.id.et_company_code);
        llCompanyAddress = view.findViewById(R.id.ll_company_address);
        tvCompanyAddress = view.findViewById(R.id.tv_company_address);
        etCompanyAddressInfo = view.findViewById(R.id.et_company_address_info);

        ivAuthCard01 = view.findViewById(R.id.iv_auth_card_01);
        ivAuthCard02 = view.findViewById(R.id.iv_auth_card_02);
        cvCard = view.findViewById(R.id.cv_card);
        tvCardTitle = view.findViewById(R.id.tv_card_title);

        cbIsLegal = view.findViewById(R.id.cb_is_legal);
        etCardName = view.findViewById(R.id.et_card_name);
        etCardId = view.findViewById(R.id.et_card_id);

        tvAuthSubmit = view.findViewById(R.id.tv_auth_submit);

        llCompany = view.findViewById(R.id.ll_company);
        llUser = view.findViewById(R.id.ll_user);

        ivYyzxTip = view.findViewById(R.id.iv_yyzx_tip);
        ivSfzzTip = view.findViewById(R.id.iv_sfzz_tip);
        ivSfzfTip = view.findViewById(R.id.iv_sfzf_tip);

        // Update mode: company details are always required, and the legal person's ID is required
        // only while isFr is false.
        if (isUpdate) {
            if (isFr) {
                // With isFr true the ID card section is hidden, and the submit handler sends
                // isPerson as yes.
                cvCard.setVisibility(View.GONE);
            }else {
                cvCard.setVisibility(View.VISIBLE);
            }

            // The tab bar is only made visible here, so in sign-up mode or with hideTab set it
            // keeps the visibility it has in the layout.
            if (!hideTab) {
                llTabBar.setVisibility(View.VISIBLE);
            }
            tvCardTitle.setText("上传法人身份证（必传）");

            // The checkbox plays no part in update mode; the isFr tabs take its place.
            cbIsLegal.setVisibility(View.GONE);

            // The tab handlers only restyle the tabs and toggle the ID section. Values already in
            // the map, such as ID photos picked earlier, are kept.
            llTabYes.setOnClickListener(view1 -> {
                isFr = true;
                tvTabYesTitle.setTextSize(15);
                tvTabYesTitle.setTextColor(getResources().getColor(R.color.colorText));
                viewTabYesInd.setVisibility(View.VISIBLE);
                tvTabNoTitle.setTextSize(13);
                tvTabNoTitle.setTextColor(getResources().getColor(R.color.colorInactiveText));
                viewTabNoInd.setVisibility(View.GONE);

                cvCard.setVisibility(View.GONE);
            });

            llTabNo.setOnClickListener(view1 -> {
                isFr = false;
                tvTabNoTitle.setTextSize(15);
                tvTabNoTitle.setTextColor(getResources().getColor(R.color.colorText));
                viewTabNoInd.setVisibility(View.VISIBLE);
                tvTabYesTitle.setTextSize(13);
                tvTabYesTitle.setTextColor(getResources().getColor(R.color.colorInactiveText));
                viewTabYesInd.setVisibility(View.GONE);

                cvCard.setVisibility(View.VISIBLE);
            });

            // Checks run in a fixed order and stop at the first failure with one toast. The order
            // is: license photo, company fields, then, when isFr is false, both ID photos followed
            // by the name and number.
            tvAuthSubmit.setOnClickListener(v -> {
                String userIdCard = etCardId.getText().toString();
                String userName = etCardName.getText().toString();
                String companyNum = etCompanyCode.getText().toString();
                String companyName = etCompanyName.getText().toString();
                // The address is checked through its visible text, while the map gets
                // companyProvinceCity only from the picker callback.
                String companyProvinceCity = tvCompanyAddress.getText().toString();
                String companyAddrInfo = etCompanyAddressInfo.getText().toString();
                String yyzz = addConsignorParams.get("yyzz");

                if (yyzz == null || yyzz.isEmpty()) {
                    Toast.makeText(context, "请上传营业执照", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (hasNull(companyNum,companyName,companyProvinceCity,companyAddrInfo)) {
                    Toast.makeText(context, "信息填写不完整，请补全", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!isFr) {
                    // For example, with isFr false, both photos present and an empty name, the
                    // toast is shown and nothing is sent.
                    addConsignorParams.put("isPerson", "no");
                    String frsfz_z = addConsignorParams.get("frsfz_z");
                    if (frsfz_z == null || frsfz_z.isEmpty()) {
                        Toast.makeText(context, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String frsfz_f = addConsignorParams.get("frsfz_f");
                    if (frsfz_f == null || frsfz_f.isEmpty()) {
                        Toast.makeText(context, "请上传身份证反面照片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (hasNull(userIdCard,userName)) {
                        Toast.makeText(context, "信息填写不完整，请补全", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addConsignorParams.put("userName",userName);
                    addConsignorParams.put("idCardNo",userIdCard);
                }else {
                    addConsignorParams.put("isPerson","yes");
                }

                // taxCertId takes the company code field, which the license OCR reply fills.
                addConsignorParams.put("companyName",companyName);
                addConsignorParams.put("taxCertId",companyNum);
                addConsignorParams.put("companyAddress",companyAddrInfo);
                submitUpdate();
            });

        }else {
            // This label marks the first sign-up stage. The click handler and bdyOCRPic compare
            // the button text against this exact string, and a successful face capture replaces
            // it.
            tvAuthSubmit.setText("下一步");
            // In sign-up the company card starts hidden for both kinds of user; it is shown only
            // when a company reaches its second stage.
            if (isPeople) {
                cvAuthCompany.setVisibility(View.GONE);
                cbIsLegal.setVisibility(View.GONE);
            }else {
                cvAuthCompany.setVisibility(View.GONE);
            }

            tvAuthSubmit.setOnClickListener(v -> {
                String userIdCard = etCardId.getText().toString();
                String userName = etCardName.getText().toString();
                String companyNum = etCompanyCode.getText().toString();
                String companyName = etCompanyName.getText().toString();
                String companyProvinceCity = tvCompanyAddress.getText().toString();
                String companyAddrInfo = etCompanyAddressInfo.getText().toString();

                // The stage is read from the button text. Changing this label string without
                // changing every comparison against it sends all clicks down the second-stage
                // branch.
                CharSequence tv = tvAuthSubmit.getText();
                if (tv.equals("下一步")) {
                    // The first stage needs the name, the number and both ID photos, checked in
                    // that order.
                    if (hasNull(userIdCard,userName)) {
                        Toast.makeText(context, "信息填写不完整，请补全", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String frsfz_z = addConsignorParams.get("frsfz_z");
                    if (frsfz_z == null || frsfz_z.isEmpty()) {
                        Toast.makeText(context, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String frsfz_f = addConsignorParams.get("frsfz_f");
                    if (frsfz_f == null || frsfz_f.isEmpty()) {
                        Toast.makeText(context, "请上传身份证反面照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addConsignorParams.put("userName",userName);
                    addConsignorParams.put("idCardNo",userIdCard);

                    if (!isPeople) {
                        // The first-stage person is also stored under the linkman keys. userName
                        // and idCardNo are written again from the fields in the second stage, and
                        // those fields may be cleared and refilled by then.
                        addConsignorParams.put("linkman",userName);
                        addConsignorParams.put("linkmanIdCardNo",userIdCard);

                        // The company path opens the face capture without an agent number check;
                        // readySubmit runs that check in the second stage.
                        UiSheetView uiSheetView = new UiSheetView(getActivity(), 0);
                        uiSheetView.setTitle("提示")
                                .setMessage("请在光照充足的情况下，切换到前置摄像头拍摄人脸照片完成认证")
                                .setPositiveButton("确定", v1 -> {
                                    uiSheetView.dismiss();
                                    Intent intent = new Intent(context, Camera2Activity.class);
                                    // The map is saved to DataHolder under json_file_long before
                                    // the camera starts; onActivityResult reads this key back and
                                    // replaces the map with it.
                                    DataHolder.getInstance().putData(getActivity(), new Gson().toJson(addConsignorParams), "json_file_long");
                                    intent.putExtra("idCardNo", etCardId.getText().toString());
                                    intent.putExtra("userName", etCardName.getText().toString());
                                    // Request code 17 is the one onActivityResult handles.
                                    startActivityForResult(intent, 17);
                                }).show();
                    }else {
                        addConsignorParams.put("userName",userName);
                        addConsignorParams.put("idCardNo",userIdCard);
                        addConsignorParams.put("operatorsNum","O002");

                        // The agent number comes from the host activity. A null or empty value
                        // skips the server check and sends an empty agentNum.
                        String agentNum = ((InfoAuthActivity)getActivity()).getAgentNum();
                        if (agentNum == null || agentNum.isEmpty()) {
                            addConsignorParams.put("agentNum","");
                            UiSheetView uiSheetView = new UiSheetView(getActivity(), 0);
                            uiSheetView.setTitle("提示")
                                    .setMessage("请在光照充足的情况下，切换到前置摄像头拍摄人脸照片完成认证")
                                    .setPositiveButton("确定", v1 -> {
                                        uiSheetView.dismiss();
                                        // People save under json_file, a key onActivityResult does
                                        // not read, so the map already in memory is used on
                                        // return.
                                        DataHolder.getInstance().putData(getActivity(), new Gson().toJson(addConsignorParams), "json_file");
                                        Intent intent = new Intent(context, Camera2Activity.class);
                                        intent.putExtra("idCardNo", etCardId.getText().toString());
                                        intent.putExtra("userName", etCardName.getText().toString());
                                        startActivityForResult(intent, 17);
                                    }).show();
                            return;
                        }

                        Map<String,String> map = new HashMap<>();
                        map.put("phone",SPManager.instance(context).getPhone());
                        map.put("agentNum",agentNum);
                        // The face capture opens only when the reply has code 0000 and its check
                        // equals yes. Any other reply shows a toast.
                        Https.getCheckAgentNumResult(context, map, new HttpResponse<CheckAgentNumBean>() {
                            @Override
                            public void onSuccess(CheckAgentNumBean bean) {
                                if (bean != null && bean.getCode().equals("0000")) {
                                    if (bean.getResponse().getCheck().equals("yes")) {
                                        addConsignorParams.put("agentNum",agentNum);
                                        UiSheetView uiSheetView = new UiSheetView(getActivity(), 0);
                                        uiSheetView.setTitle("提示")
                                                .setMessage("请在光照充足的情况下，切换到前置摄像头拍摄人脸照片完成认证")
                                                .setPositiveButton("确定", v1 -> {
                                                    uiSheetView.dismiss();
                                                    DataHolder.getInstance().putData(getActivity(), new Gson().toJson(addConsignorParams), "json_file");
                                                    Intent intent = new Intent(context, Camera2Activity.class);
                                                    intent.putExtra("idCardNo", etCardId.getText().toString());
                                                    intent.putExtra("userName", etCardName.getText().toString());
                                                    startActivityForResult(intent, 17);
                                                }).show();
                                    }else {
                                        Toast.makeText(context, "邀请码验证失败，请重新输入", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(context, bean != null ? bean.getMsg() : "邀请码验证失败，请重新输入", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }

                }else {
                    // In the second stage people only need the name and number again; their photos
                    // and face image are already in the map.
                    if (isPeople) {
                        if (hasNull(userIdCard,userName)) {
                            Toast.makeText(context, "信息填写不完整，请补全", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        addConsignorParams.put("userName",userName);
                        addConsignorParams.put("idCardNo",userIdCard);
                    }else {
                        // Companies need the license photo and every personal and company field
                        // before anything is sent.
                        String yyzz = addConsignorParams.get("yyzz");
                        if (yyzz == null || yyzz.isEmpty()) {
                            Toast.makeText(context, "请上传营业执照", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (hasNull(userIdCard,userName,companyNum,companyName,companyProvinceCity,companyAddrInfo)) {
                            Toast.makeText(context, "信息填写不完整，请补全", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        addConsignorParams.put("userName",userName);
                        addConsignorParams.put("idCardNo",userIdCard);
                        addConsignorParams.put("companyName",companyName);
                        addConsignorParams.put("taxCertId",companyNum);
                        addConsignorParams.put("companyAddress",companyAddrInfo);

                        // A ticked checkbox hid the ID section after face capture and maps to
                        // isPerson yes; unticked maps to no.
                        if (cbIsLegal.isChecked()) {
                            addConsignorParams.put("isPerson","yes");
                        }else {
                            addConsignorParams.put("isPerson","no");
                        }
                    }
                    // readySubmit adds operatorsNum, resolves agentNum and then calls submit.
                    readySubmit();
                }
            });

        }

        // Only digits and a capital X can be typed into the ID number, so a lower-case x is
        // rejected. TYPE_CLASS_PHONE asks for a phone-style keypad.
        etCardId.setKeyListener(new NumberKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                return new char[] {
                        '1','2','3','4','5','6','7','8','9','0','X',
                };
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        // The three photo slots pass type 0, 1 and 2 to the host, the same codes that setImage
        // switches on.
        ivAuthCompany.setOnClickListener(view1 -> {
            if(getActivity() instanceof InfoAuthActivity) {
                ((InfoAuthActivity)getActivity()).showSelect(0,isPeople);
            }
        });
        ivAuthCard01.setOnClickListener(view1 -> {
            if(getActivity() instanceof InfoAuthActivity) {
                ((InfoAuthActivity)getActivity()).showSelect(1,isPeople);
            }
        });
        ivAuthCard02.setOnClickListener(view1 -> {
            if(getActivity() instanceof InfoAuthActivity) {
                ((InfoAuthActivity)getActivity()).showSelect(2,isPeople);
            }
        });


        llCompanyAddress.setOnClickListener(view1 -> {
            if (cityView == null) {
                cityView = new UiCityView(getActivity());
                cityView.setButtonClick((provinceBean, cityBean, areaBean) -> {
                    // Only a full province, city and area choice is applied. A partial one prints
                    // a message and leaves both the text and the map unchanged.
                    if (provinceBean != null && cityBean != null && areaBean != null) {
                        String province = provinceBean.getProvince() + " ";
                        String city = cityBean.getCity() + " ";
                        String area = areaBean.getArea() + " ";
                        // For example, province P, city C and area A display as "P C A ", with a
                        // space after each part.
                        tvCompanyAddress.setText(province + city + area);
                        if (isUpdate) {
                            // Update mode sends the three code values joined by hyphens, such as
                            // "p-c-a". Sign-up sends the same spaced text that is displayed.
                            addConsignorParams.put("companyProvinceCity",provinceBean.getProvinceCodeF() + "-" + cityBean.getCityCodeF() + "-" + areaBean.getAreaCodeF());
                        }else {
                            addConsignorParams.put("companyProvinceCity", province + city + area);
                        }
                    } else {
                        System.out.println("请选择完整的省市区信息");
                    }
                });
            }
            cityView.show();
        });
    }

    /**
     * Last step before submit in sign-up; it is called from the second-stage click and, for
     * people, right after face capture. For people it checks the name and number again, then sets
     * operatorsNum to O002 and resolves agentNum.
     */
    private void readySubmit() {
        String userIdCard = etCardId.getText().toString();
        String userName = etCardName.getText().toString();
        if (isPeople) {
            if (hasNull(userIdCard,userName)) {
                Toast.makeText(context, "信息填写不完整，请补全", Toast.LENGTH_SHORT).show();
                return;
            }
            addConsignorParams.put("userName",userName);
            addConsignorParams.put("idCardNo",userIdCard);
        }

        addConsignorParams.put("operatorsNum","O002");

        // A null or empty agent number is sent as an empty string without asking the server.
        String agentNum = ((InfoAuthActivity)getActivity()).getAgentNum();
        if (agentNum == null || agentNum.isEmpty()) {
            addConsignorParams.put("agentNum","");
            submit();
            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("phone",SPManager.instance(context).getPhone());
        map.put("agentNum",agentNum);
        // submit runs only when the server answers code 0000 and check yes. Any other reply shows
        // a toast and leaves the map as it is, so the user can tap again.
        Https.getCheckAgentNumResult(context, map, new HttpResponse<CheckAgentNumBean>() {
            @Override
            public void onSuccess(CheckAgentNumBean bean) {
                if (bean != null && bean.getCode().equals("0000")) {
                    if (bean.getResponse().getCheck().equals("yes")) {
                        addConsignorParams.put("agentNum",agentNum);
                        submit();
                    }else {
                        Toast.makeText(context, "邀请码验证失败，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, bean != null ? bean.getMsg() : "邀请码验证失败，请重新输入", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Sends the registration. The returned consignor number, when present, and the type are saved
     * to preferences.
     */
    private void submit() {
        if (addConsignorParams == null) {
            System.out.println("参数为空");
            return;
        }

        // A non-null response counts as success and is saved as the new consignor number. The
        // result screen then gets isFailed false and the host finishes. A null response opens the
        // result screen with isFailed true and keeps this screen.
        Https.getAddConsignorResult(context, addConsignorParams, new HttpResponse<AddConsignorBean>() {
            @Override
            public void onSuccess(AddConsignorBean bean) {
                if (bean.getResponse() != null) {
                    SPManager.instance(context).setConsignorNum(bean.getResponse());
                }
                // The consignor type is saved even when no number came back.
                SPManager.instance(context).setConsignorType(isPeople ? "user" : "company");
                Intent intent = new Intent(getActivity(), AuthResultActivity.class);
                if (bean.getResponse() != null) {
                    intent.putExtra("isFailed",false);
                    startActivity(intent);
                    getActivity().finish();
                }else {
                    intent.putExtra("isFailed",true);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(context, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submitUpdate() {
        // Prints only entries whose values are shorter than 50 characters, which keeps the long
        // Base64 photos out of the output; null values are skipped.
        for (Map.Entry<String, String> stringStringEntry : addConsignorParams.entrySet()) {
            if (stringStringEntry.getValue() != null) {
                if (stringStringEntry.getValue().length() < 50) {
                    System.out.println("数据\u00a0:\u00a0" + stringStringEntry.getKey() + "\u00a0=\u00a0" + stringStringEntry.getValue());
                }
            }
        }

        // Success is code 0000: the result screen also gets isOnlyFinish true and the host
        // finishes. Any other code opens the result screen with isFailed true.
        Https.getUpdateCompanyResult(context, addConsignorParams, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                Intent intent = new Intent(getActivity(), AuthResultActivity.class);
                if ("0000".equals(bean.getCode())) {
                    intent.putExtra("isFailed",false);
                    intent.putExtra("isOnlyFinish",true);
                    startActivity(intent);
                    getActivity().finish();
                }else {
                    intent.putExtra("isFailed",true);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(context, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True when any argument is null or empty; with no arguments it returns false. A value of only
     * spaces counts as filled.
     */
    private boolean hasNull(String... s) {
        for (String s1 : s) {
            if (s1 == null || s1.isEmpty() || s1.length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a picked image: type 0 is the license slot, 1 the ID front and 2 the ID back, and
     * other values do nothing. For each valid type it shows the image, hides that slot's hint and
     * starts OCR with the matching type string.
     */
    public void setImage(int type, Uri uri) {
        switch (type) {
            case 0:
                if (ivAuthCompany != null) {
                    ivAuthCompany.setImageURI(uri);
                }
                if (ivYyzxTip != null) {
                    ivYyzxTip.setVisibility(View.GONE);
                }
                bdyOCRPic(uri,"businessLicense");
                break;
            case 1:
                if (ivAuthCard01 != null) {
                    ivAuthCard01.setImageURI(uri);
                }
                if (ivSfzzTip != null) {
                    ivSfzzTip.setVisibility(View.GONE);
                }
                bdyOCRPic(uri,"idCardZ");
                break;
            case 2:
                if (ivAuthCard02 != null) {
                    ivAuthCard02.setImageURI(uri);
                }
                if (ivSfzfTip != null) {
                    ivSfzfTip.setVisibility(View.GONE);
                }
                bdyOCRPic(uri,"idCardF");
                break;
        }
    }

    /**
     * The type string is businessLicense, idCardZ or idCardF, and any value other than the two ID
     * types is handled as the license. The photo is stored in the map before the OCR request goes
     * out, so it is kept even when OCR fails.
     */
    private void bdyOCRPic(Uri imageUrl,String type) {
        Map<String,String> map = new HashMap<>();
        map.put("phone",SPManager.instance(context).getPhone());
        map.put("type",type);

        // If the image cannot be read, neither imgStr nor any photo key is set, the user is told,
        // and no OCR request is sent.
        try {
            Bitmap bitmap = UiUtils.compressBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUrl));
            byte[] bitmapByte = FilesHelper.getBitmapByte(bitmap);
            // Base64.DEFAULT inserts line breaks in the encoded text; the same string goes into
            // both the map and the OCR request.
            String imgStr = Base64.encodeToString(bitmapByte,Base64.DEFAULT);

            map.put("imgStr",imgStr);

            // Update mode: the ID front and back go to frsfz_z and frsfz_f, and everything else
            // goes to yyzz.
            if (isUpdate) {
                if (type.equals("idCardZ")) {
                    addConsignorParams.put("frsfz_z", imgStr);
                } else if (type.equals("idCardF")) {
                    addConsignorParams.put("frsfz_f", imgStr);
                } else {
                    addConsignorParams.put("yyzz", imgStr);
                }
            }else {
                if (!isPeople) {
                    CharSequence tv = tvAuthSubmit.getText();
                    // In a company's first stage each ID side is stored under both the frsfz and
                    // linkmansfz keys. In the second stage only the frsfz keys are replaced, so
                    // the linkman keys keep the first-stage photos.
                    if (tv.equals("下一步")) {
                        if (type.equals("idCardZ")) {
                            addConsignorParams.put("frsfz_z", imgStr);
                            addConsignorParams.put("linkmansfz_z", imgStr);
                        } else if (type.equals("idCardF")) {
                            addConsignorParams.put("frsfz_f", imgStr);
                            addConsignorParams.put("linkmansfz_f", imgStr);
                        } else {
                            addConsignorParams.put("yyzz", imgStr);
                        }
                    }else {
                        if (type.equals("idCardZ")) {
                            addConsignorParams.put("frsfz_z", imgStr);
                        } else if (type.equals("idCardF")) {
                            addConsignorParams.put("frsfz_f", imgStr);
                        } else {
                            addConsignorParams.put("yyzz", imgStr);
                        }
                    }
                }else {
                    // People store only the two ID sides; a license photo from this mode is not
                    // put in the map, though it is still sent to OCR.
                    if (type.equals("idCardZ")) {
                        addConsignorParams.put("frsfz_z", imgStr);
                    } else if (type.equals("idCardF")) {
                        addConsignorParams.put("frsfz_f", imgStr);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }

        Https.getOCRResult(context, map, new HttpResponse<OCRBean>() {
            @Override
            public void onSuccess(OCRBean bean) {
                // The reply follows the same rules as the storage above. The front fills the name
                // and number and shows llUser, the back stores the validity dates through
                // parseDate, and the license fills the company name and tax code and shows
                // llCompany.
                if (bean.getResponse() != null) {
                    OCRBean.ResponseBean respBean = bean.getResponse();
                    if (isUpdate) {
                        if (type.equals("idCardZ")) {
                            etCardId.setText(respBean.getIdCardNo());
                            etCardName.setText(respBean.getIdCardName());
                            llUser.setVisibility(View.VISIBLE);
                            addConsignorParams.put("idCardAddress",respBean.getIdCardAddress());
                        } else if (type.equals("idCardF")) {
                            addConsignorParams.put("idCardStartDate", parseDate(respBean.getIdCardStartDate()));
                            addConsignorParams.put("idCardEndDate", parseDate(respBean.getIdCardEndDate()));
                        } else {
                            etCompanyName.setText(respBean.getCompanyName());
                            etCompanyCode.setText(respBean.getTaxCertId());
                            llCompany.setVisibility(View.VISIBLE);
                        }
                    }else {
                        if (isPeople) {
                            if (type.equals("idCardZ")) {
                                etCardId.setText(respBean.getIdCardNo());
                                etCardName.setText(respBean.getIdCardName());
                                llUser.setVisibility(View.VISIBLE);
                                addConsignorParams.put("idCardAddress",respBean.getIdCardAddress());
                            } else if (type.equals("idCardF")) {
                                addConsignorParams.put("idCardStartDate", parseDate(respBean.getIdCardStartDate()));
                                addConsignorParams.put("idCardEndDate", parseDate(respBean.getIdCardEndDate()));
                            }
                        }else {
                            if (type.equals("idCardZ")) {
                                etCardId.setText(respBean.getIdCardNo());
                                etCardName.setText(respBean.getIdCardName());
                                llUser.setVisibility(View.VISIBLE);
                                addConsignorParams.put("idCardAddress",respBean.getIdCardAddress());
                            } else if (type.equals("idCardF")) {
                                CharSequence tv = tvAuthSubmit.getText();
                                // First-stage company dates are also copied to the linkman date
                                // keys, matching how the photos are stored.
                                if (tv.equals("下一步")) {
                                    addConsignorParams.put("idCardStartDate", parseDate(respBean.getIdCardStartDate()));
                                    addConsignorParams.put("idCardEndDate", parseDate(respBean.getIdCardEndDate()));
                                    addConsignorParams.put("linkmanIdCardStartDate", parseDate(respBean.getIdCardStartDate()));
                                    addConsignorParams.put("linkmanIdCardEndDate", parseDate(respBean.getIdCardEndDate()));
                                }else {
                                    addConsignorParams.put("idCardStartDate", parseDate(respBean.getIdCardStartDate()));
                                    addConsignorParams.put("idCardEndDate", parseDate(respBean.getIdCardEndDate()));
                                }
                            } else {
                                etCompanyName.setText(respBean.getCompanyName());
                                etCompanyCode.setText(respBean.getTaxCertId());
                                llCompany.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }else {
                    // A null response shows the server message instead.
                    Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Converts an OCR date from yyyyMMdd to yyyy-MM-dd: eight digits become year, month and day
     * joined by hyphens. Null or empty input is returned as given, and text that fails to parse is
     * returned unchanged.
     */
    private String parseDate(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = inputFormat.parse(input);

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return input;
        }
    }


    /**
     * Sends the face image bytes with the typed ID number and name for checking. A response code
     * of 0000 stores the image as faceImage and moves to the second stage in the same way a
     * capture returned to onActivityResult does. Any other code shows a retry sheet, and a null
     * response shows the server message.
     */
    private void authentication(byte[] data) {
        Map<String,String> map = new HashMap<>();
        map.put("phone",SPManager.instance(context).getPhone());
        map.put("idCardNo",etCardId.getText().toString());
        map.put("userName",etCardName.getText().toString());

        String imgStr = Base64.encodeToString(data, Base64.DEFAULT);
        map.put("imgStr",imgStr);

        Https.getAuthenticationResult(context, map, new HttpResponse<AuthenticationBean>() {
            @Override
            public void onSuccess(AuthenticationBean bean) {
                if (bean.getResponse() != null) {
                    if (bean.getResponse().getResCode().equals("0000")) {
                        String imgStr = Base64.encodeToString(data, Base64.DEFAULT);
                        addConsignorParams.put("faceImage",imgStr);

                        Toast.makeText(context, "人脸认证成功", Toast.LENGTH_SHORT).show();
                        // Changing the label moves the button to the second stage.
                        tvAuthSubmit.setText("提交");
                        if (isPeople) {
                            readySubmit();
                        }else {
                            String userIdCard = etCardId.getText().toString();
                            String userName = etCardName.getText().toString();
                            addConsignorParams.put("userName",userName);
                            addConsignorParams.put("idCardNo",userIdCard);

                            // A company's second stage resets both ID slots to placeholder images
                            // with their hints showing, and reveals the company card.
                            ivSfzzTip.setVisibility(View.VISIBLE);
                            ivSfzfTip.setVisibility(View.VISIBLE);

                            ivAuthCard01.setImageResource(R.mipmap.img_card_01);
                            ivAuthCard02.setImageResource(R.mipmap.img_card_02);

                            cvAuthCompany.setVisibility(View.VISIBLE);
                            // A ticked checkbox hides the ID section and keeps the first-stage
                            // person. Otherwise the person section and fields are cleared and the
                            // ID section is retitled for the legal person.
                            if (cbIsLegal.isChecked()) {
                                cvCard.setVisibility(View.GONE);
                            }else {
                                llUser.setVisibility(View.GONE);
                                tvCardTitle.setText("上传法人身份证（必传）");
                                cvCard.setVisibility(View.VISIBLE);
                                cbIsLegal.setVisibility(View.GONE);
                                etCardId.setText("");
                                etCardName.setText("");
                            }
                        }
                    }else {
                        UiSheetView uiSheetView = new UiSheetView(getActivity(), 0);
                        uiSheetView.setTitle("提示")
                                .setMessage("人像认证失败，请重试")
                                .setPositiveButton("确定", v1 -> {
                                    uiSheetView.dismiss();
                                }).show();
                    }
                }else {
                    Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Only request 17 with non-null data is handled. Result code 200 finishes the host, and any
     * other code is taken as a captured face image in data.getData().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data != null) {
            if (requestCode == 17) {
                if (resultCode == 200) {
                    getActivity().finish();
                }else {
                    // Restores the map saved by the company first stage, then clears the key so a
                    // later return cannot restore it again.
                    String json = DataHolder.getInstance().getData(getActivity(), "json_file_long");
                    if (json != null && !json.isEmpty()) {
                        addConsignorParams = new Gson().fromJson(json, HashMap.class);
                        DataHolder.getInstance().clear(getActivity(), "json_file_long");
                    }
                    Uri uri = data.getData();
                    try {
                        Bitmap bitmap = UiUtils.compressBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri));
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // This JPEG at quality 100 is used only to log its size in KiB, using
                        // integer division, so 1500 bytes logs 1. The stored value comes from
                        // FilesHelper.getBitmapByte.
                        bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
                        Log.i("图片尺寸","" + baos.toByteArray().length/1024);

                        byte[] bitmapByte = FilesHelper.getBitmapByte(bitmap);
                        String imgStr = Base64.encodeToString(bitmapByte,Base64.DEFAULT);
                        // Stored as faceImage, the same key that authentication uses.
                        addConsignorParams.put("faceImage",imgStr);

                        tvAuthSubmit.setText("提交");
                        // People go straight to readySubmit; companies move to the second stage in
                        // the same way as in authentication.
                        if (isPeople) {
                            readySubmit();
                        }else {
                            String userIdCard = etCardId.getText().toString();
                            String userName = etCardName.getText().toString();
                            addConsignorParams.put("userName",userName);
                            addConsignorParams.put("idCardNo",userIdCard);

                            ivSfzzTip.setVisibility(View.VISIBLE);
                            ivSfzfTip.setVisibility(View.VISIBLE);

                            ivAuthCard01.setImageResource(R.mipmap.img_card_01);
                            ivAuthCard02.setImageResource(R.mipmap.img_card_02);

                            cvAuthCompany.setVisibility(View.VISIBLE);
                            if (cbIsLegal.isChecked()) {
                                cvCard.setVisibility(View.GONE);
                            }else {
                                llUser.setVisibility(View.GONE);
                                tvCardTitle.setText("上传法人身份证（必传）");
                                cvCard.setVisibility(View.VISIBLE);
                                cbIsLegal.setVisibility(View.GONE);
                                etCardId.setText("");
                                etCardName.setText("");
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
