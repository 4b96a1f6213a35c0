/*
 * Screen with a surface view and a choose-image button, with its own back control instead of the
 * toolbar. Choosing an image first asks for storage permission through PermissionX, then opens the
 * system picker with request code 1. onActivityResult loads the picked image, compresses it with
 * UiUtils, and copies its pixels into an int array of width times height.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.util.StatusBarUtil;
import com.jalvadex.shipper.util.UiUtils;

import java.io.IOException;

public class ScanQRActivity extends BaseActivity {

    private FrameLayout flRoot;
    private LinearLayout llBack;
    private SurfaceView surfaceView;
    private LinearLayout llChooseImg;

    @Override
    public View setContentView() {
        hideToolbar(false);
        View view = View.inflate(this, R.layout.activity_scan_qr, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        flRoot = view.findViewById(R.id.fl_root);
        llBack = view.findViewById(R.id.ll_toolbar_left);
        llChooseImg = view.findViewById(R.id.ll_choose_img);
        surfaceView = view.findViewById(R.id.surfaceView);

        // On KitKat and later the root is padded by the status bar height, so the content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flRoot.setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0);
        }

        llBack.setOnClickListener(v -> finish());
        initCaptureHelper();
        llChooseImg.setOnClickListener(v -> {
            choosePhoto();
        });
    }

    private void choosePhoto() {
        // If permission is denied, only a toast is shown and the picker is not opened.
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        // Request code 1 is the one onActivityResult matches.
                        startActivityForResult(intent, 1);
                    } else {
                        showToast("您拒绝了存储权限，应用无法选择您的照片");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a null intent, such as when nothing was picked, are ignored.
        if (requestCode == 1 && data != null) {
            // 获取选中图片的路径
            Uri imageUri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                bitmap = UiUtils.compressBitmap(bitmap);
                // The result of compressBitmap is null-checked before its size is read.
                if (bitmap != null) {
                    // One int is used per pixel; for example 100 by 50 gives 5000 entries. A
                    // stride equal to the width packs the rows back to back.
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                }
            } catch (IOException e) {
                // Read failures are only logged, and the user sees no message.
                e.printStackTrace();
            }
        }
    }

    public void initCaptureHelper() {
    }
}
