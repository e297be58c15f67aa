// Stand-in for barteksc AndroidPdfViewer's FitPolicy.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH
}
