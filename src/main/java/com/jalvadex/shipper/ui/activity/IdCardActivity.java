/*
 * Shows a consignor's ID-card details read-only, or, in edit mode, lets them pick front and back
 * card images, fills the fields by OCR, and submits the result. setContentView reads the intent
 * extras and the stored consignor type, builds the views, and then initData chooses the mode. In
 * edit mode, tapping an image sets picType before opening the picker. onActivityResult uses
 * picType to store the Base64 image under front or back keys and to call bdyOCRPic, whose callback
 * fills the text views. updateCardInfo then adds those text values to the same updateParams map
 * and posts it to one of two endpoints, chosen by isUser.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.OCRBean;
import com.jalvadex.shipper.http.bean.PersonalDataBean;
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

public class IdCardActivity extends BaseActivity {
    private TextView tvCardTitle,tvCardName,tvCardId,tvCardStart,tvCardEnd,tvCardTip,tvCardSubmit;
    private ImageView ivCardIcon01,ivCardIcon02;
    private SimpleDraweeView ivCard01,ivCard02;
    private LinearLayout llCardInfo;
    /**
     * Response part of the PersonalData extra; stays null when the extra is missing, in which case
     * initData configures nothing.
     */
    private PersonalDataBean.Response userInfo;

    /**
     * isUpdateFr comes from the "updateFr" extra; isUser is true only when the stored consignor
     * type equals "user". Together they pick submit keys and endpoints.
     */
    private boolean isUpdateFr,isUser;
    /**
     * Shared by onActivityResult (images), the OCR callback (address) and updateCardInfo (text
     * fields and flags), so entries pile up across picks until submission.
     */
    private HashMap<String,String> updateParams;
    /**
     * From the "sfzStatus" extra; only 2 or 3 open edit mode, and any other value, including the
     * default 0, gives the read-only view.
     */
    private int sfzStatus=0;
    /**
     * 1 for the front image, 2 for the back; set just before the picker opens so onActivityResult
     * knows which side arrived. It stays 0 if no image was tapped.
     */
    private int picType=0;
    @Override
    public View setContentView() {
        // Read before initData, which branches on these values.
        sfzStatus=getIntent().getIntExtra("sfzStatus",0);
        isUpdateFr=getIntent().getBooleanExtra("updateFr",false);
        isUser="user".equals(SPManager.instance(activity).getConsignorType());
        setTitle("身份证信息");
        View view=View.inflate(this, R.layout.activity_id_card,null);
        // initView must come first: it assigns the views and creates updateParams, which initData
        // and its listeners use.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        updateParams=new HashMap<>();
        tvCardTitle=view.findViewById(R.id.tv_card_title);
        ivCard01=view.findViewById(R.id.iv_card_01);
        ivCardIcon01=view.findViewById(R.id.iv_card_icon01);
        ivCard02=view.findViewById(R.id.iv_card_02);
        ivCardIcon02=view.findViewById(R.id.iv_card_icon02);
        llCardInfo=view.findViewById(R.id.ll_card_info);
        tvCardName=view.findViewById(R.id.tv_card_name);
        tvCardId=view.findViewById(R.id.tv_card_id);
        tvCardStart=view.findViewById(R.id.tv_card_start);
        tvCardEnd=view.findViewById(R.id.tv_card_end);
        tvCardTip=view.findViewById(R.id.tv_card_tip);
        tvCardSubmit=view.findViewById(R.id.tv_card_submit);
    }

    private void initData() {
        PersonalDataBean personalData = (PersonalDataBean) getIntent().getSerializableExtra("PersonalData");
        // A missing extra leaves userInfo null, so every branch below is skipped and the layout
        // keeps its defaults.
        if (personalData!=null)userInfo=personalData.getResponse();
        if (userInfo!=null){
            // Edit mode: the title names the legal-person card when isUpdateFr is set. The info
            // block stays hidden until an OCR response arrives.
            if (sfzStatus==2||sfzStatus==3){
                if (isUpdateFr){
                    tvCardTitle.setText("上传法人身份证（必传）");
                }else {
                    tvCardTitle.setText("上传身份证（必传）");
                }
                llCardInfo.setVisibility(View.GONE);
                tvCardTip.setVisibility(View.VISIBLE);
                tvCardSubmit.setVisibility(View.VISIBLE);
                ivCardIcon01.setVisibility(View.VISIBLE);
                ivCardIcon02.setVisibility(View.VISIBLE);
                // picType must be set before showCameraPicture, because the result only comes back
                // later through onActivityResult.
                ivCard01.setOnClickListener(view->{
                       picType=1;
                       showCameraPicture(1);
                });
                ivCard02.setOnClickListener(view->{
                        picType=2;
                        showCameraPicture(2);
                });
                tvCardSubmit.setOnClickListener(view->{
                    updateCardInfo();
                });
            }else {
                // Read-only view for the "user" type. Each side prefers the frsfz image and falls
                // back to the linkmansfz image. For example, an empty frsfz_z with a set
                // linkmansfz_z shows the linkman front.
                if (isUser){
                    tvCardName.setText(userInfo.getCorporationName());
                    tvCardId.setText(userInfo.getIdCardNo());
                    tvCardStart.setText(parseDate(userInfo.getIdCardStartDate()));
                    tvCardEnd.setText(parseDate(userInfo.getIdCardEndDate()));
                    // An image is loaded and made tappable only for a non-null, non-empty URL;
                    // otherwise the view keeps its placeholder and has no click handler.
                    if (userInfo.getFrsfz_z()!=null&&!userInfo.getFrsfz_z().isEmpty()){
                        ivCard01.setImageURI(Uri.parse(userInfo.getFrsfz_z()));
                        ivCard01.setOnClickListener(view -> {
                            Intent intent = new Intent(activity, PictureBrowserActivity.class);
                            intent.putExtra("picUrl", userInfo.getFrsfz_z());
                            startActivity(intent);
                        });
                    }else if (userInfo.getLinkmansfz_z()!=null&&!userInfo.getLinkmansfz_z().isEmpty()){
                        ivCard01.setImageURI(Uri.parse(userInfo.getLinkmansfz_z()));
                        ivCard01.setOnClickListener(view -> {
                            Intent intent = new Intent(activity, PictureBrowserActivity.class);
                            intent.putExtra("picUrl", userInfo.getLinkmansfz_z());
                            startActivity(intent);
                        });
                    }
                    if (userInfo.getFrsfz_f()!=null&&!userInfo.getFrsfz_f().isEmpty()){
                        ivCard02.setImageURI(Uri.parse(userInfo.getFrsfz_f()));
                        ivCard02.setOnClickListener(view -> {
                            Intent intent = new Intent(activity, PictureBrowserActivity.class);
                            intent.putExtra("picUrl", userInfo.getFrsfz_f());
                            startActivity(intent);
                        });
                    }else if (userInfo.getLinkmansfz_f()!=null&&!userInfo.getLinkmansfz_f().isEmpty()){
                        ivCard02.setImageURI(Uri.parse(userInfo.getLinkmansfz_f()));
                        ivCard02.setOnClickListener(view -> {
                            Intent intent = new Intent(activity, PictureBrowserActivity.class);
                            intent.putExtra("picUrl", userInfo.getLinkmansfz_f());
                            startActivity(intent);
                        });
                    }
                }else {
                    // For other types the linkman name and number are shown. Whether the linkman
                    // start date is present decides both dates: if it is empty, both start and end
                    // come from the idCard fields, even when a linkman end date exists.
                    tvCardName.setText(userInfo.getLinkman());
                    tvCardId.setText(userInfo.getLinkmanIdCardNo());
                    if (userInfo.getLinkmanIdCardStartDate()!=null&&!userInfo.getLinkmanIdCardStartDate().isEmpty()){
                        tvCardStart.setText(parseDate(userInfo.getLinkmanIdCardStartDate()));
                        tvCardEnd.setText(parseDate(userInfo.getLinkmanIdCardEndDate()));
                    }else {
                        tvCardStart.setText(parseDate(userInfo.getIdCardStartDate()));
                        tvCardEnd.setText(parseDate(userInfo.getIdCardEndDate()));
                    }
                    // isPerson "yes" shows only the frsfz images, and anything else shows only the
                    // linkmansfz images, with no fallback between them.
                    if ("yes".equals(userInfo.getIsPerson())){
                        if (userInfo.getFrsfz_z()!=null&&!userInfo.getFrsfz_z().isEmpty()){
                            ivCard01.setImageURI(Uri.parse(userInfo.getFrsfz_z()));
                            ivCard01.setOnClickListener(view -> {
                                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                                intent.putExtra("picUrl", userInfo.getFrsfz_z());
                                startActivity(intent);
                            });
                        }
                        if (userInfo.getFrsfz_f()!=null&&!userInfo.getFrsfz_f().isEmpty()){
                            ivCard02.setImageURI(Uri.parse(userInfo.getFrsfz_f()));
                            ivCard02.setOnClickListener(view -> {
                                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                                intent.putExtra("picUrl", userInfo.getFrsfz_f());
                                startActivity(intent);
                            });
                        }
                }else {
                        if (userInfo.getLinkmansfz_z()!=null&&!userInfo.getLinkmansfz_z().isEmpty()){
                            ivCard01.setImageURI(Uri.parse(userInfo.getLinkmansfz_z()));
                            ivCard01.setOnClickListener(view -> {
                                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                                intent.putExtra("picUrl", userInfo.getLinkmansfz_z());
                                startActivity(intent);
                            });
                        }if (userInfo.getLinkmansfz_f()!=null&&!userInfo.getLinkmansfz_f().isEmpty()){
                            ivCard02.setImageURI(Uri.parse(userInfo.getLinkmansfz_f()));
                            ivCard02.setOnClickListener(view -> {
                                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                                intent.putExtra("picUrl", userInfo.getLinkmansfz_f());
                                startActivity(intent);
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends whatever the text views hold, whether filled by OCR or still empty, along with any
     * images already in updateParams from earlier picks.
     */
    private void updateCardInfo() {
        updateParams.put("consignorNum",SPManager.instance(activity).getConsignorNum());
        if (isUser) {
            updateParams.put("phone",SPManager.instance(activity).getPhone());
            updateParams.put("userType","user");
            updateParams.put("userName",tvCardName.getText().toString());
            updateParams.put("idCardNo",tvCardId.getText().toString());
            updateParams.put("idCardStartDate",tvCardStart.getText().toString());
            updateParams.put("idCardEndDate",tvCardEnd.getText().toString());
            // Only response code "0000" shows the pending-review toast and closes the screen;
            // other codes show the server message. onFailed does nothing, so the screen stays open
            // for another try.
            Https.getUpdateConsignorResult(activity, updateParams, new HttpResponse<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                   if ("0000".equals(bean.getCode())){
                       showToast("提交成功，等待审核");
                       finish();
                   }else showToast(bean.getMsg());
                }

                @Override
                public void onFailed() {
                }
            });
        }else {
            // After these puts the map holds isLegalPerson "no" and linkmanisLegal "no"; the
            // branches below overwrite them where needed.
            updateParams.put("isLegalPerson","yes");
            updateParams.put("linkmanisLegal","yes");
            updateParams.put("linkmanisLegal","no");
            updateParams.put("isLegalPerson","yes");
            updateParams.put("linkmanisLegal","no");
            updateParams.put("isLegalPerson","no");
            // isPerson "yes" sends the same name, number and dates under both the primary and the
            // linkman keys, with both flags set to "yes".
            if ("yes".equals(userInfo.getIsPerson())){
                updateParams.put("userName",tvCardName.getText().toString());
                updateParams.put("idCardNo",tvCardId.getText().toString());
                updateParams.put("idCardStartDate",tvCardStart.getText().toString());
                updateParams.put("idCardEndDate",tvCardEnd.getText().toString());
                updateParams.put("linkman", tvCardName.getText().toString());
                updateParams.put("linkmanIdCardNo", tvCardId.getText().toString());
                updateParams.put("linkmanIdCardStartDate", tvCardStart.getText().toString());
                updateParams.put("linkmanIdCardEndDate", tvCardEnd.getText().toString());
                updateParams.put("isLegalPerson","yes");
                updateParams.put("linkmanisLegal","yes");
            }else {
                updateParams.put("linkmanisLegal","no");
                // With isUpdateFr the values go under the primary keys with isLegalPerson "yes";
                // otherwise they go under the linkman keys with isLegalPerson "no". linkmanisLegal
                // is "no" in both cases.
                if (isUpdateFr){
                    updateParams.put("userName",tvCardName.getText().toString());
                    updateParams.put("idCardNo",tvCardId.getText().toString());
                    updateParams.put("idCardStartDate",tvCardStart.getText().toString());
                    updateParams.put("idCardEndDate",tvCardEnd.getText().toString());
                    updateParams.put("isLegalPerson","yes");
                }else {
                    updateParams.put("linkman", tvCardName.getText().toString());
                    updateParams.put("linkmanIdCardNo", tvCardId.getText().toString());
                    updateParams.put("linkmanIdCardStartDate", tvCardStart.getText().toString());
                    updateParams.put("linkmanIdCardEndDate", tvCardEnd.getText().toString());
                    updateParams.put("isLegalPerson","no");
                }

            }
            Https.getUpdateLinkmanResult(activity, updateParams, new HttpResponse<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    if ("0000".equals(bean.getCode())){
                        showToast("提交成功，等待审核");
                        finish();
                    }else showToast(bean.getMsg());
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }


    /**
     * Reloads and compresses the picked image and sends it as Base64 "imgStr" with the phone and
     * the side type. The type ("idCardZ" or "idCardF") also chooses which views the response
     * fills.
     */
    private void bdyOCRPic(Uri uri, final String type) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", SPManager.instance(activity).getPhone());
        map.put("type", type);

        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            bitmap = UiUtils.compressBitmap(bitmap);
            //取出图片大小
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Log.i("图片尺寸", "" + out.toByteArray().length / 1024);
            map.put("imgStr", Base64.encodeToString(FilesHelper.getBitmapByte(bitmap), Base64.DEFAULT));

        } catch (IOException e) {
            e.printStackTrace();
        }

        Https.getOCRResult(activity, map, new HttpResponse<OCRBean>() {
            @Override
            public void onSuccess(OCRBean bean) {
                // A null response leaves the info block hidden and shows the server message.
                if (bean.getResponse()!=null){
                    llCardInfo.setVisibility(View.VISIBLE);
                    OCRBean.ResponseBean response = bean.getResponse();
                    // type is never null here, since the only callers pass literals.
                    if (type.equals("idCardZ")) {//身份证正面
                        tvCardId.setText(response.getIdCardNo());
                        tvCardName.setText(response.getIdCardName());
                        // The address is not shown; it is only kept in updateParams so
                        // updateCardInfo submits it.
                        updateParams.put("idCardAddress", response.getIdCardAddress());
                    }else if (type.equals("idCardF")){
                        // OCR dates go through parseDate so they match the yyyy-MM-dd form shown
                        // in read-only mode.
                        tvCardStart.setText(parseDate(response.getIdCardStartDate()));
                        tvCardEnd.setText(parseDate(response.getIdCardEndDate()));
                    }
                }else {
                    Toast.makeText(activity, bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Converts compact dates to dashed form, so "20200115" becomes "2020-01-15". Text already
     * containing "-", null, or empty is returned unchanged, and unparseable text falls back to the
     * input.
     */
    private String parseDate(String s) {
        String ss;
        if (s!=null&&!s.isEmpty()){
            if (!s.contains("-")){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date date = sdf.parse(s);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    ss=sdf2.format(date);
                } catch (ParseException e) {
                    ss=s;
                    e.printStackTrace();
                }
                return ss;
            }
        }
        return s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the picker is cancelled, leaves the views and updateParams
        // untouched.
        if (data == null) {
            return;
        }
        // Only request codes 151 and 152 are handled; picType, not the request code, decides front
        // or back.
        if (requestCode == 152 || requestCode == 151) {
            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                bitmap = UiUtils.compressBitmap(bitmap);
                // This Base64 string is what gets submitted; the OCR call encodes the image again
                // on its own.
                String beseImg = Base64.encodeToString(FilesHelper.getBitmapByte(bitmap), Base64.DEFAULT);
                // Any picType other than 1 or 2 stores nothing and runs no OCR.
                switch (picType){
                    case 1:
                        bdyOCRPic(uri, "idCardZ");
                        ivCard01.setImageURI(uri);
                        ivCardIcon01.setVisibility(View.GONE);
                        // For a non-user type not updating the legal person, the image goes under
                        // linkmansfz_z, and also under frsfz_z when isPerson is "yes". Otherwise
                        // only frsfz_z is set. userInfo is non-null here, because the pickers
                        // exist only in edit mode.
                        if (!isUser&&!isUpdateFr){
                            updateParams.put("linkmansfz_z", beseImg);
                            if ("yes".equals(userInfo.getIsPerson())){
                                updateParams.put("frsfz_z", beseImg);
                            }
                        }else {
                            updateParams.put("frsfz_z", beseImg);
                        }
                        break;
                    case 2:
                        bdyOCRPic(uri, "idCardF");
                        ivCardIcon02.setVisibility(View.GONE);
                        ivCard02.setImageURI(uri);
                        if (!isUser&&!isUpdateFr){
                            updateParams.put("linkmansfz_f", beseImg);
                            if ("yes".equals(userInfo.getIsPerson())){
                                updateParams.put("frsfz_f", beseImg);
                            }
                        }else {
                            updateParams.put("frsfz_f", beseImg);
                        }
                        break;
                }
            }catch (IOException e) {
                e.printStackTrace();
                showToast("图片读取失败，请重新选择");
            }
        }
    }

}
