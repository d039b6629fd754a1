/*
 * Shows one image full-screen in a ViewPager with a position/count label. onCreate reads the image
 * address from the IMG_PATH intent extra and calls bindView, which builds a one-page adapter on
 * the UI thread; each page is a PhotoView that Glide loads from that same address. updateListData
 * fetches JSON behind a loading dialog and then calls bindView again, but bindView ignores its
 * argument and always shows IMAGE_PATH. showLoad must run before updateListData, since only
 * showLoad creates the dialog.
 */
package app.syrator.school.student.activity.image;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.syrator.school.common.util.ImageLoaderUtil;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;
import app.syrator.school.student.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.elvishew.xlog.XLog;
import com.github.chrisbanes.photoview.PhotoView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShowImageAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_home_content_viewpager)
    AppViewPager app_home_content_viewpager;
    @BindView(R.id.app_common_loading)
    ZLoadingView app_common_loading;
    @BindView(R.id.app_common_photo_tv_size)
    TextView  app_common_photo_tv_size;


    /**
     * Created by showLoad; updateListData shows and cancels it.
     */
    private ZLoadingDialog dialog;

    private PagerAdapter pagerAdapter;
    /**
     * Holds the view built by showPicView. The pages the adapter displays are separate PhotoViews
     * created in instantiateItem.
     */
    private List<View> listPage = null;

    private String IMAGE_PATH = "";

    /**
     * Page total used by getCount and by both label texts; at 1 the pager has a single page and
     * the label reads "1/1".
     */
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_common_photo_layout);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView(){

        IMAGE_PATH = getIntent().getStringExtra("IMG_PATH");

        // bindView does not read its argument, so the empty string has no effect on what is shown.
        bindView("");
    }

    private void bindView(final String data){
        // Replaced on each call, so a second bindView drops the earlier preview view.
        listPage = new ArrayList<View>();

        // showPicView starts its own load through ImageLoaderUtil for this view, separate from the
        // Glide load made for each page below.
        View picView = showPicView(IMAGE_PATH);

        listPage.add(picView);

        // Posted to the UI thread because bindView is also reached from the OkHttp callback in
        // updateListData.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_photo_tv_size.setText("1/" + count);

                // A fresh adapter on each call, so a rebuild discards the old pages.
                pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return count;
                    }

                    // Creates a new PhotoView for each page, starts a Glide load of IMAGE_PATH
                    // into it, adds it to the container, and returns the view itself as the page
                    // key. isViewFromObject compares that key by identity, and destroyItem removes
                    // it.
                    @Override
                    public View instantiateItem(ViewGroup container, int position) {
                        // instantiateItem 实例化对象
                        PhotoView view = new PhotoView(container.getContext());

                        // centerInside scales the image down to fit without cropping, and the
                        // default background shows while loading and on error.
                        RequestOptions options = new RequestOptions()
                                .centerInside()
                                .placeholder(R.mipmap.app_default_bg)
                                .error(R.mipmap.app_default_bg)
                                .priority(Priority.HIGH);

                        Glide.with(ShowImageAcitvity.this)
                                .load(IMAGE_PATH)
                                .apply(options)
                                .into(view);

                        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        return view;
                    }

                    @Override
                    // destroyItem 销毁对象
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }

                    @Override
                    // isViewFromObject()：判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是同一个Key
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }
                };

                app_home_content_viewpager.setScanScroll(true);  //滑动
                app_home_content_viewpager.setAdapter(pagerAdapter);

                // Each bindView call adds this listener once more, so after repeated calls the
                // same label is set several times per page change.
                app_home_content_viewpager.addOnPageChangeListener(onPageChangeListener);
                // Starts on the first page, matching the "1/" label set above.
                app_home_content_viewpager.setCurrentItem(0);
            }
        });
    }

    /**
     * 图片视图初始化
     * @param url
     * @return
     */
    private View showPicView(final String url){

        // Inflated with no parent, so the layout params of the XML root are not applied.
        View view = getLayoutInflater().inflate(R.layout.app_common_photo_items_layout, null);

        PhotoView img = (PhotoView)view.findViewById(R.id.app_common_image_preview_photo_photoview);

        ImageLoaderUtil.loadNetworkImg(ShowImageAcitvity.this, url, img, 0);

        return view;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Adding 1 happens before the string concatenation, so with position 0 and count 1 the
        // label reads "1/1".
        @Override
        public void onPageSelected(int position) {
            //描述当前页
            app_common_photo_tv_size.setText(position + 1 + "/" + count);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * 初始化加载提示框
     */
    private void showLoad(){
        // Builds the dialog but does not show it; updateListData calls show.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /**
     * 更新数据
     */
    private void updateListData(){
        // Requires the dialog that showLoad created.
        dialog.show();

        // The format string has no specifiers, so the address comes back unchanged and the extra
        // argument is ignored.
        String uri = String.format("http://203.0.113.10:8089/dispatch/", "");

        XLog.e("url:" + uri);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(uri, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is cancelled here and on both paths of onResponse, so it does not
                // stay up after any outcome.
                dialog.cancel();
                XLog.e(e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    String json = response.body().string();
                    XLog.e(json);
                    // Cancelled before binding, so the dialog closes even if bindView then throws.
                    dialog.cancel();

                    // The JSON reaches bindView but is not used there; the pager is rebuilt from
                    // IMAGE_PATH.
                    bindView(json);
                }catch (Exception e){
                    e.printStackTrace();

                    dialog.cancel();
                }
            }
        });
    }
}
