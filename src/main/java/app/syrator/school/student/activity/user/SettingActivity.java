/*
 * Runs the settings screen: it shows the stored app version and the combined cache size, loads the
 * signed-in user's profile, and routes taps on option rows to avatar change, cache clearing,
 * logout and version check. Changing the avatar goes through a camera permission check, then an
 * image picker, then saving a reduced copy of the chosen picture, then an upload whose reply
 * updates the stored picture and the head image. Both network calls post to one dispatch endpoint
 * with a service code and the user id in headers. Replies are parsed into entities, and view
 * updates are posted to the UI thread.
 */
package app.syrator.school.student.activity.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.syrator.school.common.constant.SystemConfig;
import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppHomeUserInfoEntity;
import app.syrator.school.common.entity.AppImageUploadEntity;
import app.syrator.school.common.util.DataCleanManager;
import app.syrator.school.common.util.GlideImageEngine;
import app.syrator.school.common.util.ImageFilePath;
import app.syrator.school.common.util.ImageLoaderUtil;
import app.syrator.school.common.util.ImageUtil;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.common.util.UpdateApk;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also receives EasyPermissions callbacks: results forwarded in onRequestPermissionsResult arrive
 * at onPermissionsGranted or onPermissionsDenied.
 */
public class SettingActivity extends CustomBaseActivity implements
        EasyPermissions.PermissionCallbacks{

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_setting_layout_function_1)
    FrameLayout app_setting_layout_function_1;
    @BindView(R.id.app_setting_layout_function_2)
    FrameLayout app_setting_layout_function_2;
    @BindView(R.id.app_setting_layout_function_3)
    FrameLayout app_setting_layout_function_3;
    @BindView(R.id.app_setting_layout_function_4)
    FrameLayout app_setting_layout_function_4;
    @BindView(R.id.app_setting_layout_function_5)
    FrameLayout app_setting_layout_function_5;
    @BindView(R.id.app_setting_layout_function_6)
    FrameLayout app_setting_layout_function_6;
    @BindView(R.id.app_setting_layout_function_version)
    FrameLayout app_setting_layout_function_version;

    @BindView(R.id.app_setting_txt_ver_num)
    TextView app_setting_txt_ver_num;
    @BindView(R.id.app_setting_txt_cache)
    TextView app_setting_txt_cache;

    @BindView(R.id.app_setting_img_head)
    ImageView app_setting_img_head;
    @BindView(R.id.app_setting_txt_sex)
    TextView app_setting_txt_sex;
    @BindView(R.id.app_setting_txt_name)
    TextView app_setting_txt_name;
    @BindView(R.id.app_setting_txt_phone)
    TextView app_setting_txt_phone;

    /**
     * Replaced by each showLoad call; the request callbacks cancel whichever instance is current
     * when they finish.
     */
    private ZLoadingDialog zLoadingDialog;
    /**
     * Profile parsed from the last user-info reply, kept in a field so the UI-thread runnable in
     * bindUser can read it.
     */
    private AppHomeUserInfoEntity appUserDetailEntity;

    /**
     * One listener serves every option row and dispatches on the clicked view's id; ids without a
     * case are ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_setting_layout_function_1:
                    checkPermission();
                    break;
                case R.id.app_setting_layout_function_5:
                    clearCache();
                    break;
                case R.id.app_setting_layout_function_6:
                    logout();
                    break;
                case R.id.app_setting_layout_function_version:
                    checkVersion();
                    break;
                    default:
                        break;
            }
        }
    };
    /**
     * Permissions needed before picking an avatar. PERMISSION_ARRAY_INFO holds the matching
     * explanation at the same index and is joined into the request and denial messages.
     */
    private String[] PERMISSION_ARRAY = {
            Manifest.permission.CAMERA,
    };
    private String[] PERMISSION_ARRAY_INFO = {
            "相机,用于二维码扫描和AR体验功能",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("设置");
        // The version label comes from the value stored under appversion, not from the package
        // info.
        String version = SystemUtils.getSharedPreferences(this,"appversion");
        app_setting_layout_function_1.setOnClickListener(onClickListener);
        app_setting_layout_function_2.setOnClickListener(onClickListener);
        app_setting_layout_function_3.setOnClickListener(onClickListener);
        app_setting_layout_function_4.setOnClickListener(onClickListener);
        app_setting_layout_function_5.setOnClickListener(onClickListener);
        app_setting_layout_function_6.setOnClickListener(onClickListener);
        app_setting_layout_function_version.setOnClickListener(onClickListener);
        app_setting_txt_ver_num.setText("v"+version);
        // The displayed size is the app cache directory plus the media folder, which also receives
        // saved avatar copies. If measuring throws, the label is left unchanged.
        try {
            long cacheSize = DataCleanManager.getFolderSize(SettingActivity.this.getCacheDir());
            long mediaSize = DataCleanManager.getFolderSize(new File(SystemConfig.AndroidConfig.FILERESOURCES));
            cacheSize+=mediaSize;
            app_setting_txt_cache.setText(DataCleanManager.getFormatSize(cacheSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a stored user id triggers the profile request; otherwise the head image is hidden,
        // since there is no user to show.
        if (!TextUtils.isEmpty(SystemUtils.getSharedPreferences(this,"userid"))){
            updateListData();
        }else{
            app_setting_img_head.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the stored version to UpdateApk and starts its update flow.
     */
    private void checkVersion(){
        String version = SystemUtils.getSharedPreferences(this,"appversion");
        UpdateApk apkinfo = new UpdateApk(this,version,0);
        apkinfo.update();
    }

    /**
     * Empties the internal cache, the media folder and, when external storage is mounted, the
     * external cache. It then drops the listed databases and measures again so the label reflects
     * what is left.
     */
    private void clearCache(){
        DataCleanManager.clearAllCache(this);
        File file = getCacheDir();
        // Only direct children are deleted. File.delete returns false on a non-empty directory, so
        // nested folders and the directory itself are removed only if already empty.
        if (file != null && file.exists() && file.isDirectory()) {
            for (File item : file.listFiles()) {
                item.delete();
            }
            file.delete();
        }
        File mediaFile = new File(SystemConfig.AndroidConfig.FILERESOURCES);
        // Unlike the cache directories, the media folder itself is not deleted; only its direct
        // entries are.
        if (mediaFile != null && mediaFile.exists() && mediaFile.isDirectory()) {
            for (File item : mediaFile.listFiles()) {
                item.delete();
            }
        }

        // The external cache is touched only when storage is mounted, since getExternalCacheDir
        // can return null otherwise; the null check below covers that case too.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            file = cw.getExternalCacheDir();
            if (file != null && file.exists() && file.isDirectory()) {
                for (File item : file.listFiles()) {
                    item.delete();
                }
                file.delete();
            }
        }
        // deleteDatabase just returns false for a name that does not exist, so each call can run
        // whether or not that database was ever created.
        deleteDatabase("filedownlog");
        deleteDatabase("filedown");
        //清理webviewCache
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        SystemUtils.showToast(this,"缓存已清理");
        // Measured again after deletion so the label shows the remaining size.
        try {
            long cacheSize = DataCleanManager.getFolderSize(SettingActivity.this.getCacheDir());
            long mediaSize = DataCleanManager.getFolderSize(new File(SystemConfig.AndroidConfig.FILERESOURCES));
            cacheSize+=mediaSize;
            app_setting_txt_cache.setText(DataCleanManager.getFormatSize(cacheSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a stored user id there is nothing to log out of, so no dialog appears.
     */
    private void logout(){
        if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(this,"userid"))){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create();
        builder.setPositiveButton("退出登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The four user keys are blanked before clearSharedPreferences runs. A broadcast
                // on the login action with action=logout then notifies any registered receiver,
                // and this screen closes.
                SystemUtils.setSharedPreferences(SettingActivity.this,"userid","");
                SystemUtils.setSharedPreferences(SettingActivity.this,"user_name","");
                SystemUtils.setSharedPreferences(SettingActivity.this,"user_phone","");
                SystemUtils.setSharedPreferences(SettingActivity.this,"user_pic","");
                SystemUtils.clearSharedPreferences(getApplication());
                Toast.makeText(SettingActivity.this,"退出成功",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction("app.syrator.school.student.login");
                intent.putExtra("action", "logout");
                sendBroadcast(intent);
                finish();
            }
        });
        builder.setTitle("系统提示")
                .setMessage("是否要退出登录?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Request code passed to the image picker and matched in onActivityResult.
     */
    public final static int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILECHOOSER_RESULTCODE = 2;

    /**
     * Opens the picker for a single image, with a camera capture option whose files are shared
     * through the app's FileProvider authority. The result returns to onActivityResult under
     * INPUT_FILE_REQUEST_CODE.
     */
    private void openInputFileAppImage(){
        if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(this, "userid"))) {
            return;
        }
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "app.syrator.school.student.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.35f)
                .imageEngine(new GlideImageEngine())
                .forResult(INPUT_FILE_REQUEST_CODE);
    }

    /**
     * When every permission is held, the picker opens directly. Otherwise the explanations are
     * joined one per line into the rationale, and a request is started with code 0.
     */
    private void checkPermission(){
        if (EasyPermissions.hasPermissions(this,PERMISSION_ARRAY)){
            XLog.e("权限已经申请");
            openInputFileAppImage();
        }else{
            StringBuffer  buffer = new StringBuffer();
            for (String item : PERMISSION_ARRAY_INFO){
                buffer.append(item).append("\n");
            }
            int RC_CAMERA_AND_LOCATION = 0;
            EasyPermissions.requestPermissions(this, "App授权操作\n"+buffer, RC_CAMERA_AND_LOCATION,
                    PERMISSION_ARRAY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The picker opens only when the granted list is as long as PERMISSION_ARRAY. With the
        // single camera entry, one grant is enough; otherwise the check runs again.
        if (perms.size() == PERMISSION_ARRAY.length){
            openInputFileAppImage();
        }else{
            checkPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The message lists every explanation, not only the denied ones. With the single entry, it
        // is the camera text with its newline removed.
        StringBuffer  buffer = new StringBuffer();
        for (String item : PERMISSION_ARRAY_INFO){
            buffer.append(item).append("\n");
        }
        // drop the trailing line break
        buffer.replace(buffer.length() - 1, buffer.length(), "");
        // A dialog appears only when a permission was permanently denied; an ordinary denial shows
        // nothing. Either answer finishes this screen, after opening the app's system settings
        // page if the user agrees.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this,"App需要以下权限才能正常运行,请重新授权",Toast.LENGTH_SHORT).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("此功能需要"+buffer+"权限，否则无法正常使用，是否打开设置");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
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

    /**
     * Returns without touching the views when the reply does not map to the entity or has no data
     * section.
     */
    private void bindUser(String data){
        appUserDetailEntity = JSONHelper.getObject(data,AppHomeUserInfoEntity.class);
        if (appUserDetailEntity == null || appUserDetailEntity.getData() == null){
            return;
        }
        // View changes are posted to the UI thread because Android views may only be modified
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_setting_img_head.setVisibility(View.VISIBLE);
                // Avatar loading is wrapped so that an exception there still lets the name and
                // phone be set below.
                try {
                    ImageLoaderUtil.loadAvatarUrlWithRadius(SettingActivity.this,
                            appUserDetailEntity.getData().getHeader(),
                            app_setting_img_head,360,
                            R.mipmap.app_defaul_user_head);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_setting_txt_name.setText(appUserDetailEntity.getData().getUsername());
                app_setting_txt_phone.setText(appUserDetailEntity.getData().getPhone());
            }
        });
    }

    /**
     * Requests the profile by posting an empty parameter map with the service code and user id as
     * headers. The reply goes to bindUser, and the dialog is cancelled on failure or after
     * binding.
     */
    private void updateListData() {
        showLoad();
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> head = new HashMap<>();
        head.put("servicecode","ST002001005000");
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:"+head);
        OkHttp3Utlis httpUtlis = new OkHttp3Utlis();
        httpUtlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                zLoadingDialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response respons) throws IOException {
                String json = respons.body().string();
                XLog.e(json);
                bindUser(json);
                zLoadingDialog.cancel();
            }
        });

    }


    /**
     * Creates a fresh dialog and sets its look only; callers must show it themselves, as uploadPic
     * does.
     */
    private void showLoad(){
        zLoadingDialog = new ZLoadingDialog(this);
        zLoadingDialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    private String PIC_PATH = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri result = intent == null || resultCode != RESULT_OK?null: intent.getData();
                if (null != result) {
                    String path = ImageFilePath.getPath(this, result);
                    if (!TextUtils.isEmpty(path)) {
                        Uri.parse("file:///" + path);
                    }
                }
        }else if (requestCode == INPUT_FILE_REQUEST_CODE && resultCode == RESULT_OK){
            // Matisse returns the chosen file paths; with maxSelectable 1, only the first is used.
            List<String> tempfile = Matisse.obtainPathResult(intent);
            String item = tempfile.get(0);
            String newpath = SystemConfig.AndroidConfig.FILERESOURCES;
            // The saved copy is named from the current time in yyyyMMddHHmmss form with a .jpg
            // suffix, inside the media folder counted in the cache size.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String filename = simpleDateFormat.format(new Date())+".jpg";
            // The upload sends the copy written by savaImage from getSmallBitmap's result for 480
            // and 800, not the picked original.
            Bitmap bitmap = ImageUtil.getSmallBitmap(item,480,800);
            ImageUtil.savaImage(this,bitmap,newpath+filename);
            uploadPic(newpath+filename);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows a fresh dialog, then sends the saved file under the field name files, with service
     * code and user id headers. bindPic handles the reply and the dialog closes after it; on
     * failure, an error toast is shown and the dialog closes.
     */
    private void uploadPic(String path){
        showLoad();
        zLoadingDialog.show();
        HashMap<String, String> postDataParams = new HashMap<>();
        Map<String, String> head = new HashMap<>();
        head.put("servicecode", "ST002001005016");
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        new OkHttp3Utlis().postFileOkhttpForHead("http://203.0.113.10:8089/dispatch/", postDataParams, head,
                "files", path, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                        SystemUtils.showToast(SettingActivity.this, "图片上传失败，请稍后再试");
                        zLoadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        // Binding errors are caught so the dialog below is still cancelled.
                        try {
                            bindPic(json);
                            XLog.e(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        zLoadingDialog.cancel();
                    }
                });
    }

    /**
     * A null entity means JSONHelper could not map the reply, and a success value of "false" shows
     * the server message. Otherwise the new picture URL is stored under user_pic before the head
     * image is reloaded on the UI thread.
     */
    private void bindPic(String data){
        final AppImageUploadEntity appImageUploadEntity = JSONHelper.getObject(data, AppImageUploadEntity.class);
        if (appImageUploadEntity == null) {
            SystemUtils.showToast(this, "服务器不给力");
            return;
        }
        if (appImageUploadEntity.getSuccess().equals("false")) {
            SystemUtils.showToast(this, appImageUploadEntity.getMsg());
            return;
        }
        SystemUtils.setSharedPreferences(this, "user_pic", appImageUploadEntity.getData().getPicture());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtil.loadAvatarUrlWithRadius(SettingActivity.this,
                        appImageUploadEntity.getData().getPicture(),
                        app_setting_img_head,360,
                        R.mipmap.app_defaul_user_head);
            }
        });
    }
}
