/*
 * Connects each of the seven view fields of UserRoomAcitvity to the view with the matching id, and
 * releases them again. The two-argument constructor searches a given root view and assigns every
 * field. findRequiredViewAsType throws when an id is absent or the view has another type, and its
 * message names the field. unbind clears the stored activity first and then sets every field to
 * null.
 */
package app.syrator.school.student.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserRoomAcitvity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private UserRoomAcitvity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  public UserRoomAcitvity_ViewBinding(UserRoomAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserRoomAcitvity_ViewBinding(UserRoomAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_user_class_name_tv = Utils.findRequiredViewAsType(source, R.id.app_user_class_name_tv, "field 'app_user_class_name_tv'", TextView.class);
    target.app_user_class_content_tv = Utils.findRequiredViewAsType(source, R.id.app_user_class_content_tv, "field 'app_user_class_content_tv'", TextView.class);
    target.app_common_content_layout = Utils.findRequiredViewAsType(source, R.id.app_common_content_layout, "field 'app_common_content_layout'", LinearLayout.class);
    target.app_common_empty_layout = Utils.findRequiredViewAsType(source, R.id.app_common_empty_layout, "field 'app_common_empty_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserRoomAcitvity target = this.target;
    // A second unbind call fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_user_class_name_tv = null;
    target.app_user_class_content_tv = null;
    target.app_common_content_layout = null;
    target.app_common_empty_layout = null;
  }
}
