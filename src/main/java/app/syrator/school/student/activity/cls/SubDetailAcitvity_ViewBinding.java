/*
 * Generated ButterKnife binder for SubDetailAcitvity. The constructor looks up each of the
 * thirteen @BindView ids in a view tree and stores the cast view in the matching field, and unbind
 * nulls those same fields. It must be created after setContentView, because lookups fail for ids
 * not yet in the hierarchy.
 */
package app.syrator.school.student.activity.cls;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubDetailAcitvity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private SubDetailAcitvity target;

  @UiThread
  public SubDetailAcitvity_ViewBinding(SubDetailAcitvity target) {
    // Uses the window's decor view as the search root, so ids from the whole activity layout,
    // including the shared header, are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubDetailAcitvity_ViewBinding(SubDetailAcitvity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when an id is absent or the view
    // has another type, so the layout and the field types must stay in step.
    target.app_sub_detail_title_tv = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_title_tv, "field 'app_sub_detail_title_tv'", TextView.class);
    target.app_sub_detail_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_1, "field 'app_sub_detail_tv_1'", TextView.class);
    target.app_sub_detail_tv_2 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_2, "field 'app_sub_detail_tv_2'", TextView.class);
    target.app_sub_detail_tv_3 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_3, "field 'app_sub_detail_tv_3'", TextView.class);
    target.app_sub_detail_tv_4 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_4, "field 'app_sub_detail_tv_4'", TextView.class);
    target.app_sub_detail_tv_5 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_5, "field 'app_sub_detail_tv_5'", TextView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_btn_1 = Utils.findRequiredViewAsType(source, R.id.app_common_btn_1, "field 'app_common_btn_1'", Button.class);
    // The score card is cast to CardView, so its layout element must be a CardView or a subclass
    // of it.
    target.app_sub_detail_layout_score = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_layout_score, "field 'app_sub_detail_layout_score'", CardView.class);
    target.app_sub_detail_tv_score = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_score, "field 'app_sub_detail_tv_score'", TextView.class);
    target.app_sub_detail_tv_summary = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_summary, "field 'app_sub_detail_tv_summary'", TextView.class);
    target.app_sub_detail_students_layout = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_students_layout, "field 'app_sub_detail_students_layout'", LinearLayout.class);
    target.app_sub_detail_show_students_layout = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_show_students_layout, "field 'app_sub_detail_show_students_layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubDetailAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the view tree be collected once the activity is gone; any of
    // these fields read after unbind is null.
    target.app_sub_detail_title_tv = null;
    target.app_sub_detail_tv_1 = null;
    target.app_sub_detail_tv_2 = null;
    target.app_sub_detail_tv_3 = null;
    target.app_sub_detail_tv_4 = null;
    target.app_sub_detail_tv_5 = null;
    target.app_common_head_tv_title = null;
    target.app_common_btn_1 = null;
    target.app_sub_detail_layout_score = null;
    target.app_sub_detail_tv_score = null;
    target.app_sub_detail_tv_summary = null;
    target.app_sub_detail_students_layout = null;
    target.app_sub_detail_show_students_layout = null;
  }
}
