/*
 * Shows a web page in a Tencent X5 WebView. The URL and an id arrive as intent extras, and the
 * page's title is copied into the header text. A JavaScriptManage object is exposed to the page's
 * script under the name JavaScriptManage. The activity passes itself to that object's constructor
 * and implements AppJavaSrciptCallBack, whose sendMsg only writes the received string to the error
 * log.
 */
package app.syrator.school.student.activity.detail;

import android.os.Bundle;
import android.widget.TextView;

import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import com.elvishew.xlog.XLog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonQQX5WebActivity extends CustomBaseActivity implements AppJavaSrciptCallBack {
    private WebView app_common_web_view;
    private TextView app_common_head_tv_title;
    private String WEB_URL = "";
    private String WEB_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_common_x5_web_layout);
        app_common_web_view = findViewById(R.id.app_common_web_view);
        app_common_head_tv_title = findViewById(R.id.app_common_head_tv_title);
        initView();
    }

    private void initView() {
        WEB_URL = getIntent().getStringExtra("WEB_URL");
        WEB_ID = getIntent().getStringExtra("WEB_ID");
        WebSettings settings = app_common_web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        JavaScriptManage javaScriptManage = new JavaScriptManage(this, this, this);
        // The id is set before the object is registered and the page loads, so it is in place by
        // the time page script can reach it.
        javaScriptManage.setId(WEB_ID);
        app_common_web_view.addJavascriptInterface(javaScriptManage, "JavaScriptManage");
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // an outside browser.
        app_common_web_view.setWebViewClient(new WebViewClient());
        app_common_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                app_common_head_tv_title.setText(title);
            }
        });
        // Loading comes last, after the settings, the script interface and both clients are in
        // place, so the first page already runs with them.
        app_common_web_view.loadUrl(WEB_URL);
    }

    @Override
    public void sendMsg(String str) {
        XLog.e("htmlContent:" + str);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, which also takes this activity off
        // AppManager's stack.
        app_common_web_view.destroy();
        super.onDestroy();
    }
}
