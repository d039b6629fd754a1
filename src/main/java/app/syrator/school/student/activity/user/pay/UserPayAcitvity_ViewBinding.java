/*
 * Connects UserPayAcitvity's annotated fields to the views in its layout and clears them again on
 * unbind; ButterKnife.bind(this) in the activity creates it.
 */
package app.syrator.school.student.activity.user.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserPayAcitvity_ViewBinding implements Unbinder {
    private UserPayAcitvity target;

    public UserPayAcitvity_ViewBinding(UserPayAcitvity target) {
        // Searches from the window's decor view, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public UserPayAcitvity_ViewBinding(UserPayAcitvity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
        target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
        target.app_user_pay_btn = Utils.findRequiredViewAsType(source, R.id.app_user_pay_btn, "field 'app_user_pay_btn'", Button.class);
    }

    @Override
    public void unbind() {
        UserPayAcitvity target = this.target;
        // A second unbind throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_head_tv_title = null;
        target.app_common_refreshLayout = null;
        target.app_common_list = null;
        target.app_user_pay_btn = null;
    }
}
