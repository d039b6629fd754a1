/*
 * Shows a class's student roster in a RecyclerView, one row per entry in the list it is given. The
 * constructor keeps the hosting Activity and the caller's list. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder fills each holder's name, phone and avatar views from the entry
 * at that position. The list is read live on every bind and count, so the caller must use the
 * adapter's notify methods after changing it. Each row layout carries its position as a string
 * tag, and one shared click listener reads that tag back.
 */
package app.syrator.school.student.adapter.user.cls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppUserClassEntity;
import app.syrator.school.common.util.ImageLoaderUtil;
import app.syrator.school.student.R;

import java.util.List;

public class UserClsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity activity;

    /**
     * Held by reference and not copied, so getItemCount and onBindViewHolder always see the
     * caller's current contents.
     */
    private List<AppUserClassEntity.DataBean.StudentlistBean> list;

    public UserClsRecyclerAdapter(Activity activity, List<AppUserClassEntity.DataBean.StudentlistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list ;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_class_people_model_items,     parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
        activityViewHolder.app_user_class_about_people_name_tv.setText(list.get(position).getName());
        activityViewHolder.app_user_class_about_people_phone_tv.setText(list.get(position).getTel());


        // The avatar comes from the entry's header URL, with the default head mipmap passed as the
        // fallback image.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity,list.get(position).getHeader(),
                activityViewHolder.app_user_class_about_people_img,
                360, R.mipmap.app_defaul_user_head);

        // The tag is reset on every bind, so a recycled view never keeps an older index. For
        // example, row 3 is tagged "3" and parses back to 3 in the click listener.
        activityViewHolder.app_user_class_about_people_layout.setTag(position+"");
        activityViewHolder.app_user_class_about_people_layout.setOnClickListener(layoutOnClickListener);

    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position and never swaps holders between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        LinearLayout          app_user_class_about_people_layout ;
        TextView              app_user_class_about_people_name_tv ;
        TextView              app_user_class_about_people_phone_tv ;
        TextView              app_user_class_about_people_id_tv ;
        ImageView             app_user_class_about_people_img ;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_user_class_about_people_layout =(LinearLayout)
                    itemView.findViewById(R.id.app_user_class_about_people_layout);
            app_user_class_about_people_name_tv =(TextView)
                    itemView.findViewById(R.id.app_user_class_about_people_name_tv);
            app_user_class_about_people_phone_tv =(TextView)
                    itemView.findViewById(R.id.app_user_class_about_people_phone_tv);
            app_user_class_about_people_id_tv =(TextView)
                    itemView.findViewById(R.id.app_user_class_about_people_id_tv);
            app_user_class_about_people_img =(ImageView)
                    itemView.findViewById(R.id.app_user_class_about_people_img);


        }
    }
    /**
     * One listener instance serves all rows; it recovers the row index from the tag set in
     * onBindViewHolder.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int  pos = Integer.parseInt(v.getTag().toString());
        }
    };
}
