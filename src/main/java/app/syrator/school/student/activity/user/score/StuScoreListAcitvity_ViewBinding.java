/*
 * Connects StuScoreListAcitvity's title, refresh layout and list fields to the views with matching
 * ids, and clears them again in unbind.
 */
package app.syrator.school.student.activity.user.score;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.student.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StuScoreListAcitvity_ViewBinding implements Unbinder {
    private StuScoreListAcitvity target;

    public StuScoreListAcitvity_ViewBinding(StuScoreListAcitvity target) {
        // Without an explicit root, the activity window's decor view is searched, which covers the
        // whole content view.
        this(target, target.getWindow().getDecorView());
    }

    public StuScoreListAcitvity_ViewBinding(StuScoreListAcitvity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
        target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StuScoreListAcitvity target = this.target;
        // A second unbind throws, since target is cleared on the first call before the fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_head_tv_title = null;
        target.app_common_refreshLayout = null;
        target.app_common_list = null;
    }
}
