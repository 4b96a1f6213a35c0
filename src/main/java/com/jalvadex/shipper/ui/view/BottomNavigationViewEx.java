/*
 * Adds helpers to the Material bottom navigation bar for label animation, label visibility, text
 * and icon size, and selecting by index. The label helpers reach each item's small and large label
 * TextViews through the menu view's children. They therefore depend on the Material library's item
 * layout ids.
 */
package com.jalvadex.shipper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView getLabel(int index, int id) {
        // Child index i of the menu view is taken to be menu item i. If the id is not found in
        // that child, this returns null.
        return ((ViewGroup) getMenuView()).getChildAt(index).findViewById(id);
    }

    public void enableAnimation(boolean enable) {
        // Disabling copies the small label's pixel size onto the large label, so the selected item
        // shows no size jump. Passing true does nothing, so an earlier copy is not undone.
        if (!enable) {
            for (int i = 0; i < getMenu().size(); i++) {
                TextView tvSmall = getLabel(i, com.google.android.material.R.id.navigation_bar_item_small_label_view);
                getLabel(i, com.google.android.material.R.id.navigation_bar_item_large_label_view).setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSmall.getTextSize());
            }
        }
    }

    public void enableShiftingMode(boolean enable) {
        // true gives automatic label visibility, while false keeps labels shown on every item.
        setLabelVisibilityMode(enable ? NavigationBarView.LABEL_VISIBILITY_AUTO : NavigationBarView.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setTextSize(float sp) {
        for (int i = 0; i < getMenu().size(); i++) {
            // TextView.setTextSize(float) takes sp. Both labels get the same size, which also
            // removes the selected-item size change.
            getLabel(i, com.google.android.material.R.id.navigation_bar_item_small_label_view).setTextSize(sp);
            getLabel(i, com.google.android.material.R.id.navigation_bar_item_large_label_view).setTextSize(sp);
        }
    }

    public void setIconSize(float dp) {
        // dp is converted to pixels for this screen's density; for example, 24 dp at density 2.0
        // gives 48 px. The int cast drops any fraction.
        setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public void setCurrentItem(int index) {
        // Selection goes through the item's menu id, so any listener that responds to id selection
        // fires as it would for a tap.
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }
}
