/*
 * Runs the second detail step of a registration flow. It inflates a form, fills its choice lists
 * and a three-level area picker from a dispatch service, fills in saved values, and posts the form
 * back. Every request goes to one endpoint with a servicecode header and the stored userid.
 * Responses arrive in okhttp3 callbacks, are parsed with JSONHelper, and view changes are posted
 * back through runOnUiThread. The type lists and the first area level are requested together, and
 * the user's saved details are requested only once the first area level is bound. Going back and
 * finishing are reported through the UserRegCallBack passed in.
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
import okhttp3.Response;

/**
 * One instance owns one inflated form; the host keeps the instance and calls getView each time
 * this step is shown.
 */
public class UserRegStepTwoDetailView {
    /**
     * Sent as the id field of the type-list and first-area requests; no method in this class
     * assigns it after construction.
     */
    private String ITEM_ID = "";
    private Activity activity;
    private View view;
    /**
     * Receives PrevStep from the Back button and onFinish after a successful submit; nothing else
     * in this class calls it.
     */
    private UserRegCallBack userRegCallBack;
    /**
     * Dialog spinners for the three area levels. Level 1 is filled at load; levels 2 and 3 are
     * refilled each time the level above reports a selection.
     */
    private Spinner app_common_dialog_sp_1;
    private Spinner app_common_dialog_sp_2;
    private Spinner app_common_dialog_sp_3;
    /**
     * Form spinners bound to enumeration lists 2, 3 and 9 of the type response; on submit their
     * positions index straight back into those lists.
     */
    private Spinner app_common_sp_6;
    private Spinner app_common_sp_7;
    private Spinner app_common_sp_8;

    /**
     * Display strings holding one entry per list item in the same order, so spinner position i
     * always maps to list entry i.
     */
    private String[] strAdapter6;
    private String[] strAdapter7;
    private String[] strAdapter8;
    private String[] strDialogAdapter1;
    private String[] strDialogAdapter2;
    private String[] strDialogAdapter3;

    private ArrayAdapter spinnerAdapter6;
    private ArrayAdapter spinnerAdapter7;
    private ArrayAdapter spinnerAdapter8;
    private ArrayAdapter spinnerDialogAdapter1;
    private ArrayAdapter spinnerDialogAdapter2;
    private ArrayAdapter spinnerDialogAdapter3;
    /**
     * Form text fields; edit_3 and edit_4 can also carry a dash-joined area code in their tag when
     * filled from the area dialog.
     */
    private EditText app_common_edit_1,app_common_edit_2,app_common_edit_3,app_common_edit_4,app_common_edit_5;
    private EditText app_common_edit_3_1,app_common_edit_6;
    private Button app_common_btn_next, app_common_btn_prew;
    /**
     * Position of this step in the flow; Back asks the callback for index-1.
     */
    private int index;
    /**
     * Built once in initView and reused, so every field that opens it shares the same three
     * spinners and their last selections.
     */
    private AlertDialog areaDialog;
    /**
     * Type lists from the first request; addData and the prefill in bindUserRegDetail both read
     * it, so both depend on that request having been bound.
     */
    private AppRegStepTypeEntity appRegStepTypeEntity;
    /**
     * Parsed responses of the three area levels; each dialog spinner position indexes into
     * getData().getMsg() of the matching entity.
     */
    private AppRegStepAreaEntity appRegStepAreaEntity1;
    private AppRegStepAreaEntity appRegStepAreaEntity2;
    private AppRegStepAreaEntity appRegStepAreaEntity3;
    private AppUserRegDetailEntity appUserRegDetailEntity;
    /**
     * Loading overlay shared by getTypeData and addData; showLoad replaces it with a fresh
     * instance each time, and a callback cancels whichever instance the field holds at that
     * moment.
     */
    private ZLoadingDialog dialog;
    private ScrollView app_common_scrool_layout;
    /**
     * Only stores its arguments; no view exists until getView is first called.
     */
    public UserRegStepTwoDetailView(Activity activity, UserRegCallBack userRegCallBack, int index) {
        this.activity=activity;
        this.userRegCallBack=userRegCallBack;
        this.index=index;
    }

    /**
     * Inflates on the first call only; later calls reuse the same view, keeping whatever the user
     * typed, and just scroll it back to the top.
     */
    public View getView(){
        if(view==null){
            initView();
        }else{
            app_common_scrool_layout.smoothScrollTo(0,0);
        }
        return view;
    }

    /**
     * Looks up every widget and wires the buttons and the picker first, then starts both loading
     * requests, then builds the area dialog.
     */
    public void initView(){
        view=activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_two_detail_layout,null);
        app_common_scrool_layout=(ScrollView)view.findViewById(R.id.app_common_scrool_layout);
        app_common_edit_1=(EditText)view.findViewById(R.id.app_common_edit_1);
        app_common_edit_2=(EditText)view.findViewById(R.id.app_common_edit_2);
        app_common_edit_3=(EditText)view.findViewById(R.id.app_common_edit_3);
        app_common_edit_3_1=(EditText)view.findViewById(R.id.app_common_edit_3_1);
        app_common_edit_4=(EditText)view.findViewById(R.id.app_common_edit_4);
        app_common_edit_5=(EditText)view.findViewById(R.id.app_common_edit_5);
        app_common_edit_6=(EditText)view.findViewById(R.id.app_common_edit_6);

        app_common_sp_6=(Spinner)view.findViewById(R.id.app_common_sp_6);
        app_common_sp_7=(Spinner)view.findViewById(R.id.app_common_sp_7);
        app_common_sp_8=(Spinner)view.findViewById(R.id.app_common_sp_8);
        app_common_btn_next=(Button)view.findViewById(R.id.app_common_btn_next);
        app_common_btn_prew=(Button)view.findViewById(R.id.app_common_btn_prew);
        app_common_btn_next.setOnClickListener(nextOnClickListener);
        app_common_btn_prew.setOnClickListener(prewOnClickListener);
        //==================datepicker==================
        app_common_time_picker=(DatePicker)view.findViewById(R.id.app_common_time_picker);
        app_common_date_picker_layout=(LinearLayout)view.findViewById(R.id.app_common_date_picker_layout);
        app_common_time_picker_ok_btn=(TextView) view.findViewById(R.id.app_common_time_picker_ok_btn);
        app_common_time_picker_cancel_btn=(TextView) view.findViewById(R.id.app_common_time_picker_cancel_btn);
        // Tapping the dimmed picker layer or its cancel button hides the picker without changing
        // any stored date part.
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);

        // Both requests are only started here; their answers come back later in okhttp3 callbacks
        // and can arrive in either order.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTypeData();
                getAreaData1();
            }
        });
        // The bind methods touch the dialog spinners inside posted UI tasks, which relies on this
        // dialog and its spinners having been built by the end of initView.
        initAreaDialog();
    }

    /**
     * Requires non-empty text only in the ID number, graduating school and home address fields,
     * then a selection in all three form spinners. The first failure shows a toast and returns
     * false. Fields 2, 3, 3_1 and 6 may stay empty.
     */
    private boolean checkForm(){
        if(app_common_edit_1.getText().length()==0){
            Toast.makeText(activity,"请输入身份证号",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(app_common_edit_4.getText().length()==0){
            Toast.makeText(activity,"请输入毕业学校",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(app_common_edit_5.getText().length()==0){
            Toast.makeText(activity,"请输入家庭详细地址",Toast.LENGTH_SHORT).show();
            return false;
        }

        // A spinner reports -1 when it has no adapter or no items, as when the type lists never
        // loaded. addData indexes the lists by these positions, so this check must run before it.
        if(app_common_sp_6.getSelectedItemPosition()<0 || app_common_sp_7.getSelectedItemPosition()<0
                || app_common_sp_8.getSelectedItemPosition()<0){
            Toast.makeText(activity,"数据请求异常，请稍后再试",Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Submits only when checkForm passes; a failed check leaves the form untouched.
     */
    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(checkForm()){
                addData();
            }
        }
    };

    /**
     * Neither validates nor saves; it only hands index-1 to the callback so the host can show the
     * previous step.
     */
    private View.OnClickListener prewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userRegCallBack.PrevStep(index-1);
        }
    };

    /**
     * Id of the view that last opened the area dialog, used by areaSelectClickListener to route
     * the confirmed area. It starts at zero, which matches no case, so confirming before any field
     * opened the dialog just closes it.
     */
    private int AREA_VIEW_CLICK_ID=0;
    /**
     * The dialog is created once with a custom view; cancelling only hides it, so spinner contents
     * and selections persist between openings.
     */
    private void initAreaDialog() {
        areaDialog=new AlertDialog.Builder(activity).create();
        areaDialog.setView(initAreaDialogView());
    }

    /**
     * Only level 1 gets the selection listener here; levels 2 and 3 get theirs in bindArea2 and
     * bindArea3, once they have data.
     */
    private View initAreaDialogView(){
        View view=activity.getLayoutInflater().inflate(R.layout.app_common_dialog_area_view,null);
        TextView app_common_ok_btn=(TextView)view.findViewById(R.id.app_common_ok_btn);
        TextView app_common_cancel_btn=(TextView)view.findViewById(R.id.app_common_cancel_btn);

        app_common_dialog_sp_1=(Spinner)view.findViewById(R.id.app_common_dialog_sp_1);
        app_common_dialog_sp_2=(Spinner)view.findViewById(R.id.app_common_dialog_sp_2);
        app_common_dialog_sp_3=(Spinner)view.findViewById(R.id.app_common_dialog_sp_3);
        app_common_dialog_sp_1.setOnItemSelectedListener(onDialogItemSelectedListener);

        app_common_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog.cancel();
            }
        });

        app_common_ok_btn.setOnClickListener(areaSelectClickListener);
        return view;
    }

    /**
     * Does nothing while any level lacks a selection, for example after a lower level came back
     * empty and its adapter was cleared.
     */
    private  View.OnClickListener areaSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(app_common_dialog_sp_1.getSelectedItemPosition()<0 || app_common_dialog_sp_2.getSelectedItemPosition()<0
                    || app_common_dialog_sp_3.getSelectedItemPosition()<0){
                return;
            }
            // Joins the selected code of each level with "-": codes 11, 1101 and 110101 give
            // 11-1101-110101. The names are joined the same way for display.
            String area=appRegStepAreaEntity1.getData().getMsg().get(app_common_dialog_sp_1.getSelectedItemPosition()).getCode()+"-"+
                    appRegStepAreaEntity2.getData().getMsg().get(app_common_dialog_sp_2.getSelectedItemPosition()).getCode()+"-"+
                    appRegStepAreaEntity3.getData().getMsg().get(app_common_dialog_sp_3.getSelectedItemPosition()).getCode();
            String areaname=appRegStepAreaEntity1.getData().getMsg().get(app_common_dialog_sp_1.getSelectedItemPosition()).getName()+"-"+
                    appRegStepAreaEntity2.getData().getMsg().get(app_common_dialog_sp_2.getSelectedItemPosition()).getName()+"-"+
                    appRegStepAreaEntity3.getData().getMsg().get(app_common_dialog_sp_3.getSelectedItemPosition()).getName();
            // The code goes into the field's tag and the joined names into its text. addData reads
            // only getText(), so the names are what gets submitted.
            switch (AREA_VIEW_CLICK_ID){
                case R.id.app_common_edit_3:
                    app_common_edit_3.setTag(area);
                    app_common_edit_3.setText(areaname);
                    break;
                case R.id.app_common_edit_4:
                    app_common_edit_4.setTag(area);
                    app_common_edit_4.setText(areaname);
                    break;
            }
            areaDialog.cancel();
        }
    };

    /**
     * Parses the type response. A null parse result stops silently, and a success value of "false"
     * shows the server message and stops. Otherwise each list's getItemvalue strings become that
     * spinner's labels, in list order.
     */
    private void bindView(String data){
        appRegStepTypeEntity=JSONHelper.getObject(data,AppRegStepTypeEntity.class);

        if(appRegStepTypeEntity==null){
            return;
        }

        if(appRegStepTypeEntity.getSuccess().equals("false")){
            SystemUtils.showToast(activity,appRegStepTypeEntity.getMsg());
            return;
        }

        // Arrays and adapters are built inside a posted UI task, because the spinners are changed
        // here and the caller is a network callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                strAdapter6 =new String[appRegStepTypeEntity.getData().getEnumerationList2().size()];
                strAdapter7 =new String[appRegStepTypeEntity.getData().getEnumerationList3().size()];
                strAdapter8 =new String[appRegStepTypeEntity.getData().getEnumerationList9().size()];
                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList2().size();i++){
                    strAdapter6[i]=appRegStepTypeEntity.getData().getEnumerationList2().get(i).getItemvalue();
                }

                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList3().size();i++){
                    strAdapter7[i]=appRegStepTypeEntity.getData().getEnumerationList3().get(i).getItemvalue();
                }

                for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList9().size();i++){
                    strAdapter8[i]=appRegStepTypeEntity.getData().getEnumerationList9().get(i).getItemvalue();
                }

                spinnerAdapter6 =new ArrayAdapter(activity,android.R.layout.simple_spinner_dropdown_item, strAdapter6);
                spinnerAdapter7 =new ArrayAdapter(activity,android.R.layout.simple_spinner_dropdown_item, strAdapter7);
                // List 9 uses an item layout from the app's own resources instead of the platform
                // dropdown layout used by the other two.
                spinnerAdapter8 =new ArrayAdapter(activity,R.layout.app_multiline_spinner_dropdown_item, strAdapter8);

                app_common_sp_6.setAdapter(spinnerAdapter6);
                app_common_sp_7.setAdapter(spinnerAdapter7);
                app_common_sp_8.setAdapter(spinnerAdapter8);
            }
        });

    }


    /**
     * Fills the level-1 spinner with area names and only then asks for the user's saved details.
     * If the response does not parse, the saved-details request is never made.
     */
    private void bindArea1(String data){

        appRegStepAreaEntity1=JSONHelper.getObject(data,AppRegStepAreaEntity.class);
        if(appRegStepAreaEntity1==null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                strDialogAdapter1=new String[appRegStepAreaEntity1.getData().getMsg().size()];
                for(int i=0;i<appRegStepAreaEntity1.getData().getMsg().size();i++){
                    strDialogAdapter1[i]= appRegStepAreaEntity1.getData().getMsg().get(i).getName();
                }

                spinnerDialogAdapter1 =new ArrayAdapter(activity,android.R.layout.simple_spinner_dropdown_item, strDialogAdapter1);

                app_common_dialog_sp_1.setAdapter(spinnerDialogAdapter1);

                // Starting getUserRegData here means the form is filled in only after the first
                // area request has been parsed.
                getUserRegData();
            }
        });
    }
    /**
     * An unparsable or empty level-2 response clears the spinner, which leaves its position at -1.
     * The dialog's OK then does nothing until a level-1 choice with children is made.
     */
    private void bindArea2(String data){
        appRegStepAreaEntity2=JSONHelper.getObject(data,AppRegStepAreaEntity.class);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(appRegStepAreaEntity2==null || appRegStepAreaEntity2.getData().getMsg().size()==0){
                    app_common_dialog_sp_2.setAdapter(null);
                    return;
                }
                strDialogAdapter2=new String[appRegStepAreaEntity2.getData().getMsg().size()];
                for(int i=0;i<appRegStepAreaEntity2.getData().getMsg().size();i++){
                    strDialogAdapter2[i]= appRegStepAreaEntity2.getData().getMsg().get(i).getName();
                }

                spinnerDialogAdapter2 =new ArrayAdapter(activity,android.R.layout.simple_spinner_dropdown_item, strDialogAdapter2);

                app_common_dialog_sp_2.setAdapter(spinnerDialogAdapter2);
                // The listener is attached only once the spinner has items; attaching it again on
                // each refresh sets the same shared instance.
                app_common_dialog_sp_2.setOnItemSelectedListener(onDialogItemSelectedListener);
            }
        });
    }

    /**
     * Same as bindArea2 for the third level. The shared listener has no case for this spinner, so
     * a level-3 choice loads nothing further.
     */
    private void bindArea3(String data){
        appRegStepAreaEntity3=JSONHelper.getObject(data,AppRegStepAreaEntity.class);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(appRegStepAreaEntity3==null || appRegStepAreaEntity3.getData().getMsg().size()==0){
                    app_common_dialog_sp_3.setAdapter(null);
                    return;
                }
                strDialogAdapter3=new String[appRegStepAreaEntity3.getData().getMsg().size()];
                for(int i=0;i<appRegStepAreaEntity3.getData().getMsg().size();i++){
                    strDialogAdapter3[i]= appRegStepAreaEntity3.getData().getMsg().get(i).getName();
                }

                spinnerDialogAdapter3 =new ArrayAdapter(activity,android.R.layout.simple_spinner_dropdown_item, strDialogAdapter3);

                app_common_dialog_sp_3.setAdapter(spinnerDialogAdapter3);
                app_common_dialog_sp_3.setOnItemSelectedListener(onDialogItemSelectedListener);
            }
        });
    }

    /**
     * Records which field was tapped before showing the dialog, so the confirmed area lands in
     * that field.
     */
    private View.OnClickListener areaOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AREA_VIEW_CLICK_ID=v.getId();
            areaDialog.show();
        }
    };

    /**
     * Shared by the level-1 and level-2 spinners, which it tells apart by parent id; a selection
     * requests the children of the chosen entry's code. Any exception, such as a position past the
     * entity's list, is caught and printed, leaving the next level as it was.
     */
    private AdapterView.OnItemSelectedListener onDialogItemSelectedListener =new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try{
                switch (parent.getId()){
                    case R.id.app_common_dialog_sp_1:
                        // A level-1 change reloads level 2, and once level 2 reports a selection
                        // it reloads level 3, so a change cascades down both levels.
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
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Only builds and styles a new dialog in the shared field; callers must call show()
     * themselves.
     */
    private void showLoad(){
        dialog=new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    /**
     * Shows the loading dialog and requests the enumeration lists, handing the body to bindView.
     * Both success and failure cancel the dialog.
     */
    private void getTypeData(){
        showLoad();
        dialog.show();
        Map<String,String> dataMap=new HashMap<>();
        dataMap.put("id",""+ITEM_ID);
        Map<String,String> headMap=new HashMap<>();
        headMap.put("servicecode", "ST002001005106");
        // Each request identifies the user by the userid kept in shared preferences; the
        // servicecode header selects the operation at the shared endpoint.
        headMap.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headMap);
        OkHttp3Utlis okhttp = new OkHttp3Utlis();
        okhttp.postOkhttpForHead(
                "http://203.0.113.10:8089/dispatch/",dataMap,headMap,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                        dialog.cancel();
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read in the callback; bindView does its own posting to the
                        // UI thread, so no posting happens here.
                        String data= response.body().string();
                        XLog.e(data);
                        bindView(data);
                        dialog.cancel();
                    }
                });
    }

    /**
     * Fills the form from the saved details. A null parse or a success value of "false" leaves the
     * form as it is, without a toast. Text fields take the entity's values directly.
     */
    private void bindUserRegDetail(String data){
        appUserRegDetailEntity=JSONHelper.getObject(data,AppUserRegDetailEntity.class);

        if(appUserRegDetailEntity==null){
            return;
        }

        if(appUserRegDetailEntity.getSuccess().equals("false")){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Birth year, month and day go into the same fields that the date picker's OK
                // button writes.
                SELECT_YEAR=appUserRegDetailEntity.getData().getBirthyear();
                SELECT_MONTH=appUserRegDetailEntity.getData().getBirthmonth();
                SELECT_DAY=appUserRegDetailEntity.getData().getBirthday();

                app_common_edit_1.setText(appUserRegDetailEntity.getData().getPersonidcode());
                app_common_edit_2.setText(appUserRegDetailEntity.getData().getGraduationexaminerollmentcode());
                app_common_edit_3.setText(appUserRegDetailEntity.getData().getGraduationexaminecode());
                app_common_edit_3_1.setText(appUserRegDetailEntity.getData().getGraduationexaminescore());
                app_common_edit_4.setText(appUserRegDetailEntity.getData().getGraduatedschool());
                app_common_edit_5.setText(appUserRegDetailEntity.getData().getHomeaddress());
                app_common_edit_6.setText(appUserRegDetailEntity.getData().getTrainsection());

                // Each spinner is matched in its own try, so a missing type list or a null saved
                // value only skips that spinner. The loops do not break, so with several matches
                // the last one is selected; with none the spinner keeps its current choice.
                try{
                    for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList2().size();i++){
                        // Lists 2 and 3 are matched on getItemname, the same value that addData
                        // submits for them.
                        if(appUserRegDetailEntity.getData().getDomiciliaryregisttype().equals(appRegStepTypeEntity.getData().getEnumerationList2().get(i).getItemname())){
                            app_common_sp_6.setSelection(i);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                try{
                    for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList3().size();i++){
                        if(appUserRegDetailEntity.getData().getResidencetype().equals(appRegStepTypeEntity.getData().getEnumerationList3().get(i).getItemname())){
                            app_common_sp_7.setSelection(i);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                try{
                    for(int i=0;i<appRegStepTypeEntity.getData().getEnumerationList9().size();i++){
                        // List 9 is matched on getItemvalue, the shown label, against the saved
                        // learning-field name, while addData submits getItemname and getCategory
                        // for it.
                        if(appUserRegDetailEntity.getData().getLearningfieldname().equals(appRegStepTypeEntity.getData().getEnumerationList9().get(i).getItemvalue())){
                            app_common_sp_8.setSelection(i);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Requests the saved details with an empty body; only the headers identify the user. A failure
     * is only logged, leaving the form blank, and no loading dialog is shown.
     */
    private void getUserRegData(){
        HashMap<String,String> dataMap=new HashMap<>();
        Map<String,String> headMap=new HashMap<>();
        headMap.put("servicecode", "ST002001005107");
        headMap.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headMap);
        OkHttp3Utlis okhttp = new OkHttp3Utlis();
        okhttp.postOkhttpForHead(
                "http://203.0.113.10:8089/dispatch/",dataMap,headMap,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data= response.body().string();
                        XLog.e(data);
                        bindUserRegDetail(data);
                    }
                });
    }

    /**
     * Requests the top area level; the result goes to bindArea1, which in turn starts the
     * saved-details request.
     */
    private void getAreaData1(){
        Map<String,String> dataMap=new HashMap<>();
        dataMap.put("id",""+ITEM_ID);
        Map<String,String> headMap=new HashMap<>();
        headMap.put("servicecode", "ST002001005103");
        headMap.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headMap);
        OkHttp3Utlis okhttp = new OkHttp3Utlis();
        okhttp.postOkhttpForHead(
                "http://203.0.113.10:8089/dispatch/",dataMap,headMap,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data= response.body().string();
                        XLog.e(data);
                        bindArea1(data);
                    }
                });
    }

    /**
     * Requests the areas under parent_code, the code of the level-1 entry just selected; the
     * result goes to bindArea2.
     */
    private void getAreaData2(String parent_code){
        Map<String,String> dataMap=new HashMap<>();
        dataMap.put("parent_code",parent_code);
        Map<String,String> headMap=new HashMap<>();
        headMap.put("servicecode", "ST002001005104");
        headMap.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("parent_code:"+parent_code);
        OkHttp3Utlis okhttp = new OkHttp3Utlis();
        okhttp.postOkhttpForHead(
                "http://203.0.113.10:8089/dispatch/",dataMap,headMap,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data= response.body().string();
                        XLog.e(data);
                        bindArea2(data);
                    }
                });
    }

    /**
     * Requests the areas under the selected level-2 code and hands the result to bindArea3.
     */
    private void getAreaData3(String parent_code){
        Map<String,String> dataMap=new HashMap<>();
        dataMap.put("parent_code",parent_code);
        Map<String,String> headMap=new HashMap<>();
        headMap.put("servicecode", "ST002001005105");
        headMap.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headMap);
        OkHttp3Utlis okhttp = new OkHttp3Utlis();
        okhttp.postOkhttpForHead(
                "http://203.0.113.10:8089/dispatch/",dataMap,headMap,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data= response.body().string();
                        XLog.e(data);
                        bindArea3(data);
                    }
                });
    }
    //================timer===================================
    private LinearLayout app_common_date_picker_layout;
    /**
     * Confirm and cancel controls of the date overlay; confirm writes the date, cancel only hides
     * the overlay.
     */
    private TextView app_common_time_picker_ok_btn, app_common_time_picker_cancel_btn;
    private DatePicker app_common_time_picker;

    /**
     * Showing the picker is only a visibility change of its overlay layout.
     */
    private  View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Hides the overlay without reading the picker.
     */
    private  View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };


    /**
     * Birth date parts as strings, set either from the saved details or from the picker; they stay
     * empty until one of these writes them.
     */
    private String SELECT_YEAR="";
    private String SELECT_MONTH="";
    private String SELECT_DAY="";
    /**
     * Formats the chosen date as yyyy-MM-dd, writes it into app_common_edit_1, then splits it on
     * "-" into year, month and day, so the pattern must keep year first and "-" as its only
     * separator.
     */
    private  View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_edit_1.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            String time=app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd"));
            // With the yyyy-MM-dd pattern the split yields three parts, so t[2] always exists.
            String[] t=time.split("-");
            app_common_date_picker_layout.setVisibility(View.GONE);

            SELECT_YEAR=t[0];
            SELECT_MONTH=t[1];
            SELECT_DAY=t[2];

            XLog.e("time:"+t.toString());
            XLog.e("time:"+SELECT_YEAR);
            XLog.e("time:"+SELECT_MONTH);
            XLog.e("time:"+SELECT_DAY);
        }
    };

    /**
     * Builds the submit body from the form: text fields as typed, and for each spinner the list
     * entry at its selected position. Expects checkForm to have passed, since a -1 position would
     * throw on get. On success the host's onFinish runs on the UI thread.
     */
    private void addData(){
        showLoad();
        dialog.show();
        Map<String,String> dataMap=new HashMap<>();
        dataMap.put("personidcode",app_common_edit_1.getText().toString());
        dataMap.put("trainsection",app_common_edit_6.getText().toString());
        dataMap.put("graduationexaminerollmentcode",app_common_edit_2.getText().toString()); //报考编号
        dataMap.put("graduationexaminecode",app_common_edit_3.getText().toString());
        dataMap.put("graduationexaminescore",app_common_edit_3_1.getText().toString()); //中考分数
        dataMap.put("homeaddress",app_common_edit_5.getText().toString());
        dataMap.put("graduatedschool",app_common_edit_4.getText().toString());

        // Spinners submit getItemname of the selected entry rather than the shown label; list 9
        // also supplies getCategory as learningfieldtype.
        dataMap.put("residencetype",appRegStepTypeEntity.getData().getEnumerationList3().get(app_common_sp_7.getSelectedItemPosition()).getItemname());
        dataMap.put("domiciliaryregisttype",appRegStepTypeEntity.getData().getEnumerationList2().get(app_common_sp_6.getSelectedItemPosition()).getItemname());
        dataMap.put("learningfield",appRegStepTypeEntity.getData().getEnumerationList9().get(app_common_sp_8.getSelectedItemPosition()).getItemname());
        dataMap.put("learningfieldtype",appRegStepTypeEntity.getData().getEnumerationList9().get(app_common_sp_8.getSelectedItemPosition()).getCategory());

        Map<String,String> headMap=new HashMap<>();
        headMap.put("servicecode", "ST002001005011");
        headMap.put("userid",SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headMap);
        OkHttp3Utlis okhttp = new OkHttp3Utlis();
        okhttp.postOkhttpForHead(
                "http://203.0.113.10:8089/dispatch/",dataMap,headMap,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                        dialog.cancel();
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data= response.body().string();
                        XLog.e(data);
                        // The dialog is cancelled before parsing, so it closes whatever the
                        // result.
                        dialog.cancel();
                        AppBaseEntity appBaseEntity=JSONHelper.getObject(data,AppBaseEntity.class);
                        // Only a success value of "true" counts; "false", any other value or an
                        // unparsable body shows the generic request-error toast.
                        if(appBaseEntity!=null && appBaseEntity.getSuccess().equals("true")){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    userRegCallBack.onFinish();
                                }
                            });
                        }else{
                            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void onDestroy(){

    }
}
