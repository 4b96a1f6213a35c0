// Stand-in for AndroidPdfViewer's FitPolicy. Nothing is drawn, so the policy has no effect.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH
}
