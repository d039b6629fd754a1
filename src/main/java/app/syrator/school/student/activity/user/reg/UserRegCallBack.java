/*
 * Callback that a registration step view uses to switch steps, track progress, start screens and
 * finish.
 */
package app.syrator.school.student.activity.user.reg;

import android.content.Intent;

public interface UserRegCallBack {

    void newxStep(int step);

    void PrevStep(int step);

    void onError(int c);

    void onFinish();

    void changeStep(int step);

    int getStep();

    void gotoIntent(Intent intent);
}
