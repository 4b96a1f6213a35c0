/*
 * Subclass of PDFView that only forwards the XML-attribute constructor and adds no behaviour of
 * its own.
 */
package com.jalvadex.shipper.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.barteksc.pdfviewer.PDFView;

public class NestedScrollPDFView extends PDFView {

    public NestedScrollPDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
