package app.syrator.school.student.adapter.home.index;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppDefaultListEntity;
import app.syrator.school.common.entity.AppHomeIndexEntity;
import app.syrator.school.student.base.IntentToActivity;
import app.syrator.school.student.custom.marquee.ComplexItemEntity;
import app.syrator.school.student.custom.marquee.ComplexViewMF;

import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds the headline row as a flipping marquee. initView copies the time and title of each msg1
 * entry into a ComplexItemEntity and gives that list to a ComplexViewMF factory, which is set on
 * the row's MarqueeView. It then starts flipping and attaches a click listener. A click opens the
 * URL of the msg1 entry at the clicked position.
 */
public class HeadlineView {
    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.HeadlineViewHolder holder;
    private AppDefaultListEntity item;
    private List<ComplexItemEntity> complexItemEntityList = new ArrayList<ComplexItemEntity>();
    private List<String> marqueeTextList=null,marqueeIDList=null;
    private OnItemClickListener onItemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClickListener(View view, Object data, int position) {
            HashMap<String,String> intentMap=new HashMap<>();
            // Position indexes msg1 directly. This works because the marquee list was filled in
            // msg1 order, one item per entry. The extra map passed along is empty.
            IntentToActivity.doIntentToUrl(activity,item.getAppHomeIndexEntity().getData().getMsg1().get(position).getUrl(),intentMap);
        }
    };

    public HeadlineView(Activity activity, int position, RecyclerView.ViewHolder viewHolder, AppDefaultListEntity item){
        this.activity=activity;
        this.position=position;
        this.holder=(AppCommonRecyclerAdapter.HeadlineViewHolder)viewHolder;
        this.item=item;
        marqueeTextList=new ArrayList<>();
        marqueeIDList=new ArrayList<>();
    }
    public void initView(){
        // The entity list is a per-instance field, and the adapter builds a new HeadlineView on
        // every bind, so entries are never added twice to the same list.
        for(int i=0;i<item.getAppHomeIndexEntity().getData().getMsg1().size();i++){
            ComplexItemEntity complexItemEntity=new ComplexItemEntity();
            complexItemEntity.setTime(item.getAppHomeIndexEntity().getData().getMsg1().get(i).getTime());
            complexItemEntity.setTitle(item.getAppHomeIndexEntity().getData().getMsg1().get(i).getTitle());
            complexItemEntityList.add(complexItemEntity);
        }
        MarqueeFactory<RelativeLayout, ComplexItemEntity> marqueeFactory = new ComplexViewMF(activity);
        marqueeFactory.setData(complexItemEntityList);
        holder.app_home_index_headline_txt.setMarqueeFactory(marqueeFactory);
        holder.app_home_index_headline_txt.startFlipping();
        holder.app_home_index_headline_txt.setOnItemClickListener(onItemClickListener);
    }
}
