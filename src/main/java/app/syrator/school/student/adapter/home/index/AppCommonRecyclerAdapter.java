/*
 * Drives a home-screen list in which each entry's type string picks one of several row layouts.
 * getItemViewType turns the type into a view type, and onCreateViewHolder inflates the matching
 * layout into a holder that caches its child views. onBindViewHolder then hands that holder to a
 * new binder object (FocusView, HeadlineView, ApplyView, UpcomingView or NewsView), and that
 * object's initView fills the row. Only the news binder receives the callback, and only the banner
 * binder is stored on its holder, so onViewRecycled can stop its carousel.
 */
package app.syrator.school.student.adapter.home.index;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.entity.AppDefaultListEntity;
import app.syrator.school.student.R;
import app.syrator.school.student.custom.marquee.ComplexItemEntity;
import app.syrator.school.student.custom.viewpager.AppViewPager;

import com.gongwen.marqueen.MarqueeView;

import java.util.List;

public class AppCommonRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<AppDefaultListEntity> list;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * The view type codes work out to 100, 200, 300, 400, 210 and 8000, and each case label in
     * onCreateViewHolder has to equal a value that getItemViewType returns.
     */
    private final int APP_MODEL_FOCUS=0X01*100,APP_MODEL_NOTIC=0X02*100,APP_MODEL_UPCOMING=0X03*100,APP_MODEL_NEWS=0X04*100,APP_MODEL_APPLY=0X05*42,APP_MODEL_OTHER_MORE=0X08*1000;
    /**
     * The inflater is built once from the activity and reused for every holder. The list is held
     * rather than copied, so changes to it show in the rows only after a notify call on this
     * adapter.
     */
    public AppCommonRecyclerAdapter(Activity activity,List<AppDefaultListEntity> list,AppAdapterCallBack appAdapterCallBack){
        this.activity=activity;
        mInflater = LayoutInflater.from(activity);
        this.list=list;
        this.appAdapterCallBack=appAdapterCallBack;
    }
    private AppAdapterCallBack appAdapterCallBack;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching the row to the RecyclerView.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case APP_MODEL_FOCUS:
                viewHolder = new FocusViewHolder(mInflater.inflate(R.layout.app_home_index_focus_model,viewGroup,false));
                break;
            case APP_MODEL_NOTIC:
                viewHolder = new HeadlineViewHolder(mInflater.inflate(R.layout.app_home_index_notic_model,viewGroup,false));
                break;
            case APP_MODEL_UPCOMING:
                viewHolder = new UpcomingViewHolder(mInflater.inflate(R.layout.app_home_index_upcoming_model,viewGroup,false));
                break;
            case APP_MODEL_NEWS:
                viewHolder = new NewsViewHolder(mInflater.inflate(R.layout.app_home_index_news_model,viewGroup,false));
                break;
            case APP_MODEL_APPLY:
                viewHolder = new ApplyViewHolder(mInflater.inflate(R.layout.app_home_index_apply_model,viewGroup,false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Type strings are tested in order: "1" gives 100 (banner), "3" gives 200 (headline), "5"
        // gives 300 (upcoming) and "7" gives 400 (news). For example, an entry of type "5" is
        // inflated with the upcoming layout. A null type throws here.
        if(list.get(position).getType().equals("1"))
            return APP_MODEL_FOCUS;
        else if(list.get(position).getType().equals("3"))
            return APP_MODEL_NOTIC;
        else if(list.get(position).getType().equals("5"))
            return APP_MODEL_UPCOMING;
        else if(list.get(position).getType().equals("7"))
            return APP_MODEL_NEWS;
        // Every other type string, such as "2", falls through to 8000.
        return APP_MODEL_OTHER_MORE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A fresh binder is built on every bind, so state such as the banner index or the marquee
        // entries starts over each time a row is bound. The apply binder alone gets the whole list
        // rather than the entry at this position.
        if(viewHolder instanceof FocusViewHolder)
            new FocusView(activity,position,viewHolder,list.get(position)).initView();
        else if(viewHolder instanceof HeadlineViewHolder)
            new HeadlineView(activity,position,viewHolder,list.get(position)).initView();
         else if(viewHolder instanceof ApplyViewHolder)
            new ApplyView(activity,position,viewHolder,list).initView();
        else if(viewHolder instanceof UpcomingViewHolder)
            new UpcomingView(activity,position,viewHolder,list.get(position)).initView();
        else if(viewHolder instanceof NewsViewHolder)
            new NewsView(activity,position,viewHolder,list.get(position),appAdapterCallBack).initView();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // A recycled banner row is bound again before it shows, which starts a new carousel.
        if(viewHolder instanceof FocusViewHolder && ((FocusViewHolder) viewHolder).focusView!=null)
            ((FocusViewHolder) viewHolder).focusView.stop();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class FocusViewHolder extends RecyclerView.ViewHolder{
        AppViewPager app_common_model_focus_layout;
        /** The bind whose carousel runs in this row. */
        FocusView focusView;
        /**
         * Each holder looks up its child views once, when it is created, so that every later bind
         * reuses them.
         */
        public FocusViewHolder(View view){
            super(view);
            app_common_model_focus_layout=view.findViewById(R.id.app_common_model_focus_layout);
        }
    }

    public static class HeadlineViewHolder extends RecyclerView.ViewHolder{
        MarqueeView<RelativeLayout, ComplexItemEntity> app_home_index_headline_txt;
        public HeadlineViewHolder(View view){
            super(view);
            app_home_index_headline_txt= (MarqueeView) view.findViewById(R.id.app_home_index_headline_txt);
        }
    }

    public static class UpcomingViewHolder extends RecyclerView.ViewHolder{
        LinearLayout app_home_index_upcoming_list_layout;
        public UpcomingViewHolder(View view){
            super(view);
            app_home_index_upcoming_list_layout=(LinearLayout) view.findViewById(R.id.app_home_index_upcoming_list_layout);
        }
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder{
        LinearLayout app_home_index_news_content;
        public NewsViewHolder(View view){
            super(view);
            app_home_index_news_content=view.findViewById(R.id.app_home_index_news_content);
        }
    }
    public static class ApplyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout app_home_index_apply_list_layout;
        public ApplyViewHolder(View view){
            super(view);
            app_home_index_apply_list_layout=(LinearLayout) view.findViewById(R.id.app_home_index_apply_list_layout);
        }
    }

    private final int NEWS_RE_WAIT_TIME=1000*60;
}
