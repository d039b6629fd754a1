/*
 * Collects a name, student number and ID number from three text fields and submits them as a
 * binding request, then logs the user out if the server accepts it. A tap on the add button runs
 * the empty-field checks in addClickListener, which call addData only when all three pass. addData
 * builds and shows the loading dialog, sends the body and header maps through OkHttp3Utlis, and
 * handles the reply in the OkHttp callback. The dialog field is shared between showLoad, addData
 * and both callback branches, so showLoad must run before any of them touch it.
 */
package app.syrator.school.student.activity.user.reg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppBaseEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.ycuwq.datepicker.date.DatePicker;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 信息绑定
 */
public class UserInfoBindAddAcitvity extends CustomBaseActivity {

    //家庭成员信息
    @BindView(R.id.app_user_family_add_name_edt)
    EditText app_user_family_add_name_edt;
    @BindView(R.id.app_user_family_add_schoolnum_edt)
    EditText app_user_family_add_schoolnum_edt;
    @BindView(R.id.app_user_family_add_userid_edt)
    EditText app_user_family_add_userid_edt;
    @BindView(R.id.app_user_family_add_btn)
    Button app_user_family_add_btn;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;  //标题

    //日期选择器
    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;
    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;
    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;
    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;


    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_info_bind_add_layout);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before initView, which uses the bound fields and would hit null ones
        // otherwise.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        app_common_head_tv_title.setText("信息绑定");

        // Only the add button gets a listener here; the title is the only other view that is set.
        app_user_family_add_btn.setOnClickListener(addClickListener);
    }

    /**
     * A new dialog is built on every call and replaces the field, so each submission cancels its
     * own dialog; the dialog is only configured here, which is why addData calls show right after.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }

    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };

    /**
     * The fields are checked in the order name, student number, ID number, and the first empty one
     * stops the tap with its own toast, so only one message shows at a time; the length test only
     * rejects empty text, so a single space passes.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //数据校验
            if (app_user_family_add_name_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserInfoBindAddAcitvity.this, "请输入姓名");
                return;
            }

            if (app_user_family_add_schoolnum_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserInfoBindAddAcitvity.this, "请输入学号");
                return;
            }

            if (app_user_family_add_userid_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserInfoBindAddAcitvity.this, "请输入身份证号码");
                return;
            }
            addData();

        }
    };

    /**
     * Sends name, studentcode and personidcode in the body and servicecode plus the stored userid
     * in the headers; the text is read from the fields again here rather than reused from the
     * validation step.
     */
    private void addData() {
        //提交数据
        showLoad();
        dialog.show();
        Map<String, String> baseBodyMap = new HashMap<>();
        baseBodyMap.put("name", app_user_family_add_name_edt.getText().toString());
        baseBodyMap.put("studentcode", app_user_family_add_schoolnum_edt.getText().toString());
        baseBodyMap.put("personidcode", app_user_family_add_userid_edt.getText().toString());
        Map<String, String> baseHeadMap = new HashMap<>();
        baseHeadMap.put("servicecode", "ST002001001008");
        // The user id is read from shared preferences under the key userid and sent as a header,
        // so this request depends on a value saved there earlier.
        baseHeadMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + baseHeadMap);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", baseBodyMap, baseHeadMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //错误
                XLog.e(e.toString());
                // Network failure shows the same message as a refused reply, so the user cannot
                // tell the two cases apart.
                SystemUtils.showToast(UserInfoBindAddAcitvity.this, "添加失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the OkHttp callback thread; only the toast,
                // preference and finish work is posted to the UI thread below.
                String temp = response.body().string();
                final AppBaseEntity appBaseEntity = JSONHelper.getObject(temp, AppBaseEntity.class);
                XLog.e(temp);
                // Success needs a non-null parsed entity whose success field equals the string
                // "true"; a null parse result or any other value, such as "false", takes the
                // failure toast.
                UserInfoBindAddAcitvity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //处理成功失败消息
                        if (appBaseEntity != null && appBaseEntity.getSuccess().equals("true")) {
                            //成功
                            SystemUtils.showToast(UserInfoBindAddAcitvity.this, "绑定成功，请重新登录账号");
                            //清空登录信息
                            SystemUtils.setSharedPreferences(UserInfoBindAddAcitvity.this, "userid", "");
                            // The four login keys are blanked one by one and then all preferences
                            // are cleared, so after a successful binding no stored login data
                            // remains.
                            SystemUtils.setSharedPreferences(UserInfoBindAddAcitvity.this, "user_name", "");
                            SystemUtils.setSharedPreferences(UserInfoBindAddAcitvity.this, "user_phone", "");
                            SystemUtils.setSharedPreferences(UserInfoBindAddAcitvity.this, "user_pic", "");
                            //清除所有sp数据
                            SystemUtils.clearSharedPreferences(UserInfoBindAddAcitvity.this.getApplication());
                            //发送退出登录广播
                            Intent mIntent = new Intent();
                            // Any receiver registered for this action gets the extra
                            // action=logout, after which this screen closes with finish.
                            mIntent.setAction("app.syrator.school.student.login");
                            mIntent.putExtra("action", "logout");
                            sendBroadcast(mIntent);
                            //finish
                            finish();
                        } else {
                            //失败
                            SystemUtils.showToast(UserInfoBindAddAcitvity.this, "添加失败，请稍后再试");
                        }
                    }
                });
                dialog.cancel();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
