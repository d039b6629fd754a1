/*
 * Binds the pager, loading view and page-count label of the image viewer into the activity by id
 * from a root view, and nulls them on unbind. The one-argument constructor searches the window's
 * decor view, so setContentView must run first. Each lookup is required and typed, and fails with
 * the quoted field name if the id is absent or the view has another class.
 */
package app.syrator.school.student.activity.image;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.syrator.school.student.R;
import app.syrator.school.student.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zyao89.view.zloading.ZLoadingView;

public class ShowImageAcitvity_ViewBinding implements Unbinder {
  private ShowImageAcitvity target;

  @UiThread
  public ShowImageAcitvity_ViewBinding(ShowImageAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImageAcitvity_ViewBinding(ShowImageAcitvity target, View source) {
    this.target = target;

    // AppViewPager is the app's own pager class, so the layout must declare that class for the
    // typed lookup to pass.
    target.app_home_content_viewpager = Utils.findRequiredViewAsType(source, R.id.app_home_content_viewpager, "field 'app_home_content_viewpager'", AppViewPager.class);
    target.app_common_loading = Utils.findRequiredViewAsType(source, R.id.app_common_loading, "field 'app_common_loading'", ZLoadingView.class);
    target.app_common_photo_tv_size = Utils.findRequiredViewAsType(source, R.id.app_common_photo_tv_size, "field 'app_common_photo_tv_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowImageAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target cleared first, so unbind can succeed only once and a second call throws.
    this.target = null;

    target.app_home_content_viewpager = null;
    target.app_common_loading = null;
    target.app_common_photo_tv_size = null;
  }
}
