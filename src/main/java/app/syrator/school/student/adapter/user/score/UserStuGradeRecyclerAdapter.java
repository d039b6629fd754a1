/*
 * Lists grade groups by name in a RecyclerView and opens StuScoreListAcitvity for the one the user
 * taps. onBindViewHolder writes each row's position as a string tag. The shared click listener
 * parses that tag back, looks up the entry and passes the entry's id as the ITEM_ID extra.
 */
package app.syrator.school.student.adapter.user.score;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppStuGradeEntity;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.user.score.StuScoreListAcitvity;

import java.util.List;

public class UserStuGradeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, and tap lookups read this same list, so its order must still match the
     * positions that were last bound.
     */
    private List<AppStuGradeEntity.DataBean> list;

    /**
     * Holds one row's layout and title view, found once when the holder is created.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_common_list_layout;
        TextView
                app_common_tv_title
                ;
        public ActivityViewHolder(View convertView) {
            super(convertView);
            app_common_list_layout = (FrameLayout)convertView.findViewById(R.id.app_common_list_layout);
            app_common_tv_title = (TextView)convertView.findViewById(R.id.app_common_tv_title);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getTag().toString();

            // The tag holds the bound position, so "1" maps to list.get(1). Nothing here catches
            // NumberFormatException, so a non-numeric tag throws out of onClick.
            int pos = Integer.parseInt(tag);
            Intent intent = new Intent(activity, StuScoreListAcitvity.class);
            intent.putExtra("ITEM_ID",list.get(pos).getId());
            activity.startActivity(intent);

        }
    };

    public UserStuGradeRecyclerAdapter(Activity activity, List<AppStuGradeEntity.DataBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is unused, so every row shares one layout.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_stu_grade_model_items,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder= (ActivityViewHolder) holder;
        viewHolder.app_common_tv_title.setText(list.get(position).getName());
        // The position is stored as text for the listener and refreshed on each bind.
        viewHolder.app_common_list_layout.setTag(position+"");
        viewHolder.app_common_list_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type per position, so a holder is bound only for the position it was
        // created for.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows nothing.
        return list.size();
    }
}
