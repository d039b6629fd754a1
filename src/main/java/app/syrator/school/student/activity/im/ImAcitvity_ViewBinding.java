/*
 * Binds the five views of an IM chat screen into the activity's package-visible fields, looking
 * each one up by resource id in a given root view, and nulls those fields again on unbind. The
 * one-argument constructor searches the activity window's decor view, so the content layout must
 * already be set. unbind can succeed only once, because it clears the target before anything else.
 */
package app.syrator.school.student.activity.im;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImAcitvity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, and null marks the bindings as cleared.
   */
  private ImAcitvity target;

  @UiThread
  public ImAcitvity_ViewBinding(ImAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImAcitvity_ViewBinding(ImAcitvity target, View source) {
    this.target = target;

    // Each lookup is both required and typed: a missing id, or a view of another class, throws an
    // exception whose message includes the quoted field description.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_im_msg_edit = Utils.findRequiredViewAsType(source, R.id.app_im_msg_edit, "field 'app_im_msg_edit'", EditText.class);
    target.app_im_send_msg_layout = Utils.findRequiredViewAsType(source, R.id.app_im_send_msg_layout, "field 'app_im_send_msg_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call reaches the exception above instead of nulling
    // the fields twice.
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_im_msg_edit = null;
    target.app_im_send_msg_layout = null;
  }
}
