/*
 * Builds the upcoming-work page for a host activity. getView inflates the layout on first use, and
 * initView wires a card in it so that a tap opens WorkApplyAcitvity from that activity.
 */
package app.syrator.school.student.activity.home.page.work;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.syrator.school.student.R;
import app.syrator.school.student.activity.work.WorkApplyAcitvity;

/**
 * 即将到来
 */

public class WorkUpcomingView {

    private Activity activity;

    public WorkUpcomingView(Activity activity) {
        this.activity = activity;
    }

    private View view;

    public View getView() {
        // Inflation and listener wiring run only on the first getView, so every later caller gets
        // the same view with one click handler.
        if (view == null) {
            initView();
        }
        return view;
    }

    private CardView app_home_index_upcomming_layout_1;

    public void initView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // With a null root the inflated view is not attached to any parent, so the caller must add
        // the returned view to a container.
        view = inflater.inflate(R.layout.app_home_work_upcoming_layout, null);
        // 绑定组件
        app_home_index_upcomming_layout_1 = view.findViewById(R.id.app_home_index_upcomming_layout_1);

        // 绑定事件
        app_home_index_upcomming_layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WorkApplyAcitvity.class);
                activity.startActivity(intent);
            }
        });
    }

    private void bindView(String json) {

    }


    public void onDestroy() {

    }
}
