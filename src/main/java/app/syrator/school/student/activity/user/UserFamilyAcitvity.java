/*
 * Lists the student's family members and reloads that list from the dispatch endpoint. initView
 * first registers a receiver for the student add broadcast, then sets up the list and starts a
 * refresh. The refresh travels through setOnRefresh's 100 ms delayed post and handlerRefresh's
 * message 1 to updateListData, whose reply bindView turns into a new adapter. A refresh is also
 * started by the add broadcast, by an item delete reported through the adapter callback, and by a
 * pull on the list. No reply is cached, so the list stays empty until the first response.
 */
package app.syrator.school.student.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppUserFamilyEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.info.CommonRecyclerCallBack;
import app.syrator.school.student.adapter.user.info.UserFamilyRecyclerAdapter;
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
import okhttp3.Response;

public class UserFamilyAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    @BindView(R.id.app_user_family_add_layout)
    LinearLayout app_user_family_add_layout;

    /**
     * A new adapter is built for every reply and is given the delete callback, so a removal
     * triggers a reload.
     */
    private UserFamilyRecyclerAdapter appCommonRecyclerAdapter;
    private int PAGE = 0;
    /**
     * Member list of the last bound reply, replaced on each bind.
     */
    private List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_family_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registered before the first refresh so an add broadcast received at any point while this
        // screen exists reloads the list; onDestroy undoes the registration.
        appReceiver();
        app_common_head_tv_title.setText("我的家属");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        // autoRefresh makes the refresh layout call onRefreshListener, which starts the first
        // network load.
        app_common_refreshLayout.autoRefresh();
        app_user_family_add_layout.setOnClickListener(addOnClickListener);
    }

    /**
     * Parsing runs on the caller's thread and only the adapter swap is posted to the UI thread. A
     * reply that does not parse or lacks a data object leaves the current list on screen.
     */
    private void bindView(String json) {
        final AppUserFamilyEntity entity = JSONHelper.getObject(json, AppUserFamilyEntity.class);
        if (entity == null || entity.getData() == null) {
            return;
        }
        list = entity.getData().getFamilymemberlist();
        appCommonRecyclerAdapter = new UserFamilyRecyclerAdapter(this, list, commonRecyclerCallBack);
        runOnUiThread(new Runnable() {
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
            Intent intent = new Intent(UserFamilyAcitvity.this, UserFamilyAddAcitvity.class);
            startActivity(intent);
        }
    };
    /**
     * 删除条目后刷新列表
     */
    private CommonRecyclerCallBack commonRecyclerCallBack = new CommonRecyclerCallBack() {
        @Override
        public void onItemDel(int pos, int key) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_common_refreshLayout.autoRefresh();
                }
            });

        }
    };
    /**
     * 加载更多的回调
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };
    /**
     * 刷新的回调
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };
    /**
     * 刷新的handler
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Tied to the main looper because the activity is constructed on the main thread; only
            // message what 1 triggers updateListData.
            if (msg.what == 1) {
                updateListData();
            }
        }
    };
    /**
     * 加载更多的handler
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    /**
     * 准备刷新的task
     */
    public void setOnRefresh() {
        // After 100 ms the runnable sends message 1 to the same handler, so updateListData always
        // runs from handleMessage on the main looper.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    /**
     * 准备加载更多的task
     */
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

    /**
     * 获取增量数据
     */
    private void updateListData() {
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> heads = new HashMap<>();
        // Same request shape as the class screen, but with service code ST002001005008. The user
        // id header is read from SharedPreferences and no parameters are sent.
        heads.put("servicecode", "ST002001005008");
        heads.put("userid", SystemUtils.getSharedPreferences(UserFamilyAcitvity.this, "userid"));
        XLog.e("userid:" + heads);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Stops the refresh indicator when the request fails and keeps the list already
                // shown.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    // finishRefresh runs only after bindView returns without throwing; otherwise
                    // the exception is printed.
                    bindView(json);
                    app_common_refreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取加载数据
     */
    private void addListData() {

        // Reached only from handlerLoadMore's message 1; its reply goes to bindLoadMoreView.
        Map<String, String> params = new HashMap<>();
        Map<String, String> heads = new HashMap<>();
        heads.put("servicecode", "ST002001005008");
        heads.put("userid", SystemUtils.getSharedPreferences(UserFamilyAcitvity.this, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", null, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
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

    private void bindLoadMoreView(String json) {

    }

    /**
     * Set by appReceiver and checked in onDestroy, so unregisterReceiver is called only for a
     * receiver that was registered.
     */
    private AddReceiver addReceiver;

    /**
     * 注册刷新列表的广播
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.syrator.school.student.add");
        registerReceiver(addReceiver, intentFilter);
    }

    private class AddReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter holds only this action, so the check matches every broadcast this
            // receiver gets.
            if (intent.getAction().equals("app.syrator.school.student.add")) {
                intent.getStringExtra("action");
                try {
                    // Any error from starting the refresh is printed so the broadcast does not
                    // crash the app.
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops later add broadcasts from reaching a
        // destroyed activity.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

}
