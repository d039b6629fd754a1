/*
 * Builds the home page's work tab: one inflated layout with two function buttons and a content
 * area that shows either the upcoming panel or the apply panel. The layout is inflated on the
 * first getView call. Each button puts its own panel into the content area and shows its own
 * underline view while hiding the other one. Both panels are created once in initView and reused
 * on every switch, so their state survives switching.
 */
package app.syrator.school.student.activity.home.page;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.syrator.school.student.R;
import app.syrator.school.student.activity.home.page.work.WorkApplyView;
import app.syrator.school.student.activity.home.page.work.WorkUpcomingView;

public class SubView {
    private View view;
    private Activity activity;
    private View app_home_work_view_1;
    private View app_home_work_view_2;
    private FrameLayout app_home_work_function_layout_5;
    private FrameLayout app_home_work_function_layout_6;
    private FrameLayout app_home_common_content_layout;


    private WorkUpcomingView workUpcomingView;
    private WorkApplyView workApplyView;

    public SubView(Activity activity){
        this.activity = activity;
    }

    /**
     * Inflates lazily, so repeated calls return the same view; calling initView directly a second
     * time would replace the view and both panels.
     */
    public View getView(){
        if(view == null){
            initView();
        }
        return view;
    }
    public void initView(){
        // Inflated with no parent, so the layout root's sizing attributes are not applied until a
        // caller adds the view to a container.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_work_layout,null);
        //功能按钮
        app_home_work_function_layout_5 = (FrameLayout) view.findViewById(R.id.app_home_work_function_layout_5);
        app_home_work_function_layout_6 = (FrameLayout) view.findViewById(R.id.app_home_work_function_layout_6);

        app_home_work_view_1 = view.findViewById(R.id.app_home_work_view_1);
        app_home_work_view_2 = view.findViewById(R.id.app_home_work_view_2);

        app_home_common_content_layout = (FrameLayout) view.findViewById(R.id.app_home_common_content_layout);
        app_home_work_function_layout_5.setOnClickListener(layoutOnClickListener);
        app_home_work_function_layout_6.setOnClickListener(layoutOnClickListener);

        workUpcomingView = new WorkUpcomingView(activity);
        workApplyView = new WorkApplyView(activity);
        // Clearing first keeps exactly one panel in the content area; the upcoming panel is the
        // one shown at the start.
        app_home_common_content_layout.removeAllViews();
        app_home_common_content_layout.addView(workUpcomingView.getView());
    }


    public void onDestroy(){

    }


    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two function layouts register this listener, so no other id reaches the
            // switch.
            switch (v.getId()){
                case R.id.app_home_work_function_layout_5:
                    //切换底行颜色状态
                    app_home_work_view_1.setVisibility(View.VISIBLE);
                    app_home_work_view_2.setVisibility(View.GONE);

                    //切换面板
                    app_home_common_content_layout.removeAllViews();
                    // removeAllViews above detaches the previous panel; because the panels are
                    // reused, adding one that still had a parent would throw
                    // IllegalStateException.
                    app_home_common_content_layout.addView(workUpcomingView.getView());
                    break;

                case R.id.app_home_work_function_layout_6:
                    //切换底行颜色状态
                    app_home_work_view_1.setVisibility(View.GONE);
                    app_home_work_view_2.setVisibility(View.VISIBLE);
                    //切换面板
                    app_home_common_content_layout.removeAllViews();
                    app_home_common_content_layout.addView(workApplyView.getView());
                    break;
            }
        }
    };
}
