/*
 * Lets a student add a resume entry from one form. On creation it binds the views and posts a
 * request for enumeration data; when that arrives, list 8 fills the first spinner and a fixed
 * no/yes pair fills the second. Tapping either date field records that field's id and shows one
 * shared date picker panel, and confirming writes the picked date as yyyy-MM-dd into the recorded
 * field. The add button requires both dates, then posts the selection, dates, school text and move
 * flag; on a "true" success flag it broadcasts an add action and closes.
 */
package app.syrator.school.student.activity.user.info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppAllTypeEntity;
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
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserResumeAddAcitvity extends CustomBaseActivity {

    /**
     * Built in bindView from item values in the same order as enumeration list 8, so a spinner
     * position is also an index into that list, which addData relies on.
     */
    private String[] strAdapter1;
    /**
     * Index 0 is "否" and 1 is "是"; addData sends the selected index itself, so the move value is
     * "0" or "1".
     */
    private String[] strAdapter2 = {"否", "是"};

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_edit_1)
    Spinner app_common_edit_1;

    private ArrayAdapter spinnerAdapter1;

    @BindView(R.id.app_common_edit_4)
    Spinner app_common_edit_4;

    private ArrayAdapter spinnerAdapter2;

    @BindView(R.id.app_common_edit_2)
    EditText app_common_edit_2;

    @BindView(R.id.app_common_edit_3)
    EditText app_common_edit_3;

    @BindView(R.id.app_common_edit_5)
    EditText app_common_edit_5;


    @BindView(R.id.app_user_resume_add_btn)
    Button app_user_resume_add_btn;
    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;
    private AppAllTypeEntity appAllTypeEntity;
    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;
    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;
    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;
    private ZLoadingDialog dialog;

    /**
     * View id of the date field tapped last; it stays 0 until one is tapped, and then OK writes
     * nothing and only hides the panel.
     */
    private int DATA_VIEW_CLICK_ID = 0;

    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 点击确定后赋值给对应edit
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The recorded id picks the target, e.g. tapping app_common_edit_3 and then OK fills
            // app_common_edit_3 with the picker's date.
            if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_2) {
                app_common_edit_2.setText(app_common_time_picker.getDate(sdf));
            } else if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_3) {
                app_common_edit_3.setText(app_common_time_picker.getDate(sdf));
            }
            // The panel is hidden after confirming whichever field, if any, was filled.
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };


    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 显示
            DATA_VIEW_CLICK_ID = view.getId();
            app_common_date_picker_layout.setVisibility(View.VISIBLE);

        }
    };
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 关闭
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the two dates are checked; the school text may be empty and is sent as it is.
            if (app_common_edit_2.getText().toString().length() == 0) {
                SystemUtils.showToast(UserResumeAddAcitvity.this, "请选择起始时间");
                return;
            }
            if (app_common_edit_3.getText().toString().length() == 0) {
                SystemUtils.showToast(UserResumeAddAcitvity.this, "请选择毕业时间");
                return;
            }
            addData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_user_resume_add_layout);

        // Binding has to come before initView, which reads the bound fields straight away.
        ButterKnife.bind(this);

        initView();
    }


    /**
     * 初始化View
     */
    private void initView() {

        app_common_head_tv_title.setText("添加简历");

        app_user_resume_add_btn.setOnClickListener(addClickListener);

        // Tapping the panel background closes it the same way the cancel button does.
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);

        // Called from onCreate on the main thread, so the runnable runs at once; the request
        // itself is still asynchronous.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 网络请求,成功后onUI渲染
                getTypeData();
            }
        });

    }

    /**
     * 绑定数据
     */
    private void bindView(String json) {
        // Runs on the OkHttp callback thread; a null result from parsing returns silently, leaving
        // the spinners empty and the date fields without click listeners.
        appAllTypeEntity = JSONHelper.getObject(json, AppAllTypeEntity.class);
        if (appAllTypeEntity == null) {
            // 请求服务器出错
            return;
        }
        // An unsuccessful reply shows the server's message and closes the screen instead of
        // showing an empty form.
        if (!appAllTypeEntity.getSuccess().equals("true")) {
            SystemUtils.showToast(UserResumeAddAcitvity.this, appAllTypeEntity.getMsg());
            finish();
            return;
        }

        // Adapters and listeners are set on the main thread because this method is reached from
        // the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                strAdapter1 = new String[appAllTypeEntity.getData().getEnumerationList8().size()];
                for (int i = 0; i < appAllTypeEntity.getData().getEnumerationList8().size(); i++) {
                    strAdapter1[i] = appAllTypeEntity.getData().getEnumerationList8().get(i).getItemvalue();
                }
                spinnerAdapter1 = new ArrayAdapter(UserResumeAddAcitvity.this,
                        android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                spinnerAdapter2 = new ArrayAdapter(UserResumeAddAcitvity.this,
                        android.R.layout.simple_spinner_dropdown_item, strAdapter2);

                app_common_edit_1.setAdapter(spinnerAdapter1);
                app_common_edit_4.setAdapter(spinnerAdapter2);

                app_user_resume_add_btn.setOnClickListener(addClickListener);
                // Date fields only become tappable once the data has loaded, and add needs both
                // dates, so addData never runs before appAllTypeEntity is set.
                app_common_edit_2.setOnClickListener(showPickClickListener);
                app_common_edit_3.setOnClickListener(showPickClickListener);
            }
        });

    }

    /**
     * 显示加载动画
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }

    /**
     * 获取类型数据
     */
    private void getTypeData() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // Both requests post to the same dispatch URL and differ only in this servicecode header
        // and the body; this one sends an empty body.
        headers.put("servicecode", "ST002001005106");
        headers.put("userid", SystemUtils.getSharedPreferences(UserResumeAddAcitvity.this, "userid"));
        XLog.e("userid:" + headers);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Errors while reading or binding the body are caught and printed, so a malformed
                // reply does not escape the callback.
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    bindView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 添加
     */
    private void addData() {
        Map<String, String> params = new HashMap<>();
        // The spinner shows item values but the selected position sends the item name, e.g.
        // position 2 sends the name of entry 2 in list 8.
        params.put("experience", appAllTypeEntity.getData().getEnumerationList8().get(app_common_edit_1.getSelectedItemPosition()).getItemname());
        params.put("startdate", app_common_edit_2.getText().toString());
        params.put("enddate", app_common_edit_3.getText().toString());
        params.put("school", app_common_edit_5.getText().toString());
        // Concatenation with "" turns the index into the string "0" or "1".
        params.put("move", "" + app_common_edit_4.getSelectedItemPosition());

        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode", "ST002001005013");
        headers.put("userid", SystemUtils.getSharedPreferences(UserResumeAddAcitvity.this, "userid"));
        XLog.e("userid:" + headers);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Network failure gets the same message as a rejected reply.
                SystemUtils.showToast(UserResumeAddAcitvity.this, "添加失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the callback thread, and only the result is
                // handed to the main thread.
                String json = response.body().string();
                final AppBaseEntity appBaseEntity = JSONHelper.getObject(json, AppBaseEntity.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An unparseable reply and a success flag other than "true" are both
                        // treated as failure, and the screen stays open for another try.
                        if (appBaseEntity == null || !"true".equals(appBaseEntity.getSuccess())) {
                            SystemUtils.showToast(UserResumeAddAcitvity.this, "添加失败，请稍后再试");
                            return;
                        }
                        Intent intent = new Intent();
                        // Announces the successful add through this action with extra "action" set
                        // to "add", then closes the screen.
                        intent.setAction("app.syrator.school.student.add");
                        intent.putExtra("action", "add");
                        sendBroadcast(intent);
                        finish();
                    }
                });
                XLog.e(json);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
