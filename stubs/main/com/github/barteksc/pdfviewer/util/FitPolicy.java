/* Stand-in for FitPolicy (com.github.barteksc.pdfviewer.util), which no registry serves: how a page is fitted
   into the view. */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH
}
