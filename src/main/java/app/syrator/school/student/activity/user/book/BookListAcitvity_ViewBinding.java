/*
 * Connects the activity's annotated fields to the views in its layout and releases them later. The
 * one-argument constructor searches the window's decor view, so it must run after setContentView.
 * Each lookup requires the view to exist with the stated type. unbind nulls every field and the
 * target, so a second call throws.
 */
package app.syrator.school.student.activity.user.book;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookListAcitvity_ViewBinding implements Unbinder {
  private BookListAcitvity target;

  public BookListAcitvity_ViewBinding(BookListAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookListAcitvity_ViewBinding(BookListAcitvity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is absent or the view has
    // another type, so a layout change shows up at bind time.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_student_tv_remark = Utils.findRequiredViewAsType(source, R.id.app_student_tv_remark, "field 'app_student_tv_remark'", TextView.class);
    target.app_student_tv_name = Utils.findRequiredViewAsType(source, R.id.app_student_tv_name, "field 'app_student_tv_name'", TextView.class);
    target.app_student_tv_num = Utils.findRequiredViewAsType(source, R.id.app_student_tv_num, "field 'app_student_tv_num'", TextView.class);
  }

  @Override
  public void unbind() {
    BookListAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and any later code that touches them throws.
    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_student_tv_remark = null;
    target.app_student_tv_name = null;
    target.app_student_tv_num = null;
  }
}
