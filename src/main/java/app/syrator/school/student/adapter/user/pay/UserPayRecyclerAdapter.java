/*
 * Shows payment records in a RecyclerView, one card per record with the pay item, the time, the
 * payment way and amount, the receipt number and an optional thumbnail of the first receipt
 * picture. onBindViewHolder fills each card and stores the row's position as a string tag on the
 * card. One click listener, shared by all cards, reads that tag back to find the record. Tapping a
 * card that has pictures opens ShowImageAcitvity with the first picture's path; tapping a card
 * without pictures does nothing.
 */
package app.syrator.school.student.adapter.user.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppUserPayEntity;
import app.syrator.school.common.util.ImageLoaderUtil;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.image.ShowImageAcitvity;

import java.util.List;

public class UserPayRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so the caller's later changes to the list show up once the
     * adapter is notified; every position RecyclerView passes in indexes into this list.
     */
    private List<AppUserPayEntity.DataBean.ListBean> list;

    /**
     * Caches one card's views so that binding does not repeat the findViewById lookups.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_user_pay_layout;
        TextView
                app_common_title_tv,
                app_common_summary_tv_1,
                app_common_summary_tv_2,
                app_common_summary_tv_3
                ;
        ImageView
                app_common_img_1
                ;
        public ActivityViewHolder(View convertView) {
            super(convertView);
            app_user_pay_layout = (FrameLayout)convertView.findViewById(R.id.app_user_pay_layout);
            app_common_title_tv = (TextView)convertView.findViewById(R.id.app_common_title_tv);
            app_common_summary_tv_1 = (TextView)convertView.findViewById(R.id.app_common_summary_tv_1);
            app_common_summary_tv_2 = (TextView)convertView.findViewById(R.id.app_common_summary_tv_2);
            app_common_summary_tv_3 = (TextView)convertView.findViewById(R.id.app_common_summary_tv_3);
            app_common_img_1 = (ImageView)convertView.findViewById(R.id.app_common_img_1);
        }
    }

    /**
     * A single listener instance serves every card and tells the cards apart only by the tag set
     * in onBindViewHolder.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position string written at bind time, for example "3" for the fourth
            // record.
            String tag = v.getTag().toString();
            try {
                int position = Integer.parseInt(tag);
                // Items without a receipt picture have nothing to show
                if (list.get(position).getPicturelist() == null || list.get(position).getPicturelist().isEmpty()) {
                    return;
                }
                // The picture opened here is the first one, the same picture shown as the card's
                // thumbnail in onBindViewHolder.
                Intent intent = new Intent(activity, ShowImageAcitvity.class);
                intent.putExtra("IMG_PATH",list.get(position).getPicturelist().get(0).getPicture());
                activity.startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    public UserPayRecyclerAdapter(Activity activity, List<AppUserPayEntity.DataBean.ListBean> list) {
        this.activity = activity;
        // The inflater is created once from the activity and reused for every card.
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every card uses the same layout.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_pay_model_items,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder= (ActivityViewHolder) holder;
        viewHolder.app_common_title_tv.setText(list.get(position).getPayitem_id());
        viewHolder.app_common_summary_tv_1.setText(list.get(position).getPaytime());
        // The way and the amount are joined by a colon, so way "A" and amount "50" read "A:50".
        viewHolder.app_common_summary_tv_2.setText(list.get(position).getPayway_id()+":"+list.get(position).getAmount());
        // The fixed label is followed directly by the serial code, with no separator.
        viewHolder.app_common_summary_tv_3.setText("电子回单号码："+list.get(position).getSerialcode());
        // Visibility is set in both branches, so a card never keeps an image state from an earlier
        // binding.
        if(list.get(position).getPicturelist()!=null && !list.get(position).getPicturelist().isEmpty()){
            viewHolder.app_common_img_1.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadNetworkImg(activity,list.get(position).getPicturelist().get(0).getPicture(), viewHolder.app_common_img_1,0);
        }else{
            viewHolder.app_common_img_1.setVisibility(View.GONE);
        }

        // The position is turned into a string so the listener can parse it back, for example 3
        // becomes "3". It has to match the record's index in list, so the list must be rebound
        // after items move.
        viewHolder.app_user_pay_layout.setTag(position+"");
        viewHolder.app_user_pay_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder created for one
        // position is not reused for another.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
