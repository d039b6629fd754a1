/*
 * Fills the title TextView and agreement WebView fields of an AboutUserActivity from a view tree
 * and nulls them in unbind. Without an explicit source view, the activity's decor view is
 * searched.
 */
package app.syrator.school.student.activity.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutUserActivity_ViewBinding implements Unbinder {
  private AboutUserActivity target;

  public AboutUserActivity_ViewBinding(AboutUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutUserActivity_ViewBinding(AboutUserActivity target, View source) {
    this.target = target;

    // The required lookup fails when the id is absent or the view has another type. The quoted
    // field name is only used in that error message.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_about_user_web = Utils.findRequiredViewAsType(source, R.id.app_about_user_web, "field 'app_about_user_web'", WebView.class);
  }

  @Override
  public void unbind() {
    AboutUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_about_user_web = null;
  }
}
