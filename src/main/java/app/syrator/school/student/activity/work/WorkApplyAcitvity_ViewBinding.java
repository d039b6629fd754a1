/*
 * Connects WorkApplyAcitvity's title, three detail texts, review row container and two buttons to
 * the views with matching ids, and clears them in unbind.
 */
package app.syrator.school.student.activity.work;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WorkApplyAcitvity_ViewBinding implements Unbinder {
    private WorkApplyAcitvity target;

    public WorkApplyAcitvity_ViewBinding(WorkApplyAcitvity target) {
        // Searches the activity window's decor view when no root is given.
        this(target, target.getWindow().getDecorView());
    }

    public WorkApplyAcitvity_ViewBinding(WorkApplyAcitvity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type, naming the field
        // from the quoted text in the message.
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_work_apply_name_tv = Utils.findRequiredViewAsType(source, R.id.app_work_apply_name_tv, "field 'app_work_apply_name_tv'", TextView.class);
        target.app_work_apply_date_tv = Utils.findRequiredViewAsType(source, R.id.app_work_apply_date_tv, "field 'app_work_apply_date_tv'", TextView.class);
        target.app_work_apply_content_tv = Utils.findRequiredViewAsType(source, R.id.app_work_apply_content_tv, "field 'app_work_apply_content_tv'", TextView.class);
        target.app_work_apply_content_layout = Utils.findRequiredViewAsType(source, R.id.app_work_apply_content_layout, "field 'app_work_apply_content_layout'", LinearLayout.class);
        // Both buttons are bound here; WorkApplyAcitvity attaches their click listener only after
        // a successful load.
        target.app_work_apply_unpass_btn = Utils.findRequiredViewAsType(source, R.id.app_work_apply_unpass_btn, "field 'app_work_apply_unpass_btn'", Button.class);
        target.app_work_apply_pass_btn = Utils.findRequiredViewAsType(source, R.id.app_work_apply_pass_btn, "field 'app_work_apply_pass_btn'", Button.class);
    }

    @Override
    public void unbind() {
        WorkApplyAcitvity target = this.target;
        // Calling unbind twice throws because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing returns the fields to null, the state they had before binding.
        target.app_common_head_tv_title = null;
        target.app_work_apply_name_tv = null;
        target.app_work_apply_date_tv = null;
        target.app_work_apply_content_tv = null;
        target.app_work_apply_content_layout = null;
        target.app_work_apply_unpass_btn = null;
        target.app_work_apply_pass_btn = null;
    }
}
