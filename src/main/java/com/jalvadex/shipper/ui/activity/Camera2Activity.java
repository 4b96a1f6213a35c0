/*
 * Face verification screen. A captured photo is rotated by its EXIF orientation, compressed, and
 * sent base64-encoded to the authentication service with the stored phone and the ID number and
 * name from the intent. On a pass, if no pending form JSON is stored under "json_file", the photo
 * is saved to a file and its Uri returned with result code 100; otherwise the photo is added to
 * that form as faceImage, the consignor registration is submitted and AuthResultActivity opened,
 * with result 200 on success. The camera is closed on capture and reopened on each failure path,
 * and follows the activity lifecycle otherwise.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AddConsignorBean;
import com.jalvadex.shipper.http.bean.AuthenticationBean;
import com.jalvadex.shipper.ui.view.UiProgressSheetView;
import com.jalvadex.shipper.util.DataHolder;
import com.jalvadex.shipper.util.Exif;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Camera2Activity extends BaseActivity {

    CameraView camera;
    /**
     * Records the facing last set by ivLight; starting false, the first tap switches to the back
     * camera.
     */
    private boolean isBack = false;
    private ImageView ivImg, ivLight, ivTake;
    private TextView tvClose;
    private UiProgressSheetView progressSheetView;
    private File infoFile;

    @Override
    public View setContentView() {

        setToolbarColor(Color.BLACK);
        setTitle("人像认证");
        View view = View.inflate(this, R.layout.activity_camera2, null);
        infoFile = (File) getIntent().getSerializableExtra("info");
        initView(view);
        return view;
    }

    private void initView(View view) {

        camera = view.findViewById(R.id.camera);
        ivImg = view.findViewById(R.id.iv_img);
        ivLight = view.findViewById(R.id.iv_light);
        ivTake = view.findViewById(R.id.iv_take);
        tvClose = view.findViewById(R.id.tv_close);

        ivLight.setOnClickListener(v -> {
            if (isBack) {
                isBack = false;
                camera.setFacing(Facing.FRONT);
            } else {
                isBack = true;
                camera.setFacing(Facing.BACK);
            }
        });

        tvClose.setOnClickListener(v -> finish());

        ivTake.setOnClickListener(v -> camera.takePicture());


        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // Closing the camera stops a second capture while the request runs; each failure
                // branch reopens it.
                camera.close();
                byte[] data = result.getData();
                // The JPEG bytes go through a base64 round trip to be decoded into a Bitmap.
                Bitmap bitmap = FilesHelper.base64ToBitmap(Base64.encodeToString(data, Base64.DEFAULT));
                // EXIF orientation in degrees from the JPEG bytes; for example 90 makes the matrix
                // turn the bitmap 90 degrees so it is upright before compression.
                int rotation = Exif.getOrientation(data);
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap compressBitmap = UiUtils.compressBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                // The compressed bytes, not the original capture, are uploaded and later saved or
                // submitted.
                authentication(FilesHelper.getBitmapByte(compressBitmap));
                super.onPictureTaken(result);
            }


        });

    }

    private void authentication(byte[] bytes) {

        Map<String, String> params = new HashMap<>();
        params.put("phone", SPManager.instance(activity).getPhone());
        params.put("idCardNo", getIntent().getStringExtra("idCardNo"));
        params.put("userName", getIntent().getStringExtra("userName"));
        String imgBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        params.put("imgStr", imgBase64);
        Https.getAuthenticationResult(activity, params, new HttpResponse<AuthenticationBean>() {

            @Override
            public void onSuccess(AuthenticationBean bean) {
                if (bean.getResponse() != null) {

                    // Only resCode "0000" counts as passed; any other code reopens the camera and
                    // shows a retry tip.
                    if (bean.getResponse().getResCode().equals("0000")) {
                        //认证成功
                        Toast.makeText(activity, "人脸认证成功", Toast.LENGTH_SHORT).show();

                        progressSheetView = new UiProgressSheetView(activity, 0);
                        progressSheetView.setMessage("加载中，请稍后");
                        progressSheetView.show();

                        // The DataHolder read, the JSON parse and any file write run off the main
                        // thread; submit posts the network call back to the UI thread.
                        new Thread(() -> {

                            String data = DataHolder.getInstance().getData(activity, "json_file");
                            // With no pending form the caller only wants the photo: it is written
                            // to the app file path as, for example, 123456.png named from
                            // uptimeMillis, and its Uri returned with result code 100.
                            if (data == null || data.isEmpty()) {
                                String fileName = SystemClock.uptimeMillis() + ".png";
                                File file = FilesHelper.byte2File(bytes, FilesHelper.getAppFilePath(activity), fileName);
                                Intent intent = new Intent();
                                Uri uri = Uri.fromFile(file);
                                intent.setData(uri);
                                setResult(100, intent);
                                progressSheetView.dismiss();
                                finish();
                                return;
                            }
                            // The stored form JSON is parsed into a raw map and cleared from
                            // DataHolder so it is consumed once, then the same base64 photo is
                            // added as faceImage.
                            HashMap hashMap = new Gson().fromJson(data, HashMap.class);

                            DataHolder.getInstance().clear(activity, "json_file");
                            hashMap.put("faceImage", imgBase64);
                            submit(hashMap);
                        }).start();


                    } else {
                        //认证失败
                        camera.open();
                        showTip("人像认证失败，请重试", R.mipmap.ic_auth_failed);
                    }
                } else {
                    camera.open();
                    Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed() {
                camera.open();
            }
        });

    }


    //提交
    private void submit(HashMap<String, String> params) {

        // Called from the worker thread, so the request and its callbacks, which touch the dialog
        // and start activities, are moved onto the UI thread.
        runOnUiThread(() -> {
            if (params == null) {
                System.out.println("参数为空");
                return;
            }
            Https.getAddConsignorResult(activity, params, new HttpResponse<AddConsignorBean>() {

                @Override
                public void onSuccess(AddConsignorBean bean) {
                    progressSheetView.dismiss();

                    Intent intent = new Intent(activity, AuthResultActivity.class);
                    // A non-null response is taken as the consignor number and stored with type
                    // "user" before the success screen opens and this screen returns 200.
                    if (bean.getResponse() != null) {
                        intent.putExtra("isFailed", false);
                        SPManager.instance(activity).setConsignorNum(bean.getResponse());
                        SPManager.instance(activity).setConsignorType("user");
                        startActivity(intent);
                        setResult(200);
                        finish();
                    } else {
                        //提交失败
                        camera.open();
                        // On failure the failed result screen opens but this screen stays, with
                        // the camera reopened for another try.
                        intent.putExtra("isFailed", true);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailed() {
                    progressSheetView.dismiss();
                    camera.open();
                    Toast.makeText(activity, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }


    /**
     * onResume opens and onPause closes the camera, so it is released while the screen is in the
     * background; onDestroy frees it for good.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            camera.open();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.destroy();
        }
    }


}
