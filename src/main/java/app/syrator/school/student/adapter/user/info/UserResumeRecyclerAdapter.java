/*
 * Lists a user's past schooling in a RecyclerView, with edit and delete actions on each row.
 * onBindViewHolder shows the experience as the title and the study dates, school and moved-along
 * flag as labelled summaries. It tags the row layout and delete button with the position string. A
 * row click turns the entry back into the form values UserResumeUpdateAcitvity expects, splitting
 * the study period into start and end. A delete click posts the id and reports the position
 * through CommonRecyclerCallBack when the request ends.
 */
package app.syrator.school.student.adapter.user.info;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppUserResumeEntity;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.user.info.UserResumeUpdateAcitvity;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserResumeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity activity;
    private CommonRecyclerCallBack commonRecyclerCallBack ;
    /**
     * Read live on each bind and count; the caller owns it and must notify the adapter after
     * changing it.
     */
    private List<AppUserResumeEntity.DataBean.ExplistBean> list;

    public UserResumeRecyclerAdapter(Activity activity, List<AppUserResumeEntity.DataBean.ExplistBean> list ,CommonRecyclerCallBack commonRecyclerCallBack) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list ;
        this.commonRecyclerCallBack = commonRecyclerCallBack ;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_resume_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;

        activityViewHolder.app_common_title_tv.setText(list.get(position).getExperience());
        activityViewHolder.app_common_summary_tv_1.setText("就读日期:"+ list.get(position).getStudydata());

        activityViewHolder.app_common_summary_tv_2.setText("就读学校:"+ list.get(position).getSchool());
        // The move value is shown as stored, while the edit screen receives it converted to "1" or
        // "0".
        activityViewHolder.app_common_summary_tv_3.setText("是否随迁:"+ list.get(position).getMove());

        activityViewHolder.app_user_family_layout.setTag(position+"");
        activityViewHolder.app_user_family_layout.setOnClickListener(layoutOnClickListener);

        // Both tags hold the same index, so the row click and the delete act on the same entry.
        activityViewHolder.app_user_family_del_btn.setTag(position+"");
        activityViewHolder.app_user_family_del_btn.setOnClickListener(delClick);

    }
    /**
     * Sends the same kind of request as the family adapter: the id in the body, plus the fixed
     * service code and the stored userid as headers. onFailure and onResponse both end in
     * onItemDel(pos, key), so the caller hears back once per request whatever the result.
     */
    private void delListData(final String id, final int pos , final int key) {
        Map<String, String> map = new HashMap<>();
        map.put("id",id);

        Map<String, String> headMap = new HashMap<>();
        headMap.put("servicecode", "ST002001005108");
        headMap.put("userid", SystemUtils.getSharedPreferences(activity,"userid"));

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        String url = "http://203.0.113.10:8089/dispatch/";
        okHttp3Utlis.postOkhttpForHead(url, map,headMap,new okhttp3.Callback() {

            public void onFailure(okhttp3.Call call, IOException e) {
                XLog.e(e.toString());
                commonRecyclerCallBack.onItemDel(pos , key);
            }

            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // An IOException while reading the body skips the onItemDel call below.
                String json = response.body().string();
                XLog.e(json);
                commonRecyclerCallBack.onItemDel(pos , key);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Giving each position its own view type means holders are never shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        FrameLayout app_user_family_layout ;
        TextView app_common_title_tv ;
        TextView app_common_summary_tv_1 ;
        TextView app_common_summary_tv_2 ;
        TextView app_common_summary_tv_3 ;
        Button   app_user_family_del_btn ;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_user_family_layout = (FrameLayout)
                    itemView.findViewById(R.id.app_user_family_layout);
            app_common_title_tv = (TextView)
                    itemView.findViewById(R.id.app_common_title_tv);
            app_common_summary_tv_1 = (TextView)
                    itemView.findViewById(R.id.app_common_summary_tv_1);
            app_common_summary_tv_2 = (TextView)
                    itemView.findViewById(R.id.app_common_summary_tv_2);
            app_common_summary_tv_3 = (TextView)
                    itemView.findViewById(R.id.app_common_summary_tv_3);
            app_user_family_del_btn = (Button)
                    itemView.findViewById(R.id.app_user_family_del_btn);
        }
    }
    /**
     * Rebuilds the edit form from the tagged row, converting the displayed values back into the
     * raw form values the update screen receives.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int  pos = Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent(activity, UserResumeUpdateAcitvity.class);
            intent.putExtra("ITEM_ID",list.get(pos).getId());
            intent.putExtra("ITEM_VALUE_1",list.get(pos).getExperience());
            // Only the exact string 是 maps to "1"; any other text maps to "0", and a null move
            // value would throw here.
            if (list.get(pos).getMove().equals("是"))
                intent.putExtra("ITEM_VALUE_4","1");
            else
                intent.putExtra("ITEM_VALUE_4","0");

            intent.putExtra("ITEM_VALUE_5",list.get(pos).getSchool());
            String[] dateInfo = null ;
            try {
                // study period is stored as "start~end"
                dateInfo = list.get(pos).getStudydata().split("~");
                intent.putExtra("ITEM_VALUE_2",dateInfo[0]);
                intent.putExtra("ITEM_VALUE_3",dateInfo[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.startActivity(intent);
        }
    };

    /**
     * Passes the row index as both pos and key to delListData, so row 0 reports onItemDel(0, 0).
     */
    private View.OnClickListener delClick= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int  pos = Integer.parseInt(v.getTag().toString());
            delListData(list.get(pos).getId(), pos ,pos ) ;
        }
    };
}
