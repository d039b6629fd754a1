/*
 * Lists a user's borrowed books with the title and borrow status, borrow time and return time.
 * onCreateViewHolder inflates the book row layout, and ActivityViewHolder caches its views by id.
 * onBindViewHolder fills the title and two summary lines from the entry at that position and tags
 * the row layout with the position as a string. getItemCount reads the size of the list passed to
 * the constructor, which is kept by reference.
 */
package app.syrator.school.student.adapter.user.book;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppUserBookEntity;
import app.syrator.school.student.R;

import java.util.List;

public class UserBookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppUserBookEntity.DataBean.BooklistBean> list;

    public UserBookRecyclerAdapter(Activity activity, List<AppUserBookEntity.DataBean.BooklistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
        }

    };
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_book_model_items, viewGroup, false));
    }

    /**
     * The title is the label, then the book name, then the borrow status id in brackets: for name
     * N and status id S it ends in N(S). Values are joined by string concatenation, so a null
     * field prints as null.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ActivityViewHolder) viewHolder).app_common_title_tv.setText("书名:"+list.get(position).getBookname()+"("+list.get(position).getBorrowstatus_id()+")");
        ((ActivityViewHolder) viewHolder).app_common_summary_tv_1.setText("借阅时间:" + list.get(position).getBorrowtime());
        ((ActivityViewHolder) viewHolder).app_common_summary_tv_2.setText("归还时间:" + list.get(position).getReturntime());
        ((ActivityViewHolder) viewHolder).app_common_items_layout.setTag(position + "");
        ((ActivityViewHolder) viewHolder).app_common_items_layout.setOnClickListener(layoutOnClickListener);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position returns a distinct view type, so holders are reused only for rows at the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        TextView app_common_title_tv;
        TextView app_common_summary_tv_1;
        TextView app_common_summary_tv_2;
        TextView app_common_summary_tv_3;
        FrameLayout app_common_items_layout;

        /**
         * Views are found once per holder; each id must map to the cast type in the inflated
         * layout, or a ClassCastException follows.
         */
        public ActivityViewHolder(View view) {
            super(view);
            app_common_items_layout = (FrameLayout) view.findViewById(R.id.app_common_items_layout);
            app_common_title_tv = (TextView) view.findViewById(R.id.app_common_title_tv);
            app_common_summary_tv_1 = (TextView) view.findViewById(R.id.app_common_summary_tv_1);
            app_common_summary_tv_2 = (TextView) view.findViewById(R.id.app_common_summary_tv_2);
            app_common_summary_tv_3 = (TextView) view.findViewById(R.id.app_common_summary_tv_3);
        }
    }

}
