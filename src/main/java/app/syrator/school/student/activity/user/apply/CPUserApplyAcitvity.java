/*
 * Shows the user's list of message entries from one server JSON reply, with pull-to-refresh and a
 * cached copy shown at start. initView registers a broadcast receiver, binds the last cached JSON,
 * starts a refresh and wires the add button, which opens UserApplyTypeListAcitvity. The refresh
 * runs from the listener through setOnRefresh and handlerRefresh to updateListData, whose reply
 * goes to bindView. bindView both fills the list and writes the cache. A broadcast with the add
 * action starts another refresh, and onDestroy unregisters the receiver that initView registered.
 */
package app.syrator.school.student.activity.user.apply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppUserApplyEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.apply.UserApplyRecyclerAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CPUserApplyAcitvity extends CustomBaseActivity {


    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;

    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    @BindView(R.id.app_common_search_type_edt)
    Spinner app_common_search_type_edt;

    @BindView(R.id.app_user_apply_add_layout)
    LinearLayout app_user_apply_add_layout;

    /**
     * Set once in appReceiver; it stays null when initView never ran, which onDestroy checks
     * before unregistering.
     */
    private AddReceiver addReceiver;




    private UserApplyRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * Replaced by each bindView call that finds a message list; never null once set.
     */
    private List<AppUserApplyEntity.DataBean.MessagelistBean> list;

    /**
     * 搜索类型.
     */
    private String[] strAdapter = {"applyfor", "checkforweeken"};


    private int PAGE = 0;
    /**
     * 添加
     */

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(CPUserApplyAcitvity.this, UserApplyTypeListAcitvity.class);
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
     * Built on the main thread during construction, so updateListData runs on the main looper;
     * only what equal to 1 triggers it.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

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
        setContentView(R.layout.app_user_apply_layout);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * The receiver is registered first so that an add broadcast arriving while the screen is open
     * can restart the refresh. Cached data is bound synchronously before autoRefresh, and the
     * network request cannot go out until this method returns, because it is dispatched through
     * the main-thread handler.
     */
    private void initView() {
        appReceiver();
        app_common_head_tv_title.setText("我的申请");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(CPUserApplyAcitvity.this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);


        //查看缓存数据.
        loadCacheData();
        app_common_refreshLayout.autoRefresh();
        app_user_apply_add_layout.setOnClickListener(addOnClickListener);
    }


    /**
     * 加载缓存数据.
     */
    private void loadCacheData() {
        try {
            // The cache key is this class's name, the same key bindView writes; an empty or
            // missing value means no cached list is shown.
            String json = SystemUtils.getSharedPreferences(this, CPUserApplyAcitvity.class.getName());
            XLog.e("cache:" + json);
            if (TextUtils.isEmpty(json)) {
                return;
            }

            bindView(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parsing runs on the caller's thread: the OkHttp callback thread for network replies and the
     * main thread for the cache. The method returns without any change when the JSON does not
     * parse or its message list is null, so such replies are neither shown nor cached.
     */
    private void bindView(final String json) {
        AppUserApplyEntity appUserApplyEntity = JSONHelper.getObject(json, AppUserApplyEntity.class);
        if(appUserApplyEntity == null){
            return;
        }
        if (appUserApplyEntity.getData().getMessagelist() == null) {
            return;
        }
        // A present but empty list still goes through: for example, a messagelist of [] gives an
        // adapter with zero rows and is cached.
        list = appUserApplyEntity.getData().getMessagelist();
        appCommonRecyclerAdapter = new UserApplyRecyclerAdapter(this, list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cache write sits inside the UI-thread runnable, so only JSON that produced a
                // list is stored; binding the cached JSON again writes the same value back.
                SystemUtils.setSharedPreferences(CPUserApplyAcitvity.this, CPUserApplyAcitvity.class.getName(), json);

                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Waits 100 ms and then sends a what = 1 message to the same handler, so the request starts on
     * the main thread at least 100 ms after the pull.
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
     * 更新数据.
     */
    private void updateListData() {
        // The body map is empty; the service code and the stored user id go as headers.
        Map<String, String> map = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("servicecode", "ST002001005005");
        headMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headMap);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", map, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The refresh indicator is closed on success and also in the catch block, so a
                // reply that cannot be read or bound still ends the refresh; the exception is only
                // printed.
                try {
                    final String json = response.body().string();
                    XLog.e(json);
                    bindView(json);
                    app_common_refreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    app_common_refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 加载更多数据.
     */
    private void addListData() {
        Map<String, String> map = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        map.put("servicecode", "ST002001005005");
        map.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", null, headMap, new Callback() {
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

    /**
     * 注册广播监听
     */
    private void appReceiver() {
        // Registered with a filter for a single action, and paired with the unregister call in
        // onDestroy.
        addReceiver = new AddReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.syrator.school.student.add");
        this.registerReceiver(addReceiver, filter);
    }


    /**
     * A receiver registered without a handler runs on the main thread. Calling autoRefresh
     * restarts the same chain as a pull, so the list and the cache are reloaded from the server;
     * exceptions from that call are printed and ignored.
     */
    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("app.syrator.school.student.add")) {
                intent.getStringExtra("action");
                try {
                    CPUserApplyAcitvity.this.app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and only when it was created.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

}
