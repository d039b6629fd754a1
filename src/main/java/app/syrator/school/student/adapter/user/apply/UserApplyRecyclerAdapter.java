/*
 * Lists a user's submitted applications, showing each one's summary, its status text and an icon
 * chosen from that status, and opens the detail screen when a row is tapped. onCreateViewHolder
 * inflates the row layout, and ActivityViewHolder caches its four views. onBindViewHolder fills
 * those views and tags the row layout with its position. The shared layoutOnClickListener reads
 * that tag back to find the entry and passes its id to WorkApplyAcitvity under the ITEM_ID key.
 * The list from the constructor is kept by reference and also backs getItemCount.
 */
package app.syrator.school.student.adapter.user.apply;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppUserApplyEntity;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.work.WorkApplyAcitvity;

import java.util.List;

public class UserApplyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppUserApplyEntity.DataBean.MessagelistBean> list;

    public UserApplyRecyclerAdapter(Activity activity, List<AppUserApplyEntity.DataBean.MessagelistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    /**
     * One listener serves all rows, and the tag identifies the row: for a row bound at position 4,
     * the tag "4" parses back to 4 and list.get(4) supplies the id.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position=Integer.parseInt(view.getTag().toString());
            Intent intent = new Intent(activity, WorkApplyAcitvity.class);
            intent.putExtra("ITEM_ID", list.get(position).getId());
            activity.startActivity(intent);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_index_apply_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ActivityViewHolder) viewHolder).app_home_index_upcomming_title_tv.setText(list.get(position).getSummary());
        ((ActivityViewHolder) viewHolder).app_home_index_upcomming_summary_tv.setText(list.get(position).getStatus());
        // Only a status exactly equal to this literal gets the unpass icon; any other text,
        // including an empty string, gets the pass icon. The status must be non-null, or the
        // equals call throws.
        if (list.get(position).getStatus().equals("等待审核")) {
            ((ActivityViewHolder) viewHolder).app_work_apply_img_type.setImageResource(R.mipmap.app_common_unpass_icon);
        } else {
            ((ActivityViewHolder) viewHolder).app_work_apply_img_type.setImageResource(R.mipmap.app_common_pass_icon);
        }
        ((ActivityViewHolder) viewHolder).app_home_index_upcomming_layout.setTag(position + "");
        ((ActivityViewHolder) viewHolder).app_home_index_upcomming_layout.setOnClickListener(layoutOnClickListener);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_home_index_upcomming_layout;
        TextView app_home_index_upcomming_title_tv;
        TextView app_home_index_upcomming_summary_tv;
        ImageView app_work_apply_img_type;

        public ActivityViewHolder(View view) {
            super(view);
            app_home_index_upcomming_layout = (FrameLayout) view.findViewById(R.id.app_home_index_upcomming_layout);
            app_home_index_upcomming_title_tv = (TextView) view.findViewById(R.id.app_home_index_upcomming_title_tv);
            app_home_index_upcomming_summary_tv = (TextView) view.findViewById(R.id.app_home_index_upcomming_summary_tv);
            app_work_apply_img_type = (ImageView) view.findViewById(R.id.app_work_apply_img_type);
        }
    }

}
