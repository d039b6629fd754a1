/*
 * One-method callback through which a string is handed to its implementer.
 */
package app.syrator.school.student.activity.detail;

public interface AppJavaSrciptCallBack {
    void sendMsg(String str);
}
