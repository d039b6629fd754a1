package app.syrator.school.student.adapter.home.index;

/**
 * Reports whether an action in a row succeeded or failed, with its item index or status, a
 * message, the class name of the reporting row view and the row position.
 */
public interface AppAdapterCallBack {
    void success(int index,String info,String type,int position);
    void faile(int status,String msg,String type,int position);
}
