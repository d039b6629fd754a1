/*
 * Gives ButterKnife the view lookups for UserApplyAddAcitvity. It finds the four annotated fields
 * by id in a root view, assigns them, and clears them again on unbind.
 */
package app.syrator.school.student.activity.user.apply;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserApplyAddAcitvity_ViewBinding implements Unbinder {
  private UserApplyAddAcitvity target;

  @UiThread
  public UserApplyAddAcitvity_ViewBinding(UserApplyAddAcitvity target) {
    // Uses the window's decor view as the root, so the lookups cover everything set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserApplyAddAcitvity_ViewBinding(UserApplyAddAcitvity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_user_apply_add_type = Utils.findRequiredViewAsType(source, R.id.app_user_apply_add_type, "field 'app_user_apply_add_type'", Spinner.class);
    target.app_user_apply_add_content_edt = Utils.findRequiredViewAsType(source, R.id.app_user_apply_add_content_edt, "field 'app_user_apply_add_content_edt'", EditText.class);
    target.app_user_apply_add_btn = Utils.findRequiredViewAsType(source, R.id.app_user_apply_add_btn, "field 'app_user_apply_add_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserApplyAddAcitvity target = this.target;
    // Unbinding works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view references held by the activity.
    target.app_common_head_tv_title = null;
    target.app_user_apply_add_type = null;
    target.app_user_apply_add_content_edt = null;
    target.app_user_apply_add_btn = null;
  }
}
