/*
 * Hosts the personal profile screen as three tabs over one content frame: a detail view, the
 * family-member list and a resume view, each created once in initView and reused. Clicking a tab
 * header calls checkView, which shows that tab's indicator, hides the other two and swaps the
 * tab's view into the frame. The intent's action extra picks the tab shown first. onDestroy
 * forwards to all three views before the activity is torn down.
 */
package app.syrator.school.student.activity.user.info;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class UserInfoAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_user_info_layout_1)
    FrameLayout app_user_info_layout_1;
    @BindView(R.id.app_user_info_layout_2)
    FrameLayout app_user_info_layout_2;
    @BindView(R.id.app_user_info_layout_3)
    FrameLayout app_user_info_layout_3;
    @BindView(R.id.app_user_info_view_1)
    View app_user_info_view_1;
    @BindView(R.id.app_user_info_view_2)
    View app_user_info_view_2;
    @BindView(R.id.app_user_info_view_3)
    View app_user_info_view_3;
    @BindView(R.id.app_user_info_content_layout)
    FrameLayout app_user_info_content_layout;
    private UserDetailView view1;
    private UserFamilyView view2;
    private UserResumeView view3;
    /**
     * Overwritten in initView by the intent extra, so this default holds only until then.
     */
    private String action = "1";
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkView(view.getId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_info_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("个人档案");
       // The launching intent has to carry the action extra: getStringExtra returns null when it
       // is absent, and the equals calls below would then throw.
       action = getIntent().getStringExtra("action");
        view1 = new UserDetailView(this);
        view2 = new UserFamilyView(this);
        view3 = new UserResumeView(this);



        app_user_info_layout_1.setOnClickListener(layoutOnClickListener);
        app_user_info_layout_2.setOnClickListener(layoutOnClickListener);
        app_user_info_layout_3.setOnClickListener(layoutOnClickListener);

       // "1" selects the detail tab, "2" the family tab, and any other value, for example "3",
       // falls through to the resume tab.
       if(action.equals("1")){
           checkView(R.id.app_user_info_layout_1);
       }else if(action.equals("2")){
           checkView(R.id.app_user_info_layout_2);
       }else{
           checkView(R.id.app_user_info_layout_3);
       }
    }

    /**
     * Ids other than the three tab headers match no case and leave the screen unchanged.
     */
    private void checkView(int id) {
        switch (id) {
            case R.id.app_user_info_layout_1:
                app_user_info_view_1.setVisibility(View.VISIBLE);
                app_user_info_view_2.setVisibility(View.GONE);
                app_user_info_view_3.setVisibility(View.GONE);
                // removeAllViews runs before addView because each tab view is a single reused
                // instance, and a View can have only one parent.
                app_user_info_content_layout.removeAllViews();
                app_user_info_content_layout.addView(view1.getView()
                );
                break;
            case R.id.app_user_info_layout_2:
                app_user_info_view_1.setVisibility(View.GONE);
                app_user_info_view_2.setVisibility(View.VISIBLE);
                app_user_info_view_3.setVisibility(View.GONE);
                app_user_info_content_layout.removeAllViews();
                app_user_info_content_layout.addView(view2.getView());
                break;
            case R.id.app_user_info_layout_3:
                app_user_info_view_1.setVisibility(View.GONE);
                app_user_info_view_2.setVisibility(View.GONE);
                app_user_info_view_3.setVisibility(View.VISIBLE);
                app_user_info_content_layout.removeAllViews();
                app_user_info_content_layout.addView(view3.getView());
                break;
        }

    }

    /**
     * Each tab view's onDestroy runs before super.onDestroy(), so UserFamilyView unregisters its
     * receiver while the activity is still valid.
     */
    @Override
    protected void onDestroy() {

        if(view1!=null)
            view1.onDestroy();

        if(view2!=null)
        view2.onDestroy();

        if(view3!=null)
            view3.onDestroy();

        super.onDestroy();
    }
}
