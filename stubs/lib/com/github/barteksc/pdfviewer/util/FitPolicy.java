// Stand-in for the PDF viewer library's fit policy (no registry serves that library); see PDFView.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
