package app.syrator.school.student.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities: CustomBaseActivity adds each one when it is created and removes it
 * when it is destroyed, so an empty stack means that no screen of the app is open.
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
