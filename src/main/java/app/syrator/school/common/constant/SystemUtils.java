package app.syrator.school.common.constant;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Small helpers shared by the screens: the app's preferences, toasts, sizes and device facts.
 */
public class SystemUtils {
    private static final String PREFERENCES_NAME = "wisdomschool_student";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or "" when the key was never written
     */
    public static String getSharedPreferences(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setSharedPreferences(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void clearSharedPreferences(Context context) {
        getPreferences(context).edit().clear().apply();
    }

    /**
     * Callers run on OkHttp threads too, so the toast is always shown from the main thread.
     */
    public static void showToast(final Activity activity, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param type SystemConfig.MobileInfo.DeviceId (the device's ANDROID_ID) or
     *             SystemConfig.MobileInfo.BuildName (the device model)
     */
    public static String getMobileInfo(int type, Context context) {
        switch (type) {
            case SystemConfig.MobileInfo.DeviceId:
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            case SystemConfig.MobileInfo.BuildName:
                return Build.MODEL;
            default:
                return "";
        }
    }

    /**
     * @return the system version of the device, e.g. "10"
     */
    public static String getMoblieSDK() {
        return Build.VERSION.RELEASE;
    }

    public static void copyString(Activity activity, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
