/*
 * Binds the title, refresh layout and list views of the contact picker into the activity's fields
 * by id from a root view, and nulls them on unbind. The one-argument form searches the window's
 * decor view, so setContentView must run first. A second unbind throws, because the target is
 * cleared at the start of the first.
 */
package app.syrator.school.student.activity.im;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImClassAcitvity_ViewBinding implements Unbinder {
  private ImClassAcitvity target;

  @UiThread
  public ImClassAcitvity_ViewBinding(ImClassAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImClassAcitvity_ViewBinding(ImClassAcitvity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is absent or the view has
    // another class.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImClassAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so only the first unbind gets past the null check.
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
  }
}
