/*
 * Sets up app-wide services once per process and handles incoming push messages. onCreate stores
 * this instance in two static fields, then init starts logging, the xUtils framework, statistics,
 * the X5 web core and push, in that order. Push registration reports its outcome through a
 * broadcast. Custom push messages are parsed on the main thread and become a notification only
 * when their target user matches the stored user id. getResources and onConfigurationChanged
 * together hold the font scale at its default whatever the system setting.
 */
package app.syrator.school.student.base;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppPushEntity;
import app.syrator.school.common.util.AppNotificationUtils;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.student.R;

import com.baidu.mobstat.StatService;
import com.elvishew.xlog.XLog;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.xutils.x;

public class AppApplication extends MultiDexApplication {

    /**
     * Both static references are filled only in onCreate, so getInstance and getContext return
     * null if called before the application object is created.
     */
    private static AppApplication mInstance;
    public static Context context;

    public static AppApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = this;
        init();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void init() {
        x.Ext.init(this);
        // XLog is initialised before initStat and the push callbacks, which log through XLog.e.
        XLog.init(Integer.MAX_VALUE);
        x.Ext.setDebug(false); // 关闭debug日志
        initStat(); //统计
        initQQX5();
        initPush();
    }

    private void initStat() {
        XLog.e("百度统计");
        StatService.start(AppApplication.this);
    }


    //友盟推送
    private void initPush() {
        // The common SDK is configured with the app key, channel, phone device type and message
        // secret before initUpush obtains and registers the PushAgent.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        initUpush();

    }


    private void initUpush() {

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The Handler is created before the message handler is installed, because
        // dealWithCustomMessage posts through this field and would find it null otherwise.
        handler = new Handler(getMainLooper());
        //友盟消息通知声音
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setMessageHandler(messageHandler);//设置消息到达处理回调
        //通知到来并且点击通知 拉起app打开特定action APP
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        //开启推送并设置注册的回调处理
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                XLog.e("device token: " + deviceToken);
                // Only a successful registration stores the token, under the preference key
                // deviceToken.
                SystemUtils.setSharedPreferences(AppApplication.this, "deviceToken", deviceToken);
                Intent intent = new Intent("app.syrator.school.student.push");
                sendBroadcast(intent);

            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                XLog.e("register failed: " + errCode + " " + errDesc);
                // Failure sends the same broadcast as success, so a receiver learns that
                // registration has finished either way.
                Intent intent = new Intent("app.syrator.school.student.push");
                sendBroadcast(intent);
            }
        });

    }


    /**
     * Custom messages are filtered by user and shown through AppNotificationUtils, notification
     * messages keep the base handling plus logging, and getNotification picks the layout by
     * builder_id.
     */
    private UmengMessageHandler messageHandler = new UmengMessageHandler() {
        /**
         * 自定义消息的回调方法
         */
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            XLog.e(msg.toString());
            // The parsing and notification run on the main looper rather than on the thread that
            // invoked this callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 对自定义消息的处理方式，点击或者忽略
                    UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    try {
                        XLog.e("推送:" + msg.custom);
                        AppPushEntity push = JSONHelper.getObject(msg.custom, AppPushEntity.class);
                        push.setJson(msg.custom);
                        // A notification is shown only when a user id is stored and equals the
                        // push's target userid: stored "42" with push userid "42" notifies, while
                        // an empty store or push userid "7" returns silently.
                        String myId = SystemUtils.getSharedPreferences(context, "userid");
                        if (TextUtils.isEmpty(myId)) {
                            return;
                        } else {
                            if (!myId.equals(push.getData().getUserid())) {
                                //证明推送的消息就不是本人的，所以不推送
                                return;
                            } else {
                                AppNotificationUtils noti = new AppNotificationUtils(AppApplication.this);
                                noti.sendNotification(push);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from parsing, a missing data block or the notification
                        // call ends here, so a malformed payload only prints a stack trace.
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 自定义通知栏样式的回调方法
         */
        @Override
        public Notification getNotification(Context context,
                                            UMessage msg) {
            // builder_id 1 builds the custom layout with the message title and text, an icon from
            // getSmallIconId, the ticker and auto-cancel on tap; every other id keeps the default
            // style.
            switch (msg.builder_id) {
                case 1:
                    Notification.Builder builder = new Notification.Builder(context);
                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                            R.layout.app_push_notification_view);
                    myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                    myNotificationView.setTextViewText(R.id.notification_text, msg.text);

                    builder.setContent(myNotificationView).setSmallIcon(getSmallIconId(context, msg)).setTicker(msg.ticker).setAutoCancel(true);
                    return builder.getNotification();

                default:
                    //其他builder_id使用默认样式
                    return super.getNotification(context, msg);
            }
        }

        @Override
        public void dealWithNotificationMessage(Context context, UMessage msg) {
            super.dealWithNotificationMessage(context, msg);
            XLog.e(msg.toString());
        }

        @Override
        public int getNotificationDefaults(Context context, UMessage msg) {
            XLog.e(msg.toString());
            return super.getNotificationDefaults(context, msg);
        }

        @Override
        public void handleMessage(Context context, UMessage msg) {
            super.handleMessage(context, msg);
            XLog.e(msg.toString());
        }
    };


    private Handler handler;
    /**
     * Launch, URL and activity clicks keep the base behaviour; a custom action only shows the
     * message's custom string as a long toast.
     */
    private UmengNotificationClickHandler notificationClickHandler
            = new UmengNotificationClickHandler() {
        @Override
        public void launchApp(Context context, UMessage msg) {
            super.launchApp(context, msg);
        }

        @Override
        public void openUrl(Context context, UMessage msg) {
            super.openUrl(context, msg);
        }

        @Override
        public void openActivity(Context context, UMessage msg) {
            super.openActivity(context, msg);
        }

        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {

            Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

        }
    };


    /**
     * 保持程序内字体大小不随系统设置变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A changed non-default font scale is reset through getResources before the base class
        // handles the change.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any scale other than 1, such as 1.3 from system settings, makes the resources use a
        // default Configuration whose fontScale is 1, so text is sized as normal; once the scale
        // is 1 the update is skipped.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }


    //QQX5内核初始化
    private void initQQX5() {
        // The callback only logs whether the X5 view layer loaded; core completion is ignored.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean loaded) {
                XLog.e("QQWebView 是否加载完成  = " + loaded);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }

    public static Context getContext() {
        return context;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(base);
    }
}
