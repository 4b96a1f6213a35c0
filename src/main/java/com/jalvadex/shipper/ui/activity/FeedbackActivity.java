/*
 * Collects a problem description, an optional contact phone and an optional image, then posts them
 * with the consignor number. The image comes from the camera or the gallery through a two-item
 * sheet. Each path first requests its permissions through PermissionX and then starts an activity
 * with request code 2 or 1. onActivityResult turns the returned bitmap into Base64 in imgBase64,
 * and submitSuggestion sends that string. Only the description is required, and the screen closes
 * once the server answers "0000".
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description : 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {
    private EditText etContent;
    private ImageView ivImg;
    private EditText etPhone;
    private TextView tvSubmit;

    /**
     * Stays null until an image is picked; each later pick overwrites it.
     */
    private String imgBase64;

    @Override
    public View setContentView() {
        setTitle("意见反馈");
        View view = View.inflate(this, R.layout.activity_feedback, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        etContent = view.findViewById(R.id.et_content);
        ivImg = view.findViewById(R.id.iv_img);
        etPhone = view.findViewById(R.id.et_phone);
        tvSubmit = view.findViewById(R.id.tv_submit);

        ivImg.setOnClickListener(v -> {
            List<String> strs = new ArrayList<>();
            strs.add("相机");
            strs.add("相册");
            // A new sheet is built on every tap. Positions follow the order of strs: 0 opens the
            // camera, 1 the gallery.
            UiListSheetView view1 = new UiListSheetView(activity, 1);
            view1.setTitle("请选择");
            view1.setDataList(strs);
            view1.setOnItemClickListener((position, item) -> {
                view1.dismiss();
                if (position == 0) takePhoto();
                if (position == 1) choosePhoto();
            });
            view1.show();
        });

        tvSubmit.setOnClickListener(v -> {
            String content = etContent.getText().toString();
            // A blank description blocks submission; the phone and the image may be empty.
            if (content == null || content.isEmpty()) {
                showToast("请填写问题描述");
                return;
            }
            submitSuggestion();
        });
    }

    /**
     * 提交意见
     */
    private void submitSuggestion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("suggestionDescribe", etContent.getText().toString());
        // Carries the Base64 image data rather than a file path, and is null when no image was
        // chosen.
        map.put("imagePath", imgBase64);
        map.put("phone", etPhone.getText().toString());
        Https.getSubmitSuggestionResult(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // On any other code the server message is shown and the screen stays open so the
                // user can resubmit.
                if ("0000".equals(bean.getCode())) {
                    showToast("提交成功，谢谢您的反馈");
                    finish();
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 相机
     */
    private void takePhoto() {
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Request code 2 is handled as the camera result in onActivityResult.
                        startActivityForResult(intent, 2);
                    } else {
                        Toast.makeText(this, "您拒绝了相机权限，应用无法拍照", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 相册
     */
    private void choosePhoto() {
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        // Request code 1 is handled as the gallery result in onActivityResult.
                        startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(this, "您拒绝了存储权限，应用无法选择您的照片", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored; resultCode itself is not checked.
        if (data != null) {
            if (requestCode == 1) {
                Uri uri = data.getData();
                try {
                    // Loads the full-size picked image; it is compressed before encoding, and the
                    // preview shows the compressed bitmap.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    // 压缩图片
                    Bitmap newBitmap = UiUtils.compressBitmap(bitmap);
                    imgBase64 = Base64.encodeToString(FilesHelper.getBitmapByte(newBitmap), Base64.DEFAULT);
                    ivImg.setImageBitmap(newBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("图片读取失败，请重新选择");
                }
            }
            if (requestCode == 2) {
                //相机路径
                if (data.getExtras() != null) {
                    // With no output Uri set, the capture intent returns a small bitmap in the
                    // "data" extra, which is encoded without further compression.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    imgBase64 = Base64.encodeToString(FilesHelper.getBitmapByte(bitmap), Base64.DEFAULT);
                    ivImg.setImageBitmap(bitmap);
                }
            }
        }
    }
}
