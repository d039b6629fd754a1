package app.syrator.school.student.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Base of the splash screen: the app's version and the screen's size.
 */
public class CustomActivity extends Activity {

    /**
     * @return the versionName of the app's package, or "" if it cannot be read
     */
    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return the screen's width in pixels
     */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return the screen's height in pixels
     */
    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the screen's density (pixels per dp)
     */
    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }
}
