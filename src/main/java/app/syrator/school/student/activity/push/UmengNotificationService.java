/*
 * Receives push messages through the UmengMessageService base class and passes each raw message
 * body to MyNotificationService under the "UmengMsg" extra by starting that service.
 */
package app.syrator.school.student.activity.push;

import android.content.Context;
import android.content.Intent;

import com.elvishew.xlog.XLog;
import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        String msg = intent.getStringExtra("body");
        XLog.e("onMessage:" + msg);
        Intent i = new Intent();
        i.setClass(context, MyNotificationService.class);
        i.putExtra("UmengMsg", msg);
        context.startService(i);
    }


}
