/*
 * Runs the student home screen: four pages in a pager, with a bottom bar of four tabs whose icons
 * and label colours setCheckView keeps matched to the current page. onCreate binds the layout
 * views, then initView starts an update check, registers a logout receiver, builds the pages,
 * wires the pager listener and tab clicks, forwards any push payload from the launching intent,
 * and posts a device report. The receiver and the four page objects are created during initView
 * and released in onDestroy. Back presses go through a two-press exit that uses the isExit flag
 * and a delayed handler message.
 */
package app.syrator.school.student.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.common.util.UpdateApk;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.home.page.IndexView;
import app.syrator.school.student.activity.home.page.MsgView;
import app.syrator.school.student.activity.home.page.SubView;
import app.syrator.school.student.activity.home.page.UserView;
import app.syrator.school.student.activity.splash.SplashActivity;
import app.syrator.school.student.base.CustomBaseActivity;
import app.syrator.school.student.base.IntentToActivity;
import app.syrator.school.student.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HomeActivity extends CustomBaseActivity {

    /**
     * Page controllers created in initPageView. Each supplies one pager page through getView and
     * is torn down in onDestroy.
     */
    private IndexView indexView;
    private MsgView msgView;
    private SubView subView;
    private UserView userView;
    /**
     * Pages in pager order. Indexes 0 to 3 here must match the tab indexes used by setCheckView
     * and footOnClickListener.
     */
    private List<View> listPage = null;
    private PagerAdapter pagerAdapter;
    /**
     * Replaced by the launching intent's PUSH_MSG extra, which getStringExtra returns as null when
     * absent; doPush treats null the same as empty.
     */
    private String PUSH_MSG = "";
    /**
     * Registered in loginIF and unregistered in onDestroy.
     */
    private LoginReceiver loginReceiver;
    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;
    @BindView(R.id.app_home_content_viewpager)
    AppViewPager app_home_content_viewpager;
    @BindView(R.id.app_home_foot_layout_1)
    LinearLayout app_home_foot_layout_1;
    @BindView(R.id.app_home_foot_layout_2)
    LinearLayout app_home_foot_layout_2;
    @BindView(R.id.app_home_foot_layout_3)
    LinearLayout app_home_foot_layout_3;
    @BindView(R.id.app_home_foot_layout_4)
    LinearLayout app_home_foot_layout_4;
    @BindView(R.id.app_home_foot_layout_img_1)
    ImageView app_home_foot_layout_img_1;
    @BindView(R.id.app_home_foot_layout_img_2)
    ImageView app_home_foot_layout_img_2;
    @BindView(R.id.app_home_foot_layout_img_3)
    ImageView app_home_foot_layout_img_3;
    @BindView(R.id.app_home_foot_layout_img_4)
    ImageView app_home_foot_layout_img_4;
    @BindView(R.id.app_home_foot_layout_tv_1)
    TextView app_home_foot_layout_tv_1;
    @BindView(R.id.app_home_foot_layout_tv_2)
    TextView app_home_foot_layout_tv_2;
    @BindView(R.id.app_home_foot_layout_tv_3)
    TextView app_home_foot_layout_tv_3;
    @BindView(R.id.app_home_foot_layout_tv_4)
    TextView app_home_foot_layout_tv_4;
    @BindView(R.id.app_home_foot_tv_point_1)
    TextView app_home_foot_tv_point_1;
    @BindView(R.id.app_home_foot_tv_point_2)
    TextView app_home_foot_tv_point_2;
    @BindView(R.id.app_home_foot_tv_point_3)
    TextView app_home_foot_tv_point_3;
    @BindView(R.id.app_home_foot_tv_point_4)
    TextView app_home_foot_tv_point_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_home_layout);
        // Must follow setContentView so the annotated fields can be found. initView dereferences
        // them at once.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Starts the update check with the app version string kept in shared preferences.
        String appversion = SystemUtils.getSharedPreferences(this, "appversion");
        UpdateApk updateApk = new UpdateApk(this, appversion, 1);
        updateApk.update();
        // This registration is what the unconditional unregisterReceiver in onDestroy relies on.
        loginIF();
        // Initial tab styling for page 0, the same colours setCheckView(0) sets. The pager does
        // not report its first page through onPageSelected.
        app_home_foot_layout_tv_1.setTextColor(getResources()
                .getColor(R.color.white));
        app_home_foot_layout_tv_2.setTextColor(getResources()
                .getColor(R.color.home_line_color_bg_80_FFF));
        app_home_foot_layout_tv_3.setTextColor(getResources()
                .getColor(R.color.home_line_color_bg_80_FFF));
        app_home_foot_layout_tv_4.setTextColor(getResources()
                .getColor(R.color.home_line_color_bg_80_FFF));
        PUSH_MSG = getIntent().getStringExtra("PUSH_MSG");
        // Pages and adapter must exist before the listener and the tab clicks below can switch
        // between them.
        initPageView();
        app_home_content_viewpager.addOnPageChangeListener(onPageChangeListener);
        app_home_foot_layout_1.setOnClickListener(footOnClickListener);
        app_home_foot_layout_2.setOnClickListener(footOnClickListener);
        app_home_foot_layout_4.setOnClickListener(footOnClickListener);
        app_home_foot_layout_3.setOnClickListener(footOnClickListener);
        // Handled only after the pages and listeners are in place.
        doPush();

        // initView runs on the UI thread, so runOnUiThread executes this immediately instead of
        // queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListData();
            }
        });
    }

    /**
     * Forwards a non-empty push payload to IntentToActivity. A null or empty payload does nothing.
     */
    private void doPush() {
        if (TextUtils.isEmpty(PUSH_MSG)) {
            return;
        }
        IntentToActivity.doIntentToPush(HomeActivity.this, PUSH_MSG);
    }

    /**
     * Builds the four pages in a fixed order and an adapter that serves them directly from
     * listPage. Positions 0 to 3 therefore map to IndexView, MsgView, SubView and UserView.
     */
    private void initPageView() {
        indexView = new IndexView(this);
        msgView = new MsgView(this);
        subView = new SubView(this);
        userView = new UserView(this);
        listPage = new ArrayList<View>();
        listPage.add(indexView.getView());
        listPage.add(msgView.getView());
        listPage.add(subView.getView());
        listPage.add(userView.getView());

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return listPage.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are reused, not rebuilt: the same View is added back whenever the pager
                // asks for it. That View is also the key object the pager gets back.
                View view = listPage.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Detaches the page but keeps it in listPage, so its state survives until the next
                // instantiateItem.
                container.removeView(listPage.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Holds because instantiateItem returns the page view itself as its key.
                return view == object;
            }
        };
        app_home_content_viewpager.setScanScroll(true);
        app_home_content_viewpager.setAdapter(pagerAdapter);
    }

    /**
     * Keeps the bottom bar in step when the user swipes. Only page selection is acted on.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setCheckView(position);
        }
    };

    /**
     * Marks one tab as selected: its icon switches to the check image and its label to white,
     * while the other three get uncheck images and the 80_FFF colour. For example, position 2
     * gives img_3 the work_check image and tv_3 white. Any position outside 0 to 3 changes
     * nothing.
     */
    private void setCheckView(int position) {
        switch (position) {
            case 0:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_check);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_msg_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_work_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_user_uncheck);
                app_home_foot_layout_tv_1.setTextColor(getResources()
                        .getColor(R.color.white));
                app_home_foot_layout_tv_2.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                app_home_foot_layout_tv_3.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                app_home_foot_layout_tv_4.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                break;
            case 1:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_msg_check);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_work_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_user_uncheck);
                app_home_foot_layout_tv_1.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                app_home_foot_layout_tv_2.setTextColor(getResources()
                        .getColor(R.color.white));
                app_home_foot_layout_tv_3.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                app_home_foot_layout_tv_4.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                break;
            case 3:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_msg_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_work_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_user_check);
                app_home_foot_layout_tv_1.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                app_home_foot_layout_tv_2.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                app_home_foot_layout_tv_3.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                app_home_foot_layout_tv_4.setTextColor(getResources()
                        .getColor(R.color.white));
                break;
            case 2:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_msg_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_work_check);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_user_uncheck);
                app_home_foot_layout_tv_1.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                app_home_foot_layout_tv_2.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                app_home_foot_layout_tv_3.setTextColor(getResources()
                        .getColor(R.color.white));
                app_home_foot_layout_tv_4.setTextColor(getResources()
                        .getColor(R.color.home_line_color_bg_80_FFF));
                break;
            default:
                break;
        }
    }

    /**
     * A tap restyles the bar first and then moves the pager. When the page actually changes,
     * onPageSelected calls setCheckView again with the same index, so the bar ends in the same
     * state.
     */
    private View.OnClickListener footOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_home_foot_layout_1:  //首页界面
                    setCheckView(0);
                    app_home_content_viewpager.setCurrentItem(0);
                    break;
                case R.id.app_home_foot_layout_2: //消息页面
                    setCheckView(1);
                    app_home_content_viewpager.setCurrentItem(1);
                    break;
                case R.id.app_home_foot_layout_3:
                    setCheckView(2);
                    app_home_content_viewpager.setCurrentItem(2);
                    break;
                case R.id.app_home_foot_layout_4://个人界面
                    setCheckView(3);
                    app_home_content_viewpager.setCurrentItem(3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each page controller is null-checked in case initPageView did not run. unregisterReceiver
     * throws if the receiver was never registered, so this depends on initView having run loginIF.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != indexView) {
            indexView.onDestroy();
        }
        if (null != msgView) {
            msgView.onDestroy();
        }
        if (null != subView) {
            subView.onDestroy();
        }
        if (null != userView) {
            userView.onDestroy();
        }
        unregisterReceiver(loginReceiver);
    }

    /**
     * Set by the first back press and cleared by mHandler three seconds later. A second press
     * while it is true exits.
     */
    private boolean isExit = false;
    /**
     * Any message clears isExit. ToQuitTheApp sends the only message, delayed by 3 seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Two-press exit. The first press shows the toast and schedules the reset; a press within the
     * window runs onDestroy and ends the process with System.exit(0). Example: presses at 0 s and
     * 2 s exit, while presses at 0 s and 4 s only show the toast twice.
     */
    private void ToQuitTheApp() {
        if (isExit) {
            onDestroy();
            System.exit(0);
        } else {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 3 * 1000);
        }
    }

    /**
     * Back is routed to the exit logic, and every key, back included, is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToQuitTheApp();
        }
        return false;
    }

    /**
     * Returns to SplashActivity and finishes this screen, so onDestroy then releases the pages and
     * the receiver.
     */
    private void logout() {
        Intent intent = new Intent(HomeActivity.this, SplashActivity.class);
        HomeActivity.this.startActivity(intent);
        HomeActivity.this.finish();
    }

    /**
     * Listens for the app's login broadcast action. The receiver acts only when the action extra
     * is logout.
     */
    private void loginIF() {
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.syrator.school.student.login");
        registerReceiver(loginReceiver, intentFilter);
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action, so this check is a second guard.
            if (intent.getAction().equals("app.syrator.school.student.login")) {
                String action = intent.getStringExtra("action");
                // A missing action extra leaves action null. The NullPointerException from equals
                // is caught and printed, and no logout happens.
                try {
                    if (action.equals("logout")) {  //退出
                        logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports this device to the dispatch endpoint. The body holds device fields from shared
     * preferences plus Build.BRAND, and the headers hold a service code and the stored user id.
     * The response is only logged and failures are ignored, so nothing on screen depends on it.
     */
    private void updateListData() {
        String url = "http://203.0.113.10:8089/dispatch/";
        String deviceId = SystemUtils.getSharedPreferences(this, "deviceid");
        String deviceName = SystemUtils.getSharedPreferences(this, "devicename");
        String brand = Build.BRAND;//设备厂商
        String type = "Adroid";
        String deviceversion = SystemUtils.getSharedPreferences(this, "deviceversion");//设备系统版本
        String version = SystemUtils.getSharedPreferences(this, "appversion");//app版本号
        String token = SystemUtils.getSharedPreferences(this, "deviceToken");

        // The raw Map accepts whatever each preference lookup returns, unchanged.
        Map params = new HashMap();

        params.put("id", deviceId);
        params.put("name", deviceName);
        params.put("brand", brand);
        params.put("type", type);
        params.put("system", deviceversion);
        params.put("version", version);
        params.put("deviceToken", token);

        XLog.e("设备:" + params.toString());
        Map<String, String> headerMap = new HashMap<>();
        // The fixed service code selects the server operation. The user id comes from shared
        // preferences.
        headerMap.put("servicecode", "ST002001005110");
        headerMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        new OkHttp3Utlis().postOkhttpForHead(url
                , params, headerMap, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // string() consumes the body, so it can be read only once. The text is
                            // only logged.
                            String result = response.body().string();
                            XLog.e(result);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }
}
