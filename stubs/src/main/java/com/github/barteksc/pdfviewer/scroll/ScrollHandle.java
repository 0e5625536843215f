/*
 * Stand-in for barteksc android-pdf-viewer (not served by any registry), written from the app's
 * calls only: shows every page of a PDF file, rendered with android.graphics.pdf.PdfRenderer.
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
