/*
 * Callback the adapters use to report that a row's delete request has finished.
 */
package app.syrator.school.student.adapter.user.info;

public interface CommonRecyclerCallBack {

    public abstract void onItemDel(int pos ,int key) ;
}
