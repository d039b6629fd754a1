/*
 * Rebuilds a Umeng push message from the JSON text in the UmengMsg extra and hands it to the push
 * agent's message handler. A missing or unparsable body is only logged.
 */
package app.syrator.school.student.activity.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvishew.xlog.XLog;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyNotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String body = intent.getStringExtra("UmengMsg");
        try {
            UMessage msg = new UMessage(new JSONObject(body));
            PushAgent.getInstance(this).getMessageHandler().handleMessage(this, msg);
        } catch (Exception e) {
            XLog.e("UmengMsg:" + e.getMessage());
        }
        // Stopping by startId leaves the service running if a newer start request has arrived;
        // START_NOT_STICKY means it is not restarted after being killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
