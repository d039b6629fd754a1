/*
 * Shows one notice's detail, with a title, issuing department and time in text views and an HTML
 * body in a WebView. On creation it reads ITEM_ID from the launching intent and first renders any
 * cached JSON for that id. It then posts a request and renders the reply through the same bindView
 * path. bindView parses the JSON into the shared entity field and stops with a toast when success
 * is not "true" or data is missing. Otherwise it re-saves the JSON to the cache and fills the
 * views on the UI thread, while a loading dialog covers the request and is cancelled on success
 * and failure alike.
 */
package app.syrator.school.student.activity.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.dao.AppCacheDao;
import app.syrator.school.common.entity.AppNoticDetailEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.common.util.XutilsManage;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NoticDetailAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_web_view)
    WebView app_common_web_view;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_title_1)
    TextView app_common_title_1;
    @BindView(R.id.app_common_title_2)
    TextView app_common_title_2;
    @BindView(R.id.app_common_title_3)
    TextView app_common_title_3;


    private ZLoadingDialog dialog;
    /**
     * Comes from the intent extra "ITEM_ID"; it is both the cache key and the "id" request
     * parameter.
     */
    private String ITEM_ID = "";

    private AppNoticDetailEntity entity;

    /**
     * Five seconds in milliseconds; declared before welcomeTime so the value is already set when
     * that timer is built.
     */
    private int WAIT_TIME = 5 * 1000;

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_notic_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("通知详情");
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        app_common_web_view.setBackgroundColor(Color.TRANSPARENT);
        // Alpha 0 on the background drawable keeps the page see-through over the layout behind it.
        app_common_web_view.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        // Cached content is drawn first so the screen is filled before the network reply, which
        // then replaces it.
        loadCacheData();
        updateListData();
    }


    private void loadCacheData() {
        try {
            // Cache entries are keyed by the item id together with the same service code that is
            // sent in the request header.
            AppCacheDao dao = XutilsManage.loadAppCacheData(ITEM_ID, "ST002001003005");
            if (!TextUtils.isEmpty(dao.getContent()))
                bindView(dao.getContent());
        } catch (Exception e) {
            // Any failure reading or binding the cache is only printed, so initView still goes on
            // to the network request.
            e.printStackTrace();
        }
    }

    private void bindView(final String json) {
        // Returns here with no toast when parsing yields null.
        entity = JSONHelper.getObject(json, AppNoticDetailEntity.class);
        if (entity == null) {
            return;
        }
        // Both a failed reply and a reply without data show the server's msg text and leave the
        // views as they were.
        if (!entity.getSuccess().equals("true") || entity.getData() == null) {
            SystemUtils.showToast(NoticDetailAcitvity.this, entity.getMsg());
            return;
        }
        // runOnUiThread runs the block at once when already on the UI thread, as from
        // loadCacheData, and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only replies that passed the success check are written, so the cache holds a
                // displayable notice; binding from the cache rewrites the same JSON.
                XutilsManage.saveAppCacheData(ITEM_ID, "ST002001003005", json);
                app_common_title_1.setText(entity.getData().getTitle());
                app_common_title_2.setText(entity.getData().getIssuedept());
                app_common_title_3.setText(entity.getData().getTime());
                // A null base URL loads the HTML body as a standalone document decoded as UTF-8.
                app_common_web_view.loadDataWithBaseURL(null, entity.getData().getContent(), "text/html", "UTF-8", null);
                // The client handles page completion by resizing the view once the content has
                // loaded.
                app_common_web_view.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        //需要在自适应屏幕
                        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        // Measuring with UNSPECIFIED specs lets the WebView compute its size with
                        // no bound from the parent.
                        app_common_web_view.measure(w, h);
                        // The view is then set to fill its parent in both directions.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        app_common_web_view.setLayoutParams(params);
                    }
                });

            }
        });
    }

    private void showLoad() {
        // A fresh dialog is created on every call and stored in the field that both request
        // callbacks cancel.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;

    }


    private CountDownTimer welcomeTime = new CountDownTimer(WAIT_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            welcomeTime.cancel();
        }
    };

    private void updateListData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // Appending "" turns a null ITEM_ID into the text "null" instead of a null map value.
        params.put("id", ITEM_ID + "");
        Map<String, String> head = new HashMap<String, String>();
        head.put("servicecode", "ST002001003005");
        // userid is read from shared preferences under the "userid" key and sent as a header
        // alongside the service code.
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + head);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On failure the dialog is closed and the cached content, if any, stays on screen.
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, so the same string is both logged and bound.
                String json = response.body().string();
                XLog.e(json);
                bindView(json);
                // Cancelled after bindView returns, whether or not the reply passed the success
                // check.
                dialog.cancel();
            }
        });
    }


}
