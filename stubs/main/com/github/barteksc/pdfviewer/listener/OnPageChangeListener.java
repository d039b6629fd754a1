/* Stand-in for OnPageChangeListener (com.github.barteksc.pdfviewer.listener), which no registry serves: told
   the page now shown (from 0) and the page count. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
