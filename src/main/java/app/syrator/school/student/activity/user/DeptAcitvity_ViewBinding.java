/*
 * Looks up the header title TextView for a DeptAcitvity, by default within the window's decor
 * view. It releases the reference in unbind, which throws if called a second time.
 */
package app.syrator.school.student.activity.user;

import android.view.View;
import android.widget.TextView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeptAcitvity_ViewBinding implements Unbinder {
  private DeptAcitvity target;

  public DeptAcitvity_ViewBinding(DeptAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeptAcitvity_ViewBinding(DeptAcitvity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the view is missing or has
    // another type.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    DeptAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
  }
}
