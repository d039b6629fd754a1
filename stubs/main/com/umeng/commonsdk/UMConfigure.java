/* Stand-in for UMConfigure (com.umeng.commonsdk), which no registry serves: the start of Umeng's SDK with the
   app's key and secret. There is no Umeng server here, so there is nothing to set up: the push stand-in
   (com.umeng.message.PushAgent) works on its own. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
