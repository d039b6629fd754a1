/*
 * Builds the first registration step's form and fills its choice lists from a server reply.
 * getView inflates the layout on first use, and initView wires the listeners and starts
 * updateListData, which posts a request and hands the JSON reply to bindView. bindView loads four
 * spinners from the reply's enumeration lists and one spinner from a fixed two-item array. A date
 * picker overlay writes the chosen date into the first text field, and the next button asks the
 * callback for step index + 1. saveStepData and reloadStepData keep field values in shared
 * preferences under keys prefixed with index.
 */
package app.syrator.school.student.activity.user.reg;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppRegStepTypeEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;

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

public class UserRegStepOneView {

    private Activity activity;
    private UserRegCallBack userRegCallBack;
    private View view;
    private TextView app_common_time_picker_cancel_btn;
    private TextView app_common_time_picker_ok_btn;
    private DatePicker app_common_time_picker;


    private ScrollView app_common_scrool_layout;
    private EditText app_common_edit_1;
    private EditText app_common_edit_2;
    private Spinner app_common_sp_1;
    private Spinner app_common_sp_2;
    private Spinner app_common_sp_3;
    private Spinner app_common_sp_4;
    private Spinner app_common_sp_5;
    private Button app_common_btn_next;
    private LinearLayout app_common_date_picker_layout;


    private ZLoadingDialog dialog;

    /**
     * Sent as the "id" parameter in both requests; it starts empty and nothing in this class
     * assigns it.
     */
    private String ITEM_ID = "";


    /**
     * Fixed choices for the first spinner; the other four arrays stay null until bindView sizes
     * them from the reply.
     */
    private String[] strAdapter1 = {"男", "女"};
    private String[] strAdapter2;
    private String[] strAdapter3;
    private String[] strAdapter4;
    private String[] strAdapter5;

    private ArrayAdapter spinnerAdapter1;
    private ArrayAdapter spinnerAdapter2;
    private ArrayAdapter spinnerAdapter3;
    private ArrayAdapter spinnerAdapter4;
    private ArrayAdapter spinnerAdapter5;


    /**
     * Position of this step in the flow: next asks for index + 1, and every saved key starts with
     * index, so steps with different indexes do not overwrite each other's values.
     */
    private int index;

    public UserRegStepOneView(Activity activity, UserRegCallBack userRegCallBack, int index) {
        this.activity = activity;
        this.userRegCallBack = userRegCallBack;
        this.index = index;
    }

    /**
     * The first call inflates and wires the layout; later calls reuse the same view and scroll it
     * back to the top, so entered values stay in place when the step is shown again.
     */
    public View getView() {
        if (view == null) {
            initView();
        } else {
            app_common_scrool_layout.smoothScrollTo(0, 0);
        }
        return view;
    }

    /**
     * All findViewById lookups must finish before the listeners are set and before updateListData
     * runs, because bindView writes to the spinner fields.
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_one_layout, null);
        app_common_scrool_layout = view.findViewById(R.id.app_common_scrool_layout);
        app_common_edit_1 = view.findViewById(R.id.app_common_edit_1);
        app_common_edit_2 = view.findViewById(R.id.app_common_edit_2);
        app_common_sp_1 = view.findViewById(R.id.app_common_sp_1);
        app_common_sp_2 = view.findViewById(R.id.app_common_sp_2);
        app_common_sp_3 = view.findViewById(R.id.app_common_sp_3);
        app_common_sp_4 = view.findViewById(R.id.app_common_sp_4);
        app_common_sp_5 = view.findViewById(R.id.app_common_sp_5);
        app_common_btn_next = view.findViewById(R.id.app_common_btn_next);
        app_common_time_picker = view.findViewById(R.id.app_common_time_picker);
        app_common_date_picker_layout = view.findViewById(R.id.app_common_date_picker_layout);
        app_common_time_picker_ok_btn = view.findViewById(R.id.app_common_time_picker_ok_btn);
        app_common_time_picker_cancel_btn = view.findViewById(R.id.app_common_time_picker_cancel_btn);

        app_common_btn_next.setOnClickListener(nextOnClickListener);
        app_common_edit_1.setOnClickListener(showPickClickListener);
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);
        // The request is started from the UI thread, which shows the loading dialog; the reply is
        // handled asynchronously in bindView.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListData();
            }
        });
    }

    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Moves on without checking any field, passing the next step's index to the callback.
            userRegCallBack.newxStep(index + 1);
        }
    };

    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opening the overlay is the only way to change the first text field; the picker's OK
            // button fills it.
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };
    /**
     * Hold the parts of the last confirmed date; they stay empty until OK is pressed.
     */
    private String SELECT_YEAR = "";
    private String SELECT_MONTH = "";
    private String SELECT_DAY = "";

    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The "yyyy-MM-dd" pattern pads month and day to two digits, so splitting on "-"
            // always yields year, month and day in that order at indexes 0, 1 and 2.
            app_common_edit_1.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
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
     * 存储步骤信息
     */
    private void saveStepData() {
        // Keys are the step index, an underscore and the widget name, so step 0 stores the first
        // text as "0_app_common_edit_1". Spinners store the selected position as text, such as
        // "2", rather than the item's label.
        SystemUtils.setSharedPreferences(activity, index + "_" + "app_common_edit_1", app_common_edit_1.getText().toString());
        SystemUtils.setSharedPreferences(activity, index + "_" + "app_common_edit_2", app_common_edit_2.getText().toString());
        SystemUtils.setSharedPreferences(activity, index + "_" + "app_common_sp_1", app_common_sp_1.getSelectedItemPosition() + "");
        SystemUtils.setSharedPreferences(activity, index + "_" + "app_common_sp_2", app_common_sp_2.getSelectedItemPosition() + "");
        SystemUtils.setSharedPreferences(activity, index + "_" + "app_common_sp_3", app_common_sp_3.getSelectedItemPosition() + "");
        SystemUtils.setSharedPreferences(activity, index + "_" + "app_common_sp_4", app_common_sp_4.getSelectedItemPosition() + "");
        SystemUtils.setSharedPreferences(activity, index + "_" + "app_common_sp_5", app_common_sp_5.getSelectedItemPosition() + "");
    }

    /**
     * Restores what saveStepData wrote under the same index-prefixed keys, so it must run after
     * the spinners have adapters for the positions to apply.
     */
    private void reloadStepData() {
        String app_common_edit_1_ = SystemUtils.getSharedPreferences(activity, index + "_" + "app_common_edit_1");
        String app_common_edit_2_ = SystemUtils.getSharedPreferences(activity, index + "_" + "app_common_edit_2");
        String app_common_sp_1_ = SystemUtils.getSharedPreferences(activity, index + "_" + "app_common_sp_1");
        String app_common_sp_2_ = SystemUtils.getSharedPreferences(activity, index + "_" + "app_common_sp_2");
        String app_common_sp_3_ = SystemUtils.getSharedPreferences(activity, index + "_" + "app_common_sp_3");
        String app_common_sp_4_ = SystemUtils.getSharedPreferences(activity, index + "_" + "app_common_sp_4");
        String app_common_sp_5_ = SystemUtils.getSharedPreferences(activity, index + "_" + "app_common_sp_5");
        String app_common_sp_6_ = SystemUtils.getSharedPreferences(activity, index + "_" + "app_common_sp_6");
        app_common_edit_1.setText(app_common_edit_1_);
        app_common_edit_2.setText(app_common_edit_2_);


        // All five parses share one try, so a value that is not a number stops the restore at that
        // spinner and leaves it and the later ones unchanged.
        try {
            app_common_sp_1.setSelection(Integer.parseInt(app_common_sp_1_));
            app_common_sp_2.setSelection(Integer.parseInt(app_common_sp_2_));
            app_common_sp_3.setSelection(Integer.parseInt(app_common_sp_3_));
            app_common_sp_4.setSelection(Integer.parseInt(app_common_sp_4_));
            app_common_sp_5.setSelection(Integer.parseInt(app_common_sp_5_));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the reply, returns quietly if it cannot be read, shows the server's message when
     * success is "false", and otherwise fills the spinners.
     */
    private void bindView(String result) {
        AppRegStepTypeEntity entity = JSONHelper.getObject(result, AppRegStepTypeEntity.class);
        if (entity == null) {

            return;
        }
        if (entity.getSuccess().equals("false")) {
            SystemUtils.showToast(activity, entity.getMsg());
            return;
        }
        // Widget changes are posted to the UI thread whatever thread delivers the reply.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each array is sized to its list, and a list of three items gives a three-entry
                // spinner. Lists 4 to 7 fill spinners 2 to 5 in order, each entry being the item's
                // itemvalue.
                strAdapter2 = new String[entity.getData().getEnumerationList4().size()];
                strAdapter3 = new String[entity.getData().getEnumerationList5().size()];
                strAdapter4 = new String[entity.getData().getEnumerationList6().size()];
                strAdapter5 = new String[entity.getData().getEnumerationList7().size()];
                for (int k = 0; k < entity.getData().getEnumerationList4().size(); k++) {
                    strAdapter2[k] = entity.getData().getEnumerationList4().get(k).getItemvalue();
                }
                for (int k = 0; k < entity.getData().getEnumerationList5().size(); k++) {
                    strAdapter3[k] = entity.getData().getEnumerationList5().get(k).getItemvalue();
                }
                for (int k = 0; k < entity.getData().getEnumerationList6().size(); k++) {
                    strAdapter4[k] = entity.getData().getEnumerationList6().get(k).getItemvalue();
                }
                for (int k = 0; k < entity.getData().getEnumerationList7().size(); k++) {
                    strAdapter5[k] = entity.getData().getEnumerationList7().get(k).getItemvalue();
                }
                // Setting new adapters replaces any earlier choices and resets each spinner's
                // selection.
                spinnerAdapter1 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                spinnerAdapter2 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter2);
                spinnerAdapter3 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter3);
                spinnerAdapter4 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter4);
                spinnerAdapter5 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter5);
                app_common_sp_1.setAdapter(spinnerAdapter1);
                app_common_sp_2.setAdapter(spinnerAdapter2);
                app_common_sp_3.setAdapter(spinnerAdapter3);
                app_common_sp_4.setAdapter(spinnerAdapter4);
                app_common_sp_5.setAdapter(spinnerAdapter5);

            }
        });

    }

    /**
     * Each call creates a new dialog and replaces the field, so a reply closes whichever dialog is
     * stored there when it arrives.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5);// 设置动画时间百分比 - 0.5倍
    }

    /**
     * Sends the item id as a parameter and puts a fixed service code and the stored user id in the
     * headers.
     */
    private void updateListData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", ITEM_ID + "");
        Map<String, String> header = new HashMap<>();
        header.put("servicecode", "ST002001005106");
        header.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + header);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                // bindView runs before the dialog is closed, and the dialog closes even when
                // bindView returns early.
                bindView(result);
                dialog.cancel();
            }
        });
    }

    /**
     * Same request shape as updateListData but with a different service code header; its reply is
     * also bound through bindView.
     */
    private void addData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", ITEM_ID + "");
        Map<String, String> header = new HashMap<>();
        header.put("servicecode", "ST002001005010");
        header.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + header);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                bindView(result);
                dialog.cancel();
            }
        });
    }


    public void onDestroy() {

    }
}
