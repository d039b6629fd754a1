package app.syrator.school.common.entity;

/**
 * Reply of sign-up (ST002001001001) and password reset (ST002001001003): success as text
 * and msg.
 */
public class AppUserRegEntity {

    private String success;
    private String msg;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
