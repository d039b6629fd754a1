package app.syrator.school.common.entity;

/**
 * Reply of the write operations (register steps, forms, adds, edits, reviews): success is
 * "true" or "false" as text, msg tells why on failure.
 */
public class AppBaseEntity {

    private String success;
    private String msg;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
