/*
 * Static helpers for activities: bitmap downscaling, view snapshots, dp conversion, display size
 * and hiding the soft keyboard.
 */
package com.jalvadex.shipper.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

    public static Bitmap compressBitmap(Bitmap bitmap) {
        return scale(bitmap, 1280);
    }

    public static Bitmap getSmallBitmap(Context context, Bitmap bitmap) {
        return scale(bitmap, context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * Scales so the longer side equals max and keeps the aspect ratio using integer math:
     * 4000x3000 with max 1280 becomes 1280x960. A bitmap already within max comes back as the same
     * object, and each side stays at least 1 px.
     */
    private static Bitmap scale(Bitmap bitmap, int max) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= max) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * max / side), Math.max(1, bitmap.getHeight() * max / side), true);
    }

    public static Bitmap getScreenImage(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which casts to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token is the window token shared by every view in the activity, so the
        // keyboard hides whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
