/*
 * Shows a form for adding a family member and submits it to a dispatch endpoint. On create it
 * binds the views and requests the member-type list. That reply arrives on OkHttp's background
 * thread, and bindView keeps the parsed entity, fills the type spinner and the two-entry stay
 * spinner, and only then wires the submit and close listeners. The submit listener rejects empty
 * text fields before addData posts the form, using the spinner positions recorded by the
 * item-selected listeners. A successful add sends a broadcast and closes the page, and a rejected
 * type load shows the server message and closes it.
 */
package app.syrator.school.student.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppBaseEntity;
import app.syrator.school.common.entity.AppUserFamilyAddTypeEntity;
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

public class UserFamilyAddAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_user_family_job_type)
    Spinner app_user_family_job_type;
    @BindView(R.id.app_user_family_add_work_type)
    Spinner app_user_family_add_work_type;

    @BindView(R.id.app_user_family_add_type_edt)
    EditText app_user_family_add_type_edt;
    @BindView(R.id.app_user_family_add_name_edt)
    EditText app_user_family_add_name_edt;
    @BindView(R.id.app_user_family_add_tel_edt)
    EditText app_user_family_add_tel_edt;
    @BindView(R.id.app_user_family_add_job_edt)
    EditText app_user_family_add_job_edt;
    @BindView(R.id.app_user_family_add_addr_edt)
    EditText app_user_family_add_addr_edt;

    @BindView(R.id.app_user_family_add_btn)
    Button app_user_family_add_btn;
    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;

    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;

    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;
    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;

    /**
     * Labels for the member-type spinner, one per entry of the fetched list and in the same order,
     * so a spinner position is also an index into that list.
     */
    private String[] FAMILY_JOB_TYPE;
    /**
     * The chosen position is sent as isstay, so the first entry sends 0 and the second sends 1;
     * reordering these entries changes the meaning of the submitted value.
     */
    private String[] FAMILY_WORK_TYPE = new String[]{"否", "是"};

    private ArrayAdapter spinnerAdapter1;
    private ArrayAdapter spinnerAdapter2;
    private ArrayAdapter spinnerAdapter3;

    /**
     * Both start at 0 to match each spinner's first item and are updated by the item-selected
     * listeners below.
     */
    private int SELECT_INDEX_FAMILY_JOB_TYPE = 0;
    private int SELECT_INDEX_FAMILY_WORK_TYPE = 0;

    /**
     * Kept after a successful type load because addData reads the item name at the chosen position
     * from it.
     */
    private AppUserFamilyAddTypeEntity appUserFamilyAddTypeEntity;
    /**
     * Replaced on every showLoad, so a callback cancels whichever dialog the field holds when it
     * runs.
     */
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_user_family_add_layout);
        // Must follow setContentView because the binding looks up views in the window's decor
        // view, and initView needs those fields.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        app_common_head_tv_title.setText("添加家属");
        getTypeData();
    }

    /**
     * Runs on the OkHttp response thread, so the spinner and listener setup below is posted to the
     * UI thread. A null parse returns without wiring any listener and leaves the form inert. A
     * reply whose success is not the string true shows its message and closes the page.
     */
    private void bindView(String data) {
        appUserFamilyAddTypeEntity = JSONHelper.getObject(data, AppUserFamilyAddTypeEntity.class);
        if (appUserFamilyAddTypeEntity == null) {
            return;
        }

        if (!appUserFamilyAddTypeEntity.getSuccess().equals("true")) {
            SystemUtils.showToast(this, appUserFamilyAddTypeEntity.getMsg());
            finish();
            return;
        }
        // Sized here but filled inside the posted runnable before the adapter reads it; a list of
        // three types gives three labels at positions 0 to 2.
        FAMILY_JOB_TYPE = new String[appUserFamilyAddTypeEntity.getData().getFamilymembertypelist().size()];

        app_user_family_job_type.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appUserFamilyAddTypeEntity.getData().getFamilymembertypelist().size(); i++) {
                    // The spinner shows each item's value, while addData later sends the item name
                    // at the same index.
                    FAMILY_JOB_TYPE[i] = appUserFamilyAddTypeEntity.getData().getFamilymembertypelist().get(i).getItemvalue();
                }
                spinnerAdapter2 = new ArrayAdapter(UserFamilyAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, FAMILY_JOB_TYPE);
                app_user_family_job_type.setAdapter(spinnerAdapter2);
                app_user_family_job_type.setOnItemSelectedListener(onItemSelectedListener2);
            }
        });

        app_user_family_add_work_type.post(new Runnable() {
            @Override
            public void run() {
                spinnerAdapter3 = new ArrayAdapter(UserFamilyAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, FAMILY_WORK_TYPE);
                app_user_family_add_work_type.setAdapter(spinnerAdapter3);
                app_user_family_add_work_type.setOnItemSelectedListener(onItemSelectedListener3);
            }
        });
        // Listeners are attached only after a successful load, so the submit button does nothing
        // until appUserFamilyAddTypeEntity holds the list that addData indexes.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                app_common_date_picker_layout.setOnClickListener(closePickClickListener);
                app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
                app_user_family_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    /**
     * Builds a new dialog without showing it; callers show it and the request callbacks cancel it.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /**
     * Requests the member-type list with an empty body; the headers carry the service code and the
     * user id stored in shared preferences.
     */
    private void getTypeData() {
        showLoad();
        dialog.show();
        Map params = new HashMap();
        Map heads = new HashMap();
        heads.put("servicecode", "ST002001005100");
        heads.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + heads);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Any exception while reading or binding is caught so the dialog is still
                // cancelled below; a network failure also cancels it, with no message.
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    bindView(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }


        });
    }


    /**
     * Reachable only through addClickListener after validation, so appUserFamilyAddTypeEntity is
     * set and SELECT_INDEX_FAMILY_JOB_TYPE lies within the fetched list.
     */
    private void addData() {
        showLoad();
        dialog.show();
        Map params = new HashMap();
        params.put("relation", app_user_family_add_type_edt.getText().toString());
        params.put("familymembertype", appUserFamilyAddTypeEntity.getData().getFamilymembertypelist().get(SELECT_INDEX_FAMILY_JOB_TYPE).getItemname());// 家属类型
        // Concatenation turns the position into the digit sent, so position 1 gives "1".
        params.put("isstay", "" + SELECT_INDEX_FAMILY_WORK_TYPE);// 是否同居：0：否 1：是
        params.put("name", app_user_family_add_name_edt.getText().toString());
        params.put("tel", app_user_family_add_tel_edt.getText().toString());
        params.put("personidcode", app_user_family_add_job_edt.getText().toString());
        params.put("address", app_user_family_add_addr_edt.getText().toString());
        Map heads = new HashMap();
        heads.put("servicecode", "ST002001005012");
        heads.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + heads);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "添加失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read and parsed on the network thread, and only the outcome check
                // with its toast or finish runs on the UI thread.
                String data = response.body().string();
                final AppBaseEntity appBaseEntity = JSONHelper.getObject(data, AppBaseEntity.class);
                XLog.e(data);
                UserFamilyAddAcitvity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (appBaseEntity == null || !"true".equals(appBaseEntity.getSuccess())) {
                            SystemUtils.showToast(UserFamilyAddAcitvity.this, "添加失败，请稍后再试");
                        } else {
                            Intent mIntent = new Intent();
                            // Receivers registered for this action get an action extra of add
                            // before this page finishes.
                            mIntent.setAction("app.syrator.school.student.add");
                            mIntent.putExtra("action", "add");
                            sendBroadcast(mIntent);
                            finish();
                        }
                    }
                });

                // Runs right after the UI work is queued, so the dialog closes whether the add
                // succeeded or not.
                dialog.cancel();
            }

        });
    }


    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Hides the picker overlay; bindView attaches it to both the overlay and its cancel text.
     */
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };


    /**
     * Checks the fields in form order and stops with a prompt at the first empty one; a field of
     * only spaces passes because only length is tested.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_user_family_add_type_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入关系");
                return;
            }

            if (app_user_family_add_name_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入姓名");
                return;
            }

            if (app_user_family_add_tel_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入电话号码");
                return;
            }
            if (app_user_family_add_job_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入身份证号码");
                return;
            }

            if (app_user_family_add_addr_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入住址");
                return;
            }
            addData();
        }
    };


    /**
     * Records the member-type position that addData uses as an index into the fetched list.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener2 = new AdapterView.OnItemSelectedListener() {


        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            SELECT_INDEX_FAMILY_JOB_TYPE = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Records the stay position that addData sends as isstay.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener3 = new AdapterView.OnItemSelectedListener() {


        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            SELECT_INDEX_FAMILY_WORK_TYPE = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
