/*
 * Screen for submitting a new application. On create it binds its views with ButterKnife, shows a
 * loading dialog and fetches the application types. The item values of those types fill a Spinner,
 * and the chosen position is kept in SELECT_INDEX. The submit button is wired only after the types
 * load. It requires non-empty reason text, then posts the selected type's item name with that
 * text. If the reply's success flag is "true", it broadcasts the add action the list listens for
 * and closes; a rejected or empty type list also closes the screen with a toast.
 */
package app.syrator.school.student.activity.user.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppBaseEntity;
import app.syrator.school.common.entity.AppUserApplyTypeEntity;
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

//申请信息-添加
public class UserApplyAddAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_user_apply_add_type)
    Spinner app_user_apply_add_type;
    @BindView(R.id.app_user_apply_add_content_edt)
    EditText app_user_apply_add_content_edt;
    @BindView(R.id.app_user_apply_add_btn)
    Button app_user_apply_add_btn;

    private ZLoadingDialog dialog;


    /**
     * Holds the display strings for the spinner, sized to the number of types returned and filled
     * on the UI thread.
     */
    private String[] type = null;
    private ArrayAdapter spinnerAdapter;
    /**
     * Indexes both type and applyfortypelist, which share one order. The default 0 matches the
     * spinner's initial selection, so submitting without touching the spinner sends the first
     * type.
     */
    private int SELECT_INDEX = 0;
    private AppUserApplyTypeEntity appUserApplyTypeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_apply_add_layout);
        // Must come after setContentView, because the bindings look views up in the content that
        // was just set.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        app_common_head_tv_title.setText("我的申请");
        getTypeData();
    }


    /**
     * Runs on the OkHttp callback thread and applies its checks in order. A null parse returns
     * with no spinner data and no submit listener. An isSuccess string other than "true" shows the
     * server message and finishes. An empty type list shows a fixed message and finishes.
     */
    private void bindView(String json) {
        appUserApplyTypeEntity = JSONHelper.getObject(json, AppUserApplyTypeEntity.class);
        if (appUserApplyTypeEntity == null) {
            return;
        }
        if (!appUserApplyTypeEntity.isSuccess().equals("true")) {
            SystemUtils.showToast(UserApplyAddAcitvity.this, appUserApplyTypeEntity.getMsg());
            UserApplyAddAcitvity.this.finish();
            return;
        }
        if (appUserApplyTypeEntity.getData().getApplyfortypelist().size() == 0) {
            SystemUtils.showToast(UserApplyAddAcitvity.this, "申请类型异常，请稍后再试");
            UserApplyAddAcitvity.this.finish();
            return;
        }

        // The array is allocated here but filled inside the posted runnable, so the adapter is
        // built on the UI thread.
        type = new String[appUserApplyTypeEntity.getData().getApplyfortypelist().size()];
        app_user_apply_add_type.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appUserApplyTypeEntity.getData().getApplyfortypelist().size(); i++) {
                    type[i] = appUserApplyTypeEntity.getData().getApplyfortypelist().get(i).getItemvalue();
                }
                spinnerAdapter = new ArrayAdapter(UserApplyAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, type);
                app_user_apply_add_type.setAdapter(spinnerAdapter);
                app_user_apply_add_type.setOnItemSelectedListener(onItemSelectedListener);
                // This is the only place the submit listener is set, so the button does nothing
                // until a type list has loaded.
                app_user_apply_add_btn.setOnClickListener(addOnClickListener);
            }
        });

    }


    /**
     * 等待框
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(UserApplyAddAcitvity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5);
    }

    /**
     * Asks for the category "applyfortype" with its own servicecode, and the reply is handed to
     * bindView.
     */
    private void getTypeData() {
        showLoad();
        dialog.show();
        String url = "http://203.0.113.10:8089/dispatch/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("category", "applyfortype");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("servicecode", "ST002001005004");
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headers);
        new OkHttp3Utlis().postOkhttpForHead(url, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On network failure the dialog closes, but the screen stays open with no types
                // and a submit button that does nothing.
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseText = response.body().string();
                    XLog.e(responseText);
                    bindView(responseText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes even when reading or parsing the
                // response fails.
                dialog.cancel();

            }
        });
    }

    /**
     * Sends the selected type's item name, not the item value shown in the spinner, as "id". For
     * example, with spinner position 2, id is applyfortypelist.get(2).getItemname(), and content
     * is the raw reason text.
     */
    private void addData() {
        showLoad();
        dialog.show();
        String url = "http://203.0.113.10:8089/dispatch/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", appUserApplyTypeEntity.getData().getApplyfortypelist().get(SELECT_INDEX).getItemname());
        params.put("content", app_user_apply_add_content_edt.getText().toString());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("servicecode", "ST002001005003");
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headers);
        new OkHttp3Utlis().postOkhttpForHead(url, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(UserApplyAddAcitvity.this, "申请失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                final AppBaseEntity appBaseEntity = JSONHelper.getObject(responseText, AppBaseEntity.class);
                // The result is checked on the UI thread, while dialog.cancel below runs on the
                // callback thread right after posting.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null parse or any success flag other than "true" shows a generic
                        // failure toast and keeps the screen open, so the user can submit again.
                        if (appBaseEntity == null || !appBaseEntity.getSuccess().equals("true")) {
                            SystemUtils.showToast(UserApplyAddAcitvity.this, "申请失败，请稍后再试");
                            return;
                        }
                        // The action string must match the IntentFilter in UserApplyAcitvity for
                        // the list to refresh; the "add" extra travels along with it.
                        Intent intent = new Intent();
                        intent.setAction("app.syrator.school.student.add");
                        intent.putExtra("action", "add");
                        sendBroadcast(intent);
                        UserApplyAddAcitvity.this.finish();
                    }
                });
                XLog.e(responseText);
                dialog.cancel();

            }
        });
    }


    /**
     * 选择类型
     */

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Position maps straight into applyfortypelist; onNothingSelected leaves the last
            // index in place.
            SELECT_INDEX = position;
        }


        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /**
     * 确认添加
     */
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only empty text is rejected, so a reason made of spaces still passes.
            if (app_user_apply_add_content_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserApplyAddAcitvity.this, "请输入申请理由");
                return;
            }
            addData();
        }
    };
}
