/*
 * Shows a roster of students in a RecyclerView, each row with a name, a phone number, a job text
 * and a round avatar. onCreateViewHolder inflates one row layout. onBindViewHolder fills that
 * layout from the list entry at the given position and tags the row with the position as a string.
 * A single click listener shared by all rows reads that tag back.
 */
package app.syrator.school.student.adapter.user.room;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppUserRoomEntity;
import app.syrator.school.common.util.ImageLoaderUtil;
import app.syrator.school.student.R;

import java.util.List;

public class UserRoomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Kept by reference, so getItemCount and binding see whatever the caller has since put in the
     * list.
     */
    private List<AppUserRoomEntity.DataBean.StudentlistBean> list;

    /**
     * Holds one row's views, found once when the holder is created.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_user_class_about_people_layout;
        TextView
                app_user_class_about_people_name_tv,
                app_user_class_about_people_phone_tv,
                app_user_class_about_people_id_tv
                ;
        ImageView app_user_class_about_people_img;
        public ActivityViewHolder(View convertView) {
            super(convertView);
            app_user_class_about_people_layout = (LinearLayout)convertView.findViewById(R.id.app_user_class_about_people_layout);
            app_user_class_about_people_name_tv = (TextView)convertView.findViewById(R.id.app_user_class_about_people_name_tv);
            app_user_class_about_people_phone_tv = (TextView)convertView.findViewById(R.id.app_user_class_about_people_phone_tv);
            app_user_class_about_people_id_tv = (TextView)convertView.findViewById(R.id.app_user_class_about_people_id_tv);
            app_user_class_about_people_img = (ImageView)convertView.findViewById(R.id.app_user_class_about_people_img);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position string written by onBindViewHolder, such as "0" for the
            // first student.
            String tag = v.getTag().toString();
            Integer.parseInt(tag);
        }
    };

    public UserRoomRecyclerAdapter(Activity activity, List<AppUserRoomEntity.DataBean.StudentlistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_class_people_model_items,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder= (ActivityViewHolder) holder;
        viewHolder.app_user_class_about_people_name_tv.setText(list.get(position).getName());
        viewHolder.app_user_class_about_people_phone_tv.setText(list.get(position).getTel());
        // The third text view shows the job field.
        viewHolder.app_user_class_about_people_id_tv.setText(list.get(position).getJob());
        // The avatar comes from the header URL, and the default head drawable from mipmap is
        // passed to ImageLoaderUtil along with it.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getHeader(),
                viewHolder.app_user_class_about_people_img,
                360, R.mipmap.app_defaul_user_head);
        // The tag is rewritten on every bind so it tracks the row's current position; position 2,
        // for example, becomes "2".
        viewHolder.app_user_class_about_people_layout.setTag(position+"");
        viewHolder.app_user_class_about_people_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so an empty list shows no rows.
        return list.size();
    }
}
