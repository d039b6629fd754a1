/*
 * Connects UserLeaveAddFormAcitvity's annotated fields to its layout: the constructor finds each
 * view by id under a root view and assigns it straight into the activity's package-visible fields,
 * and unbind clears them again. The one-argument constructor uses the window's decor view as that
 * root. The date and time fields are bound as TextView, while the other inputs are bound as
 * EditText.
 */
package app.syrator.school.student.activity.user.apply;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserLeaveAddFormAcitvity_ViewBinding implements Unbinder {
  private UserLeaveAddFormAcitvity target;

  /**
   * Uses the whole window's view tree as the search root, so all of the ids must be present in the
   * activity's content view.
   */
  public UserLeaveAddFormAcitvity_ViewBinding(UserLeaveAddFormAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserLeaveAddFormAcitvity_ViewBinding(UserLeaveAddFormAcitvity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has the wrong
    // type, so any layout change must keep these ids and view types.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_edit_1 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_1, "field 'app_common_edit_1'", EditText.class);
    target.app_common_edit_2 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_2, "field 'app_common_edit_2'", TextView.class);
    target.app_common_edit_3 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_3, "field 'app_common_edit_3'", TextView.class);
    target.app_common_edit_2_1 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_2_1, "field 'app_common_edit_2_1'", TextView.class);
    target.app_common_edit_3_1 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_3_1, "field 'app_common_edit_3_1'", TextView.class);
    target.app_common_edit_4 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_4, "field 'app_common_edit_4'", EditText.class);
    target.app_common_edit_5 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_5, "field 'app_common_edit_5'", EditText.class);
    target.app_common_btn_save = Utils.findRequiredViewAsType(source, R.id.app_common_btn_save, "field 'app_common_btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    // Clears the stored target before nulling the fields, so a second unbind call finds null and
    // throws instead of running again.
    UserLeaveAddFormAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference so the activity no longer holds views after unbinding.
    target.app_common_head_tv_title = null;
    target.app_common_edit_1 = null;
    target.app_common_edit_2 = null;
    target.app_common_edit_3 = null;
    target.app_common_edit_2_1 = null;
    target.app_common_edit_3_1 = null;
    target.app_common_edit_4 = null;
    target.app_common_edit_5 = null;
    target.app_common_btn_save = null;
  }
}
