/*
 * Shows the user agreement screen: it sets the header title and renders an HTML string resource
 * inside a WebView.
 */
package app.syrator.school.student.activity.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AboutUserActivity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_about_user_web)
    WebView app_about_user_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_about_user_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("用户协议");
        // loadData renders the resource text as HTML with UTF-8 declared in both the MIME type and
        // the encoding argument, so non-ASCII text in the string is decoded correctly.
        app_about_user_web.loadData(getResources().getString(R.string.app_abuout_user_txt),"text/html; charset=UTF-8", "UTF-8");
    }

}
