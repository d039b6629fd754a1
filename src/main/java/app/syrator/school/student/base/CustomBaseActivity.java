package app.syrator.school.student.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: keeps AppManager's stack of open activities.
 */
public class CustomBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.removeActivity(this);
        super.onDestroy();
    }
}
