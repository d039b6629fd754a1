/*
 * Builds one step of a multi-step registration form: it inflates text fields and spinners, fills
 * the spinners and prefills the fields from server responses, checks the input and posts the
 * collected values before asking the callback to move on. Control starts in getView, which
 * inflates once and starts two request chains: type data, whose binding then triggers the
 * saved-detail request, and first-level area data, whose binding makes the two area fields
 * clickable. The area dialog cascades: choosing a first-level area requests the second level,
 * choosing a second-level area requests the third, and OK writes the joined names as text and the
 * joined codes as tag into whichever field opened the dialog. Every request goes to one dispatch
 * endpoint with a servicecode header and the stored userid, and each binder switches to the UI
 * thread before touching views. Submission reads spinner positions as indexes into the same type
 * lists that filled them, so type data must have loaded first.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppBaseEntity;
import app.syrator.school.common.entity.AppRegStepAreaEntity;
import app.syrator.school.common.entity.AppRegStepTypeEntity;
import app.syrator.school.common.entity.AppUserRegDetailEntity;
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

/**
 * Not itself a View: it holds the activity, callback and step index and hands out its inflated
 * layout through getView, so the host decides where the form is shown.
 */
public class UserRegStepTwoView {
    private Activity activity;
    /**
     * Receives PrevStep and newxStep with this step's index minus or plus one to move through the
     * registration flow.
     */
    private UserRegCallBack userRegCallBack;
    private View view;
    private Button app_common_btn_next;
    private Button app_common_btn_prew;

    private EditText app_common_edit_1_1;
    private EditText app_common_edit_1;
    private EditText app_common_edit_2;
    private EditText app_common_edit_3;
    private EditText app_common_edit_3_1;
    private EditText app_common_edit_4;
    private EditText app_common_edit_5;
    private EditText app_common_edit_6;

    private Spinner app_common_sp_1;
    private Spinner app_common_sp_2;
    private Spinner app_common_sp_3;
    private Spinner app_common_sp_4;
    private Spinner app_common_sp_5;
    private Spinner app_common_sp_6;
    private Spinner app_common_sp_7;

    /**
     * Type lists from the server; bindView fills the spinners from it and addData maps spinner
     * positions back to its entries, so the list order must stay as loaded.
     */
    private AppRegStepTypeEntity appRegStepTypeEntity;
    /**
     * Loading dialog shared by getTypeData, getUserRegData and addData; showLoad replaces it on
     * each call, so a callback cancels whichever instance was created most recently.
     */
    private ZLoadingDialog dialog;


    private ArrayAdapter spinnerAdapter1;
    private ArrayAdapter spinnerAdapter2;
    private ArrayAdapter spinnerAdapter3;
    private ArrayAdapter spinnerAdapter4;
    private ArrayAdapter spinnerAdapter5;
    private ArrayAdapter spinnerAdapter6;
    private ArrayAdapter spinnerAdapter7;

    /**
     * Display strings for spinners 2 to 7, rebuilt in bindView from each list's itemvalue, so a
     * spinner position equals the index into its source list.
     */
    private String [] strAdapter2;
    private String [] strAdapter3;
    private String [] strAdapter4;
    private String [] strAdapter5;
    private String [] strAdapter6;
    private String [] strAdapter7;


    /**
     * Adapters and strings for the three area dialog spinners, rebuilt each time a level's
     * response is bound.
     */
    private ArrayAdapter spinnerDialogAdapter1;
    private ArrayAdapter spinnerDialogAdapter2;
    private ArrayAdapter spinnerDialogAdapter3;

    private String [] strDialogAdapter1;
    private String [] strDialogAdapter2;
    private String [] strDialogAdapter3;


    private Spinner app_common_dialog_sp_1;
    private Spinner app_common_dialog_sp_2;
    private Spinner app_common_dialog_sp_3;

    private AlertDialog areaDialog;

    /**
     * Sent as the id parameter of the type and first-level area requests; nothing in this class
     * assigns it after initialization, so it is always sent with its starting value.
     */
    private String ITEM_ID = "";


    /**
     * Responses for the three area levels; index i in each entity's msg list matches position i of
     * the matching dialog spinner, which the OK handler relies on when reading codes and names.
     */
    private AppRegStepAreaEntity appRegStepAreaEntity1;
    private AppRegStepAreaEntity appRegStepAreaEntity2;
    private AppRegStepAreaEntity appRegStepAreaEntity3;

    /**
     * Position of this step in the flow; navigation passes index-1 or index+1 to the callback.
     */
    private int index;

    private LinearLayout app_common_date_picker_layout;

    /**
     * Never put into an adapter: bindView replaces this array with the server's list before sp_1
     * receives its first adapter.
     */
    private String [] strAdapter1 = {"男","女"};

    private TextView app_common_time_picker_ok_btn,app_common_time_picker_cancel_btn;

    private DatePicker app_common_time_picker;

    private ScrollView app_common_scrool_layout;



    /**
     * View id of the field, edit_3 or edit_4, that opened the area dialog; read on OK to decide
     * which field receives the result. While it is still 0 no case matches and OK only closes the
     * dialog.
     */
    private int AREA_VIEW_CLICK_ID =0;


    public UserRegStepTwoView(Activity activity, UserRegCallBack userRegCallBack,int index) {
        this.activity = activity;
        this.userRegCallBack = userRegCallBack;
        this.index = index;
    }

    /**
     * Submits only after checkForm passes, because addData uses spinner positions as list indexes
     * and those must be zero or more.
     */
    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(checkForm()){
                addData();
            }
        }
    };

    private View.OnClickListener prewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button is set GONE in initView, so this listener fires only once the button is
            // made visible again.
            userRegCallBack.PrevStep(index-1);
        }
    };


    private View.OnClickListener areaSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A negative position means the spinner has no adapter or no items, as after bindArea2
            // or bindArea3 cleared it for an empty response; OK then does nothing and the dialog
            // stays open.
            if(app_common_dialog_sp_1.getSelectedItemPosition() < 0 || app_common_dialog_sp_2.getSelectedItemPosition() < 0
                    || app_common_dialog_sp_3.getSelectedItemPosition() < 0){
                return;
            }
            // Joins each level's code with '-', so codes A, B and C give the tag "A-B-C" that
            // addData later splits back into three parts.
            String CODE = appRegStepAreaEntity1.getData().getMsg().get(app_common_dialog_sp_1.getSelectedItemPosition()).getCode()
                    +"-"+appRegStepAreaEntity2.getData().getMsg().get(app_common_dialog_sp_2.getSelectedItemPosition()).getCode()
                    +"-"+appRegStepAreaEntity3.getData().getMsg().get(app_common_dialog_sp_3.getSelectedItemPosition()).getCode()
                    ;

            // Names are joined the same way and become the visible text, while the tag keeps the
            // codes for submission.
            String NAME = appRegStepAreaEntity1.getData().getMsg().get(app_common_dialog_sp_1.getSelectedItemPosition()).getName()
                    +"-"+appRegStepAreaEntity2.getData().getMsg().get(app_common_dialog_sp_2.getSelectedItemPosition()).getName()
                    +"-"+appRegStepAreaEntity3.getData().getMsg().get(app_common_dialog_sp_3.getSelectedItemPosition()).getName()
                    ;

            switch (AREA_VIEW_CLICK_ID){

                case R.id.app_common_edit_3:
                    app_common_edit_3.setTag(CODE);
                    app_common_edit_3.setText(NAME);
                    break;

                case R.id.app_common_edit_4:
                    app_common_edit_4.setTag(CODE);
                    app_common_edit_4.setText(NAME);
                    break;

            }

            areaDialog.cancel();

        }
    };

    /**
     * Drives the cascade: a first-level choice loads the second level for that code and a
     * second-level choice loads the third. The third spinner also gets this listener but has no
     * case, so its selections do nothing here.
     */
    private AdapterView.OnItemSelectedListener onDialogItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            // Exceptions from reading the entities are printed and the selection is otherwise
            // ignored, leaving the lower levels as they were.
            try {

                switch(adapterView.getId()){

                    case R.id.app_common_dialog_sp_1:

                        // A spinner reports its initial position 0 after an adapter is set and
                        // laid out, so binding the first level right away loads the second level
                        // for its first item.
                        getAreaData2(appRegStepAreaEntity1.getData().getMsg().get(position).getCode());


                        break;
                    case R.id.app_common_dialog_sp_2:

                        getAreaData3(appRegStepAreaEntity2.getData().getMsg().get(position).getCode());

                        break;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private View.OnClickListener areaOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Records which field was tapped before showing the dialog, so the OK handler knows
            // where to write.
            AREA_VIEW_CLICK_ID = view.getId();
            areaDialog.show();
        }
    };

    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The birth date field opens this overlay instead of taking typed input.
            app_common_date_picker_layout.setVisibility(View.VISIBLE);

        }
    };

    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the overlay background or cancel hides the picker without changing the
            // field.
            app_common_date_picker_layout.setVisibility(View.GONE);

        }
    };

    /**
     * Birth date parts that addData submits; set by the picker's OK button or by the prefill,
     * never parsed back from the field's text.
     */
    private String SELECT_YEAR="";
    private String SELECT_MONTH="";
    private String SELECT_DAY="";

    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Formats the picked date as year-month-day; the same pattern is split on '-' below,
            // so index 0 is the year, 1 the month and 2 the day, which addData sends as separate
            // parameters.
            app_common_edit_1.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            String [] time = app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")).split("-");
            app_common_date_picker_layout.setVisibility(View.GONE);
            SELECT_YEAR = time[0];
            SELECT_MONTH = time[1];
            SELECT_DAY = time[2];

            XLog.e("time:"+time.toString());
            XLog.e("time:"+SELECT_YEAR);
            XLog.e("time:"+SELECT_MONTH);
            XLog.e("time:"+SELECT_DAY);
        }
    };


    /**
     * First call inflates and starts loading; later calls reuse the same view and only scroll back
     * to the top, so the requests are not repeated when the step is shown again.
     */
    public View getView(){
        if(null == view) {
            initView();
        }else{
            app_common_scrool_layout.smoothScrollTo(0,0);
        }
        return view;
    }

    public void initView(){
        // Assigns every view field used by the listeners and binders, so it must run before any of
        // them. Calling it again would inflate a new layout and start all requests again.
        view = this.activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_two_layout,null);
        app_common_scrool_layout = view.findViewById(R.id.app_common_scrool_layout);

        app_common_edit_1_1 = view.findViewById(R.id.app_common_edit_1_1);
        app_common_edit_1 = view.findViewById(R.id.app_common_edit_1);
        app_common_edit_2 = view.findViewById(R.id.app_common_edit_2);
        app_common_edit_3 = view.findViewById(R.id.app_common_edit_3);
        app_common_edit_3_1 = view.findViewById(R.id.app_common_edit_3_1);
        app_common_edit_4 = view.findViewById(R.id.app_common_edit_4);
        app_common_edit_5 = view.findViewById(R.id.app_common_edit_5);
        app_common_edit_6 = view.findViewById(R.id.app_common_edit_6);

        app_common_sp_1 = view.findViewById(R.id.app_common_sp_1);
        app_common_sp_2 = view.findViewById(R.id.app_common_sp_2);
        app_common_sp_3 = view.findViewById(R.id.app_common_sp_3);
        app_common_sp_4 = view.findViewById(R.id.app_common_sp_4);
        app_common_sp_5 = view.findViewById(R.id.app_common_sp_5);
        app_common_sp_6 = view.findViewById(R.id.app_common_sp_6);
        app_common_sp_7 = view.findViewById(R.id.app_common_sp_7);

        app_common_btn_next = view.findViewById(R.id.app_common_btn_next);
        app_common_btn_prew = view.findViewById(R.id.app_common_btn_prew);

        app_common_btn_next.setOnClickListener(nextOnClickListener);
        app_common_btn_prew.setOnClickListener(prewOnClickListener);

        // The previous button is hidden on this step, though its listener stays attached.
        app_common_btn_prew.setVisibility(View.GONE);




        app_common_time_picker = view.findViewById(R.id.app_common_time_picker);
        app_common_date_picker_layout = view.findViewById(R.id.app_common_date_picker_layout);
        app_common_time_picker_ok_btn = view.findViewById(R.id.app_common_time_picker_ok_btn);
        app_common_time_picker_cancel_btn = view.findViewById(R.id.app_common_time_picker_cancel_btn);

        // The picker overlay is shown and hidden by visibility only; the DatePicker keeps its last
        // value between openings.
        app_common_edit_1.setOnClickListener(showPickClickListener);
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);


        /**
         * 获取分类数据
         */
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTypeData();
                getAreaData1();
            }
        });



        // The dialog and its spinners exist at once while area data arrives later; early taps are
        // kept out because bindArea1 attaches the area field listeners only after first-level data
        // is bound.
        initAreaDialog();
    }


    /**
     * Checks fields in screen order and stops at the first failure with a toast, returning false;
     * only emptiness is tested, not format.
     */
    private boolean checkForm(){
        if(app_common_edit_1_1.getText().length() == 0){
            Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(app_common_edit_1.getText().length() == 0){
            Toast.makeText(activity, "请选择出生日期", Toast.LENGTH_SHORT).show();
            return false;
        }


        // In this class the text of edit_3 and edit_4 is set only together with a code tag, by the
        // area dialog or by the prefill.
        if(app_common_edit_3.getText().length() == 0){
            Toast.makeText(activity, "请选择毕业学校所在地", Toast.LENGTH_SHORT).show();
            return false;
        }


        if(app_common_edit_4.getText().length() == 0){
            Toast.makeText(activity, "请选择户口地行政区划码", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(app_common_edit_5.getText().length() == 0){
            Toast.makeText(activity, "请输入联系电话", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(app_common_edit_6.getText().length() == 0){
            Toast.makeText(activity, "请输入所属派出所", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Spinner returns a negative position when it has no items, which is the case until
        // bindView has set the adapters; sp_1 and sp_3 to sp_7 are checked, sp_2 is not.
        if(app_common_sp_1.getSelectedItemPosition() < 0 || app_common_sp_3.getSelectedItemPosition() < 0
                || app_common_sp_4.getSelectedItemPosition() < 0 || app_common_sp_5.getSelectedItemPosition() < 0
                || app_common_sp_6.getSelectedItemPosition() < 0 || app_common_sp_7.getSelectedItemPosition() < 0){
            Toast.makeText(activity, "数据请求异常，请稍后再试", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * Built once and reused; cancel only hides it, and the same content view is kept, so spinner
     * selections persist between openings.
     */
    private void initAreaDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        areaDialog = builder.create();
        areaDialog.setView(initAreaDialogView());
    }

    private View initAreaDialogView(){
        View view = activity.getLayoutInflater().inflate(R.layout.app_common_dialog_area_view,null);

        TextView app_common_ok_btn,app_common_cancel_btn;
        app_common_ok_btn = view.findViewById(R.id.app_common_ok_btn);
        app_common_cancel_btn = view.findViewById(R.id.app_common_cancel_btn);

        app_common_dialog_sp_1 = view.findViewById(R.id.app_common_dialog_sp_1);
        app_common_dialog_sp_2 = view.findViewById(R.id.app_common_dialog_sp_2);
        app_common_dialog_sp_3 = view.findViewById(R.id.app_common_dialog_sp_3);


        // Only the first spinner gets the listener here; the second and third receive it in
        // bindArea2 and bindArea3 after their adapters are set.
        app_common_dialog_sp_1.setOnItemSelectedListener(onDialogItemSelectedListener);


        app_common_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaDialog.cancel();
            }
        });

        app_common_ok_btn.setOnClickListener(areaSelectClickListener);


        return view;
    }

    /**
     * Parses type data and stops on a null parse or a "false" success flag (the latter with a
     * toast), so the spinners stay without adapters and checkForm then refuses submission.
     */
    private void bindView(String json) {
        appRegStepTypeEntity = JSONHelper.getObject(json,AppRegStepTypeEntity.class);

        if(appRegStepTypeEntity == null) return;

        if(appRegStepTypeEntity.getSuccess().equals("false")){
            SystemUtils.showToast(activity, appRegStepTypeEntity.getMsg());
            return;
        }





        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Spinner to list pairing: sp_1 from list 7, sp_2 and sp_5 both from list 4, sp_3
                // from list 5, sp_4 from list 6, sp_6 from list 2 and sp_7 from list 3; addData
                // and the prefill use the same pairing.
                strAdapter1 = new String[appRegStepTypeEntity.getData().getEnumerationList7().size()];
                strAdapter2 = new String[appRegStepTypeEntity.getData().getEnumerationList4().size()];
                strAdapter3 = new String[appRegStepTypeEntity.getData().getEnumerationList5().size()];
                strAdapter4 = new String[appRegStepTypeEntity.getData().getEnumerationList6().size()];
                strAdapter5 = new String[appRegStepTypeEntity.getData().getEnumerationList4().size()];
                strAdapter6 = new String[appRegStepTypeEntity.getData().getEnumerationList2().size()];
                strAdapter7 = new String[appRegStepTypeEntity.getData().getEnumerationList3().size()];



                // The spinners show itemvalue, while submission and prefill match on itemname, so
                // the screen text and the submitted value of one entry can differ.
                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList7().size();i++){
                    strAdapter1[i] = appRegStepTypeEntity.getData().getEnumerationList7().get(i).getItemvalue();
                }

                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList4().size();i++){
                    strAdapter2[i] = appRegStepTypeEntity.getData().getEnumerationList4().get(i).getItemvalue();
                }

                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList5().size();i++){
                    strAdapter3[i] = appRegStepTypeEntity.getData().getEnumerationList5().get(i).getItemvalue();
                }

                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList6().size();i++){
                    strAdapter4[i] = appRegStepTypeEntity.getData().getEnumerationList6().get(i).getItemvalue();
                }

                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList4().size();i++){
                    strAdapter5[i] = appRegStepTypeEntity.getData().getEnumerationList4().get(i).getItemvalue();
                }


                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList2().size();i++){
                    strAdapter6[i] = appRegStepTypeEntity.getData().getEnumerationList2().get(i).getItemvalue();
                }

                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList3().size();i++){
                    strAdapter7[i] = appRegStepTypeEntity.getData().getEnumerationList3().get(i).getItemvalue();
                }




                spinnerAdapter1 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                spinnerAdapter2 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter2);
                spinnerAdapter3 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter3);
                spinnerAdapter4 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter4);
                spinnerAdapter5 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter5);
                spinnerAdapter6 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter6);
                spinnerAdapter7 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter7);


                app_common_sp_1.setAdapter(spinnerAdapter1);
                app_common_sp_2.setAdapter(spinnerAdapter2);
                app_common_sp_3.setAdapter(spinnerAdapter3);
                app_common_sp_4.setAdapter(spinnerAdapter4);
                app_common_sp_5.setAdapter(spinnerAdapter5);
                app_common_sp_6.setAdapter(spinnerAdapter6);
                app_common_sp_7.setAdapter(spinnerAdapter7);

                // Saved details are requested only here, after the spinners are bound, because the
                // prefill maps saved values to positions in these same lists.
                getUserRegData();
            }
        });






    }



    /**
     * A null parse leaves the first dialog spinner empty and the area fields unclickable.
     */
    private void bindArea1(String json) {
        appRegStepAreaEntity1 = JSONHelper.getObject(json,AppRegStepAreaEntity.class);

        if(appRegStepAreaEntity1 == null) return;



        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                strDialogAdapter1 = new String[appRegStepAreaEntity1.getData().getMsg().size()];
                for(int i=0;i<appRegStepAreaEntity1.getData().getMsg().size();i++){
                    strDialogAdapter1[i] = appRegStepAreaEntity1.getData().getMsg().get(i).getName();
                }
                spinnerDialogAdapter1 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter1);
                app_common_dialog_sp_1.setAdapter(spinnerDialogAdapter1);

                // The area fields become clickable only now, so the dialog cannot open before the
                // first level exists.
                app_common_edit_3.setOnClickListener(areaOnClickListener);
                app_common_edit_4.setOnClickListener(areaOnClickListener);
            }
        });


    }

    private void bindArea2(String json) {
        appRegStepAreaEntity2 = JSONHelper.getObject(json,AppRegStepAreaEntity.class);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or unparsable response clears the second spinner; with no adapter its
                // position is negative, so OK is ignored until a first-level area with children is
                // chosen.
                if(appRegStepAreaEntity2 == null || appRegStepAreaEntity2.getData().getMsg().size() ==0){
                    app_common_dialog_sp_2.setAdapter(null);
                    return;
                }
                strDialogAdapter2 = new String[appRegStepAreaEntity2.getData().getMsg().size()];
                for(int i=0;i<appRegStepAreaEntity2.getData().getMsg().size();i++){
                    strDialogAdapter2[i] = appRegStepAreaEntity2.getData().getMsg().get(i).getName();
                }
                spinnerDialogAdapter2 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter2);
                app_common_dialog_sp_2.setAdapter(spinnerDialogAdapter2);
                // The listener is attached after the adapter, so the initial selection reported
                // after layout loads the third level for the first second-level item.
                app_common_dialog_sp_2.setOnItemSelectedListener(onDialogItemSelectedListener);
            }
        });



    }

    private void bindArea3(String json) {
        appRegStepAreaEntity3 = JSONHelper.getObject(json,AppRegStepAreaEntity.class);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same rule for the last level: an empty or unparsable response clears the third
                // spinner and blocks OK.
                if(appRegStepAreaEntity3 == null || appRegStepAreaEntity3.getData().getMsg().size() ==0){
                    app_common_dialog_sp_3.setAdapter(null);
                    return;
                }
                strDialogAdapter3 = new String[appRegStepAreaEntity3.getData().getMsg().size()];
                for(int i=0;i<appRegStepAreaEntity3.getData().getMsg().size();i++){
                    strDialogAdapter3[i] = appRegStepAreaEntity3.getData().getMsg().get(i).getName();
                }
                spinnerDialogAdapter3 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter3);
                app_common_dialog_sp_3.setAdapter(spinnerDialogAdapter3);
                app_common_dialog_sp_3.setOnItemSelectedListener(onDialogItemSelectedListener);
            }
        });


    }







    /**
     * Builds a new loading dialog without showing it; callers show it and the network callbacks
     * cancel it.
     */
    private void showLoad(){
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间
        ;
    }



    /**
     * Shows the loading dialog, posts the id parameter and hands the body to bindView; on failure
     * it only logs and closes the dialog, so the spinners stay empty.
     */
    private void getTypeData() {
        showLoad();
        dialog.show();
        Map<String,String> params = new HashMap<String, String>();
        params.put("id",""+ ITEM_ID);


        Map<String,String> headArray = new HashMap<>();
        headArray.put("servicecode", "ST002001005106");
        // Every request carries the stored userid plus a servicecode that differs per request.
        headArray.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headArray);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();

        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headArray, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string; parsing and view updates happen in bindView,
                // which moves to the UI thread itself.
                String json = response.body().string();
                XLog.e(json);

                bindView(json);
                dialog.cancel();
            }
        });


    }

    /**
     * Last loaded saved details, kept in a field so the UI-thread runnable below can read them.
     */
    private AppUserRegDetailEntity appUserRegDetailEntity;

    /**
     * Prefills from saved details; a null parse or a "false" flag returns silently and leaves the
     * form blank.
     */
    private void bindUserRegDetail(String json){
        appUserRegDetailEntity = JSONHelper.getObject(json,AppUserRegDetailEntity.class);

        if(appUserRegDetailEntity == null) return;

        if(appUserRegDetailEntity.getSuccess().equals("false")) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_edit_1_1.setText(appUserRegDetailEntity.getData().getName());
                // The date parts are stored as well as displayed, since addData sends the SELECT_
                // fields rather than parsing the field's text.
                SELECT_YEAR = appUserRegDetailEntity.getData().getBirthyear();
                SELECT_MONTH = appUserRegDetailEntity.getData().getBirthmonth();
                SELECT_DAY = appUserRegDetailEntity.getData().getBirthday();

                app_common_edit_1.setText(appUserRegDetailEntity.getData().getBirthyear()
                        +"-" + appUserRegDetailEntity.getData().getBirthmonth()
                        +"-" + appUserRegDetailEntity.getData().getBirthday()
                );


                app_common_edit_3_1.setText(appUserRegDetailEntity.getData().getGraduatedschool());

                app_common_edit_5.setText(appUserRegDetailEntity.getData().getMobilenumber());
                app_common_edit_6.setText(appUserRegDetailEntity.getData().getPolicestation());



                // Area fields are filled only when the province name is present and non-empty; the
                // tag gets the matching codes joined by '-', the same shape the dialog produces,
                // so addData can split either.
                try {
                    if(null !=appUserRegDetailEntity.getData().getProvinceofdomiciliaryregistername()
                            &&
                            !appUserRegDetailEntity.getData().getProvinceofdomiciliaryregistername().equals("")){
                        app_common_edit_4.setText(appUserRegDetailEntity.getData().getProvinceofdomiciliaryregistername()
                                +"-" + appUserRegDetailEntity.getData().getCityofdomiciliaryregistername()
                                +"-" + appUserRegDetailEntity.getData().getDistrictofdomiciliaryregistername()
                        );

                        app_common_edit_4.setTag(appUserRegDetailEntity.getData().getProvinceofdomiciliaryregister()
                                +"-" + appUserRegDetailEntity.getData().getCityofdomiciliaryregister()
                                +"-" + appUserRegDetailEntity.getData().getDistrictofdomiciliaryregister()
                        );
                    }

                    if(null !=appUserRegDetailEntity.getData().getProvinceofgraduatedschoolname() &&
                            !appUserRegDetailEntity.getData().getProvinceofgraduatedschoolname().equals("") ){
                        app_common_edit_3.setText(appUserRegDetailEntity.getData().getProvinceofgraduatedschoolname()
                                +"-" + appUserRegDetailEntity.getData().getCityofgraduatedschoolname()
                                +"-" + appUserRegDetailEntity.getData().getDistrictofgraduatedschoolname()
                        );

                        app_common_edit_3.setTag(appUserRegDetailEntity.getData().getProvinceofgraduatedschool()
                                +"-" + appUserRegDetailEntity.getData().getCityofgraduatedschool()
                                +"-" + appUserRegDetailEntity.getData().getDistrictofgraduatedschool()
                        );
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }






                /**
                 * 设置spinner
                 */
                try {
                    // Compares the saved value with itemname, the value addData submits, and
                    // selects that position; the loop does not stop at a match, so with duplicate
                    // names the last one wins, and with no match the spinner keeps its current
                    // position.
                    for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList7().size();i++){
                        if(appUserRegDetailEntity.getData().getSex().equals(appRegStepTypeEntity.getData().getEnumerationList7().get(i).getItemname())){
                            app_common_sp_1.setSelection(i);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }



                // Each lookup has its own try, so a missing saved value for one spinner does not
                // stop the others from being set.
                try {
                    for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList4().size();i++){
                        if(appUserRegDetailEntity.getData().getAbiturtype().equals(appRegStepTypeEntity.getData().getEnumerationList4().get(i).getItemname())){
                            app_common_sp_5.setSelection(i);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList6().size();i++){
                        if(appUserRegDetailEntity.getData().getPoliticalstatus().equals(appRegStepTypeEntity.getData().getEnumerationList6().get(i).getItemname())){
                            app_common_sp_4.setSelection(i);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList2().size();i++){
                        if(appUserRegDetailEntity.getData().getDomiciliaryregisttype().equals(appRegStepTypeEntity.getData().getEnumerationList2().get(i).getItemname())){
                            app_common_sp_6.setSelection(i);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList3().size();i++){
                        if(appUserRegDetailEntity.getData().getResidencetype().equals(appRegStepTypeEntity.getData().getEnumerationList3().get(i).getItemname())){
                            app_common_sp_7.setSelection(i);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }



            }
        });
    }


    /**
     * Sends an empty parameter map, so the request carries only the servicecode and userid
     * headers; the loading dialog closes before binding on both outcomes.
     */
    private void getUserRegData() {
        showLoad();
        dialog.show();
        HashMap<String,String> params = new HashMap<String, String>();
        Map<String,String> headArray = new HashMap<>();
        headArray.put("servicecode", "ST002001005107");
        headArray.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headArray);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();

        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headArray, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                dialog.cancel();
                bindUserRegDetail(json);
            }
        });
    }



    /**
     * No loading dialog here; a failure is only logged, and since bindArea1 never runs the area
     * fields stay unclickable.
     */
    private void getAreaData1() {


        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "" + ITEM_ID);

        Map<String,String> headArray = new HashMap<>();
        headArray.put("servicecode", "ST002001005103");
        headArray.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));

        XLog.e("userid:"+headArray);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();

        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headArray, new Callback() {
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
     * Requests the children of the given first-level code as parent_code; on failure the second
     * spinner keeps its previous list.
     */
    private void getAreaData2(String parent_code) {


        Map<String, String> params = new HashMap<String, String>();
        params.put("parent_code", parent_code);

        Map<String, String> headArray = new HashMap<>();
        headArray.put("servicecode", "ST002001005104");
        headArray.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("parent_code:"+parent_code);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();

        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headArray, new Callback() {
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
     * Requests the children of the given second-level code; on failure the third spinner keeps its
     * previous list.
     */
    private void getAreaData3(String parent_code) {


        Map<String, String> params = new HashMap<String, String>();
        params.put("parent_code", parent_code);

        Map<String,String> headArray = new HashMap<>();
        headArray.put("servicecode", "ST002001005105");
        headArray.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headArray);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();

        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headArray, new Callback() {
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




    public void onDestroy(){

    }

    /**
     * 提交注册
     */
    private void addData() {
        // Must run only after checkForm passes: every spinner position below is used as a list
        // index, and a negative one would throw here before any request is sent.
        showLoad();
        dialog.show();
        Map<String,String> params = new HashMap<String, String>();
        params.put("name",app_common_edit_1_1.getText().toString());
        // itemname is sent, not the displayed itemvalue, taken from the list that filled the
        // spinner.
        params.put("sex",appRegStepTypeEntity.getData().getEnumerationList7().get(app_common_sp_1.getSelectedItemPosition()).getItemname());
        params.put("birthyear", SELECT_YEAR);
        params.put("birthmonth", SELECT_MONTH);
        params.put("birthday", SELECT_DAY);

        params.put("nation",appRegStepTypeEntity.getData().getEnumerationList5().get(app_common_sp_3.getSelectedItemPosition()).getItemname());



        // Area tags hold codes as "province-city-district"; a tag "A-B-C" splits into A, B and C
        // for the three parameters.
        String [] DOMICILIARYREGISTER =  app_common_edit_4.getTag().toString().split("-");


        String [] GRADUATEDSCHOOL =  app_common_edit_3.getTag().toString().split("-");


        // If a tag has fewer than three parts, the index error is caught after the existing parts
        // are added, so the request goes out with the remaining area parameters missing.
        try {
            params.put("provinceofdomiciliaryregister",DOMICILIARYREGISTER[0]);
            params.put("cityofdomiciliaryregister",DOMICILIARYREGISTER[1]);
            params.put("districtofdomiciliaryregister",DOMICILIARYREGISTER[2]);
        }catch (Exception e){
            e.printStackTrace();
        }


        try {
            params.put("provinceofgraduatedschool",GRADUATEDSCHOOL[0]);
            params.put("cityofgraduatedschool",GRADUATEDSCHOOL[1]);
            params.put("districtofgraduatedschool",GRADUATEDSCHOOL[2]);
        }catch (Exception e){
            e.printStackTrace();
        }




        params.put("abiturtype",appRegStepTypeEntity.getData().getEnumerationList4().get(app_common_sp_5.getSelectedItemPosition()).getItemname());
        params.put("politicalstatus",appRegStepTypeEntity.getData().getEnumerationList6().get(app_common_sp_4.getSelectedItemPosition()).getItemname());
        params.put("domiciliaryregisttype",appRegStepTypeEntity.getData().getEnumerationList2().get(app_common_sp_6.getSelectedItemPosition()).getItemname());
        params.put("residencetype",appRegStepTypeEntity.getData().getEnumerationList3().get(app_common_sp_7.getSelectedItemPosition()).getItemname());
        params.put("graduatedschool",app_common_edit_3_1.getText().toString());
        params.put("policestation",app_common_edit_6.getText().toString());
        params.put("mobilenumber",app_common_edit_5.getText().toString());




        Map<String,String> headArray = new HashMap<>();
        headArray.put("servicecode", "ST002001005010");
        headArray.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headArray);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();

        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headArray, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On network failure the dialog closes with no message and the form stays filled
                // for another attempt.
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                dialog.cancel();
                // Only a parsed response whose flag equals "true" advances, through the UI thread;
                // any other outcome shows a generic error toast and keeps the user on this step.
                AppBaseEntity appBaseEntity =JSONHelper.getObject(json,AppBaseEntity.class);
                if(appBaseEntity != null && appBaseEntity.getSuccess().equals("true")){

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userRegCallBack.newxStep(index+1);
                        }
                    });


                }else{
                    SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
                }


            }
        });


    }

}
