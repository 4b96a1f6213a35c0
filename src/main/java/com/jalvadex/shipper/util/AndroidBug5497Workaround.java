/*
 * Sets the height of the activity's first content child from the visible window frame while the
 * soft keyboard is up. assistActivity registers a global-layout listener. On each layout pass the
 * listener compares the frame's bottom with the last value it saw, and it changes the layout only
 * when that value moved.
 */
package com.jalvadex.shipper.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

// Resizes the content to the area above the soft keyboard, which adjustResize does not do for
// windows laid out under the status bar.
public class AndroidBug5497Workaround {
    private View childOfContent;
    /**
     * Starts at 0, so the first layout pass with a nonzero bottom always sets a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The listener holds the only reference to the new instance, so the caller does not need
        // to keep it.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChildOfContent);
    }

    private void resizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childOfContent.getRootView().getHeight();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
            // A drop of more than a quarter of the root height counts as a keyboard. With a 2000
            // px root and a bottom of 1200, the gap is 800 > 500, so the height becomes 1200. With
            // a bottom of 1900, the gap is 100, so the height goes back to MATCH_PARENT.
            lp.height = fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow : FrameLayout.LayoutParams.MATCH_PARENT;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
