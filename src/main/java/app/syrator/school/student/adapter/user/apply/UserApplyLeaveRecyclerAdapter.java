/*
 * Shows a student's leave requests as a list, one row each with the stay address and request
 * status, leave start time, end time and description. RecyclerView calls onCreateViewHolder to
 * inflate a row and cache its views in ActivityViewHolder. It then calls onBindViewHolder to fill
 * that holder from the list entry at the given position. The list passed to the constructor is
 * kept by reference, so getItemCount reads its current size. Each bound row stores its position as
 * a string tag and shares one click listener.
 */
package app.syrator.school.student.adapter.user.apply;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppUserApplyLeaveEntity;
import app.syrator.school.student.R;

import java.util.List;

public class UserApplyLeaveRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppUserApplyLeaveEntity.DataBean.MessagelistBean> list;

    /**
     * Creates the inflater from the activity once, so every row inflation reuses it.
     */
    public UserApplyLeaveRecyclerAdapter(Activity activity, List<AppUserApplyLeaveEntity.DataBean.MessagelistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_apply_leave_model_items, viewGroup, false));
    }

    /**
     * The title joins province, city, district, street and place with no separator and adds the
     * status in brackets: for parts A, B, C, D, E and status S it reads ABCDE(S), and a null part
     * prints as null.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ActivityViewHolder) viewHolder).app_common_title_tv.setText(list.get(position).getStayprovince()+list.get(position).getStaycity()+list.get(position).getStaydistrict()+list.get(position).getStaystreet()+list.get(position).getStayplace()+"("+list.get(position).getAskforleavestatus()+")");
        ((ActivityViewHolder) viewHolder).app_common_summary_tv_1.setText("离校:"+list.get(position).getLeavestarttime());
        ((ActivityViewHolder) viewHolder).app_common_summary_tv_2.setText("回校:"+list.get(position).getLeaveendtime());
        ((ActivityViewHolder) viewHolder).app_common_summary_tv_3.setText("说明:"+list.get(position).getDescforleave());

        ((ActivityViewHolder) viewHolder).app_common_items_layout.setTag(position + "");
        ((ActivityViewHolder) viewHolder).app_common_items_layout.setOnClickListener(layoutOnClickListener);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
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
