/*
 * Shows the list of apply types in a pull-to-refresh list as its own Activity, opened from the
 * leave page's add button. onCreate binds views and calls initView, which registers a broadcast
 * receiver and starts an automatic refresh. The refresh goes through the listener and a delayed
 * Handler message to updateListData. bindView then parses the HTTP reply and shows it through a
 * new adapter on the UI thread. The same add broadcast the leave page listens for also reloads
 * this list, and onDestroy unregisters the receiver.
 */
package app.syrator.school.student.activity.user.apply;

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
import app.syrator.school.common.entity.AppUserApplyTypeEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.apply.UserApplyTypeRecyclerAdapter;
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

public class UserApplyTypeListAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    private UserApplyTypeRecyclerAdapter appCommonRecyclerAdapter;
    private AddReceiver addReceiver;
    /**
     * Holds the last parsed response, stored even when parsing returned null, so it reflects the
     * latest reply rather than the last usable one.
     */
    private AppUserApplyTypeEntity appUserApplyTypeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_apply_type_layout);
        ButterKnife.bind(this);
        initView();
    }

    private int PAGE = 0;

    /**
     * The receiver is registered first so a broadcast can reload the list as soon as the screen
     * exists. Unlike the leave page, nothing is loaded from a cache, so the list stays empty until
     * the first response binds.
     */
    private void initView() {
        appReceiver();
        app_common_head_tv_title.setText("申请类型");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setRecycleChildrenOnDetach(true);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(mLinearLayoutManager);
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * A null parse result leaves the current adapter in place. Otherwise the apply-type list from
     * the data section goes into a new adapter, which is set on the UI thread. Nothing is cached
     * here.
     */
    private void bindView(String json) {
        AppUserApplyTypeEntity data = JSONHelper.getObject(json, AppUserApplyTypeEntity.class);
        this.appUserApplyTypeEntity = data;
        if (data == null) {
        } else {
            appCommonRecyclerAdapter = new UserApplyTypeRecyclerAdapter(this, data.getData().getApplyfortypelist());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    //下拉刷新
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };
    //加载更多
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    /**
     * Bound to the main Looper because this field initializer runs while the Activity is
     * constructed on the main thread; what == 1 starts updateListData.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
                default:
                    break;
            }
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Waits 100 ms before sending what = 1, so the request starts about 100 ms after the refresh
     * header appears.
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

    /**
     * Uses the same dispatch request as the leave page, with an empty body and the service code
     * plus stored user id as headers; only the service code differs. The reply goes to bindView,
     * and finishRefresh then closes the header. On failure only the header is closed and the
     * current list stays.
     */
    private void updateListData() {
        HashMap<String, String> param =new HashMap<>();
        Map<String, String> head =new HashMap<>();
        head.put("servicecode", "ST002001005101");
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + head);


        //获取页面数据
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8089/dispatch/", param,head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                XLog.e(json);
                bindView(json);
                app_common_refreshLayout.finishRefresh();
            }
        });

    }

    private void bindLoadMoreView(String json) {
    }



    /**
     * The filter lets only the add action reach onReceive, and onReceive checks the action again.
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.syrator.school.student.add");//添加
        registerReceiver(addReceiver, filter);
    }

    /**
     * addReceiver is set in initView during onCreate, so it is normally non-null here.
     * Unregistering before super.onDestroy releases the receiver while the Activity is still
     * valid.
     */
    @Override
    protected void onDestroy() {
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

    /**
     * Any matching broadcast reloads the list through autoRefresh, the same path as a pull.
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
}
