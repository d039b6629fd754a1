/*
 * Binds and clears NewsAcitvity's title TextView for ButterKnife: the constructors find the view
 * in the given root (the window's decor view by default) and throw if it is absent, and unbind
 * nulls the field once, throwing on a second call.
 */
package app.syrator.school.student.activity.news;

import android.view.View;
import android.widget.TextView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewsAcitvity_ViewBinding implements Unbinder {
  private NewsAcitvity target;

  public NewsAcitvity_ViewBinding(NewsAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsAcitvity_ViewBinding(NewsAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
  }
}
