/*
 * A full-screen overlay attached to an activity's decor view. showBackgroundShadow adds the view
 * if it is not attached yet and fades it in over 200 ms. hideBackgroundShadow detaches it at once,
 * with no fade.
 */
package com.jalvadex.shipper.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

public class BackgroundShadowView extends View {
    private Activity activity;

    private BackgroundShadowView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Each call makes a new instance. A caller must keep the instance it showed in order to hide
     * it later.
     */
    public static BackgroundShadowView getInstance(Activity activity) {
        return new BackgroundShadowView(activity);
    }

    public void showBackgroundShadow() {
        // The parent check stops repeated show calls from adding the same view twice. A second
        // call only replays the fade.
        if (getParent() == null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        AlphaAnimation alphaInAnimation = new AlphaAnimation(0, 1);
        alphaInAnimation.setDuration(200);
        startAnimation(alphaInAnimation);
    }

    public void hideBackgroundShadow() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
