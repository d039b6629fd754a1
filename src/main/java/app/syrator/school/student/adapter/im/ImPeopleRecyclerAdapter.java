/*
 * Lists contacts by name and lets the user pick one to chat with. Each row stores its position as
 * a string tag, and a single shared click listener parses that tag back to find the list entry.
 * Tapping a row opens ImAcitvity with that contact's id, name and session. It also broadcasts the
 * same data under an add action, then finishes the current activity.
 */
package app.syrator.school.student.adapter.im;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppImPeopleEntity;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.im.ImAcitvity;

import java.util.List;

public class ImPeopleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    /**
     * Held by reference from the caller; the click listener indexes it later, so it must not
     * shrink between a bind and a tap.
     */
    private List<AppImPeopleEntity.DataBean> list;

    public ImPeopleRecyclerAdapter(Activity activity, List<AppImPeopleEntity.DataBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_user_class_about_people_layout;
        TextView app_user_class_about_people_name_tv;

        ImageView app_user_class_about_people_img;
        TextView app_user_class_about_people_img_tv;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_user_class_about_people_layout = (LinearLayout) itemView.findViewById(R.id.app_user_class_about_people_layout);
            app_user_class_about_people_name_tv = (TextView) itemView.findViewById(R.id.app_user_class_about_people_name_tv);

            app_user_class_about_people_img = (ImageView) itemView.findViewById(R.id.app_user_class_about_people_img);
            app_user_class_about_people_img_tv = (TextView) itemView.findViewById(R.id.app_user_class_about_people_img_tv);

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_im_people_model_items, parent,
                false));
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never hands one
     * row's holder to another position; onCreateViewHolder ignores the type and always inflates
     * the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        // The same name fills both the name label and the text beside the image.
        String name = list.get(position).getName();
        //设置名称颜色
        viewHolder.app_user_class_about_people_name_tv.
                setTextColor(activity.getResources().getColor(R.color.app_common_font_color));

        viewHolder.app_user_class_about_people_name_tv.setText(name);
        viewHolder.app_user_class_about_people_img_tv.setText(name);

        // The position is stored as a string, for example 3 becomes "3", and onClick turns it back
        // into an int with Integer.parseInt.
        viewHolder.app_user_class_about_people_layout.setTag(position + "");
        viewHolder.app_user_class_about_people_layout.setOnClickListener(layoutOnClickListener);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set at the last bind, so it indexes the list as it stood then.
            int position = Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent();
            intent.setClass(activity, ImAcitvity.class);
            intent.putExtra("id",list.get(position).getId());//id
            intent.putExtra("name",list.get(position).getName());//名称
            intent.putExtra("talk",list.get(position).getSalksession());//会话
            intent.putExtra("pic","");//img

            // The string "1" is sent under "tag" in both the activity intent and the broadcast.
            intent.putExtra("tag","1");
            activity.startActivity(intent);

            //发广播
            Intent broadcast= new Intent();
            // Carries the same contact extras as the activity intent plus action "add", and
            // reaches any receiver registered for this action string.
            broadcast.setAction("app.syrator.school.student.im.add");
            broadcast.putExtra("action", "add");
            broadcast.putExtra("id",list.get(position).getId());//id
            broadcast.putExtra("name",list.get(position).getName());//名称
            broadcast.putExtra("talk",list.get(position).getSalksession());//会话
            broadcast.putExtra("pic","");//img
            broadcast.putExtra("tag","1");
            activity.sendBroadcast(broadcast);

            // Finishing after startActivity removes this picker from the back stack, so pressing
            // back in the chat does not return here.
            activity.finish();//把自己结束掉

        }
    };
}
