/*
 * Hosts two tabbed pages in one content frame, showing the view from UserApplyAcitvity on tab 1
 * and the view from UserApplyLeaveAcitvity on tab 2. Both page objects are created in initView and
 * switched by checkView when a tab layout is clicked. Each tab has an indicator view that is
 * visible only while that tab is selected. onDestroy passes teardown on to both page objects
 * before running the Activity's own.
 */
package app.syrator.school.student.activity.user.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class UserApplyRootAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_user_info_layout_1)
    FrameLayout app_user_info_layout_1;
    @BindView(R.id.app_user_info_layout_2)
    FrameLayout app_user_info_layout_2;
    @BindView(R.id.app_user_info_view_1)
    View app_user_info_view_1;
    @BindView(R.id.app_user_info_view_2)
    View app_user_info_view_2;
    @BindView(R.id.app_user_info_content_layout)
    FrameLayout app_user_info_content_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_apply_root_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Both page objects are built up front, but the leave page inflates its view, and starts
     * loading, only when checkView first asks for it. Tab 1 is selected first.
     */
    private void initView() {
        app_common_head_tv_title.setText("我的申请");
        view1=new UserApplyAcitvity(this);
        view2=new UserApplyLeaveAcitvity(this);
        app_user_info_layout_1.setOnClickListener(layoutOnClickListener);
        app_user_info_layout_2.setOnClickListener(layoutOnClickListener);
        checkView(R.id.app_user_info_layout_1);
    }

    private UserApplyAcitvity view1;
    private UserApplyLeaveAcitvity view2;
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkView(v.getId());
        }
    };

    /**
     * removeAllViews runs before addView because a View can have only one parent, and re-adding
     * the page view already shown would otherwise throw. Page views are reused across switches, so
     * their loaded lists survive. Ids other than the two tab layouts are ignored.
     */
    private void checkView(int id) {
        switch (id) {
            case R.id.app_user_info_layout_1:
                app_user_info_view_1.setVisibility(View.VISIBLE);
                app_user_info_view_2.setVisibility(View.GONE);
                app_user_info_content_layout.removeAllViews();
                app_user_info_content_layout.addView(view1.getView());
                break;
            case R.id.app_user_info_layout_2:
                app_user_info_view_1.setVisibility(View.GONE);
                app_user_info_view_2.setVisibility(View.VISIBLE);
                app_user_info_content_layout.removeAllViews();
                app_user_info_content_layout.addView(view2.getView());
                break;
        }
    }



    /**
     * Page teardown runs before super.onDestroy, while the Activity can still unregister the
     * receiver the leave page registered.
     */
    @Override
    protected void onDestroy() {
        if (view1!=null){
            view1.onDestroy();
        }
        if (view2!=null){
            view2.onDestroy();
        }
        super.onDestroy();
    }
}
