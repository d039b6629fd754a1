/* Stand-in for StatService (com.baidu.mobstat), which no registry serves: usage statistics. There is no
   statistics server here, so it records nothing. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }
}
