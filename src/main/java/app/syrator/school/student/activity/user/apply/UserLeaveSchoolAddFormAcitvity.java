/*
 * Screen where a student fills in and submits a leave-school application. The form has two date
 * fields, an area picked through a three-level province, city and district dialog, a street and a
 * reason, and it is posted to a dispatch endpoint with a service code and the stored user id as
 * headers. Date and time pickers are built on demand in AlertDialogs, and the OK button's tag
 * carries the id of the field that opened them, so one listener can fill either field. The area
 * dialog is built once at start. Each spinner selection fetches the next level's list over OkHttp
 * and binds it on the UI thread. Submitting validates the fields, shows a loading dialog and posts
 * the form; on success it broadcasts an add action and closes.
 */
package app.syrator.school.student.activity.user.apply;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppBaseEntity;
import app.syrator.school.common.entity.AppRegStepAreaEntity;
import app.syrator.school.common.entity.AppWeekEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.home.page.SubView;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 添加跟离校申请
 */
public class UserLeaveSchoolAddFormAcitvity extends CustomBaseActivity {

    /**
     * Heading of the shared header bar, set to the add-record title in initView.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_edit_1)
    EditText app_common_edit_1;
    /**
     * Leave date field, a TextView filled only by a picker's OK handler and required before
     * saving.
     */
    @BindView(R.id.app_common_edit_2)
    TextView app_common_edit_2;
    /**
     * Return date field, filled the same way as app_common_edit_2 and also required.
     */
    @BindView(R.id.app_common_edit_3)
    TextView app_common_edit_3;
    /**
     * Shows the chosen area names, while its tag holds the matching codes joined by '-', which
     * addData splits into province, city and district ids.
     */
    @BindView(R.id.app_common_edit_4)
    TextView app_common_edit_4;

    /**
     * Free-text street detail, sent as staystreet together with the area codes.
     */
    @BindView(R.id.app_common_edit_4_1)
    EditText app_common_edit_4_1;
    /**
     * Reason text, required before saving and sent as descforleave.
     */
    @BindView(R.id.app_common_edit_5)
    EditText app_common_edit_5;
    @BindView(R.id.app_common_btn_save)
    Button app_common_btn_save;

    /**
     * Sent as applyfortype. initView replaces it with the intent's ITEM_ID string extra, which is
     * null if that extra is absent.
     */
    private String APPLY_ID = "";

    //----------------------------------
    //------起终时间控件-----------
    // 时间控件
    private AlertDialog alert_data;
    /**
     * Kept in a field so that closePickClickListener and okTimePickClickListener can close the
     * dialog most recently shown.
     */
    private AlertDialog alert_time;
    /**
     * Replaced each time a date dialog is built, so the OK handler always reads the picker of the
     * latest dialog.
     */
    private DatePicker app_common_time_picker;
    private TimePicker app_common_time_picker_time;
    //----------------------------------

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The checks run in field order and stop at the first empty field, so each tap shows
            // at most one toast; addData runs only when all four pass.
            if (app_common_edit_2.getText().toString().length() == 0) {
                Toast.makeText(UserLeaveSchoolAddFormAcitvity.this, "请选择跟离校日期", Toast.LENGTH_SHORT).show();
                return;
            }

            if (app_common_edit_3.getText().toString().length() == 0) {
                Toast.makeText(UserLeaveSchoolAddFormAcitvity.this, "请选择返校日期", Toast.LENGTH_SHORT).show();
                return;
            }

            // In this class the text of this field is set only by the area dialog's OK handler,
            // together with its code tag.
            if (app_common_edit_4.getText().toString().length() == 0) {
                Toast.makeText(UserLeaveSchoolAddFormAcitvity.this, "请输入去向说明", Toast.LENGTH_SHORT).show();
                return;
            }

            if (app_common_edit_5.getText().toString().length() == 0) {
                Toast.makeText(UserLeaveSchoolAddFormAcitvity.this, "请输入请假原因", Toast.LENGTH_SHORT).show();
                return;
            }

            addData();
        }
    };

    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shared by the cancel buttons of both pickers; the null checks let it run when only
            // one kind of dialog has been created.
            if (alert_data != null) {
                alert_data.cancel();
            }

            if (alert_time != null) {
                alert_time.cancel();
            }
        }
    };

    private View.OnClickListener okDataPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the id of the field that opened the dialog, stored as a string by
            // creatDialogData, so it is parsed back to choose which field to fill.
            int code = Integer.parseInt(view.getTag().toString());
            // DatePicker months are zero-based, hence the +1. For example, index 2 becomes 3 and
            // is padded to "03", while day 15 stays "15", giving year-03-15.
            int month = app_common_time_picker.getMonth() + 1;
            int day = app_common_time_picker.getDayOfMonth();
            String viewtext = "";
            String str_month = "";
            String str_day = "";
            if (month <= 9) {
                str_month = "0" + month;
            } else {
                str_month = month + "";
            }
            if (day <= 9) {
                str_day = "0" + day;
            } else {
                str_day = day + "";
            }
            viewtext = app_common_time_picker.getYear() + "-" + str_month + "-" + str_day;
            // Ids other than the two date fields are ignored, but the dialog still closes.
            switch (code) {
                case R.id.app_common_edit_2: {
                    app_common_edit_2.setText(viewtext);
                    break;
                }
                case R.id.app_common_edit_3: {
                    app_common_edit_3.setText(viewtext);
                    break;
                }
            }
            alert_data.cancel();
        }
    };

    private View.OnClickListener okTimePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same tag scheme as the date handler: the calling field's id, stored as a string by
            // creatDialogTime.
            int code = Integer.parseInt(view.getTag().toString());
            // getHour and getMinute exist from API 23 (M) onward; older versions use the
            // deprecated getCurrentHour and getCurrentMinute, whose Integer results are unboxed.
            int hour = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? app_common_time_picker_time.getHour() : app_common_time_picker_time.getCurrentHour();
            int minute = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? app_common_time_picker_time.getMinute() : app_common_time_picker_time.getCurrentMinute();
            String viewtext = "";
            String str_hour = "";
            String str_minute = "";
            // The picker is set to 24-hour view, so hours run 0 to 23. For example, hour 7 and
            // minute 5 become "07:05".
            if (hour <= 9) {
                str_hour = "0" + hour;
            } else {
                str_hour = hour + "";
            }
            if (minute <= 9) {
                str_minute = "0" + minute;
            } else {
                str_minute = minute + "";
            }
            viewtext = str_hour + ":" + str_minute;

            // The time replaces the field's whole text rather than being appended to a date
            // already there.
            switch (code) {
                case R.id.app_common_edit_2: {
                    app_common_edit_2.setText(viewtext);
                    break;
                }
                case R.id.app_common_edit_3: {
                    app_common_edit_3.setText(viewtext);
                    break;
                }
            }
            if (alert_time != null) {
                alert_time.cancel();
            }
        }
    };


    /**
     * Sent as the id parameter of the province request in getAreaData1.
     */
    private String ITEM_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_apply_leave_school_form_add_layout);
        // Binding must follow setContentView so that the @BindView fields exist before initView
        // uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        APPLY_ID = getIntent().getStringExtra("ITEM_ID");
        app_common_head_tv_title.setText("添加记录");

        // Both date fields open the same date dialog, and passing the view id tells the OK handler
        // which field to fill.
        app_common_edit_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogData(v.getId());
            }
        });

        app_common_edit_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogData(v.getId());
            }
        });

        // onCreate runs on the main thread, so this Runnable executes at once. initAreaDialog must
        // come first because the province reply is bound into spinner 1, which that call creates.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initAreaDialog();
                getAreaData1();
            }
        });

        app_common_btn_save.setOnClickListener(saveClickListener);
    }

    /**
     * Builds a new dialog on every tap and keeps it in alert_data so that the OK and cancel
     * listeners can close it.
     */
    private void showDialogData(int viewId) {
        alert_data = new AlertDialog.Builder(this).create();
        // The transparent window background leaves the look of the dialog to the inflated picker
        // layout.
        alert_data.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert_data.setView(creatDialogData(viewId));
        alert_data.show();
    }

    private void showDialogTime(int viewId) {
        alert_time = new AlertDialog.Builder(this).create();
        alert_time.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert_time.setView(creatDialogTime(viewId));
        alert_time.show();
    }

    /**
     * Inflates the date picker layout, stores its DatePicker in the shared field, and tags the OK
     * button with the calling field's id as a string.
     */
    private View creatDialogData(int viewId) {
        View datepick = getLayoutInflater().inflate(R.layout.app_common_dialog_sys_datapick_view, null);
        TextView okbtn = (TextView) datepick.findViewById(R.id.app_common_time_picker_ok_btn);
        TextView cancalbtn = (TextView) datepick.findViewById(R.id.app_common_time_picker_cancel_btn);
        app_common_time_picker = (DatePicker) datepick.findViewById(R.id.app_common_time_picker);
        cancalbtn.setOnClickListener(closePickClickListener);
        okbtn.setTag(viewId + "");
        okbtn.setOnClickListener(okDataPickClickListener);
        return datepick;
    }

    /**
     * Works like creatDialogData but builds a TimePicker, forces 24-hour view, and wires
     * okTimePickClickListener.
     */
    private View creatDialogTime(int viewId) {
        View timepick = getLayoutInflater().inflate(R.layout.app_common_dialog_sys_timepick_view, null);
        TextView okbtn = (TextView) timepick.findViewById(R.id.app_common_time_picker_ok_btn);
        TextView cancalbtn = (TextView) timepick.findViewById(R.id.app_common_time_picker_cancel_btn);
        app_common_time_picker_time = (TimePicker) timepick.findViewById(R.id.app_common_time_picker_time);
        app_common_time_picker_time.setIs24HourView(true);
        cancalbtn.setOnClickListener(closePickClickListener);
        okbtn.setTag(viewId + "");
        okbtn.setOnClickListener(okTimePickClickListener);

        return timepick;
    }

    /**
     * Created anew by showLoad for each submit; the network callbacks cancel whichever instance is
     * current.
     */
    private ZLoadingDialog dialog;

    /**
     * Only configures the dialog; the caller must call show() itself.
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

    /**
     * Reads the fields, posts them with the stored user id header and handles the reply; the
     * loading dialog is cancelled on both the failure path and the response path.
     */
    private void addData() {

        showLoad();
        dialog.show();

        Map<String, String> param = new HashMap<>();
        // The dates are sent as the displayed text, in the form year-MM-dd produced by the date
        // picker.
        param.put("applyfortype", APPLY_ID);
        String onTime=app_common_edit_2.getText().toString() ;
        String offTime=app_common_edit_3.getText().toString();
        param.put("leavestarttime",onTime);
        param.put("leaveendtime",offTime);
        // If the area tag is missing or has fewer than three parts, the exception is caught. Any
        // parameters put before the failure stay, the later ones (street included) are skipped,
        // and the request is still sent.
        try{
            // The tag holds codes joined by '-'. For example, "P-C-D" gives P, C and D as the
            // province, city and district ids.
            String[] area = app_common_edit_4.getTag().toString().split("-");
            param.put("stayprovince_id", area[0]);
            param.put("staycity_id", area[1]);
            param.put("staydistrict_id", area[2]);
            param.put("staystreet",app_common_edit_4_1.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }

        param.put("descforleave",app_common_edit_5.getText().toString());

        Map<String, String> header = new HashMap<>();
        // The servicecode header selects the operation at the shared dispatch endpoint; the other
        // requests in this class differ only in this code and their parameters.
        header.put("servicecode", "ST002001005004");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));

        XLog.e("param:" + param);
        XLog.e("userid:" + header);
        // OkHttp calls these callbacks on a background thread, so the UI changes in onResponse are
        // posted with runOnUiThread.
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", param, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(UserLeaveSchoolAddFormAcitvity.this, "添加失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A response body can be read only once, so it is kept in result for both parsing
                // and logging.
                final String result = response.body().string();

                final AppBaseEntity appBaseEntity = JSONHelper.getObject(result, AppBaseEntity.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null entity means the reply could not be parsed into AppBaseEntity; it
                        // is reported with the same message as a network failure.
                        if (appBaseEntity == null) {
                            SystemUtils.showToast(UserLeaveSchoolAddFormAcitvity.this, "添加失败，请稍后再试");
                            return;
                        }
                        // The success value is compared as the string "true". Any other value
                        // shows the server's msg and keeps the screen open so the user can retry.
                        if ("true".equals(appBaseEntity.getSuccess())) {
                            Intent intent = new Intent();
                            intent.setAction("app.syrator.school.student.add");
                            intent.putExtra("action", "add");
                            sendBroadcast(intent);
                            finish();
                        }else {
                            SystemUtils.showToast(UserLeaveSchoolAddFormAcitvity.this,appBaseEntity.getMsg());
                        }
                    }
                });
                XLog.e(result);
                // Runs right after the UI Runnable is posted, not after it runs, so the loading
                // dialog closes whichever branch the Runnable takes.
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //------------------------------------------初始化地区
    private AlertDialog areaDialog;
    /**
     * Spinners for province, city and district, created by initAreaDialogView; the city and
     * district spinners get their listener only once their lists load.
     */
    private Spinner app_common_dialog_sp_1, app_common_dialog_sp_2, app_common_dialog_sp_3;
    /**
     * The three entities hold the last loaded lists. Spinner positions line up with list indexes
     * because each adapter is built from its list in order.
     */
    private AppRegStepAreaEntity appRegStepAreaEntity1; //省市地区加载
    private AppRegStepAreaEntity appRegStepAreaEntity2; //城市列表
    private AppRegStepAreaEntity appRegStepAreaEntity3; //区县列表
    private ArrayAdapter spinnerDialogAdapter1;
    private String[] strDialogAdapter1;
    private ArrayAdapter spinnerDialogAdapter2;
    private String[] strDialogAdapter2;
    private ArrayAdapter spinnerDialogAdapter3;
    private String[] strDialogAdapter3;


    private AppWeekEntity appWeekEntity; // 课程周
    /**
     * Id of the field that opened the area dialog, set by areaOnClickListener and read on OK to
     * choose the target; it is 0 until the first click.
     */
    private int AREA_VIEW_CLICK_ID = 0;

    /**
     * Builds the area dialog once. Its view and spinners are reused for every opening, so earlier
     * selections remain.
     */
    private void initAreaDialog() {
        areaDialog = new AlertDialog.Builder(this).create();
        areaDialog.setView(initAreaDialogView());
    }

    private View.OnClickListener areaSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Waits until the city and district lists have loaded and both spinners have a
            // selection; getSelectedItemPosition returns -1 when nothing is selected.
            if (appRegStepAreaEntity2 == null || appRegStepAreaEntity3 == null
                    || app_common_dialog_sp_2.getSelectedItemPosition() < 0 || app_common_dialog_sp_3.getSelectedItemPosition() < 0) {
                return;
            }

            // Each spinner position indexes the entity list its adapter was built from, so the
            // code and the name come from the same item.
            String provinceCode = appRegStepAreaEntity1.getData().getMsg().get(app_common_dialog_sp_1.getSelectedItemPosition()).getCode();
            String cityCode = appRegStepAreaEntity2.getData().getMsg().get(app_common_dialog_sp_2.getSelectedItemPosition()).getCode();
            String districtCode = appRegStepAreaEntity3.getData().getMsg().get(app_common_dialog_sp_3.getSelectedItemPosition()).getCode();

            // Codes are joined in province, city, district order, which is the format addData
            // splits on '-'.
            String areaCodes = provinceCode + "-" + cityCode + "-" + districtCode;

            String provinceName = appRegStepAreaEntity1.getData().getMsg().get(app_common_dialog_sp_1.getSelectedItemPosition()).getName();
            String cityName = appRegStepAreaEntity2.getData().getMsg().get(app_common_dialog_sp_2.getSelectedItemPosition()).getName();
            String districtName = appRegStepAreaEntity3.getData().getMsg().get(app_common_dialog_sp_3.getSelectedItemPosition()).getName();

            String areaNames = provinceName + "-" + cityName + "-" + districtName;

            // The stored id chooses the target field: its tag gets the codes and its text gets the
            // readable names.
            switch (AREA_VIEW_CLICK_ID) {
                case R.id.app_common_edit_3: {
                    app_common_edit_3.setTag(areaCodes);
                    app_common_edit_3.setText(areaNames);
                    break;
                }
                case R.id.app_common_edit_4: {
                    app_common_edit_4.setTag(areaCodes);
                    app_common_edit_4.setText(areaNames);
                    break;
                }
            }

            areaDialog.cancel();
        }
    };

    /**
     * Drives the cascade: a province selection loads its cities and a city selection loads its
     * districts, while district selections fall to the default case and do nothing.
     */
    private AdapterView.OnItemSelectedListener onDialogItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // An index out of range or a list not yet loaded is caught and logged here instead of
            // crashing the screen.
            try {
                switch (parent.getId()) {
                    case R.id.app_common_dialog_sp_1: {
                        // 加载地级市数据
                        getAreaData2(appRegStepAreaEntity1.getData().getMsg().get(position).getCode());
                        break;
                    }
                    case R.id.app_common_dialog_sp_2: {
                        //加载区数据
                        getAreaData3(appRegStepAreaEntity2.getData().getMsg().get(position).getCode());
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Only spinner 1 gets the selection listener here; bindArea2 and bindArea3 add it to the other
     * spinners once those have data.
     */
    private View initAreaDialogView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogLayout = layoutInflater.inflate(R.layout.app_common_dialog_area_view, null);
        TextView okbtn = (TextView) dialogLayout.findViewById(R.id.app_common_ok_btn);
        TextView cancalbtn = (TextView) dialogLayout.findViewById(R.id.app_common_cancel_btn);
        app_common_dialog_sp_1 = (Spinner) dialogLayout.findViewById(R.id.app_common_dialog_sp_1);
        app_common_dialog_sp_2 = (Spinner) dialogLayout.findViewById(R.id.app_common_dialog_sp_2);
        app_common_dialog_sp_3 = (Spinner) dialogLayout.findViewById(R.id.app_common_dialog_sp_3);
        app_common_dialog_sp_1.setOnItemSelectedListener(onDialogItemSelectedListener);
        cancalbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog.cancel();
            }
        });

        okbtn.setOnClickListener(areaSelectClickListener);
        return dialogLayout;
    }

    /**
     * Parses the reply on the network thread, then fills the province spinner on the UI thread. If
     * parsing fails, the spinner stays empty and the area field gets no click listener, so the
     * dialog cannot open.
     */
    private void bindArea1(String result) {
        appRegStepAreaEntity1 = JSONHelper.getObject(result, AppRegStepAreaEntity.class);
        if (appRegStepAreaEntity1 == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Names are copied in list order, so spinner position i maps to entity item i.
                strDialogAdapter1 = new String[appRegStepAreaEntity1.getData().getMsg().size()];
                for (int i = 0; i < appRegStepAreaEntity1.getData().getMsg().size(); i++) {
                    strDialogAdapter1[i] = appRegStepAreaEntity1.getData().getMsg().get(i).getName();
                }
                spinnerDialogAdapter1 = new ArrayAdapter(UserLeaveSchoolAddFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter1);
                app_common_dialog_sp_1.setAdapter(spinnerDialogAdapter1);

                // The area field becomes clickable only after the provinces load, so the dialog
                // never opens with an empty first spinner.
                app_common_edit_4.setOnClickListener(areaOnClickListener);
            }
        });

    }

    private View.OnClickListener areaOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Remembers the clicked field before showing the shared dialog.
            AREA_VIEW_CLICK_ID = v.getId();
            areaDialog.show();
        }
    };


    /**
     * The entity is assigned inside the UI Runnable, so the click handler, which also runs on the
     * UI thread, sees the list and its adapter change together.
     */
    private void bindArea2(String result) {
        final AppRegStepAreaEntity entity = JSONHelper.getObject(result, AppRegStepAreaEntity.class);
        if (entity == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appRegStepAreaEntity2 = entity;

                // An empty city list clears the spinner with a null adapter and attaches no
                // listener.
                if (appRegStepAreaEntity2.getData().getMsg().size() == 0) {
                    app_common_dialog_sp_2.setAdapter(null);

                } else {
                    strDialogAdapter2 = new String[appRegStepAreaEntity2.getData().getMsg().size()];
                    for (int i = 0; i < appRegStepAreaEntity2.getData().getMsg().size(); i++) {
                        strDialogAdapter2[i] = appRegStepAreaEntity2.getData().getMsg().get(i).getName();
                    }
                    spinnerDialogAdapter2 = new ArrayAdapter(UserLeaveSchoolAddFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter2);
                    app_common_dialog_sp_2.setAdapter(spinnerDialogAdapter2);

                    // The listener is attached after the adapter so that the spinner's selection
                    // loads the district list for the chosen city.
                    app_common_dialog_sp_2.setOnItemSelectedListener(onDialogItemSelectedListener);
                }
            }
        });

    }

    /**
     * Works like bindArea2 for the district level, filling spinner 3 from the parsed list.
     */
    private void bindArea3(String result) {
        final AppRegStepAreaEntity entity = JSONHelper.getObject(result, AppRegStepAreaEntity.class);
        if (entity == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appRegStepAreaEntity3 = entity;

                if (appRegStepAreaEntity3.getData().getMsg().size() == 0) {
                    app_common_dialog_sp_3.setAdapter(null);

                } else {
                    strDialogAdapter3 = new String[appRegStepAreaEntity3.getData().getMsg().size()];
                    for (int i = 0; i < appRegStepAreaEntity3.getData().getMsg().size(); i++) {
                        strDialogAdapter3[i] = appRegStepAreaEntity3.getData().getMsg().get(i).getName();
                    }
                    spinnerDialogAdapter3 = new ArrayAdapter(UserLeaveSchoolAddFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter3);
                    app_common_dialog_sp_3.setAdapter(spinnerDialogAdapter3);

                    // For this spinner the shared listener reaches only its default case, so a
                    // district selection triggers no further request.
                    app_common_dialog_sp_3.setOnItemSelectedListener(onDialogItemSelectedListener);
                }
            }
        });

    }

    /**
     * Requests the top-level area list and feeds the reply to bindArea1. Failures are only logged,
     * which leaves the area field unclickable.
     */
    private void getAreaData1() {
        Map<String, String> param = new HashMap<>();
        param.put("id", ITEM_ID + "");

        Map<String, String> header = new HashMap<>();
        header.put("servicecode", "ST002001005103");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));

        XLog.e("userid:" + header);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", param, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String result = response.body().string();

                XLog.e(result);

                // The raw body is passed on, and bindArea1 does the parsing and the UI updates
                // itself.
                bindArea1(result);
            }
        });
    }

    /**
     * Requests the cities whose parent is the given province code; a failure is only logged and
     * leaves the previous city list in place.
     */
    private void getAreaData2(String pcode) {
        Map<String, String> param = new HashMap<>();
        param.put("parent_code", pcode);

        Map<String, String> header = new HashMap<>();
        header.put("servicecode", "ST002001005104");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));

        XLog.e("parent_code:" + pcode);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", param, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String result = response.body().string();

                XLog.e(result);

                bindArea2(result);
            }
        });
    }

    /**
     * Requests the districts under the given city code; the reply goes to bindArea3, and a failure
     * is only logged.
     */
    private void getAreaData3(String pcode) {
        Map<String, String> param = new HashMap<>();
        param.put("parent_code", pcode);

        Map<String, String> header = new HashMap<>();
        header.put("servicecode", "ST002001005105");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));

        XLog.e("userid:" + header);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", param, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String result = response.body().string();

                XLog.e(result);

                bindArea3(result);
            }
        });
    }
    //----------------------------------------获取学校周--------------------------

    private void bindWeek(String result) {
        // Stores the parsed week list in appWeekEntity; a failed parse leaves the field null.
        appWeekEntity = JSONHelper.getObject(result, AppWeekEntity.class);

        if (appWeekEntity == null) {

        } else {

        }
    }

    /**
     * Posts with no body parameters. The raw reply is parsed by bindWeek and also cached in shared
     * preferences under SubView's class name plus "_weeklist".
     */
    private void getWeekList() {
        Map<String, String> header = new HashMap<>();
        header.put("servicecode", "ST002001004002");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));

        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", null, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                SystemUtils.showToast(UserLeaveSchoolAddFormAcitvity.this, "数据请求异常，请稍后再试");

                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String result = response.body().string();

                XLog.e("课程周:" + result);

                bindWeek(result);

                // The raw string is cached even when bindWeek could not parse it.
                SystemUtils.setSharedPreferences(UserLeaveSchoolAddFormAcitvity.this, SubView.class.getName() + "_weeklist", result);
            }
        });
    }
}
