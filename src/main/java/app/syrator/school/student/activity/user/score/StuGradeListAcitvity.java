/*
 * Activity showing the signed-in student's grade list. onCreate sets the layout and binds views
 * with ButterKnife; initView then registers a broadcast receiver, sets up pull-to-refresh and
 * starts an automatic refresh. A refresh waits 100 ms, then a Handler message calls
 * updateListData, which POSTs service-code and userid headers and passes the reply to bindView.
 * bindView parses it into AppStuGradeEntity and shows it through a new adapter on the UI thread.
 * An app.syrator.school.student.add broadcast triggers another refresh, and onDestroy unregisters
 * the receiver before the superclass teardown.
 */
package app.syrator.school.student.activity.user.score;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppStuGradeEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.score.UserStuGradeRecyclerAdapter;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class StuGradeListAcitvity extends CustomBaseActivity {
    /**
     * The bound fields are package-private so the binding class in the same package can assign and
     * clear them.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    private UserStuGradeRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Holds the last parsed reply; it becomes null when parsing fails, because bindView assigns
     * before checking.
     */
    private AppStuGradeEntity appStuGradeEntity;
    private int PAGE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_apply_type_layout);
        // Must follow setContentView so the ids exist in the window, and precede initView, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        appReceiver();
        app_common_head_tv_title.setText("我的成绩");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Only a refresh listener is attached, so a pull-down leads to setOnRefresh and then
        // updateListData.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        // Triggers the first load through onRefreshListener, the same path a manual pull takes.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Called on the OkHttp callback thread; the adapter is built there and only attached and
     * notified on the UI thread. A null parse result leaves the previous list on screen.
     */
    private void bindView(String json) {
        this.appStuGradeEntity = JSONHelper.getObject(json, AppStuGradeEntity.class);
        if (appStuGradeEntity == null) {
            return;
        }
        appCommonRecyclerAdapter = new UserStuGradeRecyclerAdapter(this, appStuGradeEntity.getData());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UI Thread work here
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };


    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * Created during activity construction on the main thread, so updateListData starts there for
     * message 1; other what values are ignored.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {   //在handleMessage添加主要逻辑
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The runnable fires after 100 ms and sends message 1 rather than calling updateListData
     * directly, so the request always starts from handleMessage.
     */
    public void setOnRefresh() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        };
        handlerRefresh.postDelayed(r, 100);
    }

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                default:
                    break;
            }
        }
    };

    public void setLoadMore() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        };
        handlerLoadMore.postDelayed(r, 100);
    }


    /**
     * Empty form params; the servicecode header and the userid from shared preferences identify
     * the request.
     */
    private void updateListData() {
        HashMap<String, String> params = new HashMap<>();
        Map heads = new HashMap();
        heads.put("servicecode", "ST002001005019");
        heads.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + heads);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // The refresh animation is ended on failure as well as success, so errors do not
                // leave the header spinning.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be consumed only once, so it is read into a string before logging
                // and parsing.
                String json = response.body().string();
                XLog.e(json);
                bindView(json);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    private void bindLoadMoreView(String json) {

    }
    private AddReceiver addReceiver;

    /**
     * The filter admits a single action, so only that broadcast reaches AddReceiver.
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("app.syrator.school.student.add");
        //注册广播
        registerReceiver(addReceiver, myIntentFilter);
    }

    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast reloads the list through autoRefresh; exceptions thrown by that
            // call are caught and printed.
            if (intent.getAction().equals("app.syrator.school.student.add")) {
                String action = intent.getStringExtra("action");
                try {
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // addReceiver is non-null once initView has run, and it is unregistered before
        // super.onDestroy.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }
}
