/*
 * Checks a server for a newer app release, asks the user, then downloads the package and hands it
 * to the system installer. checkVersion posts a request, and its background callback parses the
 * reply into model; if the reported version is higher, it switches to the UI thread to show the
 * prompt. The OK button starts the download with a horizontal progress dialog. Success launches
 * the installer, while failure shows the exception's stack trace in a dialog. model,
 * progressDialog and error are shared between these callbacks, so model must be filled by
 * checkVersion before any prompt or download step runs.
 */
package app.syrator.school.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.syrator.school.common.constant.SystemConfig;
import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.UpdateAPKEntity;

import com.elvishew.xlog.XLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdateApk {
    // 文件存储
    String FilePath = SystemConfig.AndroidConfig.FILERESOURCES;
    Activity ac;
    String version;
    UpdateAPKEntity model;
    // 来自哪里,0时显示检测提示。
    private int fromAction = 0;
    ProgressDialog progressDialog;

    /**
     * version must be a decimal string because checkVersion compares it with Double.parseDouble.
     * fromAction 0 marks a user-started check that shows the progress and "already latest" toasts;
     * any other value stays silent unless an update exists.
     */
    public UpdateApk(Activity ac, String version, int fromAction) {
        this.ac = ac;
        this.version = version;
        this.fromAction = fromAction;
    }

    /**
     * 创建进度条
     */
    private void setProgressDialog() {
        progressDialog = new ProgressDialog(ac);
        progressDialog.setTitle("系统提示");
        progressDialog.setMessage("正在检测是否有新版本.");
        progressDialog.setCancelable(false);
    }

    /**
     * Public entry point; it starts an asynchronous check and returns at once, and every later
     * step is driven by callbacks.
     */
    public void update() {
        checkVersion();
    }

    private Map<String, String> updateLeave() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("1", "普通");
        map.put("2", "重要");
        map.put("3", "必要");
        return map;
    }

    /**
     * 检测版本,如果有新版本则提示更新.
     */
    private void checkVersion() {
        // Only a user-started check gets this toast; automatic checks stay quiet.
        if (fromAction == 0) {
            Toast.makeText(ac.getApplicationContext(), "正在检测更新中", Toast.LENGTH_SHORT).show();
        }

        setProgressDialog();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("servicecode", "ST002001005109");

        OkHttp3Utlis httpUtils = new OkHttp3Utlis();
        httpUtils.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", null, map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, so the user sees no message and no dialog.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                model = new UpdateAPKEntity();
                try {
                    // An OkHttp response body can be read only once, so the text is kept in json
                    // for both parsing and logging.
                    String json = response.body().string();
                    model = JSONHelper.getObject(json, UpdateAPKEntity.class);
                    XLog.e(json);
                    // Both sides are parsed as doubles: for example, a server value of "2.1"
                    // against an installed "2.0" gives 2.1 > 2.0 and shows the prompt. Equal or
                    // lower versions fall to the else branch, and a missing or unparsable value
                    // throws into the catch below.
                    if (Double.parseDouble(model.getData().getVersion_number()) > Double.parseDouble(version)) {
                        // onResponse runs on an OkHttp worker thread, so the dialog has to be
                        // built on the UI thread.
                        ac.runOnUiThread(new Runnable() {
                            public void run() {
                                isUpdate();
                            }
                        });
                    } else {
                        if (fromAction == 0) {
                            SystemUtils.showToast(ac, "程序已经是最新版本了");
                        }
                    }
                } catch (Exception e) {
                    // 自动检测更新不需要提示没有新版本
                    e.printStackTrace();
                    // Any parse or missing-field error is reported to a user-started check the
                    // same way as "no new version".
                    if (fromAction == 0) {
                        SystemUtils.showToast(ac, "程序已经是最新版本了");
                    }
                }
            }
        });
    }

    /**
     * 弹出对话框
     */
    private void isUpdate() {
        // Reads model.getData(), so it may only run after checkVersion has filled model.
        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
        builder.setTitle("系统提示");
        builder.setMessage("检测到新版本，是否下载更新?\n\n新版本更新描述:\n" + model.getData().getContent());
        builder.setPositiveButton("确定", okOnClickListener);
        // When the update level equals "必须", no Cancel button is added and the user can only
        // confirm; any other level gets a Cancel button.
        if (!(model.getData().getUpdate_level()).equals("必须")) {
            builder.setNegativeButton("取消", canelOnClickListener);
        }

        builder.show();
    }

    /**
     * 对话框确认按钮
     */
    private DialogInterface.OnClickListener okOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any exception while starting the download is caught and logged so the click does not
            // crash the activity.
            try {
                downFilew();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Holds the stack-trace text built in onDownloadFailed; the error dialog shows it and the Copy
     * button passes it to SystemUtils.copyString.
     */
    String error = "";

    private void downFilew() {

        // A fresh download dialog replaces the checking one, and all the download callbacks below
        // refer to this field.
        progressDialog = null;
        progressDialog = new ProgressDialog(ac);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("系统提示");
        progressDialog.setMessage("正在下载请稍候.....");
        progressDialog.show();


        OkHttp3DownloadUtil.get().download(model.getData().getFile_path(), FilePath, new OkHttp3DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before handing over to the installer so it does
                        // not linger behind the install screen.
                        progressDialog.cancel();
                        installAPK();
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // progress goes straight to the horizontal dialog, whose default maximum
                        // is 100, so the listener is expected to report percentages.
                        progressDialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed(final Exception ex) {
                SystemUtils.showToast(ac, "文件下载失败");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        // Each frame becomes one line such as "ClassName.method(42)", appended to
                        // the error field so the Copy button reaches the same text.
                        for (StackTraceElement stackTraceElement : ex.getStackTrace()) {
                            error += (stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement.getLineNumber() + ")\n");
                        }
                        showErroDialog(error);
                    }
                });
            }
        });
    }

    private DialogInterface.OnClickListener errorOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SystemUtils.copyString(ac, error);
            dialog.cancel();
        }
    };

    /**
     * The dialog displays Erro, but its Copy button copies the error field, so both must hold the
     * same text, as onDownloadFailed ensures.
     */
    private void showErroDialog(String Erro) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
        builder.setTitle("系统提示");
        builder.setMessage("错误" + "\n\n错误信息如下:\n" + Erro);
        builder.setPositiveButton("复制", errorOnClickListener);
        builder.show();
    }

    /**
     * 安装应用
     */
    private void installAPK() {

        // The file name is the last path segment of the download path: ".../apk/student.apk" gives
        // "student.apk". With no slash, lastIndexOf returns -1 and the whole string is used.
        model.setFile_name(model.getData().getFile_path().substring(model.getData().getFile_path().lastIndexOf("/") + 1));

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(ac, "app.syrator.school.student.fileprovider", new File(FilePath, model.getFile_name()));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions accept a plain file URI.
            data = Uri.fromFile(new File(FilePath, model.getFile_name()));
        }

        i.setDataAndType(data, "application/vnd.android.package-archive");
        try {
            // If no activity can handle the package type, the exception is only logged and nothing
            // else happens.
            ac.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对话框取消按钮
     */
    private DialogInterface.OnClickListener canelOnClickListener = new DialogInterface.OnClickListener() {
        // Dismissing the prompt records the current time, formatted "yyyy-MM-dd HH:mm", under the
        // key update_apk_time.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String str = sdf.format(date);
            SystemUtils.setSharedPreferences(ac, "update_apk_time", str);
            ac.closeOptionsMenu();
        }
    };
}
