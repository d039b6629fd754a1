/*
 * Lists the application types a user can pick and opens the matching add form when a row is
 * tapped. onBindViewHolder shows each type's item value and tags the row with its position. The
 * shared layoutOnClickListener reads that tag back, picks a form activity by a substring of the
 * item value and passes the item name along. Rows are built by onCreateViewHolder and
 * ActivityViewHolder, and the list from the constructor is held by reference.
 */
package app.syrator.school.student.adapter.user.apply;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppUserApplyTypeEntity;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.user.apply.UserLeaveAddFormAcitvity;
import app.syrator.school.student.activity.user.apply.UserLeaveSchoolAddFormAcitvity;

import java.util.List;

public class UserApplyTypeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppUserApplyTypeEntity.DataBean.ApplyfortypelistBean> list;

    public UserApplyTypeRecyclerAdapter(Activity activity, List<AppUserApplyTypeEntity.DataBean.ApplyfortypelistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    /**
     * The checks run in order. A value containing the first literal opens UserLeaveAddFormAcitvity
     * even if it also contains the second literal; only when the first check fails does the second
     * pick UserLeaveSchoolAddFormAcitvity.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
            Intent intent=null;
            if(list.get(position).getItemvalue().contains("请假")){
                intent = new Intent(activity, UserLeaveAddFormAcitvity.class);
            }else{
                if(list.get(position).getItemvalue().contains("离校")){
                    intent = new Intent(activity, UserLeaveSchoolAddFormAcitvity.class);
                }


            }
            // no form for other apply types
            if (intent == null) {
                return;
            }
            // The ITEM_ID extra carries the item name, not the item value shown in the row.
            intent.putExtra("ITEM_ID", list.get(position).getItemname());
            activity.startActivity(intent);

        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_apply_type_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ActivityViewHolder) viewHolder).app_common_tv_title.setText(list.get(position).getItemvalue());
        ((ActivityViewHolder) viewHolder).app_common_list_layout.setTag(position + "");
        ((ActivityViewHolder) viewHolder).app_common_list_layout.setOnClickListener(layoutOnClickListener);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the position, so each row has its own view type and holders are reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_common_list_layout;
        TextView app_common_tv_title;

        /**
         * Looks up both views once per holder; the layout must give these ids a FrameLayout and a
         * TextView, or the casts throw.
         */
        public ActivityViewHolder(View view) {
            super(view);
            app_common_list_layout = (FrameLayout) view.findViewById(R.id.app_common_list_layout);
            app_common_tv_title = (TextView) view.findViewById(R.id.app_common_tv_title);
        }
    }

}
