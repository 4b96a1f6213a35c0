package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.permissionx.guolindev.PermissionX;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.ui.view.NestedScrollWebView;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.NetworkHelpers;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.WBH5FaceVerifySDK;

import java.io.File;

public class WebActivity extends LocalActivity {

    private ProgressBar pbLoadPage;
    private NestedScrollWebView webView;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private boolean isPer;
    private LinearLayout llNoNetwork;
    private int index = 0;

    private SmartRefreshLayout refreshLayout;
    private MaterialHeader mhRefresh;
    private TextView tvMsg;

    @Override
    public View onCreateView() {
        // Sets the static PerUtil.isPer flag that backToApp reads later; this class only ever sets
        // it to true.
        if((isPer = getIntent().getBooleanExtra("isPer", false))){
            PerUtil.isPer = true;
            setToolbarColorId(R.color.per);
        }
        // Keeps the back menu only for URLs ending in xieyi.htm or zhengce.htm; a null URL also
        // hides it.
        if (getIntent().getStringExtra("url") == null || (!getIntent().getStringExtra("url").endsWith("xieyi.htm") && !getIntent().getStringExtra("url").endsWith("zhengce.htm"))) {
            hideBackMenu();
        }
        View view = View.inflate(this, R.layout.activity_web, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mhRefresh = view.findViewById(R.id.mh_refresh);
        mhRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        pbLoadPage = view.findViewById(R.id.pb_load_page);
        webView = view.findViewById(R.id.webView);
        tvMsg = view.findViewById(R.id.tv_msg);
        llNoNetwork = view.findViewById(R.id.ll_no_network);
        // Page titles from onReceivedTitle land here, so the title is kept to one line of about 11
        // ems, ending in an ellipsis.
        tvToolbarCenterText.setMaxEms(11);
        tvToolbarCenterText.setEllipsize(TextUtils.TruncateAt.END);
        tvToolbarCenterText.setSingleLine(true);
        tvToolbarCenterText.setMaxLines(1);

        // Reloading starts a new page load, and onPageStarted then hides this panel again.
        llNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });

        refreshLayout.finishRefresh();
        // Pull-to-refresh reloads the page, and onProgressChanged ends the refresh animation when
        // progress reaches 100.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            webView.reload();
        });

        loadUrl();
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A file-chooser callback still pending when the activity resumes is answered with null,
        // so the page is not left waiting for a file.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
        if (NetworkHelpers.isNetworkConnected(this)) {
            llNoNetwork.setVisibility(View.GONE);
        } else {
            llNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    public void loadUrl() {
        final String url = getIntent().getStringExtra("url");
        // For the external authentication page matched here, the whole toolbar is hidden.
        if (url != null && url.contains("fadada.com") && url.contains("synsAuthentication.action")) {
            hideToolbar(true);
        }
        System.out.println(url);
        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the no-network panel; a failed image or script
                // inside a page does not.
                if (request.isForMainFrame()) {
                    llNoNetwork.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                llNoNetwork.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
        NestedScrollWebView.setWebContentsDebuggingEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown and updated below 100 and hidden at 100; for example, 40 shows
                // the bar at 40, and 100 also ends the pull-to-refresh.
                if (newProgress == 100) {
                    pbLoadPage.setVisibility(View.GONE);
                    refreshLayout.finishRefresh(true);
                } else {
                    if (View.GONE == pbLoadPage.getVisibility()) {
                        pbLoadPage.setVisibility(View.VISIBLE);
                    }
                    pbLoadPage.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
                System.out.println("title：" + title);
                System.out.println("url：" + url);
            }

            // 旧版WebView的文件选择回调
            public void openFileChooser(ValueCallback<Uri> valueCallback, String mimeType) {
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(valueCallback, mimeType, WebActivity.this)) {

                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(valueCallback, s, WebActivity.this)) {

                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0){
                    Logger.d(acceptTypes[0]);
                    if ("image/*".equals(acceptTypes[0])) {
                        mUploadCallbackAboveL = filePathCallback;
                        recordImage();
                        return true;
                    }
                }
                if (!WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, WebActivity.this, fileChooserParams)) {
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }

        });

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back goes through the WebView's history first; on the first page, false lets the
                // activity handle Back.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView.canGoBack()) {
                        webView.goBack();//返回上一页面
                        return true;
                    }
                }
                return false;
            }

        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // Downloads are handed to whatever app handles ACTION_VIEW for the URL, not saved
                // by this activity.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Exposes the Android inner class to page scripts as the global object "Android"; only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new Android(), "Android");
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView, getApplicationContext());
        // An "img=" prefix is not a URL: the rest is passed as the imgUrl query parameter to the
        // bundled Empty.html asset. For example, "img=a.jpg" loads Empty.html?imgUrl=a.jpg.
        if (url != null && url.startsWith("img=")) {
            webView.loadUrl("file:///android_asset/Empty.html?imgUrl=" + url.substring(4));
        } else {
            webView.loadUrl(url == null ? "" : url);
        }
    }

    private void recordVideo() {
        Logger.d("开始摄像");
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // Limits recording to 5 seconds; request code 1 is the branch of
                        // onActivityResult that reads the video URI from intent.getData().
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//控制视频的质量，0代表质量最低
                        //视频录制完成后立即返回当前activity
                        intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
                        startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(this, "您拒绝了相机权限，应用无法拍照", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void recordImage() {
        Logger.d("开始拍照");
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // With no EXTRA_OUTPUT, the camera returns only a thumbnail Bitmap in the
                        // "data" extra, which onActivityResult reads under request code 2.
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(camera, 2);
                    } else {
                        Toast.makeText(this, "您拒绝了相机权限，应用无法拍照", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The SDK sees every result first; if it claims one, no other handling runs.
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, intent)) {
            return;
        }
        if (requestCode == 2) {
            // The photo is saved as img.png in the app's file path and its file URI goes to the
            // pending callback. With no extras, for example after cancelling, the callback stays
            // pending until onResume answers it with null.
            if (mUploadMessage != null || mUploadCallbackAboveL != null) {
                Bundle extras = null;
                if (intent != null) {
                    extras = intent.getExtras();
                }
                if (extras != null) {
                    Bitmap bmp = (Bitmap) extras.get("data");//提取相机返回的信息
                    File file = FilesHelper.saveBitmapFile(bmp, FilesHelper.getAppFilePath(this), "img.png");
                    Uri uri = Uri.fromFile(file);
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(uri);
                        mUploadMessage = null;
                    }
                }
            }
        } else if (requestCode == 1) {
            // The URI is taken only on RESULT_OK with an intent. Otherwise a pending callback gets
            // an empty array, or Uri.EMPTY on the single-URI path.
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (mUploadCallbackAboveL != null) {
                if (resultCode == RESULT_OK || requestCode == 100) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
                    mUploadCallbackAboveL = null;
                }
            } else if (mUploadMessage != null) {
                if (resultCode == RESULT_OK || requestCode == 100) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != 2 || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data == null) {
                results = new Uri[]{data.getData()};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Makes the toolbar title visible again, if the toolbar has one.
     */
    public void showWebPageTitle() {
        if (tvToolbarCenterText != null) {
            tvToolbarCenterText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The bridge object page scripts call as Android.backToApp(). When isPer is set, it opens
     * PerOrderListActivity; otherwise it returns result code 100 to the caller. Both paths finish
     * this activity.
     */
    private class Android {
        @JavascriptInterface
        public void backToApp() {
            if(PerUtil.isPer){
                startActivity(new Intent(WebActivity.this, PerOrderListActivity.class));
            }else{
                setResult(100);
                finish();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the superclass teardown, and drops the reference.
        webView.destroy();
        webView = null;
    }


}
