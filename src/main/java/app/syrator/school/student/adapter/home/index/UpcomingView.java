/*
 * Renders the home page's upcoming list from the msg2 entries of the item's home-index data into a
 * LinearLayout held by an UpcomingViewHolder. initView clears that container, then adds either one
 * empty-state view or one inflated row per entry. Each row stores its index as a view tag, and the
 * shared click listener reads the tag back to pick the entry and open a detail screen with its
 * jump id. The constructor must run first, since initView, createView and the listener all read
 * the activity, holder and item fields it sets.
 */
package app.syrator.school.student.adapter.home.index;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppDefaultListEntity;
import app.syrator.school.common.entity.AppHomeIndexEntity;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.cls.SubDetailAcitvity;
import app.syrator.school.student.activity.work.WorkApplyAcitvity;

public class UpcomingView {

    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.UpcomingViewHolder holder;
    private AppDefaultListEntity item;

    /**
     * 构造函数
     *
     * @param activity
     * @param position
     */
    public UpcomingView(Activity activity, int position, RecyclerView.ViewHolder holder, AppDefaultListEntity item) {
        super();
        this.activity = activity;
        this.position = position;
        // The holder must be an AppCommonRecyclerAdapter.UpcomingViewHolder; any other ViewHolder
        // type makes this cast throw a ClassCastException.
        this.holder = (AppCommonRecyclerAdapter.UpcomingViewHolder) holder;
        this.item = item;
    }

    private SparseArray<View> listView = null;

    /**
     * 初始化数据
     */
    public void initView() {
        // Clearing first keeps rows from an earlier bind of a reused holder from piling up under
        // the new ones.
        holder.app_home_index_upcoming_list_layout.removeAllViews();
        try {
            if (item.getAppHomeIndexEntity().getData().getMsg2().size() == 0) {
                holder.app_home_index_upcoming_list_layout.addView(createEmptyView());
                return;
            }

            // 创建列表
            for (int i = 0; i < item.getAppHomeIndexEntity().getData().getMsg2().size(); i++) {
                holder.app_home_index_upcoming_list_layout.addView(createView(i, item.getAppHomeIndexEntity().getData().getMsg2().size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建空数据
     *
     * @return
     */
    private View createEmptyView() {
        return activity.getLayoutInflater().inflate(R.layout.app_common_empty_model_items, null);
    }

    /**
     * 创建元素
     *
     * @param position
     * @return
     */
    private View createView(int position, int size) {
        // Rows are inflated with no parent, so the layout's own root parameters are not applied.
        // These full-width, wrap-height params are set on the row instead, with margins of 15 on
        // the sides and 10 above and below, each passed through SystemUtils.dip2px.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(SystemUtils.dip2px(activity, 15), SystemUtils.dip2px(activity, 10), SystemUtils.dip2px(activity, 15), SystemUtils.dip2px(activity, 10));

        View rootView = activity.getLayoutInflater().inflate(R.layout.app_home_index_upcoming_model_items, null);
        FrameLayout app_home_index_upcomming_layout = (FrameLayout) rootView.findViewById(R.id.app_home_index_upcomming_layout);
        TextView app_home_index_upcomming_title_tv = (TextView) rootView.findViewById(R.id.app_home_index_upcomming_title_tv);
        TextView app_home_index_upcomming_summary_tv = (TextView) rootView.findViewById(R.id.app_home_index_upcomming_summary_tv);
        TextView app_home_index_upcomming_time_tv = (TextView) rootView.findViewById(R.id.app_home_index_upcomming_time_tv);
        // The title line joins the entry's title and time with a carriage return, and the time is
        // also set in its own TextView below.
        app_home_index_upcomming_title_tv.setText(item.getAppHomeIndexEntity().getData().getMsg2().get(position).getTitle() + "\r" + item.getAppHomeIndexEntity().getData().getMsg2().get(position).getTime());
        app_home_index_upcomming_summary_tv.setText(item.getAppHomeIndexEntity().getData().getMsg2().get(position).getSummary());
        app_home_index_upcomming_time_tv.setText(item.getAppHomeIndexEntity().getData().getMsg2().get(position).getTime());
        // The index is stored as an Integer; onClick turns it back into an int through toString
        // and parseInt to look the entry up again.
        rootView.setTag(position);
        rootView.setOnClickListener(layoutOnClickListener);
        rootView.setLayoutParams(linearParams);
        return rootView;
    }

    /**
     * 注册点击事件
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
            // Only the category "timeTables" opens SubDetailAcitvity; every other category opens
            // WorkApplyAcitvity, and both receive the entry's jump id as ITEM_ID.
            if (item.getAppHomeIndexEntity().getData().getMsg2().get(position).getTodolistcategory().equals("timeTables")) {
                Intent intent = new Intent(activity, SubDetailAcitvity.class);
                intent.putExtra("ITEM_ID", item.getAppHomeIndexEntity().getData().getMsg2().get(position).getJump_id());
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, WorkApplyAcitvity.class);
                intent.putExtra("ITEM_ID", item.getAppHomeIndexEntity().getData().getMsg2().get(position).getJump_id());
                activity.startActivity(intent);
            }
        }
    };
}
