/*
 * ORs the light-status-bar flag into the decor view's existing flags so the other flags survive.
 * Below Android M the flag does not exist, so nothing changes.
 */
package com.jalvadex.shipper.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarMode {

    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
