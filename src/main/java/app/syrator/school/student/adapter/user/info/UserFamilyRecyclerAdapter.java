/*
 * Lists a user's family members in a RecyclerView and lets each row be edited or deleted.
 * onBindViewHolder fills the title and five summary views from the entry at that position, and
 * tags both the row layout and its delete button with the position string. A row click copies the
 * entry's fields into an Intent for UserFamilyUpdateAcitvity. A delete click posts the entry's id
 * to the remote service; when the request ends, it hands the position back through
 * CommonRecyclerCallBack. Removing the row from the list is left to the caller.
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
import app.syrator.school.common.entity.AppUserFamilyEntity;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.user.UserFamilyUpdateAcitvity;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFamilyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity activity;
    private CommonRecyclerCallBack commonRecyclerCallBack ;
    /**
     * Held by reference, so the caller's edits show up only after a notify call on this adapter.
     */
    private List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list;

    public UserFamilyRecyclerAdapter(Activity activity, List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list,
                                     CommonRecyclerCallBack commonRecyclerCallBack) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list ;
        this.commonRecyclerCallBack = commonRecyclerCallBack ;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_family_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
        // Relation and name are joined by two carriage-return characters, so the relation comes
        // first and the name second in a single title view.
        activityViewHolder.app_common_title_tv.setText(list.get(position).getRelation()+"\r\r"+
                list.get(position).getName());

        activityViewHolder.app_common_summary_tv_1.setText("身份证:"+list.get(position).getPersonidcode());
        activityViewHolder.app_common_summary_tv_2.setText("电话:"+ list.get(position).getMobilenumber());
        // getLiveatcompany must not be null. Only the exact string "1" selects the yes label; any
        // other value, such as "0" or "", shows the no label.
        if (list.get(position).getLiveatcompany().equals("1"))
            activityViewHolder.app_common_summary_tv_3.setText("是否住校  是");
        else
            activityViewHolder.app_common_summary_tv_3.setText("是否住校  否");
        activityViewHolder.app_common_summary_tv_4.setText("类型:"+ list.get(position).getFamilymembertype());
        activityViewHolder.app_common_summary_tv_5.setText("住址:"+ list.get(position).getAddress());

        // Both the row and its delete button carry the same position string, so the two listeners
        // resolve the same entry.
        activityViewHolder.app_user_family_layout.setTag(position+"");
        activityViewHolder.app_user_family_layout.setOnClickListener(layoutOnClickListener);

        activityViewHolder.app_user_family_del_btn.setTag(position+"");
        activityViewHolder.app_user_family_del_btn.setOnClickListener(delClick);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Posts a body holding only the id, with headers carrying a fixed service code and the userid
     * read from shared preferences. onFailure and onResponse both call onItemDel with the same pos
     * and key. The callback therefore fires once per request whatever the outcome, and the
     * response body is only logged.
     */
    private void delListData(final String id , final int pos , final int key) {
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
                // If reading the body throws, the IOException leaves onResponse before onItemDel
                // is reached.
                String json = response.body().string();
                XLog.e(json);
                commonRecyclerCallBack.onItemDel(pos , key);
            }
        });
    }

    /**
     * A distinct view type per position keeps each holder bound to a single row.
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
        TextView app_common_summary_tv_4 ;
        TextView app_common_summary_tv_5 ;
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
            app_common_summary_tv_4 = (TextView)
                    itemView.findViewById(R.id.app_common_summary_tv_4);
            app_common_summary_tv_5 = (TextView)
                    itemView.findViewById(R.id.app_common_summary_tv_5);
            app_user_family_del_btn = (Button)
                    itemView.findViewById(R.id.app_user_family_del_btn);
        }
    }
    /**
     * Reads the index from the row's tag and passes each editable field as an extra. The relation
     * goes out both as ITEM_VALUE_6 and as ITEM_VALUE_SELECT_1, and the live-at-school value both
     * raw and as ITEM_VALUE_SELECT_3.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int  pos = Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent(activity, UserFamilyUpdateAcitvity.class);
            intent.putExtra("ITEM_ID",list.get(pos).getId());
            intent.putExtra("ITEM_VALUE_1",list.get(pos).getName());
            intent.putExtra("ITEM_VALUE_2",list.get(pos).getMobilenumber());
            intent.putExtra("ITEM_VALUE_3",list.get(pos).getAddress());
            intent.putExtra("ITEM_VALUE_4",list.get(pos).getPersonidcode());
            intent.putExtra("ITEM_VALUE_5",list.get(pos).getLiveatcompany());
            intent.putExtra("ITEM_VALUE_6",list.get(pos).getRelation());

            intent.putExtra("ITEM_VALUE_SELECT_1",list.get(pos).getRelation());
            intent.putExtra("ITEM_VALUE_SELECT_2",list.get(pos).getFamilymembertype());
            // Concatenating "" forces a String extra; a null value would become the text "null".
            intent.putExtra("ITEM_VALUE_SELECT_3",list.get(pos).getLiveatcompany()+"");

            activity.startActivity(intent);
        }
    };

    /**
     * The row position is used for both pos and key, so deleting row 2 leads to onItemDel(2, 2)
     * once the request ends.
     */
    private View.OnClickListener delClick= new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int  pos = Integer.parseInt(v.getTag().toString());
            delListData(list.get(pos).getId() ,pos , pos) ;
        }
    };
}
