/*
 * Runs a form screen for adding a leave request: the user picks leave and return dates and times
 * from pop-up pickers, types a reason, and taps save, which validates the fields and posts them to
 * a server. Each picker dialog is built fresh, and its OK button carries the id of the field that
 * opened it as a string tag, so one shared OK listener per picker type can write the result back
 * into the right field. The picker and dialog fields are shared state: they are set when a dialog
 * is built and read by the OK and cancel listeners. On a successful reply the screen sends a
 * broadcast and finishes.
 */
package app.syrator.school.student.activity.user.apply;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppBaseEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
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

/*
请假
 */
public class UserLeaveAddFormAcitvity extends CustomBaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate, so none of these views may be used before that
     * call.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;//标题
    @BindView(R.id.app_common_edit_1)
    EditText app_common_edit_1;
    @BindView(R.id.app_common_edit_2)
    TextView app_common_edit_2;//离校日期
    @BindView(R.id.app_common_edit_3)
    TextView app_common_edit_3;//返校日期
    @BindView(R.id.app_common_edit_2_1)
    TextView app_common_edit_2_1;//离校时间
    @BindView(R.id.app_common_edit_3_1)
    TextView app_common_edit_3_1;//返校时间
    @BindView(R.id.app_common_edit_4)
    EditText app_common_edit_4;
    @BindView(R.id.app_common_edit_5)
    EditText app_common_edit_5;//请假原因
    @BindView(R.id.app_common_btn_save)
    Button app_common_btn_save;//保存
    /**
     * Each holds the most recently shown dialog of its kind; every show replaces the reference,
     * and the OK and cancel listeners close dialogs only through these fields.
     */
    private AlertDialog alert_data, alert_time;
    /**
     * Reassigned every time a date dialog is built, so okDataPickClickListener reads the picker in
     * the latest dialog; it stays null until the first date dialog is shown.
     */
    private DatePicker app_common_time_picker;
    private TimePicker app_common_time_picker_time;

    /**
     * Replaced in initView by the "ITEM_ID" extra, which is null if the launching intent lacks it;
     * the value is sent as "applyfortype".
     */
    private String APPLY_ID = "";

    /**
     * A new loading dialog is built by showLoad on each submission and cancelled when the request
     * ends.
     */
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks the views up in the
        // content view.
        setContentView(R.layout.app_apply_leave_form_add_layout);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        Intent intent = getIntent();
        APPLY_ID = intent.getStringExtra("ITEM_ID");
        app_common_head_tv_title.setText("添加记录");
        // Each date or time field passes its own view id to the dialog, and the OK listener later
        // switches on that id to choose the field that receives the value.
        app_common_edit_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogData(v.getId());
            }
        });
        app_common_edit_2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTime(v.getId());
            }
        });
        app_common_edit_3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTime(v.getId());
            }
        });
        app_common_edit_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogData(v.getId());
            }
        });
        // initView is called from onCreate on the UI thread, so runOnUiThread runs this at once
        // rather than deferring it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_btn_save.setOnClickListener(saveClickListener);
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first empty one with a toast, so only one
     * message appears per tap; fields edit_1 and edit_4 are not checked or sent.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_common_edit_2.getText().toString().length() == 0) {
                Toast.makeText(UserLeaveAddFormAcitvity.this, "请选择跟离校日期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_common_edit_2_1.getText().toString().length() == 0) {
                Toast.makeText(UserLeaveAddFormAcitvity.this, "请选择跟离校时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_common_edit_3.getText().toString().length() == 0) {
                Toast.makeText(UserLeaveAddFormAcitvity.this, "请选择返校日期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_common_edit_3_1.getText().toString().length() == 0) {
                Toast.makeText(UserLeaveAddFormAcitvity.this, "请选择返校时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_common_edit_5.getText().toString().length() == 0) {
                Toast.makeText(UserLeaveAddFormAcitvity.this, "请输入请假原因", Toast.LENGTH_SHORT).show();
                return;
            }
            //提交数据
            addData();
        }
    };
    //日期选择
    private void showDialogData(int id) {
        // Builds a new dialog each time, and the transparent window background lets the inflated
        // layout draw its own frame.
        alert_data = new AlertDialog.Builder(this).create();
        alert_data.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert_data.setView(creatDialogData(id));
        alert_data.show();
    }

    //时间选择
    private void showDialogTime(int id) {
        alert_time = new AlertDialog.Builder(this).create();
        alert_time.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert_time.setView(creatDialogTime(id));
        alert_time.show();
    }

    private View creatDialogData(int id) {
        // Inflated with a null parent because AlertDialog.setView attaches the view itself.
        View view_dialog_data = getLayoutInflater().inflate(R.layout.app_common_dialog_sys_datapick_view, null);
        TextView app_common_time_picker_ok_btn = view_dialog_data.findViewById(R.id.app_common_time_picker_ok_btn);
        TextView app_common_time_picker_cancel_btn = view_dialog_data.findViewById(R.id.app_common_time_picker_cancel_btn);
        app_common_time_picker = view_dialog_data.findViewById(R.id.app_common_time_picker);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        // Stores the caller's view id as a string, because okDataPickClickListener parses the tag
        // back to an int before switching on it.
        app_common_time_picker_ok_btn.setTag(id + "");
        app_common_time_picker_ok_btn.setOnClickListener(okDataPickClickListener);
        return view_dialog_data;
    }

    private View creatDialogTime(int id) {
        View view_dialog_time = getLayoutInflater().inflate(R.layout.app_common_dialog_sys_timepick_view, null);
        TextView app_common_time_picker_ok_btn = view_dialog_time.findViewById(R.id.app_common_time_picker_ok_btn);
        TextView app_common_time_picker_cancel_btn = view_dialog_time.findViewById(R.id.app_common_time_picker_cancel_btn);
        app_common_time_picker_time = view_dialog_time.findViewById(R.id.app_common_time_picker_time);
        // A 24-hour picker returns hours 0 to 23, which is the range the OK listener pads into the
        // two-digit hour format.
        app_common_time_picker_time.setIs24HourView(true);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setTag(id + "");
        app_common_time_picker_ok_btn.setOnClickListener(okTimePickClickListener);
        return view_dialog_time;
    }

    //关闭时间选择框
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(alert_data!=null){
                alert_data.cancel();
            }
            if(alert_time!=null){
                alert_time.cancel();
            }
        }
    };

    //确认选择日期
    private View.OnClickListener okDataPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id =Integer.parseInt(v.getTag().toString());
            // DatePicker months start at zero, so the index is shifted by one: a picked month
            // index of 2 becomes 3 and is padded to "03".
            int month = app_common_time_picker.getMonth()+1;
            int day = app_common_time_picker.getDayOfMonth();
            String month_s = "";
            String day_s = "" ;
            if(month<=9){
                month_s = "0"+month;
            }else {
                month_s = month+"";
            }
            if(day<=9){
                day_s = "0"+day;
            }else {
                day_s = day+"";
            }
            // Gives a yyyy-MM-dd string; for example, month 3 and day 7 produce the pattern
            // year-"03"-"07".
            String time = app_common_time_picker.getYear()+"-"+month_s+"-"+day_s;
            // A tag that matches neither date field writes nothing, but the dialog below still
            // closes.
            switch (id) {
                case R.id.app_common_edit_2:
                    app_common_edit_2.setText(time);
                    break;
                case R.id.app_common_edit_3:
                    app_common_edit_3.setText(time);
                    break;
            }
            alert_data.cancel();
        }
    };
    //确认时间
    private View.OnClickListener okTimePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = Integer.parseInt(v.getTag().toString());
            // getHour and getMinute exist only from API 23 (M); older devices use the
            // getCurrentHour and getCurrentMinute calls instead.
            int h = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? app_common_time_picker_time.getHour() : app_common_time_picker_time.getCurrentHour();
            int m = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? app_common_time_picker_time.getMinute() : app_common_time_picker_time.getCurrentMinute();
            String h_s = "", m_s = "";
            // Pads to two digits, so hour 7 and minute 5 give "07:05".
            if (h <= 9) {
                h_s = "0" + h;
            } else {
                h_s = h + "";
            }
            if (m <= 9) {
                m_s = "0" + m;
            } else {
                m_s = m + "";
            }
            String time = h_s  + ":" + m_s;
            switch (id) {
                case R.id.app_common_edit_2_1:
                    app_common_edit_2_1.setText(time);
                    break;
                case R.id.app_common_edit_3_1:
                    app_common_edit_3_1.setText(time);
                    break;
            }
            if(alert_time!=null){
                alert_time.cancel();
            }
        }
    };

    /**
     * Only builds and styles the loading dialog; the caller must call show on it.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /*
    添加数据
     */
    private void addData() {

        showLoad();
        dialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("applyfortype",APPLY_ID);
        // Adds seconds to the chosen date and time, so a date plus "07:05" becomes "<date>
        // 07:05:00".
        String leaveTime = app_common_edit_2.getText().toString()+" "+app_common_edit_2_1.getText().toString()+":00";
        String comeBackTime = app_common_edit_3.getText().toString()+" "+app_common_edit_3_1.getText().toString()+":00";
        map.put("leavetime",leaveTime);
        map.put("comebacktime",comeBackTime);
        map.put("description",app_common_edit_5.getText().toString());
        Map<String,String> header = new HashMap<>();
        // The form fields go in the body map, while the service code and the user id read from
        // shared preferences go in request headers.
        header.put("servicecode", "ST002001005004");
        header.put("userid",SystemUtils.getSharedPreferences(UserLeaveAddFormAcitvity.this,"userid"));
        XLog.e("param:"+map);
        XLog.e("userid:" + header);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", map,header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(UserLeaveAddFormAcitvity.this, "添加失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept and reused both for
                // parsing and for logging.
                String result = response.body().string();
              final  AppBaseEntity appBaseEntity = JSONHelper.getObject(result,AppBaseEntity.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply counts as a success only if it parses to a non-null entity whose
                        // success value is exactly the string "true"; on success it broadcasts the
                        // "add" action with extra action=add, then closes the screen.
                        if(appBaseEntity != null && "true".equals(appBaseEntity.getSuccess())){
                            Intent intent = new Intent();
                            intent.setAction("app.syrator.school.student.add");
                            intent.putExtra("action","add");
                            sendBroadcast(intent);
                           finish();
                        }else {
                            SystemUtils.showToast(UserLeaveAddFormAcitvity.this,"添加失败，请稍后再试");
                        }
                    }
                });
                XLog.e(result);
                // Runs right after the UI runnable is posted, so the loading dialog is cancelled
                // whether the result was a success or a failure.
                dialog.cancel();
            }
        });
    }

    /**
     * Only defers to the superclass; nothing here unbinds views or cancels the request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
