/*
 * Generated ButterKnife binder that fills the five @BindView fields of AddressBookDetailAcitvity
 * from a view tree and clears them again on unbind. The one-argument constructor searches the
 * activity's decor view, so it must run after setContentView.
 */
package app.syrator.school.student.activity.addrbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressBookDetailAcitvity_ViewBinding implements Unbinder {
  private AddressBookDetailAcitvity target;

  @UiThread
  public AddressBookDetailAcitvity_ViewBinding(AddressBookDetailAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressBookDetailAcitvity_ViewBinding(AddressBookDetailAcitvity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view is not of the stated class.
    target.app_address_detail_head_img = Utils.findRequiredViewAsType(source, R.id.app_address_detail_head_img, "field 'app_address_detail_head_img'", ImageView.class);
    target.app_address_detail_name_tv = Utils.findRequiredViewAsType(source, R.id.app_address_detail_name_tv, "field 'app_address_detail_name_tv'", TextView.class);
    target.app_address_detail_tel_tv = Utils.findRequiredViewAsType(source, R.id.app_address_detail_tel_tv, "field 'app_address_detail_tel_tv'", TextView.class);
    target.app_address_detail_call_img = Utils.findRequiredViewAsType(source, R.id.app_address_detail_call_img, "field 'app_address_detail_call_img'", ImageView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressBookDetailAcitvity target = this.target;
    // Clearing target first makes a second unbind throw, instead of nulling fields of an activity
    // that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_address_detail_head_img = null;
    target.app_address_detail_name_tv = null;
    target.app_address_detail_tel_tv = null;
    target.app_address_detail_call_img = null;
    target.app_common_head_tv_title = null;
  }
}
