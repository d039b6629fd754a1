/*
 * Adapts a list of notice messages to a RecyclerView, showing each message's department, time and
 * title in one row layout. All rows share a single click listener. Binding tags each row's layout
 * with its position as a string, and a click parses that tag, looks the message up in the list,
 * and hands its url to IntentToActivity.doIntentToUrl with an empty post map.
 */
package app.syrator.school.student.adapter.home.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppNoticEntity;
import app.syrator.school.student.R;
import app.syrator.school.student.base.IntentToActivity;

import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView适配器
 *
 */
public class NoticRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<AppNoticEntity.DataBean.MessagelistBean> list;
    private Activity activity;

    /**
     * The list is kept by reference, so getItemCount and clicks see whatever the list holds at the
     * moment they run.
     */
    public NoticRecyclerAdapter(Activity activity, List<AppNoticEntity.DataBean.MessagelistBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_msg_notic_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder tagHolder = (ActivityViewHolder) holder;
        // The department goes into the title TextView, and the message's own title goes into the
        // summary TextView.
        tagHolder.app_home_index_msg_notic_title_tv.setText(list.get(position).getDept());
        tagHolder.app_home_index_msg_notic_time_tv.setText(list.get(position).getTime());
        tagHolder.app_home_index_msg_notic_summary_tv.setText(list.get(position).getTitle());
        tagHolder.app_home_index_msg_notic_layout.setTag(position + "");
        tagHolder.app_home_index_msg_notic_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * 注册点击事件
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position comes from the tag set at bind time, and it indexes the list as it
            // stands when the row is clicked.
            int position = Integer.parseInt(view.getTag().toString());
            // The map is left empty, so the url is the only data passed on.
            HashMap<String, String> postData = new HashMap<String, String>();
            IntentToActivity.doIntentToUrl(activity, list.get(position).getUrl(), postData);
        }
    };

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * 整个布局
         */
        FrameLayout app_home_index_msg_notic_layout;
        /**
         * 样式标题
         */
        TextView app_home_index_msg_notic_title_tv;
        TextView app_home_index_msg_notic_time_tv;
        TextView app_home_index_msg_notic_summary_tv;

        public ActivityViewHolder(View view) {
            super(view);
            app_home_index_msg_notic_layout = (FrameLayout) view.findViewById(R.id.app_home_index_msg_notic_layout);
            app_home_index_msg_notic_title_tv = (TextView) view.findViewById(R.id.app_home_index_msg_notic_title_tv);
            app_home_index_msg_notic_time_tv = (TextView) view.findViewById(R.id.app_home_index_msg_notic_time_tv);
            app_home_index_msg_notic_summary_tv = (TextView) view.findViewById(R.id.app_home_index_msg_notic_summary_tv);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView reuses a holder only for the
        // same position. onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }
}
