/*
 * Connects the registration activity's title, step indicator and content container to views in its
 * layout, and clears them again. The one-argument constructor searches the window's decor view,
 * which exists only after setContentView. Each lookup throws if an id is missing or has the wrong
 * type.
 */
package app.syrator.school.student.activity.user.reg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.canner.stepsview.StepsView;

public class UserRegAddAcitvity_ViewBinding implements Unbinder {
    private UserRegAddAcitvity target;

    public UserRegAddAcitvity_ViewBinding(UserRegAddAcitvity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserRegAddAcitvity_ViewBinding(UserRegAddAcitvity target, View source) {
        this.target = target;

        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_user_reg_step_layout = Utils.findRequiredViewAsType(source, R.id.app_user_reg_step_layout, "field 'app_user_reg_step_layout'", StepsView.class);
        target.app_user_reg_content_layout = Utils.findRequiredViewAsType(source, R.id.app_user_reg_content_layout, "field 'app_user_reg_content_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UserRegAddAcitvity target = this.target;
        // unbind works once: the first call clears the target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_head_tv_title = null;
        target.app_user_reg_step_layout = null;
        target.app_user_reg_content_layout = null;
    }
}
