/*
 * Binds the title, refresh layout and list fields of UserApplyTypeListAcitvity for ButterKnife and
 * clears them in unbind. The constructor that takes only the Activity searches from its window's
 * decor view. Every lookup is required, so a layout missing one of these ids fails at bind time
 * with the field named in the message.
 */
package app.syrator.school.student.activity.user.apply;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserApplyTypeListAcitvity_ViewBinding implements Unbinder {
  private UserApplyTypeListAcitvity target;

  @UiThread
  public UserApplyTypeListAcitvity_ViewBinding(UserApplyTypeListAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserApplyTypeListAcitvity_ViewBinding(UserApplyTypeListAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
  }

  /**
   * Clearing target first makes a repeated unbind throw IllegalStateException instead of running
   * again; after it the Activity must not use these three fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserApplyTypeListAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
  }
}
