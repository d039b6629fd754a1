/*
 * Shows the scores for one semester as a pull-to-refresh list. The semester id comes from the
 * launching intent's "ITEM_ID" extra. It is posted as "semester_id", with a service code and the
 * stored user id, to a dispatch endpoint, and the JSON reply is parsed into AppStuScoreEntity to
 * feed a new UserStuScoreRecyclerAdapter. A pull, the autoRefresh at startup and each
 * "app.syrator.school.student.add" broadcast all reach setOnRefresh, which after 100 ms sends
 * message 1 to handlerRefresh, which calls updateListData. The receiver is registered in initView
 * and unregistered in onDestroy.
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
import app.syrator.school.common.entity.AppStuScoreEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.score.UserStuScoreRecyclerAdapter;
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
import okhttp3.Response;

public class StuScoreListAcitvity extends CustomBaseActivity {

    // 头部名称
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    //recyclerview
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    /**
     * Semester id sent as "semester_id"; getStringExtra gives null when the intent has no
     * "ITEM_ID" extra, replacing the empty default.
     */
    private String ITEM_ID = "";
    private int PAGE = 0;
    //SmartRefreshLayout 加载更多
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };
    //SmartRefreshLayout 刷新
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };
    /**
     * Created without a Looper argument while the activity is constructed, so it is tied to the
     * main thread and updateListData starts there; only message code 1 is acted on.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
            }
        }
    };

    private UserStuScoreRecyclerAdapter appCommonRecyclerAdapter;
    private AppStuScoreEntity appEntity;
    //创建广播接受者
    private AddReceiver addReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_stu_score_type_layout);
        // Must follow setContentView, since binding looks the views up in the content just set,
        // and must precede initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        appReceiver();
        app_common_head_tv_title.setText("成绩详情");
        // Read before autoRefresh below so the first request already carries the id.
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        //SmartRefreshLayout 刷新
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Lets the list hand its item views back to the recycled pool when it is detached from the
        // window.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        // Plays the header animation and triggers onRefreshListener, so the first load needs no
        // user gesture.
        app_common_refreshLayout.autoRefresh();
    }

    private void bindView(String data) {
        // If parsing yields null the method returns and the list keeps whatever it showed before.
        appEntity = JSONHelper.getObject(data, AppStuScoreEntity.class);
        if (appEntity == null) {
            return;
        }

        // Each response builds a fresh adapter from the full data list, so a refresh replaces the
        // rows instead of appending to them.
        appCommonRecyclerAdapter = new UserStuScoreRecyclerAdapter(this, appEntity.getData());
        // Setting the adapter touches views, so it goes through runOnUiThread, which runs at once
        // on the UI thread or posts there otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    public void setOnRefresh() {
        // The runnable fires about 100 ms later and sends message 1 back to the same handler,
        // whose handleMessage then calls updateListData.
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

    private void updateListData() {
        Map<String, String> params = new HashMap<>();
        params.put("semester_id", ITEM_ID);
        Map<String, String> heads = new HashMap<>();
        heads.put("servicecode", "ST002001005020");
        heads.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + heads);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Ends the refresh animation even when the request fails, so the header does not
                // keep spinning.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp lets a response body be read only once, so the whole text is taken here
                // and reused for logging and binding.
                String data = response.body().string();
                XLog.e(data);
                bindView(data);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    private void bindLoadMoreView(String data) {

    }


    /**
     * app接受广播
     */
    private void appReceiver() {
        addReceiver = new StuScoreListAcitvity.AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Same action string WorkApplyAcitvity broadcasts after a successful review, which makes
        // this list reload.
        intentFilter.addAction("app.syrator.school.student.add");
        registerReceiver(addReceiver, intentFilter);
    }

    //自定义广播接受者
    private class AddReceiver extends BroadcastReceiver {
        public AddReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.syrator.school.student.add")) {
                String action = intent.getStringExtra("action");
                try {
                    // Re-runs the same path as a pull: header animation, onRefreshListener,
                    // setOnRefresh, then updateListData.
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //activity销毁释放
    @Override
    protected void onDestroy() {
        // Guards the case where initView never ran and no receiver was registered.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }
}
