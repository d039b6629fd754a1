/*
 * Shows a student's course results in a RecyclerView, one row per entry, with the course and date
 * in the title, a name line and a result line. onBindViewHolder fills each row from list and tags
 * the row's layout with the position as text. One click listener, shared by all rows, reads that
 * tag back.
 */
package app.syrator.school.student.adapter.user.score;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppStuScoreEntity;
import app.syrator.school.student.R;

import java.util.List;

public class UserStuScoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so getItemCount and binding read the list's current contents.
     */
    private List<AppStuScoreEntity.DataBean> list;

    /**
     * Holds one row's views, looked up once when the holder is made.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_common_items_layout;
        TextView
                app_common_title_tv,
                app_common_summary_tv_1,
                app_common_summary_tv_2,
                app_common_summary_tv_3
                ;
        public ActivityViewHolder(View convertView) {
            super(convertView);
            app_common_items_layout = (FrameLayout)convertView.findViewById(R.id.app_common_items_layout);
            app_common_title_tv = (TextView)convertView.findViewById(R.id.app_common_title_tv);
            app_common_summary_tv_1 = (TextView)convertView.findViewById(R.id.app_common_summary_tv_1);
            app_common_summary_tv_2 = (TextView)convertView.findViewById(R.id.app_common_summary_tv_2);
            app_common_summary_tv_3 = (TextView)convertView.findViewById(R.id.app_common_summary_tv_3);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position text set in onBindViewHolder, for example "4" for the fifth
            // row.
            String tag = v.getTag().toString();
            Integer.parseInt(tag);
        }
    };

    public UserStuScoreRecyclerAdapter(Activity activity, List<AppStuScoreEntity.DataBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses one layout.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_stu_score_model_items,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder= (ActivityViewHolder) holder;
        // The title puts the date in brackets after the course id, so course "C1" with date "D"
        // reads "C1(D)".
        viewHolder.app_common_title_tv.setText(list.get(position).getLearningcourse_id()+"("+list.get(position).getDate()+")");
        viewHolder.app_common_summary_tv_1.setText(list.get(position).getName());
        viewHolder.app_common_summary_tv_2.setText(list.get(position).getResults());
        // The tag carries the position as text and is rewritten on each bind so it follows the
        // row.
        viewHolder.app_common_items_layout.setTag(position+"");
        viewHolder.app_common_items_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a separate view type, so RecyclerView keeps holders per position
        // instead of reusing them across rows.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, so an empty list shows no rows.
        return list.size();
    }
}
