/*
 * Decides from a JSON description whether a plugin is newer than a given version and, if so, makes
 * the user download it. No request is made for the check: the constructor receives the JSON, and
 * checkVersion parses it synchronously into model. A higher version shows a prompt that cannot be
 * dismissed. Its OK button downloads the file at model's path into FilePath with a progress
 * dialog, and success calls installPlugin. model and progressDialog are shared between these
 * steps.
 */
package app.syrator.school.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import app.syrator.school.common.constant.SystemConfig;
import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.UpdatePluginEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UpdatePlugin {
    // 文件存储
    String FilePath = SystemConfig.AndroidConfig.FILERESOURCES;
    Activity ac;
    String version;
    UpdatePluginEntity model;
    private String JSON = "";
    // 来自哪里,0时显示检测提示。
    private int fromAction = 0;
    ProgressDialog progressDialog;

    /**
     * JSON is the plugin description that checkVersion parses, and version must be a decimal
     * string for the Double comparison. fromAction 0 enables the progress and "already latest"
     * toasts.
     */
    public UpdatePlugin(Activity ac, String version, int fromAction, String JSON){
        this.ac = ac;
        this.version = version;
        this.JSON=JSON;
        this.fromAction = fromAction;
    }

    /**
     * 创建进度条
     */
    private void setProgressDialog(){
        progressDialog = new ProgressDialog(ac);
        progressDialog.setTitle("系统提示");
        progressDialog.setMessage("正在检测是否有新版本.");
        progressDialog.setCancelable(false);
    }

    public void update(){

        checkVersion();
    }


    private Map<String,String>  updateLeave(){
        Map<String,String> map = new HashMap<String,String>();
        map.put("0", "普通");
        map.put("1", "中等");
        map.put("2", "重要");
        return map;
    }

    /**
     * 检测版本,如果有新版本则提示更新.
     */
    private void  checkVersion(){
        // Only a user-started check (fromAction 0) shows this toast.
        if (fromAction == 0) {
            Toast.makeText(ac.getApplicationContext(), "正在检测更新中", Toast.LENGTH_SHORT).show();
        }
        try {
            // Parsing runs on the caller's thread. runOnUiThread below runs the prompt immediately
            // when that is already the UI thread, and posts it otherwise.
            model = JSONHelper.getObject(JSON, UpdatePluginEntity.class);
            // For example, a plugin version "1.3" against "1.2" gives 1.3 > 1.2 and shows the
            // prompt; a missing or unparsable value throws into the catch.
            if (Double.parseDouble(model.getPlugin_version()) > Double.parseDouble(version)) {
                ac.runOnUiThread(new Runnable() {
                    public void run() {
                        isUpdate();
                    }
                });

            } else {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("teacher", "app.wisdom.school.plugin.teacher.activity.home.HomeActivity");
                intent.setComponent(cn);
                // For an equal or lower version, the activity is finished.
                ac.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are reported to a user-started check the same way as "no new version".
            if (fromAction == 0) {
                SystemUtils.showToast(ac, "程序已经是最新版本了");
            }
        }
    }

    /**
     * 弹出对话框
     */
    private void isUpdate() {
        // No Cancel button is added and the dialog cannot be dismissed, so confirming is the only
        // way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
        builder.setTitle("系统提示");
        builder.setMessage("检测到新版本，下载更新\n\n新版本更新描述:\n" + model.getVersion_content());
        builder.setPositiveButton("确定", okOnClickListener);
        builder.setCancelable(false);//是否可以取消
        builder.show();
    }

    /**
     * 对话框确认按钮
     */
    private DialogInterface.OnClickListener okOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downFilew();
        }
    };

    /**
     * 对话框取消按钮
     */
    private DialogInterface.OnClickListener canelOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Date date=new Date();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String str=sdf.format(date);
            SystemUtils.setSharedPreferences(ac , "update_apk_time", str);
            ac.closeOptionsMenu();
        }
    };

    private void downFilew() {

        // A fresh non-cancelable horizontal dialog replaces the checking one; the download
        // callbacks below refer to this field.
        progressDialog=null;
        progressDialog = new ProgressDialog(ac);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progressDialog.setTitle("系统提示");
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在下载请稍候.....");
        progressDialog.show();

        OkHttp3DownloadUtil.get().download(model.getFile_path(), FilePath, new OkHttp3DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Listener callbacks may arrive off the UI thread, so each step that touches the
                // UI is posted to the activity.
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        installPlugin();
                    }
                });

            }

            @Override
            public void onDownloading(final int progress) {
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // progress goes straight to the dialog, whose default maximum is 100.
                        progressDialog.setProgress(progress);
                    }
                });

            }

            @Override
            public void onDownloadFailed(Exception e) {
                SystemUtils.showToast(ac, "文件下载失败");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is cancelled on the UI thread and the exception is only
                        // logged; no error dialog is shown.
                        progressDialog.cancel();
                    }
                });
                e.printStackTrace();
            }
        });
    }

    private void installPlugin(){
    }
}
