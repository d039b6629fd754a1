/*
 * Builds and drives the family-member list page shown inside the profile screen: getView inflates
 * it lazily, wires a pull-to-refresh layout to a vertical list, and registers a broadcast
 * receiver. Each reload, whether from the first autoRefresh, a pull, an item-delete callback or
 * the add broadcast, goes through onRefreshListener to setOnRefresh. setOnRefresh waits 100 ms,
 * then posts a message that handlerRefresh turns into the updateListData request. The response is
 * parsed by bindView, which swaps in a new adapter on the UI thread before the refresh header is
 * closed. The owner must call onDestroy to unregister the receiver that initView registered.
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
import app.syrator.school.common.entity.AppUserFamilyEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.user.UserFamilyAddAcitvity;
import app.syrator.school.student.adapter.user.info.CommonRecyclerCallBack;
import app.syrator.school.student.adapter.user.info.UserFamilyRecyclerAdapter;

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

public class UserFamilyView {

    private Activity activity;
    private View view;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private LinearLayout app_user_family_add_layout;
    private int PAGE = 0;
    /**
     * Only opens the add-member activity; this list is reloaded later, when AddReceiver hears the
     * add broadcast.
     */
    private View.OnClickListener addOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, UserFamilyAddAcitvity.class);
            activity.startActivity(intent);
        }
    };
    private List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list;
    private UserFamilyRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * After the adapter reports a deletion, the whole list is fetched again from the server rather
     * than patched locally. autoRefresh is posted to the UI thread because the thread this
     * callback runs on is not known here.
     */
    private CommonRecyclerCallBack commonRecyclerCallBack = new CommonRecyclerCallBack(){
        @Override
        public void onItemDel(int pos, int key) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_common_refreshLayout.autoRefresh();
                }
            });
        }
    };
    private AddReceiver addReceiver;
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };
    //刷新
    private Handler handlerRefresh = new Handler() {
        // The handler is created without a Looper, so it binds to the thread that constructs this
        // object, the activity's main thread when built from onCreate, and updateListData starts
        // on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
            }
        }
    };

    //加载更多
    private Handler handlerLoadMore = new Handler() {
        // Same pattern as the refresh handler: message 1 sent by setLoadMore starts addListData,
        // and other values are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addListData();
                    break;
            }
        }
    };

    public UserFamilyView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the page on the first call and returns the same View afterwards, so the receiver
     * registration and the first autoRefresh happen once per instance when reached through here.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        appReceiver();
        // Inflated with a null parent because the profile activity adds it to its own frame later,
        // so the root element's layout params are not applied here.
        view = activity.getLayoutInflater().inflate(R.layout.app_user_family_layout, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_user_family_add_layout = view.findViewById(R.id.app_user_family_add_layout);

        //加载进度
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
//设置 下拉刷新 监听
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // The profile screen removes this view from its frame when another tab is chosen, and this
        // flag makes the RecyclerView hand its item views back to the recycled pool on detach.
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);

        // Shows the refresh header and fires onRefreshListener, which leads to the first
        // updateListData call.
        app_common_refreshLayout.autoRefresh();

        app_user_family_add_layout.setOnClickListener(addOnClickListener);
    }

    /**
     * If parsing yields null or the data section is missing, it returns without touching the
     * current adapter, so the old list stays on screen.
     */
    private void bindView(String json) {

        AppUserFamilyEntity appUserFamilyEntity = JSONHelper.getObject(json, AppUserFamilyEntity.class);
        if (appUserFamilyEntity == null || appUserFamilyEntity.getData() == null) return;
        list = appUserFamilyEntity.getData().getFamilymemberlist();

        // A fresh adapter is built for every successful response instead of updating the old one's
        // data, so each refresh replaces the list entirely.
        appCommonRecyclerAdapter = new UserFamilyRecyclerAdapter(activity, list, commonRecyclerCallBack);

        // runOnUiThread is used because bindView is called from the network callback, whose thread
        // this class does not control.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindLoadMoreView(String json) {
    }


    /**
     * Waits 100 ms on handlerRefresh's thread, then sends message 1, which the handler's switch
     * maps to updateListData.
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
     * Posts an empty parameter map with two headers: a fixed servicecode and the userid stored in
     * shared preferences.
     */
    private void updateListData() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> heads = new HashMap<>();
        heads.put("servicecode", "ST002001005008");
        heads.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));

        XLog.e("userid:" + heads);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.1:8089/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // finishRefresh is also called on failure, so the pull-to-refresh header stops
                // even when no data arrives.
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
        Map<String, String> heads = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();

        heads.put("servicecode", "ST002001005008");
        heads.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));

        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.1:8089/dispatch/", null, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Ends the load-more footer on failure, as the success path does.
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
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


    /**
     * Reloads the whole list through autoRefresh when the add action arrives. Any exception from
     * that call is printed and swallowed, so onReceive returns normally.
     */
    private class AddReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.syrator.school.student.add")) {
                String action = intent.getStringExtra("action");
                try {

                    app_common_refreshLayout.autoRefresh();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Registers with the activity, so add broadcasts reach this view until onDestroy unregisters
     * the receiver.
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.syrator.school.student.add");
        activity.registerReceiver(addReceiver, filter);
    }

    /**
     * addReceiver is set only in initView, so if the page was never built the null check skips
     * unregistering a receiver that was never registered.
     */
    public void onDestroy() {
        if (addReceiver != null)
            activity.unregisterReceiver(addReceiver);
    }
}
