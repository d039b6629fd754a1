package app.syrator.school.student.activity.user.reg;

import android.content.Intent;

public interface UserRegCallBack {

    void newxStep(int c);

    void PrevStep(int c);

    void onError(int c);

    void onFinish();

    void changeStep(int step);

    int getStep();

    void gotoIntent(Intent intent);
}
