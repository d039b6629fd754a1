/* Stand-in for Umeng's push channel (the push service on the phone that receives a message from Umeng's
   server), which is not available here: deliver() hands a message to the app as that service does, by
   starting the app's UmengMessageService (the one its manifest declares) with the message, the JSON of a
   UMessage, as the "body" extra. */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public final class PushChannel {

    private PushChannel() {
    }

    public static void deliver(Context context, String message)
            throws PackageManager.NameNotFoundException, ClassNotFoundException {
        ServiceInfo[] services = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo service : services) {
            if (UmengMessageService.class.isAssignableFrom(Class.forName(service.name))) {
                context.startService(new Intent().setClassName(context, service.name).putExtra("body", message));
                return;
            }
        }
    }
}
