/*
 * Builds the user page of the student home screen: it inflates a layout once, routes every tap
 * through one listener that maps a view id to an Activity to start, and shows or hides the
 * registration, binding and settings controls according to the stored "usertype" preference. While
 * building the view it registers a broadcast receiver and posts a request carrying the stored user
 * id in its headers. The JSON reply is parsed into AppHomeUserInfoEntity, shown as name, phone,
 * department text and avatar on the UI thread, and saved to shared preferences under this class's
 * name. A later broadcast whose "action" extra is "login" sends the request again, and onDestroy
 * removes the receiver that initView registered.
 */
package app.syrator.school.student.activity.home.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppHomeUserInfoEntity;
import app.syrator.school.common.util.ImageLoaderUtil;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.user.SettingActivity;
import app.syrator.school.student.activity.user.UserClassAcitvity;
import app.syrator.school.student.activity.user.UserRoomAcitvity;
import app.syrator.school.student.activity.user.apply.UserApplyRootAcitvity;
import app.syrator.school.student.activity.user.book.BookListAcitvity;
import app.syrator.school.student.activity.user.info.UserInfoAcitvity;
import app.syrator.school.student.activity.user.pay.UserPayAcitvity;
import app.syrator.school.student.activity.user.reg.UserInfoBindAddAcitvity;
import app.syrator.school.student.activity.user.reg.UserRegAddAcitvity;
import app.syrator.school.student.activity.user.score.StuGradeListAcitvity;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserView {
    private View view;
    private Activity activity;
    /**
     * Holds the last parsed reply; each successful parse in bindView replaces it, and the
     * UI-thread runnable reads it afterwards.
     */
    private AppHomeUserInfoEntity appHomeUserInfoEntity;
    private Button app_home_user_update_btn;
    private CardView app_home_user_setting_layout;
    private Button app_home_user_reg_btn;
    private Button app_home_user_binduser_btn;

    private FrameLayout app_home_user_function_layout_1;
    private FrameLayout app_home_user_function_layout_2;
    private FrameLayout app_home_user_function_layout_3;
    private FrameLayout app_home_user_function_layout_4;
    private FrameLayout app_home_user_function_layout_5;
    private FrameLayout app_home_user_function_layout_6;
    private FrameLayout app_home_user_function_layout_6_1;
    private FrameLayout app_home_user_function_layout_6_2;
    private FrameLayout app_home_user_function_layout_7;
    private FrameLayout app_home_user_function_layout_7_1;
    /**
     * Registered by loginIF at the start of initView and unregistered in onDestroy.
     */
    private LoginReceiver loginReceiver;
    private ZLoadingDialog dialog;

    private TextView app_home_user_name_tv;
    private TextView app_home_user_tel_tv;
    private TextView app_home_user_dept_tv;
    private ImageView app_home_user_pic_img;

    /**
     * Only keeps the activity; no views exist until getView is first called.
     */
    public UserView(Activity activity){
        this.activity = activity;
    }

    /**
     * Inflates on the first call and returns the same View after that, so this path runs initView
     * at most once; calling initView directly again would inflate a new view and register another
     * receiver.
     */
    public View getView(){
        if(view == null){
            initView();
        }
        return view;
    }
    public void initView(){
        // The receiver is registered before any view is inflated, which is harmless because its
        // handler reaches the views only through bindView after a reply arrives.
        loginIF();
        view = activity.getLayoutInflater().inflate(R.layout.app_home_user_layout,null);
        app_home_user_update_btn = (Button)view.findViewById(R.id.app_home_user_update_btn);
        app_home_user_setting_layout = (CardView) view.findViewById(R.id.app_home_user_setting_layout);
        app_home_user_function_layout_1 = (FrameLayout)view.findViewById(R.id.app_home_user_function_layout_1);
        app_home_user_function_layout_2 = (FrameLayout)view.findViewById(R.id.app_home_user_function_layout_2);
        app_home_user_function_layout_3 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_3);
        app_home_user_function_layout_4 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_4);
        app_home_user_function_layout_5 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_5);
        app_home_user_function_layout_6 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_6);
        app_home_user_function_layout_6_1 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_6_1);
        app_home_user_function_layout_6_2 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_6_2);
        app_home_user_function_layout_7 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_7);
        app_home_user_function_layout_7_1 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_7_1);

        app_home_user_binduser_btn = (Button) view.findViewById(R.id.app_home_user_binduser_btn);
        app_home_user_name_tv = (TextView) view.findViewById(R.id.app_home_user_name_tv);
        app_home_user_tel_tv = (TextView) view.findViewById(R.id.app_home_user_tel_tv);

        app_home_user_pic_img = (ImageView)view.findViewById(R.id.app_home_user_pic_img);
        app_home_user_dept_tv = (TextView) view.findViewById(R.id.app_home_user_dept_tv);
        app_home_user_reg_btn = (Button) view.findViewById(R.id.app_home_user_reg_btn);

        // All thirteen clickable views share one listener, which tells them apart by view id.
        app_home_user_function_layout_1.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_2.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_3.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_4.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_5.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_6.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_6_1.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_6_2.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_7.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_7_1.setOnClickListener(functionOnClickListener);

        app_home_user_update_btn.setOnClickListener(functionOnClickListener);
        app_home_user_reg_btn.setOnClickListener(functionOnClickListener);
        app_home_user_binduser_btn.setOnClickListener(functionOnClickListener);

        // A missing or empty usertype and the value "1" give the same layout: the registration
        // button, the bind button and function layout 7_1 are shown and the settings card is
        // hidden. Any other value reverses all four.
        String usertype = SystemUtils.getSharedPreferences(activity,"usertype");
        if(TextUtils.isEmpty(usertype)){
            app_home_user_reg_btn.setVisibility(View.VISIBLE);
            app_home_user_binduser_btn.setVisibility(View.VISIBLE);
            app_home_user_function_layout_7_1.setVisibility(View.VISIBLE);
            app_home_user_setting_layout.setVisibility(View.GONE);
        }

        else if(usertype.equals("1")){
            app_home_user_reg_btn.setVisibility(View.VISIBLE);
            app_home_user_binduser_btn.setVisibility(View.VISIBLE);
            app_home_user_function_layout_7_1.setVisibility(View.VISIBLE);
            app_home_user_setting_layout.setVisibility(View.GONE);
        }else{
            app_home_user_reg_btn.setVisibility(View.GONE);
            app_home_user_binduser_btn.setVisibility(View.GONE);
            app_home_user_function_layout_7_1.setVisibility(View.GONE);
            app_home_user_setting_layout.setVisibility(View.VISIBLE);
        }

        // The request is sent only after every view field above is assigned, so bindView never
        // finds them unset when the reply arrives.
        updateListData();
    }


    /**
     * Both the update button and function layout 6 open UserInfoAcitvity with action "1", layout 5
     * opens it with action "2", and layouts 7 and 7_1 both open SettingActivity.
     */
    private View.OnClickListener functionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()){
                case R.id.app_home_user_update_btn:
                    intent = new Intent(activity, UserInfoAcitvity.class);
                    intent.putExtra("action","1");
                    break;
                case R.id.app_home_user_reg_btn:
                    intent = new Intent(activity, UserRegAddAcitvity.class);
                    break;
                case R.id.app_home_user_function_layout_1:
                    intent = new Intent(activity, UserClassAcitvity.class);
                    break;
                case R.id.app_home_user_function_layout_2:
                    intent = new Intent(activity, UserRoomAcitvity.class);
                    break;
                case R.id.app_home_user_function_layout_3:
                    intent = new Intent(activity, UserApplyRootAcitvity.class);
                    break;
                case R.id.app_home_user_function_layout_4:
                    intent = new Intent(activity, UserPayAcitvity.class);
                    break;
                case R.id.app_home_user_function_layout_5:
                    intent = new Intent(activity, UserInfoAcitvity.class);
                    intent.putExtra("action", "2");
                    break;
                case R.id.app_home_user_function_layout_6:
                    intent = new Intent(activity, UserInfoAcitvity.class);
                    intent.putExtra("action","1");
                    break;
                case R.id.app_home_user_function_layout_6_1:
                    intent = new Intent(activity, StuGradeListAcitvity.class);
                    break;
                case R.id.app_home_user_function_layout_6_2:
                    intent = new Intent(activity, BookListAcitvity.class);
                    break;
                case R.id.app_home_user_function_layout_7:
                    intent = new Intent(activity, SettingActivity.class);
                    break;
                case R.id.app_home_user_function_layout_7_1:
                    intent = new Intent(activity, SettingActivity.class);
                    break;
                case R.id.app_home_user_binduser_btn:
                    intent = new Intent(activity, UserInfoBindAddAcitvity.class);
                    break;
            }
            // A view id that the switch does not list leaves intent null, so the tap does nothing.
            if(intent != null){
                activity.startActivity(intent);
            }
        }
    };



    private void loadCacheData() {
        try{
            String cacheStr = SystemUtils.getSharedPreferences(activity, UserView.class.getName());
            if(!TextUtils.isEmpty(cacheStr)){
                bindView(cacheStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null parse result ends the call quietly. Otherwise the view update is posted to the UI
     * thread, because this method is reached from the OkHttp callback thread.
     */
    private void bindView(String jsonStr) {
        appHomeUserInfoEntity = JSONHelper.getObject(jsonStr, AppHomeUserInfoEntity.class);
        if(appHomeUserInfoEntity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // A null anywhere in getData() or its fields throws inside this block and is
                    // only printed. Text set before the failing line stays, and the later lines
                    // are skipped.
                    app_home_user_name_tv.setText(appHomeUserInfoEntity.getData().getUsername());
                    app_home_user_tel_tv.setText(appHomeUserInfoEntity.getData().getPhone());

                    // Job and class name are joined with "--". For example, job "Monitor" and
                    // class "Grade 3" give "Monitor--Grade 3", an empty job with class "Grade 3"
                    // gives "--Grade 3", and an empty class leaves only the job.
                    String deptStr = "";
                    if(appHomeUserInfoEntity.getData().getJob().length() != 0){
                        deptStr = deptStr +appHomeUserInfoEntity.getData().getJob();
                    }
                    if(appHomeUserInfoEntity.getData().getClassname().length() != 0){
                        deptStr = deptStr+"--"+ appHomeUserInfoEntity.getData().getClassname();
                    }
                    app_home_user_dept_tv.setText(deptStr);
                    //设置用户头像
                    ImageLoaderUtil.loadAvatarUrlWithRadius(activity,appHomeUserInfoEntity.getData().getHeader(),app_home_user_pic_img,360,R.mipmap.app_defaul_user_head);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    //请求数据
    private void updateListData(){
        //加载动画
        showLoad();
        // Every request goes to this one endpoint with an empty form body. The operation is
        // identified only by the servicecode header.
        String url = "http://203.0.113.10:8089/dispatch/";
        HashMap<String, String> params = new HashMap<>();
        Map headers = new HashMap();
        headers.put("servicecode","ST002001005000");
        headers.put("userid", SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headers);
        OkHttp3Utlis okHttpUtlis=new OkHttp3Utlis();
        okHttpUtlis.postOkhttpForHead(url, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is only logged, and the page keeps whatever it showed before.
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try{
                    // OkHttp lets a response body be read only once, so this single string is used
                    // both for binding and for caching.
                    String rowData = response.body().string();
                    XLog.e(rowData);
                    //更新视图
                    bindView(rowData);
                    //缓存数据
                    SystemUtils.setSharedPreferences(activity,UserView.class.getName(),rowData);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    private void showLoad() {
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("登录中，请稍后")
                .setHintTextSize(16)//设置字体大小
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);//设置动画时间百分比
    }

    /**
     * Listens for the "app.syrator.school.student.login" action on the activity. The registration
     * lasts until onDestroy.
     */
    private void loginIF(){
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.syrator.school.student.login");
        activity.registerReceiver(loginReceiver,intentFilter);
    }


    /**
     * Exceptions from unregisterReceiver are printed and ignored, for example when initView never
     * ran and no receiver was registered.
     */
    public void onDestroy(){
        try{
            activity.unregisterReceiver(loginReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the user info when the login broadcast arrives. As an inner class it calls
     * updateListData on the enclosing instance.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "action" extra leaves action null. The resulting exception is caught, so
            // nothing is refreshed.
            if (intent.getAction().equals("app.syrator.school.student.login")) {
                String action = intent.getStringExtra("action");
                try{
                    // Any value other than "login" is ignored.
                    if(action.equals("login")){
                        updateListData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

}
