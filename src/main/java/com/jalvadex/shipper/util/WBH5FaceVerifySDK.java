/*
 * One shared instance holds the page's pending chooser callback and starts the camera app's video
 * capture with request code VIDEO_REQUEST. The host activity must pass its onActivityResult
 * arguments to receiveH5FaceVerifyResult. That method matches the code, hands the recorded video's
 * Uri (or null) to whichever callback is waiting, and then clears it.
 */
package com.jalvadex.shipper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

// A web page's file chooser for video: records a video with the camera app and hands it back.
public class WBH5FaceVerifySDK {
    private static final int VIDEO_REQUEST = 0x11;
    private static WBH5FaceVerifySDK instance;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Only one of the two callbacks is set per request: the older chooser path passes a single-Uri
     * callback, and the newer one passes an array.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    public static WBH5FaceVerifySDK getInstance() {
        if (instance == null) {
            instance = new WBH5FaceVerifySDK();
        }
        return instance;
    }

    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public boolean recordVideoForApiBelow21(ValueCallback<Uri> callback, String acceptType, Activity activity) {
        uploadMessage = callback;
        recordVideo(activity);
        // Returning true tells the WebView that the app handles the chooser and will answer
        // through the callback later.
        return true;
    }

    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> callback, Activity activity, WebChromeClient.FileChooserParams params) {
        uploadMessageAboveL = callback;
        recordVideo(activity);
        return true;
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A value of 1 asks the camera app for high-quality video rather than low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }

    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            // Returning false lets the host activity handle other request codes itself.
            return false;
        }
        // A cancelled capture, or an OK result without data, still answers with null. Each
        // callback is nulled after use, so a stale one is never answered twice.
        Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadMessageAboveL = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        return true;
    }
}
