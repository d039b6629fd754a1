/*
 * Receives a broadcast carrying a push payload as JSON in the MSG extra and opens the matching
 * screen. The payload is parsed into AppPushEntity, and a payload that is unparsable or whose
 * success field is "false" is dropped. If AppManager's activity stack is empty, the home screen is
 * started in a new task with the raw JSON under PUSH_MSG. Otherwise routing is handed to
 * IntentToActivity.doIntentToPush.
 */
package app.syrator.school.student.activity.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.syrator.school.common.entity.AppPushEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.student.activity.home.HomeActivity;
import app.syrator.school.student.base.AppManager;
import app.syrator.school.student.base.IntentToActivity;

import com.elvishew.xlog.XLog;

/**
 * 广播接收器，等待service通知
 * <p>
 */

public class NotificationBroadcast extends BroadcastReceiver {
    // 自定义常量
    public static final String EXTRA_KEY_ACTION = "ACTION";
    public static final int EXTRA_ACTION_NOT_EXIST = -1;
    public static final int ACTION_CLICK = 10;           // 对应客户端自定义行为

    public static final String EXTRA_KEY_MSG = "MSG";       //推送自定义传的内容
    public static final int ACTION_DISMISS = 11;         // 对应客户端自定义行为

    private static final String TAG = NotificationBroadcast.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(EXTRA_KEY_MSG);
        XLog.e("onMessage:" + msg);
        try {
            AppPushEntity push = JSONHelper.getObject(msg, AppPushEntity.class);
            if (push == null) {
                return;
            }
            if (push.getSuccess().equals("false")) {
                return;
            }
            if (AppManager.getActivityStack().empty()) {
                //应用未运行时启动主页
                Intent i = new Intent(context, HomeActivity.class);
                i.putExtra("PUSH_MSG", msg);
                // A receiver's context is not an Activity, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                IntentToActivity.doIntentToPush(context, msg);
            }
        } catch (Exception e) {
            // Any failure here, a null success field for instance, is only printed, and the push
            // is ignored.
            e.printStackTrace();
        }
    }
}
