/*
 * Exposes a set of @JavascriptInterface methods that let page JavaScript in a WebView read the app
 * version and screen size, show toasts and dialogs, pass page text back to native code, and
 * broadcast audio and image requests. It holds the activity and context given at construction. It
 * uses the activity for window metrics, dialogs, broadcasts and UI-thread posting. Bridge methods
 * are called off the UI thread, so each method that touches a toast or dialog posts that work
 * through runOnUiThread. An optional callback receives page text only when the three-argument
 * constructor was used.
 */
package app.syrator.school.student.activity.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptManage {
    private Activity activity;
    private Context context;
    /**
     * Stays null with the two-argument constructor, in which case htmlContent does nothing.
     */
    private AppJavaSrciptCallBack appJavaSrciptCallBack;
    private Intent intent;
    /**
     * Plain value holder with an empty-string default; no bridge method reads it.
     */
    private String id = "";

    public JavaScriptManage(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.intent = activity.getIntent();
    }

    public JavaScriptManage(Activity activity, Context context, AppJavaSrciptCallBack appJavaSrciptCallBack) {
        this.activity = activity;
        this.context = context;
        this.intent = activity.getIntent();
        this.appJavaSrciptCallBack = appJavaSrciptCallBack;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    @JavascriptInterface
    public String getSysVerSion() {
        // Returned unchanged as an empty string when the package lookup fails.
        String version = "";
        try {
            // Looks up this app's own package with no extra flags; versionName is the user-facing
            // version string from the manifest.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * @param content 要显示的提示文字
     */
    @JavascriptInterface
    public void getToast(final String content) {
        // Toasts must be shown from the UI thread, while bridge calls arrive on the WebView's own
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * @param str 内容
     */
    @JavascriptInterface
    public void htmlContent(final String str) {
         // Without a registered callback the page text is silently dropped.
         if (appJavaSrciptCallBack != null) {
            appJavaSrciptCallBack.sendMsg(str);
        }
    }

    /**
     * 获取屏幕的高度
     *
     * @return
     */
    @JavascriptInterface
    public String getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the metrics of the default display; heightPixels is in physical pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Concatenating with "" turns the int into a decimal string for the page, e.g. 1920
        // becomes "1920".
        return dm.heightPixels + "";
    }

    /**
     * 获取屏幕的宽度
     *
     * @return
     */
    @JavascriptInterface
    public String getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Same conversion for the width, e.g. 1080 becomes "1080".
        return dm.widthPixels + "";
    }

    /**
     * 提示信息
     *
     * @param title
     * @param content
     */
    @JavascriptInterface
    public void commonAlert(String title, String content) {
        // The builder is filled on the calling thread; only create and show are posted to the UI
        // thread below.
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        //设置对话框标题
        normalDialog.setTitle(title);
        //设置对话框消息
        normalDialog.setMessage(content);
        // Overridden by the later setCancelable(false), so back press and outside taps do not
        // dismiss the dialog.
        normalDialog.setCancelable(true);
        // 设置确定按钮，并给按钮设置一个点击侦听，注意这个OnClickListener使用的是DialogInterface类里的一个内部接口
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clicking the button dismisses the dialog; this also closes the
                        // activity's options menu if it is open.
                        activity.closeOptionsMenu();
                    }
                });
        // 显示
        normalDialog.setCancelable(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                normalDialog.create();
                normalDialog.show();
            }
        });
    }

    /**
     * 显示提示框
     *
     * @param title
     * @param content
     * @param positiveButtonText
     * @param negativeButtonText
     * @param type
     */
    @JavascriptInterface
    public void showAlert(String title, String content, String positiveButtonText, String negativeButtonText, int type) {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        //设置对话框标题
        normalDialog.setTitle(title);
        //设置对话框消息
        normalDialog.setMessage(content);
        normalDialog.setCancelable(true);
        // The positive listener is empty, so its click only dismisses the dialog. The type
        // parameter is not read anywhere in this method.
        normalDialog.setPositiveButton(positiveButtonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Only the negative button also closes the options menu.
        normalDialog.setNegativeButton(negativeButtonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.closeOptionsMenu();
                    }
                });
        // 显示
        normalDialog.setCancelable(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                normalDialog.create();
                normalDialog.show();
            }
        });
    }

    /**
     * 广播音频地址
     *
     * @param path 资源存储地址
     */
    @JavascriptInterface
    public void showAudio(String path) {
        // This local Intent shadows the field, so the activity's launch intent is left untouched.
        Intent intent = new Intent();
        intent.setAction("app.syrator.school.student.audio");
        intent.putExtra("path", path);
        // Sends a broadcast with this action; the path travels under the "path" extra.
        activity.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void showVideo(String path) {
    }


    /**
     * 显示图片src,多张,非base64形式
     *
     * @param content
     */
    @JavascriptInterface
    public void ShowPicSrc(String content) {
        Intent intent = new Intent();
        intent.setAction("app.syrator.school.student.image");
        // The whole content string is carried under the "index" extra.
        intent.putExtra("index", content);
        activity.sendBroadcast(intent);
    }


    /*
    附件下载

     */
    @JavascriptInterface
    public void attDownLoad(String attachentry) {
    }


}
