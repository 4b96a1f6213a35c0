// Stand-in for SmartRefreshLayout's MaterialHeader: an empty view inside the refresh layout; it draws nothing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MaterialHeader extends View {
    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSchemeColors(int... colors) {
    }
}
