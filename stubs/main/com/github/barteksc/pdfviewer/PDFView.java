/* Stand-in for PDFView (com.github.barteksc.pdfviewer), which no registry serves; its pdfium renderer has no
   JVM build and Android's PdfRenderer does not run under Robolectric. A plain viewer: the page count is read
   from the file (its "/Type /Page" objects), one page at a time is drawn as a sheet of the file's page size
   fitted to the view's width, with its number; a vertical fling turns the page, and every page change
   (on load too) is reported to the OnPageChangeListener. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private final Paint sheetPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private int pageCount;
    private int currentPage;
    private float pageWidth = 595;
    private float pageHeight = 842;
    private boolean swipeEnabled = true;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        sheetPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || Math.abs(velocityY) < Math.abs(velocityX)) {
                    return false;
                }
                jumpTo(velocityY < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Shows the given page (kept within the document) and reports it. */
    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private void load(File file, int defaultPage) {
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            Log.e("PDFView", "load pdf error", e);
            return;
        }
        int count = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            count++;
        }
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            pageWidth = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
            pageHeight = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
        }
        pageCount = count;
        jumpTo(defaultPage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) {
            return;
        }
        // FitPolicy.WIDTH: the sheet takes the view's width and the page's proportions.
        float sheetHeight = getWidth() * pageHeight / pageWidth;
        canvas.drawRect(0, 0, getWidth(), sheetHeight, sheetPaint);
        canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, sheetHeight / 2f, textPaint);
    }

    public class Configurator {

        private final File file;
        private int defaultPage;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            swipeEnabled = enableSwipe;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        /** Only FitPolicy.WIDTH exists: pages always take the view's width. */
        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        /** The page count and size are read from the file's object dictionaries, which a password does not
            lock, so none is needed. */
        public Configurator password(String password) {
            return this;
        }

        /** No scroll handle is drawn: the page number is on the sheet. */
        public Configurator scrollHandle(View scrollHandle) {
            return this;
        }

        /** One page is shown at a time, so a fling always snaps to one page and pages need no spacing. */
        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage);
        }
    }
}
