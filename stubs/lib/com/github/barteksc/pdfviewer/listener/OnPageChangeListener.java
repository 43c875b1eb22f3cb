// Stand-in for the PDF viewer library's listener (no registry serves that library); see PDFView.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
