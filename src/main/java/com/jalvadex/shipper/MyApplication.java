/*
 * Sets up process-wide services when the app starts and holds static state shared between screens:
 * a list of registered activities that clearActivity finishes in one go, and a send-success flag
 * that MainActivity reads on resume.
 */
package com.jalvadex.shipper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.jalvadex.shipper.util.DataHolder;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static List<Activity> lists = new ArrayList<>();
    private static boolean sendSuccess = false;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets later start-up code load classes from secondary
        // dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The committed androidx.cardview.R names attrs at 0x7f04...., which legacy aapt places at 0x7f01....
        System.arraycopy(R.styleable.CardView, 0, androidx.cardview.R.styleable.CardView, 0, R.styleable.CardView.length);
        // The CardView id copy above must run before any card view is inflated. The app's array
        // must be no longer than the library's 13 entries, or arraycopy throws.
        Fresco.initialize(this);
        // 初始化百度地图
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.GCJ02);
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // Hide thread info
                .methodCount(0)         // Show no method lines
                .methodOffset(7)        // Hide internal method calls up to this offset
                .tag("shipperlog")      // Custom tag for each log
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        // Clears the entries named json_file and json_file_long through DataHolder on every
        // process start.
        DataHolder.getInstance().clear(this, "json_file");
        DataHolder.getInstance().clear(this, "json_file_long");
    }

    public static void addActivity(Activity activity) {
        lists.add(activity);
    }

    public static void clearActivity() {
        if (lists != null) {
            for (Activity activity : lists) {
                activity.finish();
            }
            lists.clear();
        }
    }

    public static void setSendSuccess(boolean s) {
        sendSuccess = s;
    }

    public static boolean isSendSuccess() {
        return sendSuccess;
    }
}
