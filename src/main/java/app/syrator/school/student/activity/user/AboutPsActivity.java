/*
 * Shows the privacy policy screen: it inflates the layout, binds its views and sets the shared
 * header title to the policy heading.
 */
package app.syrator.school.student.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AboutPsActivity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_ps_layout);
        // Binding must follow setContentView, since the views are looked up in the inflated layout
        // and initView uses the bound title field.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("隐私政策协议");
    }
}
