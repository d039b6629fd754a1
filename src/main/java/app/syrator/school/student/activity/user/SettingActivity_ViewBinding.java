/*
 * Looks up each view field of SettingActivity in a given root view by its resource id and assigns
 * it, then clears those fields again in unbind. The one-argument constructor uses the activity's
 * window decor view as the root, so it must run after the activity's content view is set. Each
 * binding instance can be unbound once.
 */
package app.syrator.school.student.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbinding; a null value marks this binding as already
   * cleared.
   */
  private SettingActivity target;

  /**
   * Needs the window to exist and its layout to be inflated already, otherwise the lookups in the
   * two-argument constructor fail.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException that names the quoted field if the id is absent
    // under source or the view is not of the given class. A layout missing any of these fourteen
    // ids therefore fails when binding, not later.
    target.app_setting_layout_function_1 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_1, "field 'app_setting_layout_function_1'", FrameLayout.class);
    target.app_setting_layout_function_2 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_2, "field 'app_setting_layout_function_2'", FrameLayout.class);
    target.app_setting_layout_function_3 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_3, "field 'app_setting_layout_function_3'", FrameLayout.class);
    target.app_setting_layout_function_4 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_4, "field 'app_setting_layout_function_4'", FrameLayout.class);
    target.app_setting_layout_function_5 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_5, "field 'app_setting_layout_function_5'", FrameLayout.class);
    target.app_setting_layout_function_6 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_6, "field 'app_setting_layout_function_6'", FrameLayout.class);
    // The version row is bound as a FrameLayout like the six function rows, while its number text
    // is a separate TextView bound below.
    target.app_setting_layout_function_version = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_version, "field 'app_setting_layout_function_version'", FrameLayout.class);
    target.app_setting_img_head = Utils.findRequiredViewAsType(source, R.id.app_setting_img_head, "field 'app_setting_img_head'", ImageView.class);
    target.app_setting_txt_name = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_name, "field 'app_setting_txt_name'", TextView.class);
    target.app_setting_txt_sex = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_sex, "field 'app_setting_txt_sex'", TextView.class);
    target.app_setting_txt_phone = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_phone, "field 'app_setting_txt_phone'", TextView.class);
    target.app_setting_txt_cache = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_cache, "field 'app_setting_txt_cache'", TextView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_setting_txt_ver_num = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_ver_num, "field 'app_setting_txt_ver_num'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call reaches this throw because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views so they are not held after
    // unbinding.
    target.app_setting_layout_function_1 = null;
    target.app_setting_layout_function_2 = null;
    target.app_setting_layout_function_3 = null;
    target.app_setting_layout_function_4 = null;
    target.app_setting_layout_function_5 = null;
    target.app_setting_layout_function_6 = null;
    target.app_setting_layout_function_version = null;
    target.app_setting_img_head = null;
    target.app_setting_txt_name = null;
    target.app_setting_txt_sex = null;
    target.app_setting_txt_phone = null;
    target.app_setting_txt_cache = null;
    target.app_common_head_tv_title = null;
    target.app_setting_txt_ver_num = null;
  }
}
