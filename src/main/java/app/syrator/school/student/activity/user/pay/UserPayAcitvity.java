/*
 * Shows the user's wallet records as a pull-to-refresh list that first displays the last cached
 * server response, then reloads it. onCreate binds views through ButterKnife, and initView
 * registers the add broadcast receiver, wires the refresh layout and starts an automatic refresh.
 * Refreshes go through a 100 ms delayed message to handlerRefresh, which posts a request with a
 * service code and the stored user id in headers. bindView parses either the cache or a fresh
 * response, rejects a body whose success field is "false", swaps in a new adapter on the UI thread
 * and saves that JSON as the new cache.
 */
package app.syrator.school.student.activity.user.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppUserPayEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.pay.UserPayRecyclerAdapter;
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

/**
 * 用户的钱包
 */
public class UserPayAcitvity extends CustomBaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    @BindView(R.id.app_user_pay_btn)
    Button app_user_pay_btn;
    private UserPayRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Entries of the latest bound response, cached or fresh; bindView replaces the list and
     * nothing appends to it.
     */
    private List<AppUserPayEntity.DataBean.ListBean> list;
    private int PAGE = 0;
    private AddReceiver addReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_pay_layout);
        // Must come after setContentView so the annotated views exist to be found, and before
        // initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        appReceiver();
        app_common_head_tv_title.setText("我的钱包");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        // This only schedules the network load 100 ms ahead, so loadCacheData below binds the
        // cached list first and the response later replaces it.
        app_common_refreshLayout.autoRefresh();
        loadCacheData();
        app_user_pay_btn.setOnClickListener(addOnClickListener);
    }

    private void loadCacheData() {
        try {
            // The cache key is this class's full name; an absent or empty entry means nothing has
            // been saved yet, so the list stays empty until the network answers.
            String cache = SystemUtils.getSharedPreferences(this, UserPayAcitvity.class.getName());
            XLog.e("cache:" + cache);
            if (TextUtils.isEmpty(cache)) {
                return;
            }
            // Rebinding the cache also writes the same JSON back under the same key.
            bindView(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView(final String json) {
        // A null entity leaves the list, the adapter and the cache unchanged.
        AppUserPayEntity entity = JSONHelper.getObject(json, AppUserPayEntity.class);
        if (entity == null) {
            return;
        }
        // Compared as a string: only the exact value "false" rejects the response, which is then
        // neither shown nor cached, so the previous cache survives.
        if ("false".equals(entity.getSuccess())) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            return;
        }
        list = entity.getData().getList();
        // A new adapter per bind keeps the list identical to the latest accepted JSON.
        appCommonRecyclerAdapter = new UserPayRecyclerAdapter(this, list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
                // The JSON is stored only after it has been bound, so the next launch shows the
                // last list that was displayed.
                SystemUtils.setSharedPreferences(UserPayAcitvity.this, UserPayAcitvity.class.getName(), json);
            }
        });
    }

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(UserPayAcitvity.this, UserPayAddAcitvity.class);
            startActivity(intent);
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
     * Created on the main thread with the activity, so message 1 runs updateListData there.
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
     * Waits 100 ms, then sends message 1 to handlerRefresh, which starts the actual request.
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
        HashMap<String, String> parameter = new HashMap<>();
        Map<String, String> headers = new HashMap<String, String>();
        // Identity goes in headers: a fixed service code and the user id from shared preferences;
        // the parameter map stays empty.
        headers.put("servicecode", "ST002001005006");
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headers);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", parameter, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On failure the spinner closes and the cached or previous list stays on screen.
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
        Map<String, String> parameter = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<>();
        parameter.put("servicecode", "ST002001005006");
        parameter.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", null, headers, new Callback() {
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
        // The resume list registers a receiver for the same action, so one broadcast refreshes
        // both screens.
        addIntentFilter.addAction("app.syrator.school.student.add");
        registerReceiver(addReceiver, addIntentFilter);
    }

    @Override
    protected void onDestroy() {
        if (addReceiver != null) {
            // Unregistered before super.onDestroy so the receiver is removed while the activity is
            // still intact.
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

    //监听添加广播，收到后刷新列表
    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.syrator.school.student.add")) {
                //接受广播数据
                String action = intent.getStringExtra("action");
                try {
                    // Starts the normal refresh cycle so a newly added record is fetched.
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
