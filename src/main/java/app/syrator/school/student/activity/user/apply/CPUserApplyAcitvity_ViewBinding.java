/*
 * Assigns the five view fields of CPUserApplyAcitvity from views found by id under a root view,
 * and sets them back to null in unbind. Each lookup throws when the id is missing or the view has
 * the wrong type, and the message includes the field name.
 */
package app.syrator.school.student.activity.user.apply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CPUserApplyAcitvity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private CPUserApplyAcitvity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run before this.
   */
  public CPUserApplyAcitvity_ViewBinding(CPUserApplyAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CPUserApplyAcitvity_ViewBinding(CPUserApplyAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_user_apply_add_layout = Utils.findRequiredViewAsType(source, R.id.app_user_apply_add_layout, "field 'app_user_apply_add_layout'", LinearLayout.class);
    target.app_common_search_type_edt = Utils.findRequiredViewAsType(source, R.id.app_common_search_type_edt, "field 'app_common_search_type_edt'", Spinner.class);
  }

  @Override
  public void unbind() {
    CPUserApplyAcitvity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_user_apply_add_layout = null;
    target.app_common_search_type_edt = null;
  }
}
