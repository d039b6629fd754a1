package app.syrator.school.student.adapter.home.index;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppDefaultListEntity;
import app.syrator.school.common.entity.AppHomeIndexEntity;
import app.syrator.school.common.util.ImageLoaderUtil;
import app.syrator.school.student.R;
import app.syrator.school.student.custom.viewpager.AlphaAndScalePageTransformer;

/**
 * Binds the banner row. initView builds one image view per banner entry, serves those views
 * through a PagerAdapter on the row's pager, and starts a timer that advances the page every 5
 * seconds and wraps back to the first banner. The page listener keeps NOW_TAG_INDEX on the page
 * being shown and pauses the timer while the user drags. initView stores this object on the holder
 * so the adapter can call stop when the row is recycled, which cancels the timer and detaches the
 * listener.
 */
public class FocusView {
    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.FocusViewHolder holder;
    private AppDefaultListEntity item;
    private PagerAdapter pagerAdapter;
    private SparseArray<View> listView=null;
    private int  NOW_TAG_INDEX=0;
    private int AUTO_CHANGE_TIME=5000;

    public FocusView(Activity activity,int position,RecyclerView.ViewHolder viewHolder,AppDefaultListEntity item){
        this.activity=activity;
        this.position=position;
        this.holder=(AppCommonRecyclerAdapter.FocusViewHolder)viewHolder;
        this.item=item;
    }
    private View.OnClickListener layoutOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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
        // Resetting the index and rebuilding the view cache on each call makes a rebind start at
        // the first banner, with views built from the current entry.
        NOW_TAG_INDEX=0;
        listView=new SparseArray<>();
        holder.app_common_model_focus_layout.setPageMargin(SystemUtils.dip2px(activity, 15));
        holder.app_common_model_focus_layout.setPageTransformer(true, new AlphaAndScalePageTransformer());
        // Up to three pages on each side of the current page stay instantiated.
        holder.app_common_model_focus_layout.setOffscreenPageLimit(3);
        for(int i=0;i<item.getAppHomeIndexEntity().getData().getBannerlist().size();i++){
            listView.put(i, createFocusView(i,item.getAppHomeIndexEntity().getData().getBannerlist().size()));
        }

        // The adapter hands out the cached views themselves. instantiateItem adds the view stored
        // at that index and returns it as the page key, and destroyItem removes the same view.
        // isViewFromObject is an identity check because the key and the view are the same object.
        pagerAdapter=new PagerAdapter(){
            @Override
            public int getCount() {
                return listView.size();
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                final View view= listView.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(final ViewGroup container, final int position, final Object object) {
                container.removeView(listView.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        holder.app_common_model_focus_layout.setScanScroll(true);
        holder.app_common_model_focus_layout.setAdapter(pagerAdapter);
        holder.app_common_model_focus_layout.addOnPageChangeListener(onPageChangeListener);
        // Position 0 matches the NOW_TAG_INDEX reset above, so the first timed step moves to page
        // 1.
        holder.app_common_model_focus_layout.setCurrentItem(0);
        // Storing this binder on the holder is what lets onViewRecycled reach stop(); a binder
        // that is not stored here cannot be stopped by the adapter.
        holder.focusView=this;
        newsChangeTime.start();
    }

    /**
     * Ends this bind's carousel when its row is recycled: the timer stops and the pager drops the
     * listener, so a later bind of the row runs alone.
     */
    public void stop(){
        newsChangeTime.cancel();
        holder.app_common_model_focus_layout.removeOnPageChangeListener(onPageChangeListener);
    }

    private View createFocusView(final int index, final int size){
        View view=activity.getLayoutInflater().inflate(R.layout.app_home_index_focus_model_items,null);
        ImageView app_home_index_focus_img=view.findViewById(R.id.app_home_index_focus_img);
        // Each image loads from the pic of the banner entry at the same index, and the view tag
        // records that index.
        ImageLoaderUtil.loadNetworkImg(activity,item.getAppHomeIndexEntity().getData().getBannerlist().get(index).getPic(),app_home_index_focus_img,0);
        view.setTag(index);
        view.setOnClickListener(layoutOnClickListener);
        return view;
    }

    // 定时自动切换到下一张，到末尾后回到第一张
    private CountDownTimer newsChangeTime =new CountDownTimer(AUTO_CHANGE_TIME,AUTO_CHANGE_TIME) {
        @Override
        public void onTick(long millisUntilFinished) {

        }
        @Override
        public void onFinish() {
            // Worked wrap: with 3 banners, index 2 becomes 3, which is not below the size, so it
            // resets to 0 and the pager returns to the first banner. With no banners the index
            // also lands on 0. Because of the try, a failure while paging is printed and the timer
            // is still restarted below.
            newsChangeTime.cancel();
            try {
                NOW_TAG_INDEX++;
                if (NOW_TAG_INDEX >=  item.getAppHomeIndexEntity().getData().getBannerlist().size()) {
                    NOW_TAG_INDEX=0;
                }
                holder.app_common_model_focus_layout.setCurrentItem(NOW_TAG_INDEX);
            }catch (Exception e){
                e.printStackTrace();
            }
            newsChangeTime.start();
        }
    };
}
