// Stand-in for AndroidPdfViewer's PDFView: an empty view that draws nothing. load() on a non-null
// source counts it as a one-page document and calls the render listener with 1 at once.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.InputStream;

public class PDFView extends View {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;
        private OnRenderListener onRenderListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRenderListener = listener;
            return this;
        }

        public void load() {
            if (stream != null && onRenderListener != null) {
                onRenderListener.onInitiallyRendered(1);
            }
        }
    }
}
