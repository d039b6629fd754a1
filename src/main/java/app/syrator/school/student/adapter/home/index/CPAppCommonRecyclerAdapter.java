/*
 * Declares an empty class with no fields or methods.
 */
package app.syrator.school.student.adapter.home.index;

public class CPAppCommonRecyclerAdapter {
}
