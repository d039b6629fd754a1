package app.syrator.school.student.adapter.home.index;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppDefaultListEntity;
import app.syrator.school.common.entity.AppHomeIndexEntity;
import app.syrator.school.student.R;
import app.syrator.school.student.base.IntentToActivity;

/**
 * Binds the news row as a vertical list. initView clears the row's container and adds one item
 * view per msg3 entry, or a single empty-state view when there are none. Each item shows a title,
 * summary, time, read-state label and source. A click reports the item index and row position
 * through the adapter callback, then navigates using the entry's id.
 */
public class NewsView {
    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.NewsViewHolder holder;
    private AppDefaultListEntity item;
    private SparseArray<View> listView=null;
    private AppAdapterCallBack appAdapterCallBack;
    public NewsView(Activity activity,int position,RecyclerView.ViewHolder viewHolder,AppDefaultListEntity item, AppAdapterCallBack appAdapterCallBack){
        this.activity=activity;
        this.position=position;
        this.holder=(AppCommonRecyclerAdapter.NewsViewHolder)viewHolder;
        this.item=item;
        this.appAdapterCallBack=appAdapterCallBack;
    }
    private View.OnClickListener layoutOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position=Integer.parseInt(view.getTag().toString());
            // The tag holds the msg3 index set in createView. The callback gets that index, an
            // empty message, this class's name as the type and the row's adapter position; for
            // example, tapping the third item of the row at position 4 sends 2, "", the NewsView
            // class name and 4.
            appAdapterCallBack.success(position,"",NewsView.class.getName(),NewsView.this.position);
            IntentToActivity.doIntentToRule(activity,item.getAppHomeIndexEntity().getData().getMsg3().get(position).getId());
        }
    };
    public void initView(){
        // Clearing first is needed because holders are reused; without it, a rebind would append
        // its items after those from the previous bind.
        holder.app_home_index_news_content.removeAllViews();
          try {
              if(item.getAppHomeIndexEntity().getData().getMsg3().size()==0){
                  holder.app_home_index_news_content.addView(createEmptyView());
                  return;
              }
              for(int i=0;i<item.getAppHomeIndexEntity().getData().getMsg3().size();i++){
                  holder.app_home_index_news_content.addView(createView(i,item.getAppHomeIndexEntity().getData().getMsg3().size()));
              }
          }catch (Exception e){
            e.printStackTrace();
          }
    }
    private View createEmptyView(){
        return activity.getLayoutInflater().inflate(R.layout.app_common_empty_model_items,null);
    }
    private View createView(final int index, final int size){
        View view=activity.getLayoutInflater().inflate(R.layout.app_home_index_news_model_items,null);
        LinearLayout app_home_index_news_layoput=view.findViewById(R.id.app_home_index_news_layoput);
        TextView app_home_index_news_tv_title=view.findViewById(R.id.app_home_index_news_tv_title);
        TextView app_home_index_news_tv_summary=view.findViewById(R.id.app_home_index_news_tv_summary);
        TextView app_home_index_news_tv_dept=view.findViewById(R.id.app_home_index_news_tv_dept);
        TextView app_home_index_news_tv_time=view.findViewById(R.id.app_home_index_news_tv_time);
        // Status "0" selects the first label and any other value selects the second. withredtitle
        // "1" sets the title to the app_font_color_EE2E00 colour, and any other value sets the
        // common font colour. A null status or flag throws here, and initView's catch handles it.
        String status=item.getAppHomeIndexEntity().getData().getMsg3().get(index).getStatus().equals("0")?"未读":"已读";
        if(item.getAppHomeIndexEntity().getData().getMsg3().get(index).getWithredtitle().equals("1"))
            app_home_index_news_tv_title.setTextColor(activity.getResources().getColor(R.color.app_font_color_EE2E00));
        else
            app_home_index_news_tv_title.setTextColor(activity.getResources().getColor(R.color.app_common_font_color));
        // The source line shows the label in parentheses, then two carriage returns, then the
        // entry's from value.
        app_home_index_news_tv_dept.setText("("+status+")"+"\r"+"\r"+item.getAppHomeIndexEntity().getData().getMsg3().get(index).getFrom());
        app_home_index_news_tv_title.setText(item.getAppHomeIndexEntity().getData().getMsg3().get(index).getTitle());
        app_home_index_news_tv_summary.setText(item.getAppHomeIndexEntity().getData().getMsg3().get(index).getSumary());
        app_home_index_news_tv_time.setText(item.getAppHomeIndexEntity().getData().getMsg3().get(index).getTime());
        view.setTag(index);
        view.setOnClickListener(layoutOnClickListener);
        return view;
    }
}
