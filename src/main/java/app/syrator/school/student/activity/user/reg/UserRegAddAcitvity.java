/*
 * Runs a multistep registration flow inside one content layout, showing one step view at a time
 * and recording progress on a StepsView. Every step view gets the shared userRegCallBack and its
 * step number. Through that callback it asks for step switches with newxStep or PrevStep, and sets
 * or reads the completed position with changeStep and getStep. It also launches screens with
 * gotoIntent and ends the flow with onFinish, which shows a toast and closes the activity. The
 * flow starts at step 2.
 */
package app.syrator.school.student.activity.user.reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.canner.stepsview.StepsView;

/**
 * 报名手续办理
 */
public class UserRegAddAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_user_reg_content_layout)
    LinearLayout app_user_reg_content_layout;
    @BindView(R.id.app_user_reg_step_layout)
    StepsView app_user_reg_step_layout;

    private View viewContent;

    /**
     * view2 and view3 are created on first use and kept, so returning to a step reuses the same
     * instance and its entered state.
     */
    private UserRegStepTwoView view2;
    private UserRegStepTwoDetailView view3;
    private UserRegStepFourView view4;
    private UserRegStepFiveView view5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_reg_add_layout);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        app_common_head_tv_title.setText("报名手续办理");
        // The first view is stored in view2, so a later checkView(2) reuses it instead of building
        // a second one.
        view2 = new UserRegStepTwoView(this, userRegCallBack, 2);
        viewContent = view2.getView();
        app_user_reg_content_layout.removeAllViews();
        app_user_reg_content_layout.addView(viewContent);
    }

    private UserRegCallBack userRegCallBack = new UserRegCallBack() {
        @Override
        public void newxStep(int step) {
            //切换内容至下一步
            checkView(step);
        }

        // Moving back and moving forward both go through checkView; the direction comes only from
        // the step number the view passes.
        @Override
        public void PrevStep(int step) {
            //切换内容至上一步
            checkView(step);
        }

        @Override
        public void onError(int c) {
        }

        @Override
        public void onFinish() {
            //整个流程结束
            SystemUtils.showToast(UserRegAddAcitvity.this, "恭喜你资料上传成功,等待老师审核资料后即可注册成功");
            finish();
        }

        @Override
        public void changeStep(int step) {
            // The StepsView is where progress is kept: a step view sets it here and reads it back
            // through getStep, for example setting 3 then getting 3.
            app_user_reg_step_layout.setCompletedPosition(step);
        }

        @Override
        public int getStep() {
            return app_user_reg_step_layout.getCompletedPosition();
        }

        @Override
        public void gotoIntent(Intent mIntent) {
            // A null intent is ignored rather than started.
            if (null != mIntent) {
                startActivity(mIntent);
            }
        }
    };

    //切换内容
    private void checkView(int step) {
        // Only steps 2 and 3 have views; any other number leaves viewContent unchanged, so for
        // example checkView(4) puts the current view back.
        switch (step) {
            case 2:
                //第二步
                if (view2 == null) {
                    view2 = new UserRegStepTwoView(this, userRegCallBack, step);
                }
                viewContent = view2.getView();
                break;
            case 3:
                //第二步详情
                if (view3 == null) {
                    view3 = new UserRegStepTwoDetailView(this, userRegCallBack, step);
                }
                viewContent = view3.getView();
                break;
        }
        // The container is emptied first so it holds exactly one step view at a time.
        app_user_reg_content_layout.removeAllViews();
        app_user_reg_content_layout.addView(viewContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
