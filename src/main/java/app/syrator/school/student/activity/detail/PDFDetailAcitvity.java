/*
 * Shows a PDF file from a local path passed in the "ITEM_PATH" intent extra, with a page counter
 * in a text view. initView sets up the viewer to swipe, snap and fit pages to width, starting at
 * the first page. A page-change listener keeps the counter in "current/total" form.
 */
package app.syrator.school.student.activity.detail;

import android.os.Bundle;
import android.widget.TextView;

import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

public class PDFDetailAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_pdf_view)
    PDFView app_common_pdf_view;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_pdf_page_tv)
    TextView app_common_pdf_page_tv;


    private String ITEM_PATH = "";

 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pdf_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
         app_common_head_tv_title.setText("文档详情");
        // A missing extra makes this null, and new File(null) then throws a NullPointerException.
        ITEM_PATH = getIntent().getStringExtra("ITEM_PATH");


        //从文件加载
        app_common_pdf_view.fromFile(new File(ITEM_PATH))
                .enableSwipe(true)
                .defaultPage(0)
                .password(null)
                .scrollHandle(null)
                .pageSnap(true)
                .autoSpacing(true)
                .pageFling(true)
                .onPageChange(onPageChangeListener)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load();

        // Written once right after load() is called; later updates come from the listener.
        app_common_pdf_page_tv.setText("1/" + app_common_pdf_view.getPageCount());
    }

    /**
     * The field initializer runs before onCreate, so the listener already exists when initView
     * passes it to the builder.
     */
    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            // page is zero-based, so the third page of 12 shows as "3/12" (2 + 1).
            app_common_pdf_page_tv.setText((page +1) + "/" + app_common_pdf_view.getPageCount());
        }


    };


}
