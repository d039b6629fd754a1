package app.syrator.school.student.adapter.home.index;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.syrator.school.common.entity.AppDefaultListEntity;
import app.syrator.school.student.R;

import java.util.List;

/**
 * Sets up the same page tracking and timer as the banner binder. A pager listener records the
 * selected page in NOW_TAG_INDEX and starts or cancels a 5-second CountDownTimer according to the
 * scroll state, and the timer restarts itself each time it finishes. createView builds an item
 * view from the upcoming-item layout and tags it with its index for the click listener. The
 * constructor keeps the whole adapter list and the row position.
 */
public class ApplyView {
    private List<AppDefaultListEntity> list;
    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.ApplyViewHolder holder;
    private PagerAdapter pagerAdapter;
    private SparseArray<View> listView=null;
    private int  NOW_TAG_INDEX=0;
    private int AUTO_CHANGE_TIME=5000;

    public ApplyView(Activity activity, int position, RecyclerView.ViewHolder viewHolder, List<AppDefaultListEntity> list){
        this.activity=activity;
        this.position=position;
        this.holder=(AppCommonRecyclerAdapter.ApplyViewHolder)viewHolder;
        this.list=list;
    }
    private View.OnClickListener layoutOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag set in createView is parsed back into the item index.
            int position=Integer.parseInt(view.getTag().toString());
        }
    };
    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NOW_TAG_INDEX=position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Touch pauses the cycle. Dragging or settling cancels the timer so it cannot fire
            // during a gesture, and a return to idle starts a full 5000 ms countdown again.
            switch (state){
                //0 停止滑动
                case ViewPager.SCROLL_STATE_IDLE :
                    newsChangeTime.start();
                    break;
                //1 开始滑动
                case ViewPager.SCROLL_STATE_DRAGGING:
                    newsChangeTime.cancel();
                    break;
                //2 松手后自动滑动
                case ViewPager.SCROLL_STATE_SETTLING:
                    newsChangeTime.cancel();
                    break;
            }
        }
    };
    public void initView(){

    }
    private View createView(final int index, final int size){
        View view=activity.getLayoutInflater().inflate(R.layout.app_home_index_upcoming_model_items,null);
        FrameLayout app_home_index_upcomming_layout=view.findViewById(R.id.app_home_index_upcomming_layout);
        TextView app_home_index_upcomming_title_tv=view.findViewById(R.id.app_home_index_upcomming_title_tv);
        TextView app_home_index_upcomming_summary_tv=view.findViewById(R.id.app_home_index_upcomming_summary_tv);
        view.setTag(index);
        view.setOnClickListener(layoutOnClickListener);
        return view;
    }
    /**
     * Duration and interval are both AUTO_CHANGE_TIME, so onTick has no work and only onFinish
     * matters. It cancels the timer and starts it again, which gives a repeating 5000 ms cycle
     * until something cancels it.
     */
    private CountDownTimer newsChangeTime =new CountDownTimer(AUTO_CHANGE_TIME,AUTO_CHANGE_TIME) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            newsChangeTime.cancel();
            newsChangeTime.start();
        }
    };
}
