/*
 * Records a student's fee payment. On start the screen asks the dispatch endpoint for the payment
 * item types and fills the spinner with their names. Only then does it attach the submit listener.
 * The user picks a date from an overlay picker and types the amount and receipt number. After the
 * camera permission check, the user picks one image, which is shrunk, saved locally and uploaded,
 * and the server's reply is stored in PIC_LIST. Submitting checks every field, then posts the form
 * with the first stored image, sends an add broadcast and closes. Network replies change views
 * through runOnUiThread, and all requests share the single dialog field.
 */
package app.syrator.school.student.activity.user.pay;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.syrator.school.common.constant.SystemConfig;
import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppBaseEntity;
import app.syrator.school.common.entity.AppImageUploadEntity;
import app.syrator.school.common.entity.AppPayTypeEntity;
import app.syrator.school.common.entity.AppUserFamilyAddTypeEntity;
import app.syrator.school.common.util.GlideImageEngine;
import app.syrator.school.common.util.ImageFilePath;
import app.syrator.school.common.util.ImageUtil;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.google.android.flexbox.FlexboxLayout;
import com.ycuwq.datepicker.date.DatePicker;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that the forwarding in
 * onRequestPermissionsResult comes back to onPermissionsGranted or onPermissionsDenied here.
 */
public class UserPayAddAcitvity extends CustomBaseActivity implements EasyPermissions.PermissionCallbacks {

    //原生图库选择
    private final static int FILECHOOSER_RESULTCODE = 2;
    /**
     * Passed to Matisse.forResult and matched in onActivityResult, where an OK result starts the
     * compress-and-upload step.
     */
    public final static int INPUT_FILE_REQUEST_CODE = 1;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    /**
     * Receipt number, sent as "serialcode"; it must not be empty before submit.
     */
    @BindView(R.id.app_common_edit_4)
    EditText app_common_edit_4;
    @BindView(R.id.app_common_edit_1)
    TextView app_common_edit_1;
    /**
     * Holds the chosen date as yyyy-MM-dd text, sent as "paytime". Clicking it opens the picker
     * overlay instead of typing.
     */
    @BindView(R.id.app_common_edit_2)
    EditText app_common_edit_2;

    /**
     * Amount, sent as "amount"; the only check is that it is not empty.
     */
    @BindView(R.id.app_common_edit_3)
    EditText app_common_edit_3;
    /**
     * The selected position is used directly as an index into appPayTypeEntity's list, so the
     * adapter must be built from that same list in the same order.
     */
    @BindView(R.id.app_common_sp_1)
    Spinner app_common_sp_1;
    @BindView(R.id.app_user_resume_add_btn)
    Button app_user_resume_add_btn;

    /**
     * Full-screen overlay around the date picker; tapping its background closes it just like the
     * cancel button.
     */
    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;
    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;
    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;
    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;
    @BindView(R.id.app_user_resume_add_pic_btn)
    Button app_user_resume_add_pic_btn;
    @BindView(R.id.app_common_img_layout)
    FlexboxLayout app_common_img_layout;

    /**
     * Set by bindTypeView from the type response; it stays null until a parsable reply arrives,
     * and addData reads item ids from it.
     */
    private AppPayTypeEntity appPayTypeEntity;
    private AppUserFamilyAddTypeEntity appUserFamilyAddTypeEntity;
    /**
     * Names taken from the type list at matching indexes, used as the spinner's items.
     */
    private String[] strAdapter1;
    private ArrayAdapter spinnerAdapter1;

    /**
     * Filled by okPickClickListener from the three parts of the picked yyyy-MM-dd date.
     */
    private String SELECT_YEAR = "";//选中年
    private String SELECT_MONTH = "";//选中月
    private String SELECT_DAY = "";//选中日

    /**
     * Each entry is "title&&picture" from an upload reply. The picker allows one image per pick,
     * but addData sends only entry 0, and submit is refused while the list is empty.
     */
    private List<String> PIC_LIST = new ArrayList<>();
    /**
     * Replaced by each showLoad call, so a callback cancels whichever dialog was created most
     * recently.
     */
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_pay_form_layout);
        // Views must be bound before initView, which sets listeners on them and would otherwise
        // hit null fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("学生缴费");
        app_common_edit_2.setOnClickListener(showPickClickListener);
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);
        app_user_resume_add_pic_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermission();
                    }
                }
        );
        // Starts the type request last; the submit button gets no listener until that request
        // returns and parses.
        getTypeData();
    }

    /******
     * 显示选择日期界面
     */
    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };
    /******
     * 关闭选择日期界面
     */
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };
    /******
     * 选中日期后填入文本框
     */
    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker's date is formatted once for the text box and again below for splitting,
            // both with the same pattern.
            app_common_edit_2.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            // Splitting "yyyy-MM-dd" on "-" gives exactly three parts, so indexes 0 to 2 are year,
            // month and day.
            String[] time = app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")).split("-");
            app_common_date_picker_layout.setVisibility(View.GONE);
            SELECT_YEAR = time[0];
            SELECT_MONTH = time[1];
            SELECT_DAY = time[2];
            XLog.e("time:" + time.toString());
            XLog.e("time:" + SELECT_YEAR);
            XLog.e("time:" + SELECT_MONTH);
            XLog.e("time:" + SELECT_DAY);
        }
    };

    /**
     * 显示请稍后
     */

    private void showLoad() {
        // Builds a new loading dialog each time; callers must call show themselves, and every
        // network callback cancels it on both the failure and response paths.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)//设置字体大小 dp
                .setHintTextColor(Color.GRAY)//设置字体颜色
                .setDurationTime(0.5);//设置动画时间百分比 - 0.5倍
    }


    /**********
     * 获取学生缴费方式类型
     * 集合类型
     */
    private void getTypeData() {
        showLoad();
        dialog.show();
        HashMap<String, String> postDataParams = new HashMap<>();
        Map<String, String> head = new HashMap<>();
        // All three requests post to the same dispatch URL; the servicecode header selects the
        // operation, and userid is read from shared preferences.
        head.put("servicecode", "ST002001005018");
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + head);
        // On failure the error is only logged and the loader closed, so the spinner stays empty
        // and the submit button stays without a listener.
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", postDataParams, head, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both logging and
                // parsing.
                String data = response.body().string();
                XLog.e(data);
                bindTypeView(data);
                dialog.cancel();
            }
        });
    }

    private void bindTypeView(String data) {
        // If parsing yields null the method returns early; the caller still cancels the dialog,
        // but the form never becomes submittable.
        appPayTypeEntity = JSONHelper.getObject(data, AppPayTypeEntity.class);
        if (appPayTypeEntity == null) {
            return;
        }
        // Adapter and listener changes are posted to the UI thread because this runs inside the
        // network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The array is sized to the list and filled index by index, so spinner position i
                // names list entry i.
                strAdapter1 = new String[appPayTypeEntity.getData().getList().size()];
                for (int i = 0; i < appPayTypeEntity.getData().getList().size(); i++) {
                    strAdapter1[i] = appPayTypeEntity.getData().getList().get(i).getName();
                }
                spinnerAdapter1 = new ArrayAdapter<String>(UserPayAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                app_common_sp_1.setAdapter(spinnerAdapter1);
                // The submit listener is attached only after the types are loaded, which keeps
                // addData from indexing an empty type list.
                app_user_resume_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order amount, date, receipt number, picture; the first empty one shows
            // its toast and stops, so only one message shows per tap.
            if (app_common_edit_3.getText().toString().length() == 0) {
                SystemUtils.showToast(UserPayAddAcitvity.this, "请输入缴费金额");
                return;
            }
            if (app_common_edit_2.getText().toString().length() == 0) {
                SystemUtils.showToast(UserPayAddAcitvity.this, "请选择缴费日期");
                return;
            }
            if (app_common_edit_4.getText().toString().length() == 0) {
                SystemUtils.showToast(UserPayAddAcitvity.this, "请输入电子回单号码");
                return;
            }
            if (PIC_LIST.size() == 0) {
                SystemUtils.showToast(UserPayAddAcitvity.this, "请上传一张电子回单照片或图片");
                return;
            }
            addData();
        }
    };


    /******
     * 提交表单
     */
    private void addData() {
        showLoad();
        dialog.show();
        String userid = SystemUtils.getSharedPreferences(this, "userid");
        Map<String, String> postDataParams = new HashMap<>();
        // The payment way is a fixed value; only the other fields come from user input.
        postDataParams.put("payway_id", "debitcard");
        postDataParams.put("paytime", app_common_edit_2.getText().toString());
        postDataParams.put("amount", app_common_edit_3.getText().toString());
        // Converts the spinner position into the server id of the matching pay item.
        postDataParams.put("payitem_id", appPayTypeEntity.getData().getList().get(app_common_sp_1.getSelectedItemPosition()).getId());
        postDataParams.put("serialcode", app_common_edit_4.getText().toString());
        // Splits the stored upload reply back into its two parts: "a&&b" gives title "a" and
        // picture "b".
        String[] pic = PIC_LIST.get(0).split("&&");
        postDataParams.put("title", pic[0]);
        postDataParams.put("picture", pic[1]);
        Map<String, String> head = new HashMap<>();
        head.put("servicecode", "ST002001005017");
        head.put("userid", userid);
        XLog.e("userid:" + head);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", postDataParams, head, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                dialog.cancel();
                // A null or malformed reply makes entity.getSuccess() throw inside the try, which
                // lands on the generic failure toast.
                AppBaseEntity entity = JSONHelper.getObject(data, AppBaseEntity.class);
                try {
                    // success is compared as the string "true"; any other value shows the server's
                    // msg instead.
                    if (entity.getSuccess().equals("true")) {
                        //广播
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UserPayAddAcitvity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // Announces the new record with this action string, then finishes;
                                // receivers of the broadcast live outside this class.
                                intent.setAction("app.syrator.school.student.add");
                                sendBroadcast(intent);
                                finish();
                            }
                        });
                    } else {
                        SystemUtils.showToast(UserPayAddAcitvity.this, entity.getMsg());
                    }
                } catch (Exception e) {
                    SystemUtils.showToast(UserPayAddAcitvity.this, "添加失败，数据已存在或服务器异常");
                    e.printStackTrace();
                }
            }
        });
    }


    /************************************************************
     *                        图片选择上传
     ************************************************************/

    /***********
     * 打开相册选择图片
     */
    private void openInputFileAppImage() {
        // Opens the Matisse gallery for one image in portrait mode. Camera capture goes through
        // the given file provider authority, and the result comes back under
        // INPUT_FILE_REQUEST_CODE.
        Matisse.from(UserPayAddAcitvity.this)
                .choose(MimeType.ofImage())//只显示图片
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "app.syrator.school.student.fileprovider"))
                .maxSelectable(1)//最大选择数量为1
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.35f)
                .imageEngine(new GlideImageEngine())//图片加载引擎
                .forResult(INPUT_FILE_REQUEST_CODE);
    }


    /************
     * 相机权限
     */
    private String[] PERMISSION_ARRAY = {Manifest.permission.CAMERA};
    private String[] PERMISSION_ARRAY_INFO = {"相机,用于图片上传"};

    /**
     * With the camera permission already held, the picker opens at once. Otherwise a rationale is
     * built from PERMISSION_ARRAY_INFO, one line per entry, and permission is requested with
     * request code 0.
     */
    private void checkPermission() {
        if (EasyPermissions.hasPermissions(UserPayAddAcitvity.this, PERMISSION_ARRAY)) {
            XLog.e("权限已经申请");
            openInputFileAppImage();
        } else {
            StringBuffer buffer = new StringBuffer();
            for (String info : PERMISSION_ARRAY_INFO) {
                buffer.append(info);
                buffer.append("\n");
            }
            EasyPermissions.requestPermissions(
                    UserPayAddAcitvity.this,
                    "App授权操作" + "\n" + buffer,
                    0,//requestCode
                    PERMISSION_ARRAY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, UserPayAddAcitvity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The picker opens only when every requested permission is in the granted list; a partial
        // grant runs checkPermission again, which asks again.
        if (perms.size() == PERMISSION_ARRAY.length) {
            openInputFileAppImage();
        } else {
            checkPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //权限被拒绝时调用
        StringBuffer buffer = new StringBuffer();
        for (String info : PERMISSION_ARRAY_INFO) {
            buffer.append(info);
            buffer.append("\n");
        }
        // 去掉末尾换行
        buffer.replace(buffer.length() - 1, buffer.length(), "");
        // A plain denial does nothing more. Only a permanent denial shows the dialog that offers
        // the app settings page.
        if (EasyPermissions.somePermissionPermanentlyDenied(UserPayAddAcitvity.this, perms)) {
            Toast.makeText(UserPayAddAcitvity.this, "App需要以下权限才能正常运行,请重新授权", Toast.LENGTH_SHORT).show();
            // 跳转到系统设置权限页面，或者直接关闭页面，不让他继续访问
            AlertDialog.Builder builder = new AlertDialog.Builder(UserPayAddAcitvity.this);
            builder.setMessage("此功能需要" + buffer + "权限，否则无法正常使用，是否打开设置");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // Opens this package's system details page, where the permission can be
                    // enabled. The activity finishes whichever button is chosen.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",
                            getPackageName(), null);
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

    private String PIC_PATH = "";

    /******
     * 加载图片
     */
    private View createImgView(String path) {
        // Builds a 100dp by 100dp thumbnail with 15dp margins on all sides; CENTER_CROP fills the
        // square by cropping instead of letterboxing.
        int padding = SystemUtils.dip2px(this, 15f);
        FlexboxLayout.LayoutParams mParam = new FlexboxLayout.LayoutParams(
                SystemUtils.dip2px(this, 100f),
                SystemUtils.dip2px(this, 100f));
        mParam.setMargins(padding, padding, padding, padding);
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Shows the local compressed file, not the uploaded copy.
        img.setImageURI(Uri.fromFile(new File(path)));
        img.setLayoutParams(mParam);
        return img;
    }

    /*****
     * 绑定上传图片
     *
     * @param backData
     */
    private void bindPic(String backData, String path) {
        // Called from uploadPic's response callback. A null parse or success "false" shows a toast
        // and adds nothing, and an exception thrown here is caught by uploadPic.
        AppImageUploadEntity appImageUploadEntity = JSONHelper.getObject(backData, AppImageUploadEntity.class);
        if (appImageUploadEntity == null) {
            SystemUtils.showToast(this, "服务器不给力");
            return;
        }
        if (appImageUploadEntity.getSuccess().equals("false")) {
            SystemUtils.showToast(this, appImageUploadEntity.getMsg());
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置图片
                app_common_img_layout.addView(createImgView(path));
                //玩意添加到集合中
                PIC_LIST.add(appImageUploadEntity.getData().getTitle() + "&&" + appImageUploadEntity.getData().getPicture());
            }
        });
    }

    /*****
     * 单张图片上传
     */
    private void uploadPic(final String path) {
        // Uploads one file as the multipart field "files" with no extra form parameters. The
        // dialog is cancelled after the reply whether or not bindPic succeeds.
        showLoad();
        dialog.show();
        HashMap<String, String> postDataParams = new HashMap<>();
        Map<String, String> head = new HashMap<>();
        head.put("servicecode", "ST002001005016");
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));

        new OkHttp3Utlis().postFileOkhttpForHead(
                "http://203.0.113.10:8089/dispatch/",
                postDataParams,
                head,
                "files",
                path, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                        SystemUtils.showToast(UserPayAddAcitvity.this, "图片上传失败，请稍后再试");
                        dialog.cancel();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            // Wrapped in try so a bad reply only prints a stack trace, and the
                            // cancel below still runs.
                            bindPic(result, path);
                            XLog.e(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                }
        );
    }

    /*********
     * 原生选择返回
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                String path = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(intent);
            // maxSelectable(1) makes index 0 the only selection.
            String path = mSelected.get(0);
            String fileDir = SystemConfig.AndroidConfig.FILERESOURCES;
            // The name is a timestamp to the second plus ".jpg", so two picks within the same
            // second write the same file.
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            // Loads a scaled-down bitmap using the 480 by 800 size, saves it under the configured
            // resource folder, then uploads that saved copy instead of the original.
            ImageUtil.savaImage(this, ImageUtil.getSmallBitmap(path, 480, 800), fileDir + fileName);
            uploadPic(fileDir + fileName);
        }
    }

    /**********
     * 转成json
     *
     * @return
     */
    private String toJson() {
        // Builds a JSON array by string concatenation. Each entry becomes
        // {"title":...,"picture":...}, and an empty list gives "[]".
        String json = "[";
        for (int i = 0; i < PIC_LIST.size(); i++) {
            String[] pic = PIC_LIST.get(i).split("&&");
            json += "{";
            json += "\"title\":\"" + pic[0] + "\",";
            json += "\"picture\":\"" + pic[1] + "\"";
            // Commas go between objects only, so the last object closes without one; for two
            // entries the result is [{…},{…}].
            if (i == PIC_LIST.size() - 1) {
                json += "}";
            } else {
                json += "},";
            }
        }
        json += "]";
        XLog.e("转换json:" + json);
        return json;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
