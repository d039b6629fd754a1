/*
 * Callback through which chat rows report a tap on their message content.
 */
package app.syrator.school.student.adapter.im;

public interface IMRecyclerCallBack {
    void onItemClick(int whichType, int position);
}
