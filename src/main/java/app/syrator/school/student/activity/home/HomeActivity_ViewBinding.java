/*
 * Connects HomeActivity's view fields to the views in its layout, and disconnects them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * root given to it. Each field is found by its R.id and checked against the field's type through
 * Utils.findRequiredViewAsType, with the field name quoted in the error if the lookup fails.
 * unbind nulls every field and clears target, so it works once and a second call throws
 * IllegalStateException.
 */
package app.syrator.school.student.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.syrator.school.student.R;
import app.syrator.school.student.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Searches from the decor view, so the content view must already be set. HomeActivity.onCreate
   * calls setContentView before ButterKnife.bind.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing under source or the view has
    // another class. For example, app_home_content_viewpager must be an AppViewPager.
    target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_home_content_viewpager = Utils.findRequiredViewAsType(source, R.id.app_home_content_viewpager, "field 'app_home_content_viewpager'", AppViewPager.class);
    target.app_home_foot_layout_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_1, "field 'app_home_foot_layout_1'", LinearLayout.class);
    target.app_home_foot_layout_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_2, "field 'app_home_foot_layout_2'", LinearLayout.class);
    target.app_home_foot_layout_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_3, "field 'app_home_foot_layout_3'", LinearLayout.class);
    target.app_home_foot_layout_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_4, "field 'app_home_foot_layout_4'", LinearLayout.class);
    target.app_home_foot_layout_img_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_1, "field 'app_home_foot_layout_img_1'", ImageView.class);
    target.app_home_foot_layout_img_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_2, "field 'app_home_foot_layout_img_2'", ImageView.class);
    target.app_home_foot_layout_img_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_3, "field 'app_home_foot_layout_img_3'", ImageView.class);
    target.app_home_foot_layout_img_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_4, "field 'app_home_foot_layout_img_4'", ImageView.class);
    target.app_home_foot_layout_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_1, "field 'app_home_foot_layout_tv_1'", TextView.class);
    target.app_home_foot_layout_tv_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_2, "field 'app_home_foot_layout_tv_2'", TextView.class);
    target.app_home_foot_layout_tv_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_3, "field 'app_home_foot_layout_tv_3'", TextView.class);
    target.app_home_foot_layout_tv_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_4, "field 'app_home_foot_layout_tv_4'", TextView.class);
    target.app_home_foot_tv_point_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_tv_point_1, "field 'app_home_foot_tv_point_1'", TextView.class);
    target.app_home_foot_tv_point_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_tv_point_2, "field 'app_home_foot_tv_point_2'", TextView.class);
    target.app_home_foot_tv_point_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_tv_point_3, "field 'app_home_foot_tv_point_3'", TextView.class);
    target.app_home_foot_tv_point_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_tv_point_4, "field 'app_home_foot_tv_point_4'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // target doubles as the bound flag, and null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released with the activity. The fields must not
    // be used after this point.
    target.app_home_content_layout = null;
    target.app_home_content_viewpager = null;
    target.app_home_foot_layout_1 = null;
    target.app_home_foot_layout_2 = null;
    target.app_home_foot_layout_3 = null;
    target.app_home_foot_layout_4 = null;
    target.app_home_foot_layout_img_1 = null;
    target.app_home_foot_layout_img_2 = null;
    target.app_home_foot_layout_img_3 = null;
    target.app_home_foot_layout_img_4 = null;
    target.app_home_foot_layout_tv_1 = null;
    target.app_home_foot_layout_tv_2 = null;
    target.app_home_foot_layout_tv_3 = null;
    target.app_home_foot_layout_tv_4 = null;
    target.app_home_foot_tv_point_1 = null;
    target.app_home_foot_tv_point_2 = null;
    target.app_home_foot_tv_point_3 = null;
    target.app_home_foot_tv_point_4 = null;
  }
}
