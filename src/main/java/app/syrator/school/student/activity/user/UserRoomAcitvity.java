/*
 * Shows a screen with a class name and address line, an administrator and phone line, and a list
 * of student entries, all read from one server JSON reply. onCreate binds the views and calls
 * initView, which starts a pull-to-refresh. The refresh listener goes through setOnRefresh and
 * handlerRefresh to updateListData, whose reply reaches bindView. bindView parses the JSON, swaps
 * in a new adapter and switches between the content and empty layouts on the UI thread. Each reply
 * that is read without error is stored in shared preferences under the class name, and
 * loadCacheData shows that stored copy when the screen opens.
 */
package app.syrator.school.student.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppUserRoomEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.user.apply.UserApplyAddAcitvity;
import app.syrator.school.student.adapter.user.room.UserRoomRecyclerAdapter;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserRoomAcitvity extends CustomBaseActivity {


    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;

    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    @BindView(R.id.app_user_class_name_tv)
    TextView app_user_class_name_tv;

    @BindView(R.id.app_user_class_content_tv)
    TextView app_user_class_content_tv;

    /**
     * Toggled together with the empty layout below: bindView always makes exactly one of the two
     * visible.
     */
    @BindView(R.id.app_common_content_layout)
    LinearLayout app_common_content_layout;

    @BindView(R.id.app_common_empty_layout)
    FrameLayout app_common_empty_layout;


    private UserRoomRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * Replaced as a whole on every bindView call, so it is never null after a bind; rows are never
     * appended to an existing list.
     */
    private List<AppUserRoomEntity.DataBean.StudentlistBean> list;

    private int PAGE = 0;
    /**
     * 添加
     */

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(UserRoomAcitvity.this, UserApplyAddAcitvity.class);
            startActivity(i);
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    /**
     * Created during construction on the main thread, so its messages run on the main looper; only
     * what equal to 1 starts a request, and other values are ignored.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**
     * Works like handlerRefresh, but a what = 1 message starts the load-more request instead of
     * the refresh request.
     */
    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_room_layout);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * The content layout is shown and the empty layout hidden until a bind decides between them.
     * The refresh request is dispatched through the main-thread handler, so it cannot go out
     * before this method returns; the cached data from loadCacheData is therefore bound first, and
     * the network reply then replaces it.
     */
    private void initView() {
        app_common_head_tv_title.setText("我的寝室");
        app_common_empty_layout.setVisibility(View.GONE);
        app_common_content_layout.setVisibility(View.VISIBLE);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(UserRoomAcitvity.this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);
        app_common_refreshLayout.autoRefresh();

        //查看缓存数据.
        loadCacheData();
    }


    /**
     * Called from the main thread for the cache and from the OkHttp callback thread for network
     * replies. Parsing and adapter creation run on the caller's thread, and only view changes are
     * posted with runOnUiThread. When the JSON does not parse or has no data object, the method
     * returns and the views stay as they were.
     */
    private void bindView(String json) {
        final AppUserRoomEntity entity = JSONHelper.getObject(json, AppUserRoomEntity.class);
        if(entity == null || entity.getData() == null){
            return;
        }
        list = entity.getData().getStudentlist();
        // A missing student list becomes an empty list, so the adapter and the size check below
        // never see null.
        if(list == null){
            list = new ArrayList<>();
        }
        appCommonRecyclerAdapter = new UserRoomRecyclerAdapter(this, list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty layout needs both an empty list and an empty class name. For example,
                // zero students with a class name set still shows the content layout with its two
                // header lines.
                if(list.size() == 0 && TextUtils.isEmpty(entity.getData().getClassname())){
                    app_common_empty_layout.setVisibility(View.VISIBLE);
                    app_common_content_layout.setVisibility(View.GONE);
                }else{
                    app_common_empty_layout.setVisibility(View.GONE);
                    app_common_content_layout.setVisibility(View.VISIBLE);
                }

                // The two values are joined by two carriage-return characters; a null field is
                // printed as the text null by string concatenation.
                app_user_class_name_tv.setText(entity.getData().getClassname()+"\r\r"+entity.getData().getAddress());
                app_user_class_content_tv.setText("管理员:"+entity.getData().getJob()+"\r\r联系电话:"+entity.getData().getTel());

                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Waits 100 ms and then sends a what = 1 message to the same handler, so updateListData runs
     * on the main thread at least 100 ms after the pull.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);


            }
        }, 100);
    }

    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);


            }
        }, 100);
    }

    /**
     * 加载缓存数据.
     */
    private void loadCacheData() {
        // The cache key is this class's name. A missing or empty value leaves the screen as
        // initView set it, and any exception while binding is printed and swallowed.
        try {
            String json = SystemUtils.getSharedPreferences(this, UserRoomAcitvity.class.getName());
            if (TextUtils.isEmpty(json)) {
                return;
            }
            bindView(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据.
     */
    private void updateListData() {
        // The body map stays empty; the service code and the stored user id travel as headers.
        Map<String, String> params = new HashMap<>();
        Map<String, String> heads = new HashMap<>();
        heads.put("servicecode", "ST002001005002");
        heads.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + heads);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is bound, the indicator is closed and then the JSON is cached, so a
                // reply that bindView ignores is still stored. If reading or binding throws, the
                // exception is printed and the cache keeps its earlier value.
                try {
                    final String json = response.body().string();
                    XLog.e(json);
                    bindView(json);
                    app_common_refreshLayout.finishRefresh();
                    SystemUtils.setSharedPreferences(UserRoomAcitvity.this, UserRoomAcitvity.class.getName(), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载更多数据.
     */
    private void addListData() {
        Map<String, String> heads = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        heads.put("servicecode", "ST002001005002");
        heads.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", null, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE -- ;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply body is handed to bindLoadMoreView before the load-more indicator
                // closes.
                final String json = response.body().string();
                XLog.e(json);
                bindLoadMoreView(json);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String json) {

    }

}
