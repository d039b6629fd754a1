package app.syrator.school.student.adapter.home.index;

/**
 * Reports whether a request succeeded or failed, with its request code, url, param and row
 * position.
 */
public interface AppAdapterCallBack {
    void success(int requestCode,String url,String param,int position);
    void faile(int requestCode,String url,String param,int position);
}
