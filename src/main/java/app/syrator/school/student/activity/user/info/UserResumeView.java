/*
 * Builds and drives a pull-to-refresh list of the user's resume entries for a host activity, which
 * supplies the Activity and must call onDestroy. getView inflates the layout once, wires the
 * refresh header and list, registers a broadcast receiver and starts an automatic refresh. Each
 * refresh goes through a 100 ms delayed message to handlerRefresh, which posts a request carrying
 * a service code and the stored user id in headers. bindView parses the response and swaps in a
 * new adapter on the UI thread. Deleting an item or receiving the add broadcast triggers the same
 * refresh cycle.
 */
package app.syrator.school.student.activity.user.info;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppUserResumeEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.info.CommonRecyclerCallBack;
import app.syrator.school.student.adapter.user.info.UserResumeRecyclerAdapter;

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

/**
 * 用户的履历
 */
public class UserResumeView {
    /**
     * Inflated root; it stays null until the first getView call, which is what makes inflation
     * happen only once.
     */
    private View view;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private UserResumeRecyclerAdapter appCommonRecyclerAdapter;
    private LinearLayout app_user_family_add_layout;
    /**
     * Entries of the most recent parsed response; bindView replaces this list wholesale and
     * nothing appends to it.
     */
    private List<AppUserResumeEntity.DataBean.ExplistBean> list;
    private int PAGE = 0;
    private Activity activity;
    /**
     * Kept so onDestroy can unregister the same instance that appReceiver registered; null means
     * nothing was registered.
     */
    private AddReceiver addReceiver;

    public UserResumeView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates on first use and returns the cached view on later calls.
     */
    public View getView() {
        if (this.view == null) {
            initView();
        }
        return this.view;
    }

    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_user_resume_layout, null);
        appReceiver();
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_user_family_add_layout = view.findViewById(R.id.app_user_family_add_layout);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        // The listener has to be attached before the autoRefresh call below, because autoRefresh
        // is what fires onRefresh and so the first load.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Lets child views be recycled when the manager is detached from the RecyclerView.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        // Starts the first load: it opens the header and invokes onRefreshListener, which
        // schedules updateListData.
        app_common_refreshLayout.autoRefresh();
        app_user_family_add_layout.setOnClickListener(addOnClickListener);
    }

    private void bindView(final String json) {
        // A null entity ends the bind with the previous list and adapter left as they were.
        AppUserResumeEntity entity = JSONHelper.getObject(json, AppUserResumeEntity.class);
        if (entity == null) {
            return;
        }
        list = entity.getData().getExplist();
        // A fresh adapter is built for every bind rather than updating the old one, so the list
        // shows exactly the latest response.
        appCommonRecyclerAdapter = new UserResumeRecyclerAdapter(activity, list, commonRecyclerCallBack);
        // The adapter swap is posted to the UI thread so bindView can be called from the network
        // callback; runOnUiThread runs it at once if already on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, UserResumeAddAcitvity.class);
            activity.startActivity(intent);
        }
    };

    /**
     * Any deletion the adapter reports reloads the whole list from the server; the two positions
     * are not used.
     */
    private CommonRecyclerCallBack commonRecyclerCallBack = new CommonRecyclerCallBack() {
        @Override
        public void onItemDel(int outPosition, int innerPosition) {
            app_common_refreshLayout.autoRefresh();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    /**
     * Fired by pull-down gestures and by every autoRefresh call in this class.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    /**
     * Bound to the looper of the thread that constructs this object; message 1 runs updateListData
     * on that thread.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
            }
        }
    };

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addListData();
                    break;
            }
        }
    };

    /**
     * Waits 100 ms, then sends message 1 to handlerRefresh; the load itself starts in
     * handleMessage, not in this runnable.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    private void updateListData() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> heads = new HashMap<String, String>();
        // Identity travels in headers: a fixed service code plus the user id read from shared
        // preferences, while the body map stays empty.
        heads.put("servicecode", "ST002001005009");
        heads.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + heads);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Closes the spinner on network failure so the header does not stay open; the list
                // keeps its previous contents.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    // bindView runs before finishRefresh, so the new adapter is already queued for
                    // the UI thread when the header closes.
                    bindView(json);
                    app_common_refreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addListData() {
        Map<String, String> heads = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<>();
        heads.put("servicecode", "ST002001005009");
        heads.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", null, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                --PAGE;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                bindLoadMoreView(json);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(final String json) {

    }

    /**
     * 注册广播
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter addIntentFilter = new IntentFilter();
        // UserPayAcitvity registers a receiver for this same action, so one broadcast refreshes
        // both when both are alive.
        addIntentFilter.addAction("app.syrator.school.student.add");
        activity.registerReceiver(addReceiver, addIntentFilter);
    }

    /**
     * The owner must call this when it is torn down, since this class is no lifecycle component;
     * if getView was never called, no receiver exists and nothing is unregistered.
     */
    public void onDestroy() {
        if (addReceiver != null) {
            activity.unregisterReceiver(addReceiver);
        }
    }

    //监听添加广播，收到后刷新列表
    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.syrator.school.student.add")) {
                //接受广播数据
                String action = intent.getStringExtra("action");
                try {
                    // Runs the same refresh cycle as a pull-down so newly added entries are
                    // fetched.
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
