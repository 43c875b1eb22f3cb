// Stand-in for the PDF viewer library's listener (no registry serves that library); see PDFView.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
