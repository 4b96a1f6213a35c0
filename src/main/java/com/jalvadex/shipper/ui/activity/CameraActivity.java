/*
 * Full-screen camera that captures one photo, straightens it, shrinks it and saves it, then hands
 * the saved file's Uri back to the caller. The launcher's "picType" extra picks which of three
 * card guide layouts to show, the light button toggles the torch, and the take button starts a
 * capture. The listener registered in initView does all processing on the captured bytes before
 * finishing with result code 100, and the lifecycle overrides open, close and release the camera
 * view in step with the activity.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.util.Exif;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.UiUtils;

import java.io.File;

public class CameraActivity extends BaseActivity {
    private LinearLayout llCard;
    private LinearLayout llCard01;
    private LinearLayout llCard02;
    private ImageView ivLight;
    private CameraView camera;
    private ImageView ivTake;
    private TextView tvClose;
    /**
     * Mirrors the flash mode last set on the camera, so the light button knows whether the next
     * tap turns the torch on or off.
     */
    private boolean isOpenLight = false;
    private boolean isBack = true;
    /**
     * Read from the "picType" extra: 0, 1 and 2 each choose one guide layout, and any other value,
     * including the default -1, makes none of the three visible here.
     */
    private int picType;

    @Override
    public View setContentView() {
        hideToolbar(false);
        picType = getIntent().getIntExtra("picType", -1);
        View inflate = View.inflate(this, R.layout.activity_camera, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        camera = inflate.findViewById(R.id.camera);
        llCard = inflate.findViewById(R.id.ll_card);
        llCard01 = inflate.findViewById(R.id.ll_card_01);
        llCard02 = inflate.findViewById(R.id.ll_card_02);
        ivLight = inflate.findViewById(R.id.iv_light);
        ivTake = inflate.findViewById(R.id.iv_take);
        tvClose = inflate.findViewById(R.id.tv_close);

        switch (picType){
            case 0:
                llCard.setVisibility(View.VISIBLE);
                break;
            case 1:
                llCard01.setVisibility(View.VISIBLE);
                break;
            case 2:
                llCard02.setVisibility(View.VISIBLE);
                break;
        }

        ivLight.setOnClickListener(view -> {
            if (isOpenLight) {
                isOpenLight = false;
                camera.setFlash(Flash.OFF);
            } else {
                isOpenLight = true;
                camera.setFlash(Flash.TORCH);
            }
        });

        tvClose.setOnClickListener(view -> {
            finish();
        });

        ivTake.setOnClickListener(view -> {
            camera.takePicture();
        });

        camera.addCameraListener(new CameraListener() {

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);

                byte[] data = result.getData();
                // The captured bytes are turned into Base64 text only so the string-based
                // FilesHelper decoder can build a bitmap from them.
                Bitmap bitmap = FilesHelper.base64ToBitmap(Base64.encodeToString(data, Base64.DEFAULT));
                // The orientation read from the bytes' Exif data is used as degrees by postRotate,
                // so a value of 90 turns the bitmap a quarter turn clockwise before it is scaled
                // down.
                int orientation = Exif.getOrientation(data);
                Logger.d("orientation:" + orientation);
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                // Copies the full source area through the rotation matrix with filtering on; for
                // 90 or 270 degrees the result's width and height come out swapped.
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Bitmap smallBitmap = UiUtils.getSmallBitmap(getApplicationContext(), bitmap1);

                // Uptime in milliseconds gives a per-capture file name such as 123456.png.
                String imgName = SystemClock.uptimeMillis() + ".png";

                File file = FilesHelper.saveBitmapFile(smallBitmap, FilesHelper.getAppFilePath(activity), imgName);
                Intent intent = new Intent();
                intent.setData(Uri.fromFile(file));
                // The caller receives result code 100 with the saved file's Uri as data, and the
                // activity closes right after.
                setResult(100, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera field is set only in initView, so these checks skip the call if the layout
        // was never inflated.
        if (null != camera) {
            camera.open();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != camera) {
            camera.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != camera) {
            camera.destroy();
        }
    }
}
