/*
 * Shows a picture, whose Uri arrives as the launching Intent's data, in a zoomable PhotoView and
 * lets the user turn it in 90-degree steps. On submit it builds a bitmap from the parent
 * FrameLayout through UiUtils.getScreenImage and shrinks it with getSmallBitmap. It then writes
 * the bitmap as a PNG into the app file path and returns that file's Uri with result code 100.
 * Close finishes without setting a result.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.UiUtils;

import java.io.File;

public class SelectPhotoActivity extends BaseActivity {
    private LinearLayout llCard01;
    private TextView tvSubmit, tvClose;
    private FrameLayout flParent;
    private PhotoView pvPhoto;
    private ImageView ivRotation;

    private boolean hasHW = false;
    private Uri picUri;

    @Override
    public View setContentView() {
        // picUri is read before inflating so initView can load it; with no data Uri the PhotoView
        // is left without an image.
        picUri = getIntent().getData();

        hideToolbar(false);
        View view = View.inflate(this, R.layout.activity_select_photo, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        flParent = view.findViewById(R.id.fl_parent);
        pvPhoto = view.findViewById(R.id.photo_view);
        llCard01 = view.findViewById(R.id.ll_card_01);
        tvSubmit = view.findViewById(R.id.tv_submit);
        ivRotation = view.findViewById(R.id.iv_rotation);
        tvClose = view.findViewById(R.id.tv_close);

        pvPhoto.setEnabled(true);
        pvPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (picUri != null) {
            pvPhoto.setImageURI(picUri);
        }

        tvClose.setOnClickListener(v -> finish());
        tvSubmit.setOnClickListener(v -> {
            Bitmap bitmap = UiUtils.getScreenImage(flParent);

            //对图片进行压缩
            bitmap = UiUtils.getSmallBitmap(getApplicationContext(), bitmap);
            // The name comes from uptime in milliseconds, so a value of 123456 gives the file
            // "123456.png".
            String picNotePath = SystemClock.uptimeMillis() + ".png";
            File file = FilesHelper.saveBitmapFile(bitmap, FilesHelper.getAppFilePath(activity), picNotePath);

            Uri uri = Uri.fromFile(file);
            // Callers must check result code 100; the data is a file Uri pointing at the saved
            // PNG.
            setResult(100, new Intent().setData(uri));
            finish();
        });

        ivRotation.setOnClickListener(v -> setRotation());
    }

    /**
     * The angle accumulates without wrapping and is passed as an absolute value: after four taps
     * it is 360, and each tap turns the photo 90 degrees further.
     */
    private int nowRotation = 0;
    private void setRotation(){
        nowRotation = nowRotation+90;
        pvPhoto.setRotationTo(nowRotation);

    }
}
