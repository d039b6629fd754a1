/*
 * Connects the bind activity's annotated fields to views in its layout and disconnects them again.
 * The one-argument constructor uses the window's decor view as the search root, while the
 * two-argument one looks up nine ids and casts each to its field's type. unbind nulls those same
 * nine fields and can run only once.
 */
package app.syrator.school.student.activity.user.reg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycuwq.datepicker.date.DatePicker;

public class UserInfoBindAddAcitvity_ViewBinding implements Unbinder {
    private UserInfoBindAddAcitvity target;

    public UserInfoBindAddAcitvity_ViewBinding(UserInfoBindAddAcitvity target) {
        // The decor view only holds these ids once the content view is set, so this constructor
        // must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoBindAddAcitvity_ViewBinding(UserInfoBindAddAcitvity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // string names the field in that error.
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_user_family_add_name_edt = Utils.findRequiredViewAsType(source, R.id.app_user_family_add_name_edt, "field 'app_user_family_add_name_edt'", EditText.class);
        target.app_user_family_add_schoolnum_edt = Utils.findRequiredViewAsType(source, R.id.app_user_family_add_schoolnum_edt, "field 'app_user_family_add_schoolnum_edt'", EditText.class);
        target.app_user_family_add_userid_edt = Utils.findRequiredViewAsType(source, R.id.app_user_family_add_userid_edt, "field 'app_user_family_add_userid_edt'", EditText.class);
        target.app_user_family_add_btn = Utils.findRequiredViewAsType(source, R.id.app_user_family_add_btn, "field 'app_user_family_add_btn'", Button.class);
        target.app_common_time_picker = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker, "field 'app_common_time_picker'", DatePicker.class);
        target.app_common_date_picker_layout = Utils.findRequiredViewAsType(source, R.id.app_common_date_picker_layout, "field 'app_common_date_picker_layout'", LinearLayout.class);
        target.app_common_time_picker_ok_btn = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker_ok_btn, "field 'app_common_time_picker_ok_btn'", TextView.class);
        target.app_common_time_picker_cancel_btn = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker_cancel_btn, "field 'app_common_time_picker_cancel_btn'", TextView.class);
    }

    @Override
    public void unbind() {
        UserInfoBindAddAcitvity target = this.target;
        // The target is cleared on the first call, so a second unbind finds null and throws
        // instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.target = null;

        target.app_common_head_tv_title = null;
        target.app_user_family_add_name_edt = null;
        target.app_user_family_add_schoolnum_edt = null;
        target.app_user_family_add_userid_edt = null;
        target.app_user_family_add_btn = null;
        target.app_common_time_picker = null;
        target.app_common_date_picker_layout = null;
        target.app_common_time_picker_ok_btn = null;
        target.app_common_time_picker_cancel_btn = null;
    }
}
