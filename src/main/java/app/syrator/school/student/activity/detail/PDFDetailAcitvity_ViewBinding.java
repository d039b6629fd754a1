/*
 * Binds PDFDetailAcitvity's PDF view, title and page-counter fields by id under a root view, and
 * nulls them on unbind. Lookups fail if the layout is not set first, and unbind works only once.
 */
package app.syrator.school.student.activity.detail;

import android.view.View;
import android.widget.TextView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

public class PDFDetailAcitvity_ViewBinding implements Unbinder {
  private PDFDetailAcitvity target;

  public PDFDetailAcitvity_ViewBinding(PDFDetailAcitvity target) {
    // The decor view is the root, so ids are found anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public PDFDetailAcitvity_ViewBinding(PDFDetailAcitvity target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not a PDFView.
    target.app_common_pdf_view = Utils.findRequiredViewAsType(source, R.id.app_common_pdf_view, "field 'app_common_pdf_view'", PDFView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_pdf_page_tv = Utils.findRequiredViewAsType(source, R.id.app_common_pdf_page_tv, "field 'app_common_pdf_page_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    PDFDetailAcitvity target = this.target;
    // Fails on a repeated unbind because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_pdf_view = null;
    target.app_common_head_tv_title = null;
    target.app_common_pdf_page_tv = null;
  }
}
