/*
 * Builds one step of a multi-step registration form as a lazily inflated view. It fills two option
 * spinners and a three-level area picker dialog from a dispatch service, and reports next and
 * previous presses to a UserRegCallBack with the neighbouring step index. The first getView call
 * inflates the layout through initView, which starts the option request and the first-level area
 * request; later calls only scroll back to the top. Every request is posted through OkHttp3Utlis
 * with a servicecode header and the stored userid. Each response is parsed into an entity and
 * applied to spinners on the UI thread. Selecting a first-level area requests its children, and
 * selecting one of those requests the third level.
 */
package app.syrator.school.student.activity.user.reg;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppRegStepAreaEntity;
import app.syrator.school.common.entity.AppRegStepTypeEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CPUserRegStepTwoView {

    private Activity activity;

    /**
     * Sent as the id parameter of the option and first-level area requests, and as most field
     * values in addData's request.
     */
    private String ITEM_ID = "";
    private int VIEW_CLICK_ID = 0;
    /**
     * Inflated step layout. getView uses its null state to decide whether to inflate.
     */
    private View view;

    private UserRegCallBack userRegCallBack;

    private ZLoadingDialog dialog;

    /**
     * Position of this step. The next and previous buttons report index + 1 and index - 1, so step
     * 1 reports 2 and 0.
     */
    private int index = 0;
    /**
     * Built once in initView and shown by tapping any of the first four edit fields, once the
     * first-level areas have been bound.
     */
    private AlertDialog areaDialog;

    // 控件控制
    private EditText app_common_edit_1, app_common_edit_2, app_common_edit_3, app_common_edit_4, app_common_edit_5, app_common_edit_6,
            app_common_edit_7;

    private Spinner app_common_sp_2, app_common_sp_3;
    private ArrayAdapter spinnerAdapter2, spinnerAdapter3;
    private String[] strAdapter2, strAdapter3;
    private Button app_common_btn_prew, app_common_btn_next;
    private ScrollView app_common_scrool_layout;

    /**
     * Labels for the dialog spinners. Position i in each array and adapter matches position i in
     * the msg list of the corresponding entity, and the selection listener relies on that match to
     * look up codes.
     */
    private String[] strDialogAdapter1, strDialogAdapter2, strDialogAdapter3;
    private ArrayAdapter spinnerDialogAdapter1, spinnerDialogAdapter2, spinnerDialogAdapter3;
    private Spinner app_common_dialog_sp_1, app_common_dialog_sp_2, app_common_dialog_sp_3;

    /**
     * Last parsed response for each area level. Each response replaces the entity, so selection
     * codes always come from the list that spinner currently shows.
     */
    private AppRegStepAreaEntity appRegStepAreaEntity1, appRegStepAreaEntity2, appRegStepAreaEntity3;

    /**
     * Only stores its collaborators; nothing is inflated until getView is called.
     */
    public CPUserRegStepTwoView(Activity activity, UserRegCallBack userRegCallBack, int index) {
        this.activity = activity;
        this.userRegCallBack = userRegCallBack;
        this.index = index;
    }

    /**
     * A repeat call returns the same view scrolled back to the top, so values already entered
     * survive leaving and returning to this step.
     */
    public View getView() {
        if (view == null) {
            initView();
        } else {
            app_common_scrool_layout.smoothScrollTo(0, 0);
        }
        return view;
    }

    public void onDestroy() {
    }

    /**
     * Must run before any response arrives, because the bind methods write into the spinners and
     * edit fields looked up here.
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_two_layout, null);

        app_common_scrool_layout = (ScrollView) view.findViewById(R.id.app_common_scrool_layout);
        app_common_edit_1 = (EditText) view.findViewById(R.id.app_common_edit_1);
        app_common_edit_2 = (EditText) view.findViewById(R.id.app_common_edit_2);
        app_common_edit_3 = (EditText) view.findViewById(R.id.app_common_edit_3);
        app_common_edit_4 = (EditText) view.findViewById(R.id.app_common_edit_4);

        app_common_edit_5 = (EditText) view.findViewById(R.id.app_common_edit_5);
        app_common_edit_6 = (EditText) view.findViewById(R.id.app_common_edit_6);
        app_common_edit_7 = (EditText) view.findViewById(R.id.app_common_edit_7);

        app_common_sp_2 = (Spinner) view.findViewById(R.id.app_common_sp_2);
        app_common_sp_3 = (Spinner) view.findViewById(R.id.app_common_sp_3);
        app_common_btn_next = (Button) view.findViewById(R.id.app_common_btn_next);
        app_common_btn_prew = (Button) view.findViewById(R.id.app_common_btn_prew);

        app_common_btn_next.setOnClickListener(nextOnClickListener);
        app_common_btn_prew.setOnClickListener(prewOnClickListener);

        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it. The two requests it starts complete on OkHttp callback threads, which is why each
        // bind method posts its own UI work.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTypeData();
                getAreaData1();
            }
        });

        // When initView runs on the UI thread, the block that bindArea1 posts cannot run before
        // this method returns, so the dialog spinners already exist by then.
        initAreaDialog();

    }

    private void initAreaDialog() {

        // Created but not shown; areaOnClickListener shows it later.
        areaDialog = new AlertDialog.Builder(activity).create();
        areaDialog.setView(initAreaDialogView());

    }

    private View initAreaDialogView() {
        View mDialogView = activity.getLayoutInflater().inflate(R.layout.app_common_dialog_area_view, null);

        TextView okBtn = (TextView) mDialogView.findViewById(R.id.app_common_time_picker_ok_btn);

        TextView cancelBtn = (TextView) mDialogView.findViewById(R.id.app_common_cancel_btn);

        // Only the first dialog spinner gets the selection listener here. The second and third get
        // it when bindArea2 and bindArea3 fill them.
        app_common_dialog_sp_1 = (Spinner) mDialogView.findViewById(R.id.app_common_dialog_sp_1);
        app_common_dialog_sp_2 = (Spinner) mDialogView.findViewById(R.id.app_common_dialog_sp_2);
        app_common_dialog_sp_3 = (Spinner) mDialogView.findViewById(R.id.app_common_dialog_sp_3);
        app_common_dialog_sp_1.setOnItemSelectedListener(onDialogItemSelectedListener);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel dismisses the dialog but keeps its spinners and selections for the next
                // time it is shown.
                areaDialog.cancel();
            }
        });

        return mDialogView;
    }


    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userRegCallBack.newxStep(index + 1);
        }
    };

    private View.OnClickListener prewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userRegCallBack.PrevStep(index - 1);
        }
    };

    /**
     * Attached to the first four edit fields only after the first-level areas are bound, so
     * tapping those fields before that opens nothing.
     */
    private View.OnClickListener areaOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            areaDialog.show();
        }
    };

    /**
     * Shared by all three dialog spinners and told apart by view id. The position indexes the
     * entity list behind that spinner: choosing position 2 in the first spinner sends the code of
     * the third first-level entry as parent_code. Setting an adapter normally makes a spinner
     * report its first item, so binding one level cascades into loading the next. Selections in
     * the third spinner reach the default branch and do nothing.
     */
    private AdapterView.OnItemSelectedListener onDialogItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                switch (parent.getId()) {
                    case R.id.app_common_dialog_sp_1:
                        getAreaData2(appRegStepAreaEntity1.getData().getMsg().get(position).getCode());
                        break;
                    case R.id.app_common_dialog_sp_2:
                        getAreaData3(appRegStepAreaEntity2.getData().getMsg().get(position).getCode());
                        break;
                    default:
                        break;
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
     * Parses the option response. A failed parse returns silently. A success value of "false"
     * shows the server's message as a toast and leaves the spinners untouched.
     */
    private void bindView(String json) {
        AppRegStepTypeEntity entity = JSONHelper.getObject(json, AppRegStepTypeEntity.class);
        if (entity == null) return;
        if (entity.getSuccess().equals("false")) {
            SystemUtils.showToast(activity, entity.getMsg());
            return;
        }

        // Called from the network callback, so all spinner changes are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each array is sized from its list and then filled with item values in list
                // order, so a spinner position equals the list index.
                strAdapter2 = new String[entity.getData().getEnumerationList2().size()];
                strAdapter3 = new String[entity.getData().getEnumerationList3().size()];

                for (int i = 0; i < entity.getData().getEnumerationList2().size(); i++) {
                    strAdapter2[i] = entity.getData().getEnumerationList2().get(i).getItemvalue();
                }

                for (int i = 0; i < entity.getData().getEnumerationList3().size(); i++) {
                    strAdapter3[i] = entity.getData().getEnumerationList3().get(i).getItemvalue();
                }

                spinnerAdapter2 = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter2);
                spinnerAdapter3 = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter3);
                app_common_sp_2.setAdapter(spinnerAdapter2);
                app_common_sp_3.setAdapter(spinnerAdapter3);
            }
        });


    }

    /**
     * Keeps the whole parsed entity because the selection listener later needs each entry's code,
     * while the spinner shows only names.
     */
    private void bindArea1(String json) {

        appRegStepAreaEntity1 = JSONHelper.getObject(json, AppRegStepAreaEntity.class);
        if (appRegStepAreaEntity1 == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                strDialogAdapter1 = new String[appRegStepAreaEntity1.getData().getMsg().size()];

                for (int i = 0; i < appRegStepAreaEntity1.getData().getMsg().size(); i++) {
                    strDialogAdapter1[i] = appRegStepAreaEntity1.getData().getMsg().get(i).getName();
                }

                spinnerDialogAdapter1 = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter1);
                app_common_dialog_sp_1.setAdapter(spinnerDialogAdapter1);

                // The area click handlers are installed only now, so the dialog cannot open before
                // the first level has entries.
                app_common_edit_1.setOnClickListener(areaOnClickListener);
                app_common_edit_2.setOnClickListener(areaOnClickListener);
                app_common_edit_3.setOnClickListener(areaOnClickListener);
                app_common_edit_4.setOnClickListener(areaOnClickListener);
            }
        });

    }

    private void bindArea2(String json) {

        appRegStepAreaEntity2 = JSONHelper.getObject(json, AppRegStepAreaEntity.class);
        if (appRegStepAreaEntity2 == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty child list clears the spinner, so children of the previous parent are
                // no longer offered. The array, adapter and listener from the last non-empty bind
                // stay assigned.
                int size = appRegStepAreaEntity2.getData().getMsg().size();
                if (size == 0) {
                    app_common_dialog_sp_2.setAdapter(null);
                    return;
                }
                strDialogAdapter2 = new String[appRegStepAreaEntity2.getData().getMsg().size()];

                for (int i = 0; i < appRegStepAreaEntity2.getData().getMsg().size(); i++) {
                    strDialogAdapter2[i] = appRegStepAreaEntity2.getData().getMsg().get(i).getName();
                }

                spinnerDialogAdapter2 = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter2);
                app_common_dialog_sp_2.setAdapter(spinnerDialogAdapter2);
                // Attaching the listener after the adapter is what lets a second-level selection
                // request the third level.
                app_common_dialog_sp_2.setOnItemSelectedListener(onDialogItemSelectedListener);
            }
        });
    }

    private void bindArea3(String json) {
        appRegStepAreaEntity3 = JSONHelper.getObject(json, AppRegStepAreaEntity.class);
        if (appRegStepAreaEntity3 == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same empty-list handling as the second level: the spinner is cleared and earlier
                // arrays stay as they were.
                int size = appRegStepAreaEntity3.getData().getMsg().size();
                if (size == 0) {
                    app_common_dialog_sp_3.setAdapter(null);
                    return;
                }
                strDialogAdapter3 = new String[appRegStepAreaEntity3.getData().getMsg().size()];

                for (int i = 0; i < appRegStepAreaEntity3.getData().getMsg().size(); i++) {
                    strDialogAdapter3[i] = appRegStepAreaEntity3.getData().getMsg().get(i).getName();
                }

                spinnerDialogAdapter3 = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter3);
                app_common_dialog_sp_3.setAdapter(spinnerDialogAdapter3);
                // The third spinner shares the listener, but its selections fall to the default
                // branch.
                app_common_dialog_sp_3.setOnItemSelectedListener(onDialogItemSelectedListener);
            }
        });
    }


    /**
     * Creates a new loading dialog and stores it in the field each time it is called. Callers show
     * it themselves, and the request callbacks cancel it through the same field.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }


    /**
     * Of the area and option requests, only this one shows the loading dialog. The dialog is
     * cancelled on failure, and on success after bindView has run.
     */
    private void getTypeData() {
        showLoad();
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("id", "" + ITEM_ID);

        Map<String, String> mapHeader = new HashMap<>();
        mapHeader.put("servicecode", "ST002001005106");
        // Each request identifies the user through this header, read from shared preferences.
        mapHeader.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + mapHeader);

        OkHttp3Utlis okhttp3Utlis = new OkHttp3Utlis();
        okhttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", map, mapHeader, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() consumes the whole body, so the text is kept in json for logging
                // and binding.
                String json = response.body().string();
                XLog.e(json);
                bindView(json);
                dialog.cancel();
            }
        });
    }

    /**
     * Runs without a loading dialog. A failure is only logged, which leaves the first dialog
     * spinner empty and the edit fields without their click handler.
     */
    private void getAreaData1() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + ITEM_ID);

        Map<String, String> mapHeader = new HashMap<>();
        mapHeader.put("servicecode", "ST002001005103");
        mapHeader.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + mapHeader);

        OkHttp3Utlis okhttp3Utlis = new OkHttp3Utlis();
        okhttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", map, mapHeader, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                bindArea1(json);
            }
        });
    }

    /**
     * areaId is the code of the selected first-level entry and is sent as parent_code. The reply
     * replaces the second-level list.
     */
    private void getAreaData2(String areaId) {
        Map<String, String> map = new HashMap<>();
        map.put("parent_code", areaId);
        Map<String, String> mapHeader = new HashMap<>();
        mapHeader.put("servicecode", "ST002001005104");
        mapHeader.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("parent_code:" + areaId);

        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", map, mapHeader, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                bindArea2(json);

            }
        });
    }

    /**
     * areaId is the code of the selected second-level entry. The reply replaces the third-level
     * list.
     */
    private void getAreaData3(String areaId) {
        Map<String, String> map = new HashMap<>();
        map.put("parent_code", areaId);

        Map<String, String> mapHeader = new HashMap<>();
        mapHeader.put("servicecode", "ST002001005105");
        mapHeader.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + mapHeader);

        OkHttp3Utlis okhttp3Utlis = new OkHttp3Utlis();
        okhttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", map, mapHeader, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                bindArea3(json);
            }
        });
    }

    /**
     * Posts registration fields under its own service code, taking every field except name from
     * ITEM_ID. The reply goes through bindView, so a reply with success "false" is shown as a
     * toast.
     */
    private void addData() {
        showLoad();
        dialog.show();

        Map<String, String> map = new HashMap<>();

        map.put("name", "340800000000");
        map.put("sex", ITEM_ID);
        map.put("birthyear", ITEM_ID);
        map.put("birthmonth", ITEM_ID);
        map.put("birthday", ITEM_ID);
        map.put("nation", ITEM_ID);
        map.put("provinceofdomiciliaryregister", ITEM_ID);
        map.put("cityofdomiciliaryregister", ITEM_ID);
        map.put("districtofdomiciliaryregister", ITEM_ID);
        map.put("provinceofgraduatedschool_id", ITEM_ID);
        map.put("cityofgraduatedschool", ITEM_ID);
        map.put("districtofgraduatedschool", ITEM_ID);
        map.put("abiturtype", ITEM_ID);
        map.put("politicalstatus", ITEM_ID);
        map.put("policestation", ITEM_ID);
        map.put("mobilenumber", ITEM_ID);


        Map<String, String> mapHeader = new HashMap<>();
        mapHeader.put("servicecode", "ST002001005010");
        mapHeader.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + mapHeader);

        OkHttp3Utlis okhttp3Utlis = new OkHttp3Utlis();
        okhttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", map, mapHeader, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                bindView(json);

                // bindView only posts its spinner work, so the loading dialog may close before the
                // spinners refresh.
                dialog.cancel();
            }
        });
    }

}
