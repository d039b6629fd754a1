/*
 * Shows the detail of one rule document, identified by the "ITEM_ID" intent extra. On creation it
 * first fills the views from a locally cached JSON response. It then posts the id to the dispatch
 * service and binds the fresh response the same way, and bindView writes each accepted response
 * back to the cache under the same id and service code. The download button turns the attachment
 * URL into a file name under the configured document folder; it opens that file if it is present,
 * and otherwise downloads it with a progress dialog and opens it on success. After a successful
 * bind, a five-second timer sends a second request whose response is only logged.
 */
package app.syrator.school.student.activity.detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.syrator.school.common.constant.SystemConfig;
import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.dao.AppCacheDao;
import app.syrator.school.common.entity.AppRuleDetailEntity;
import app.syrator.school.common.util.FileTools;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3DownloadUtil;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.common.util.XutilsManage;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RuleDetailAcitvity extends CustomBaseActivity {
    /**
     * The five title views receive the rule's title, origin, time, issuing department and document
     * type, in that order, from bindView.
     */
    @BindView(R.id.app_common_title_1)
    TextView app_common_title_1;
    @BindView(R.id.app_common_title_2)
    TextView app_common_title_2;
    @BindView(R.id.app_common_title_3)
    TextView app_common_title_3;
    @BindView(R.id.app_common_title_4)
    TextView app_common_title_4;
    @BindView(R.id.app_common_title_5)
    TextView app_common_title_5;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;  //标题

    @BindView(R.id.app_common_download_btn)
    Button app_common_download_btn;

    /**
     * Read from the intent in initView; it keys both the cache entry and the "id" request
     * parameter. If the extra is absent, getStringExtra gives null, and "" + null sends the text
     * "null".
     */
    private String ITEM_ID = "";
    /**
     * A new ZLoadingDialog is created each time showLoad runs; the network callback cancels it on
     * both success and failure.
     */
    private ZLoadingDialog dialog;
    /**
     * Holds the most recently parsed response. bindView sets it before validating it, and the
     * click handler and download path later read from it.
     */
    private AppRuleDetailEntity entity;
    /**
     * Created on each download by initProgressDialog; the download callbacks update and cancel it
     * through runOnUiThread.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_rule_detail_layout);
        // Binding must happen before initView, because initView writes the header title view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("规章详情");
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        // The cache is read before the request is sent, so stored content appears at once; the
        // network response later overwrites the same views.
        loadCacheData();
        updateListData();
    }

    /**
     * 加载缓存数据
     */
    private void loadCacheData()
    {
        try {
            // Looks up the entry keyed by the item id together with the same service code string
            // the request puts in its header. Any exception, including a null entry, is caught and
            // printed, so a missing cache just leaves the views empty.
            AppCacheDao appCacheDao =  XutilsManage.loadAppCacheData(ITEM_ID,"ST002001003006");
            if(!TextUtils.isEmpty(appCacheDao.getContent()))
            {
                bindView(appCacheDao.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 绑定数据
     */
    private void bindView(final String json) {
        // Unparseable JSON yields null and the method stops silently. If the success flag is not
        // "true", or it is "true" but no data is present, the server message is shown as a toast
        // and nothing is cached or displayed.
        entity = JSONHelper.getObject(json, AppRuleDetailEntity.class);
        if (entity == null) {
            return;
        }
        if (entity.getSuccess().equals("true")) {

            if (entity.getData() == null) {

                SystemUtils.showToast(this, entity.getMsg());
                return;
            }
        } else {
            SystemUtils.showToast(this, entity.getMsg());
            return;
        }

        // View updates and the cache write are posted to the UI thread because bindView is also
        // reached from the OkHttp response callback, which runs off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Saving only at this point means that only responses that passed the checks above
                // replace the cache entry.
                XutilsManage.saveAppCacheData(ITEM_ID, "ST002001003006",json);
                // A "withredtitle" value of exactly "1" selects the highlight colour resource; any
                // other value restores the normal font colour.
                if (entity.getData().getWithredtitle().equals("1")) {
                    app_common_title_1.setTextColor(getResources().getColor(R.color.app_font_color_EE2E00));

                } else {
                    app_common_title_1.setTextColor(getResources().getColor(R.color.app_common_font_color));

                }
                app_common_title_1.setText(entity.getData().getTitle());
                app_common_title_2.setText(entity.getData().getOrigin());
                app_common_title_3.setText(entity.getData().getTime());
                app_common_title_4.setText("发布:" + entity.getData().getIssuedept());
                app_common_title_5.setText(entity.getData().getOffcialdocumnettype());
                app_common_download_btn.setOnClickListener(downloadClickListener);

                // An empty attachments string hides the button. The listener is attached either
                // way, so the button works if a later response brings an attachment.
                if (entity.getData().getAttachments().length() == 0) {
                    app_common_download_btn.setVisibility(View.GONE);
                } else {
                    app_common_download_btn.setVisibility(View.VISIBLE);
                }
                // Starts the five-second countdown whose finish sends updateTypeData.
                welcomeTime.start();
            }
        });
    }

    /**
     * The local name is the last path segment of the attachment URL, so "a/b/rule.pdf" is checked
     * as FILEDOC + "rule.pdf". An existing file is opened directly; otherwise it is downloaded
     * first.
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = getNameFromUrl(entity.getData().getAttachments());
            if (checkFile(SystemConfig.AndroidConfig.FILEDOC + name)) {
                openDocView(SystemConfig.AndroidConfig.FILEDOC + name);
            } else {
                downloadFile();
            }
        }
    };

    /**
     * 打开文件
     *
     * @param path
     */
    private void openDocView(String path) {
        // The extension is the text after the last dot, compared case-sensitively. "rule.PDF"
        // yields "PDF", which matches neither branch, so nothing opens; extensions other than pdf,
        // doc and docx are ignored.
        String extension = path.substring(path.lastIndexOf(".") + 1);
        if (extension.equals("pdf")) {
            // PDFs open in the in-app viewer, which receives the local path and the rule title as
            // extras.
            Intent intent = new Intent(this, PDFDetailAcitvity.class);
            intent.putExtra("ITEM_PATH", path);
            intent.putExtra("ITEM_TITLE", entity.getData().getTitle());
            startActivity(intent);
        } else if (extension.equals("docx") || extension.equals("doc")) {
            openFileIntent(path, extension);
        }
    }

    private void openFileIntent(String filePath, String extension) {
        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri;
            // From Android N on, a raw file URI cannot be handed to another app, so the path is
            // wrapped by the FileProvider under the given authority and read permission is granted
            // on the intent. Older versions pass the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "app.syrator.school.student.fileprovider", new File(filePath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no installed app handles the MIME type, the exception is caught and a toast is
            // shown. Both doc and docx are sent with the msword type.
            try {
                if (extension.equals("doc") || extension.equals("docx")) {
                    intent.setDataAndType(uri, "application/msword");
                    this.startActivity(intent);
                } else if (extension.equals("xls")) {
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    this.startActivity(intent);
                }
            } catch (Exception e) {
                SystemUtils.showToast(this, "没有找到打开该文件的应用程序");
            }
        }
    }

    /**
     * 检测文件
     *
     * @param path
     */
    private boolean checkFile(String path) {
        File file = new File(path);
        return FileTools.isExists(file);
    }

    private void showLoad() {
        // A new dialog is built on every call. Only the instance from the call in updateListData
        // is shown and later cancelled.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    /**
     * 更新数据
     */
    private void updateListData() {
        showLoad();
        dialog.show();
        // "id" goes as a form parameter, while the service code and the stored user id travel as
        // request headers.
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + ITEM_ID);
        Map<String, String> header = new HashMap<>();
        header.put("servicecode", "ST002001003006");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + header);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any response body, including one with an HTTP error status, is passed to
                // bindView. Its parsing and success-flag checks decide whether anything is shown.
                String json = response.body().string();
                XLog.e(json);
                bindView(json);

                // The loading dialog is cancelled in both callbacks, so it is dismissed whether
                // the request fails or returns.
                dialog.cancel();
            }
        });

    }

    /**
     * 更新类型数据
     */
    private void updateTypeData() {
        // Sends the same request as updateListData but without a loading dialog; the response is
        // only logged, not bound or cached.
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + ITEM_ID);
        Map<String, String> header = new HashMap<>();
        header.put("servicecode", "ST002001003006");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + header);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
            }
        });

    }


    /**
     * 初始化进度条
     */
    private void initProgressDialog() {

        // Uses the horizontal style with the default maximum, so the values passed to setProgress
        // from onDownloading are drawn against that scale.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("系统提示");
        progressDialog.setMessage("正在下载请稍候.....");
        progressDialog.show();
    }

    private void downloadFile() {
        initProgressDialog();
        String path = entity.getData().getAttachments();
        String saveDir = SystemConfig.AndroidConfig.FILEDOC;
        // Receives the attachment URL and the target folder. On success the file is opened under
        // the same URL-derived name the click handler checks, so opening works only when the saved
        // file carries that name.
        OkHttp3DownloadUtil.get().download(path,
                saveDir, new OkHttp3DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // The dialog and the activity start are wrapped in runOnUiThread so they
                        // run on the main thread rather than the download utility's callback
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                String name = getNameFromUrl(entity.getData().getAttachments());
                                openDocView(SystemConfig.AndroidConfig.FILEDOC + name);
                            }
                        });
                    }

                    @Override
                    public void onDownloading(final int progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(progress);
                            }
                        });

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        SystemUtils.showToast(RuleDetailAcitvity.this, "文件下载失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                            }
                        });
                        e.printStackTrace();
                    }
                });
    }

    //根据url来获取文件名称
    private String getNameFromUrl(String url) {
        // Returns everything after the last slash. A URL with no slash gives lastIndexOf -1, and
        // -1 + 1 = 0, so the whole string is returned; any query string stays part of the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    //定义一个等待时间 5秒
    private int WAIT_TIME = (5000);
    // 创建计时器对象
    private CountDownTimer welcomeTime = new CountDownTimer(WAIT_TIME, 1000) {
        @Override
        public void onFinish() {
            welcomeTime.cancel();
            updateTypeData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };
}
