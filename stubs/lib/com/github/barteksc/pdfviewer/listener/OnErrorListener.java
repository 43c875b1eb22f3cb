// Stand-in for the PDF viewer library's listener (no registry serves that library); see PDFView.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
