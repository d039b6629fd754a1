/*
 * Holds a work-apply page for the given activity that is inflated on first use, with no data
 * binding or click handling of its own.
 */
package app.syrator.school.student.activity.home.page.work;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import app.syrator.school.student.R;

/**
 * 应用
 */

public class WorkApplyView {

    private Activity activity;

    public WorkApplyView(Activity activity) {
        this.activity = activity;
    }

    private View view;

    public View getView() {
        // The null check makes inflation happen once per instance; calling initView directly
        // afterwards would replace the cached view with a fresh one.
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.app_home_work_apply_layout, null);
    }

    private void bindView(String json) {

    }


    public void onDestroy() {

    }
}
