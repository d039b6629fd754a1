/*
 * Lets the user edit one existing resume entry: its values arrive as Intent extras, the experience
 * options are fetched from the dispatch endpoint, and the edited values are posted back. initView
 * fills the text fields and requests the options. bindView handles the response: it builds both
 * spinners, preselects them from the extras and only then wires the two date fields to the picker
 * panel they share. DATA_VIEW_CLICK_ID records which date field opened that panel. On save,
 * addClickListener checks the inputs, and addData posts the form and, on success, broadcasts an
 * add action and closes the screen.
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

public class UserResumeUpdateAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_edit_1)
    Spinner app_common_edit_1;

    @BindView(R.id.app_common_edit_4)
    Spinner app_common_edit_4;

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


    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;

    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;

    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;

    /**
     * Parsed option response; stays null until bindView gets a body that parses. addClickListener
     * refuses to submit while it is null, because addData indexes into its list.
     */
    private AppAllTypeEntity appAllTypeEntity;

    private ZLoadingDialog dialog;

    private ArrayAdapter spinnerAdapter1;
    private ArrayAdapter spinnerAdapter2;

    /**
     * Display values of the experience options, filled in list order so spinner position i matches
     * list index i, which addData relies on when it looks up the item name.
     */
    private String[] strAdapter1;

    /**
     * Fixed choices for the second spinner; the selected index, 0 or 1, is what addData sends as
     * move.
     */
    private String[] strAdapter2 = {"否", "是"};

    /**
     * View id of the date field that last opened the picker. It stays 0 until one is clicked, and
     * in that case OK only hides the panel without writing a date.
     */
    private int DATA_VIEW_CLICK_ID = 0;

    /**
     * Values passed in by the caller. Value 1 is matched against option values; 2, 3 and 5 fill
     * the text fields; 4 picks the yes/no spinner. getStringExtra replaces these empty defaults
     * and yields null for a missing extra.
     */
    private String ITEM_VALUE_1 = "";
    private String ITEM_VALUE_2 = "";
    private String ITEM_VALUE_3 = "";
    private String ITEM_VALUE_4 = "";
    private String ITEM_VALUE_5 = "";

    private View.OnClickListener okPickClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Writes the picked date as yyyy-MM-dd, e.g. 2020-09-01, into whichever field opened
            // the panel.
            if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_2) {
                app_common_edit_2.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            } else if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_3) {
                app_common_edit_3.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            }
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener showPickClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both date fields share this listener, so the clicked view's id is stored for
            // okPickClickListener to route the result.
            DATA_VIEW_CLICK_ID = v.getId();
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener closePickClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_resume_add_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("修改简历");
        ITEM_VALUE_1 = getIntent().getStringExtra("ITEM_VALUE_1");
        ITEM_VALUE_2 = getIntent().getStringExtra("ITEM_VALUE_2");
        ITEM_VALUE_3 = getIntent().getStringExtra("ITEM_VALUE_3");
        ITEM_VALUE_4 = getIntent().getStringExtra("ITEM_VALUE_4");
        ITEM_VALUE_5 = getIntent().getStringExtra("ITEM_VALUE_5");

        app_common_edit_2.setText(ITEM_VALUE_2);
        app_common_edit_3.setText(ITEM_VALUE_3);
        app_common_edit_5.setText(ITEM_VALUE_5);
        app_user_resume_add_btn.setText("修改");

        app_user_resume_add_btn.setOnClickListener(addClickListener);

        // Tapping the panel background closes it the same way the cancel button does.
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);

        // onCreate runs on the main thread, so this runnable executes at once; getTypeData only
        // starts the request and returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTypeData();
            }
        });
    }

    private void bindView(String body) {
        // If the body does not parse, the field becomes null and the method returns with the
        // spinners left empty, so saving is then blocked by the null check in addClickListener.
        appAllTypeEntity = JSONHelper.getObject(body, AppAllTypeEntity.class);
        if (appAllTypeEntity == null) {
            return;
        }
        // A success flag other than "true" shows the server message and closes the screen, since
        // the options cannot be loaded.
        if (!appAllTypeEntity.getSuccess().equals("true")) {
            SystemUtils.showToast(this, appAllTypeEntity.getMsg());
            this.finish();
            return;
        }
        // Building the adapters and setting listeners touches views, so this work is posted to the
        // UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                strAdapter1 = new String[appAllTypeEntity.getData().getEnumerationList8().size()];
                for (int i = 0; i < appAllTypeEntity.getData().getEnumerationList8().size(); i++) {
                    strAdapter1[i] = appAllTypeEntity.getData().getEnumerationList8().get(i).getItemvalue();
                }

                spinnerAdapter1 = new ArrayAdapter(UserResumeUpdateAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                spinnerAdapter2 = new ArrayAdapter(UserResumeUpdateAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter2);
                // 把ArrayAdapter添加到Spinner
                app_common_edit_1.setAdapter(spinnerAdapter1);
                app_common_edit_4.setAdapter(spinnerAdapter2);
                try {
                    // Selects the option whose value equals ITEM_VALUE_1. With no match the
                    // spinner keeps position 0, and if values repeat, the last match wins. A null
                    // extra makes equals throw, which the catch absorbs, leaving the default
                    // selection.
                    for (int i = 0; i < appAllTypeEntity.getData().getEnumerationList8().size(); i++){
                        if (ITEM_VALUE_1.equals(appAllTypeEntity.getData().getEnumerationList8().get(i).getItemvalue())){
                            app_common_edit_1.setSelection(i);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // "0" maps to index 0, and every other value, including an empty one, maps to
                    // index 1. A null extra throws and the spinner keeps its default.
                    if (ITEM_VALUE_4.equals("0")){
                        app_common_edit_4.setSelection(0);
                    }else {
                        app_common_edit_4.setSelection(1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                app_user_resume_add_btn.setOnClickListener(addClickListener);
                // The date fields get the picker listener only here, so until the options have
                // loaded, clicking them does not open the panel.
                app_common_edit_2.setOnClickListener(showPickClickListener);
                app_common_edit_3.setOnClickListener(showPickClickListener);
            }
        });
    }

    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间
    }

    /**
     * Requests the option lists with an empty form body; the service code and the stored user id
     * travel as headers. A failure is only logged, so the spinners stay empty.
     */
    private void getTypeData() {
        HashMap<String, String> formMap = new HashMap<>();

        Map headMap = new HashMap<>();
        headMap.put("servicecode", "ST002001005106");
        headMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headMap);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", formMap, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any exception while reading or binding the body is printed and dropped,
                    // leaving the screen as it was.
                    String body=response.body().string();
                    XLog.e(body);
                    bindView(body);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Checks run in order: start date, end date, then that the options are loaded and an
            // experience is selected. The first failure shows a toast and stops the save.
            if (app_common_edit_2.getText().toString().length() == 0){
                SystemUtils.showToast(UserResumeUpdateAcitvity.this, "请选择起始时间");
                return;
            }
            if (app_common_edit_3.getText().toString().length() == 0){
                SystemUtils.showToast(UserResumeUpdateAcitvity.this, "请选择毕业时间");
                return;
            }
            // getSelectedItemPosition returns -1 when nothing is selected, for example when the
            // option list came back empty.
            if (appAllTypeEntity == null || app_common_edit_1.getSelectedItemPosition() < 0) {
                SystemUtils.showToast(UserResumeUpdateAcitvity.this, "添加失败，请稍后再试");
                return;
            }
            addData();
        }
    };

    private void addData() {
        Map formMap = new HashMap<>();
        // Sends the item name, not the displayed value, of the option at the spinner position.
        // This relies on strAdapter1 having been filled in the same list order.
        formMap.put("experience", appAllTypeEntity.getData().getEnumerationList8().get(app_common_edit_1.getSelectedItemPosition()).getItemname());
        formMap.put("startdate", app_common_edit_2.getText().toString());
        formMap.put("enddate", app_common_edit_3.getText().toString());
        formMap.put("school", app_common_edit_5.getText().toString());
        // move is the yes/no index as text, "0" or "1".
        formMap.put("move", app_common_edit_4.getSelectedItemPosition() + "");
        // ITEM_ID identifies the entry being updated; the other form fields carry its new values.
        formMap.put("id", getIntent().getStringExtra("ITEM_ID"));

        Map headMap = new HashMap<>();
        headMap.put("servicecode", "ST002001005013");
        headMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headMap);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", formMap, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(UserResumeUpdateAcitvity.this, "添加失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // Parsing runs on the callback thread; only the result check and the UI changes
                // are posted to the main thread.
                final AppBaseEntity appBaseEntity = JSONHelper.getObject(body, AppBaseEntity.class);
                UserResumeUpdateAcitvity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (appBaseEntity == null || !appBaseEntity.getSuccess().equals("true")) {
                            SystemUtils.showToast(UserResumeUpdateAcitvity.this, "添加失败，请稍后再试");
                            return;
                        }
                        // On success, a broadcast with action app.syrator.school.student.add and
                        // extra action=add is sent before finishing, so any registered receiver
                        // can refresh.
                        Intent intent = new Intent();
                        intent.setAction("app.syrator.school.student.add");
                        intent.putExtra("action", "add");
                        UserResumeUpdateAcitvity.this.sendBroadcast(intent);
                        UserResumeUpdateAcitvity.this.finish();
                    }
                });
                XLog.e(body);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
