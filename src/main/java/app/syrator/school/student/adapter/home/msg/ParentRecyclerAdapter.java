/*
 * Adapts a list of AppImClassDao chat records to a RecyclerView, showing name, time and content in
 * each row. The name also fills the avatar text, and the type marker is hidden. Binding tags each
 * row's layout with its position as a string. The shared click listener parses that tag, reads the
 * matching record, and starts ImAcitvity with the contact's user id, name and picture.
 */
package app.syrator.school.student.adapter.home.msg;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.dao.AppImClassDao;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.im.ImAcitvity;

import java.util.List;

/**
 * RecyclerView适配器
 *
 */
public class ParentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<AppImClassDao> list;
    private Activity activity;

    /**
     * The list is kept by reference, so the item count and clicks follow later changes made to
     * that same list.
     */
    public ParentRecyclerAdapter(Activity activity, List<AppImClassDao> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_msg_parent_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder tagHolder = (ActivityViewHolder) holder;
        tagHolder.app_home_index_msg_parent_name_tv.setText(list.get(position).getName());

        tagHolder.app_home_index_msg_parent_time_tv.setText(list.get(position).getTime());
        tagHolder.app_home_index_msg_parent_content_tv.setText(list.get(position).getContent());
        // The avatar TextView shows the full name and is refreshed on every bind, together with
        // the name line.
        tagHolder.app_common_people_img_tv.setText(list.get(position).getName());
        // The type marker is hidden on every bind, so no row of this list shows it.
        tagHolder.app_home_index_msg_parent_img_type.setVisibility(View.GONE);
        tagHolder.app_home_index_msg_parent_layout.setTag(position + "");
        tagHolder.app_home_index_msg_parent_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * 注册点击事件
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the position as a string set in onBindViewHolder; it indexes the list
            // as it stands at click time.
            int position = Integer.parseInt(view.getTag().toString());
            Intent intent = new Intent();
            intent.setClass(activity, ImAcitvity.class);
            // The "id" and "talk" extras both carry the same user id.
            intent.putExtra("id", list.get(position).getUser_id());
            intent.putExtra("talk", list.get(position).getUser_id());
            intent.putExtra("name", list.get(position).getName());
            intent.putExtra("pic", list.get(position).getPic());
            // The "tag" extra is always the string "2" for chats opened from this list.
            intent.putExtra("tag", "2");
            activity.startActivity(intent);
        }
    };

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * 整个布局
         */
        FrameLayout app_home_index_msg_parent_layout;
        /**
         * 样式标题
         */
        TextView app_home_index_msg_parent_name_tv;
        TextView app_home_index_msg_parent_time_tv;
        TextView app_home_index_msg_parent_content_tv;
        /**
         * 头像图片
         */
        ImageView app_home_index_msg_parent_img_pic;
        /**
         * 标记图片
         */
        ImageView app_home_index_msg_parent_img_type;
        /**
         * 名称
         */
        TextView app_common_people_img_tv;

        /**
         * Each view is looked up once per holder, so binding only sets values on these cached
         * references.
         */
        public ActivityViewHolder(View view) {
            super(view);
            app_home_index_msg_parent_layout = (FrameLayout) view.findViewById(R.id.app_home_index_msg_parent_layout);
            app_home_index_msg_parent_name_tv = (TextView) view.findViewById(R.id.app_home_index_msg_parent_name_tv);
            app_home_index_msg_parent_content_tv = (TextView) view.findViewById(R.id.app_home_index_msg_parent_content_tv);
            app_home_index_msg_parent_time_tv = (TextView) view.findViewById(R.id.app_home_index_msg_parent_time_tv);

            app_home_index_msg_parent_img_pic = (ImageView) view.findViewById(R.id.app_home_index_msg_parent_img_pic);
            app_home_index_msg_parent_img_type = (ImageView) view.findViewById(R.id.app_home_index_msg_parent_img_type);
            app_common_people_img_tv = (TextView) view.findViewById(R.id.app_common_people_img_tv);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is reused only for the same
        // position, while onCreateViewHolder ignores the type and inflates one layout for all.
        return position;
    }
}
