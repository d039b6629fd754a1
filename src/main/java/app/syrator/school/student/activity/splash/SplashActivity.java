/*
 * Launch screen that holds back app setup until runtime permissions are granted, then routes the
 * user to login or home after a three-second countdown. On Android M and above, onCreate only
 * checks permissions. initView sets the layout, records device info, creates storage directories,
 * opens the database and starts the timer, and it runs only once all requested permissions are
 * held, either at once or from the EasyPermissions callbacks. When the timer ends, login reads the
 * stored userid and usertype to choose the next screen and forwards any PUSH_MSG extra to
 * HomeActivity. A permanently denied permission brings up a dialog that offers the settings page
 * and finishes the activity either way.
 */
package app.syrator.school.student.activity.splash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import app.syrator.school.common.constant.SystemConfig;
import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.util.XutilsManage;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.activity.user.LoginActivity;
import app.syrator.school.student.base.CustomActivity;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 闪屏
 */
public class SplashActivity extends CustomActivity implements EasyPermissions.PermissionCallbacks {
    private ZLoadingDialog dialog;
    private String PUSH_MSG = "";
    /**
     * Countdown length in milliseconds. welcomeTime reads it when built, which works because
     * fields initialise in declaration order and this one comes first.
     */
    private long waitTime = 3000;
    //倒计时工具类
    private CountDownTimer welcomeTime = new CountDownTimer(waitTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        // With 3000 ms total and a 1000 ms interval the ticks do nothing, and onFinish fires about
        // three seconds after start, then hands off to login.
        @Override
        public void onFinish() {
            welcomeTime.cancel();
            // 如果有用户信息跳转到主页
            login();
        }
    };

    /**
     * All three must be held before setup runs; checkPermission and onPermissionsGranted both test
     * against this array.
     */
    private String[] PERMISSION_ARRAY = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Joined line by line into the rationale text of the request and of the settings dialog.
     */
    private String[] PERMISSION_ARRAY_INFO = {"设备信息,用于绑定应用信息", "存储空间,用户存储数据缓存和程序更新"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below M, permissions are granted at install, so setup runs at once; on M and above not
        // even the layout is set until permission is confirmed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            initView();
        }
    }

    private void initView() {
        setContentView(R.layout.app_splash_layout);
        ButterKnife.bind(this);
        // Kept for login, which forwards it only when non-empty; it is null if the launching
        // intent had no such extra.
        PUSH_MSG = getIntent().getStringExtra("PUSH_MSG");
        saveUserInfo();
        createFiles();
        initDB();
        // Started last, so routing happens only after the steps above have run.
        welcomeTime.start();
    }

    private void initDB() {
        XutilsManage.getDbManager();
    }

    private void login() {
        // With no stored userid the user goes to login. Every branch calls finish() so that back
        // does not return to the splash.
        if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(this, "userid"))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            String usertype = SystemUtils.getSharedPreferences(this, "usertype");
            if (TextUtils.isEmpty(usertype)) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
            // Type "1" goes to login just like an empty type; only other types reach the home
            // screen.
            if (usertype.equals("1")) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
            Intent i = new Intent(this, HomeActivity.class);
            // An empty or missing message is not forwarded, so HomeActivity then gets no PUSH_MSG
            // extra.
            if (!TextUtils.isEmpty(PUSH_MSG)) {
                i.putExtra("PUSH_MSG", PUSH_MSG);
            }
            startActivity(i);
            finish();
        }
    }

    private void showLoad() {
        //配置加载对话框
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("应用初始化中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    private void createFiles() {
        String[] filePaths = {SystemConfig.AndroidConfig.FILERESOURCES, SystemConfig.AndroidConfig.FILECONFIG,
                SystemConfig.AndroidConfig.FILEREBG, SystemConfig.AndroidConfig.FILEREHEADIMG, SystemConfig.AndroidConfig.FILEDB,
                SystemConfig.AndroidConfig.FILEPLUGIN, SystemConfig.AndroidConfig.FILEREVIDEO, SystemConfig.AndroidConfig.FILERESOUND, SystemConfig.AndroidConfig.FILEDOC};
        // mkdirs also creates missing parents and leaves existing directories untouched, so
        // repeating this on every launch changes nothing; its result is not checked.
        for (int i = 0; i < filePaths.length; i++) {
            File file = new File(filePaths[i]);
            file.mkdirs();
        }
    }

    /**
     * Rewrites these device descriptors in shared preferences on every setup; numeric values are
     * stored as strings by concatenating with "".
     */
    private void saveUserInfo() {
        SystemUtils.setSharedPreferences(this, "deviceid", SystemUtils.getMobileInfo(SystemConfig.MobileInfo.DeviceId, this));
        SystemUtils.setSharedPreferences(this, "appname", "智慧校园-学生端");
        SystemUtils.setSharedPreferences(this, "devicetype", "Android");
        SystemUtils.setSharedPreferences(this, "appversion", getVersionName(this));
        SystemUtils.setSharedPreferences(this, "devicewidth", getWidth() + "");
        SystemUtils.setSharedPreferences(this, "deviceheight", getHeight() + "");
        SystemUtils.setSharedPreferences(this, "density", getDensity() + "");
        SystemUtils.setSharedPreferences(this, "devicename", SystemUtils.getMobileInfo(SystemConfig.MobileInfo.BuildName, this));
        SystemUtils.setSharedPreferences(this, "deviceversion", SystemUtils.getMoblieSDK());
        SystemUtils.setSharedPreferences(this, "network", "");
        SystemUtils.setSharedPreferences(this, "tags", "android");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so that login cannot open a new screen after this one is
        // destroyed.
        welcomeTime.cancel();
    }


    private void checkPermission() {
        if (EasyPermissions.hasPermissions(this, PERMISSION_ARRAY)) {
            XLog.e("权限已经申请");
            initView();
        } else {
            // Rationale text is a header line followed by each info line, each ending in a
            // newline; request code 0 is what the callbacks receive.
            StringBuffer stringBuffer = new StringBuffer();
            for (String anInfo : PERMISSION_ARRAY_INFO) {
                stringBuffer.append(anInfo);
                stringBuffer.append("\n");
            }
            EasyPermissions.requestPermissions(this, "App授权操作\n" + stringBuffer, 0, PERMISSION_ARRAY);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The granted list can be a subset; setup runs only when all three are granted, and
        // otherwise the request is made again while a denied one may still be asked for (one
        // denied for good is left to onPermissionsDenied).
        if (perms.size() == PERMISSION_ARRAY.length) {
            initView();
        } else if (EasyPermissions.somePermissionDenied(this, PERMISSION_ARRAY)) {
            checkPermission();
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //权限被永久拒绝时提示打开设置
        StringBuffer stringBuffer = new StringBuffer();
        for (String anInfo : PERMISSION_ARRAY_INFO) {
            stringBuffer.append(anInfo);
            stringBuffer.append("\n");
        }
        // 去掉末尾的换行
        stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
        // The dialog appears only for a permanent denial; an ordinary denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "App需要以下权限才能正常运行,请重新授权", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("此功能需要" + stringBuffer + "权限，否则无法正常使用，是否打开设置");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI points the settings screen at this app's own details page.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                    // Both buttons finish the activity, so setup never runs in this instance and
                    // the app has to be launched again after granting.
                    finish();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }
    }
}
