/*
 * WebView subclass with only the plain and XML-attribute constructors, both passed straight to
 * WebView. It adds no behaviour.
 */
package com.jalvadex.shipper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView {

    public NestedScrollWebView(Context context) {
        super(context);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
