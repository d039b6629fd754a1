/*
 * Builds a pull-to-refresh list page for a host Activity without being an Activity itself. The
 * host calls getView, which inflates the layout once, shows any list cached in shared preferences
 * and then starts a refresh. A refresh goes from the SmartRefreshLayout listener through a delayed
 * Handler message to updateListData. Its HTTP reply is parsed by bindView, which puts a new
 * adapter in place on the UI thread and saves the raw JSON as the next cache. A broadcast
 * receiver, registered on the first getView call, restarts that refresh, so the host must call
 * onDestroy to unregister it.
 */
package app.syrator.school.student.activity.user.apply;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppUserApplyLeaveEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.apply.UserApplyLeaveRecyclerAdapter;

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

public class UserApplyLeaveAcitvity {
    private View view;
    private Activity activity;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    /**
     * Rows from the last accepted response or cache; bindView replaces the whole list each time
     * rather than appending to it.
     */
    private List<AppUserApplyLeaveEntity.DataBean.MessagelistBean> list;
    private UserApplyLeaveRecyclerAdapter appCommonRecyclerAdapter;
    private AddReceiver addReceiver;
    private Spinner  app_common_search_type_edt;
    private  String[] strAdapter={"applyfor","checkforweeken"};

    public UserApplyLeaveAcitvity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the view lazily on the first call and returns the same instance afterwards. The
     * receiver registration, cache load and first refresh therefore happen once per object,
     * however often the host re-attaches the view.
     */
    public View getView() {
        if (view==null){
            initView();
        }
        return view;
    }

    /**
     * Page counter; of the shown methods only addListData changes it, decrementing it when a
     * load-more request fails.
     */
    private int PAGE = 0;
    private LinearLayout app_user_apply_add_layout;

    private void initView() {
        // The receiver is registered before inflation so a broadcast can trigger a refresh as soon
        // as the view exists; onDestroy does the matching unregister.
        appReceiver();
        // Inflated with no parent; the host adds the returned view into its own container later.
        view = activity.getLayoutInflater().inflate(R.layout.app_user_apply_layout, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_user_apply_add_layout = view.findViewById(R.id.app_user_apply_add_layout);
        app_common_search_type_edt = view.findViewById(R.id.app_common_search_type_edt);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
        mLinearLayoutManager.setRecycleChildrenOnDetach(true);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(mLinearLayoutManager);
        // The cached list is bound before autoRefresh so the page shows the last saved data while
        // the request is pending; a usable response then replaces it.
        loadCacheData();
        // autoRefresh shows the header and fires onRefreshListener, which leads through
        // setOnRefresh to updateListData.
        app_common_refreshLayout.autoRefresh();
        app_user_apply_add_layout.setOnClickListener(addOnClickListener);
    }

    /**
     * The cache key is this class's fully qualified name, the same key bindView writes to. An
     * empty or missing value leaves the list unset, and any exception during binding is only
     * printed.
     */
    private void loadCacheData() {
        try {
            String cache = SystemUtils.getSharedPreferences(activity, UserApplyLeaveAcitvity.class.getName());
            XLog.e("cache:" + cache);
            if (!TextUtils.isEmpty(cache)) {
                bindView(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the JSON into AppUserApplyLeaveEntity. A null parse result or a null message list
     * leaves the current adapter and the cache untouched. Otherwise a new adapter is built over
     * the parsed list, and the adapter swap and the cache write are posted to the UI thread.
     * Callers catch exceptions, so a reply with no data section only prints a stack trace.
     */
    private void bindView(final String json) {
        AppUserApplyLeaveEntity data = JSONHelper.getObject(json, AppUserApplyLeaveEntity.class);
        if (data == null) {
        } else {
            if (data.getData().getMessagelist()==null){
                return;
            }
            this.list = data.getData().getMessagelist();
            appCommonRecyclerAdapter = new UserApplyLeaveRecyclerAdapter(activity, list);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Writing here, after the list check, keeps replies that yield no list out of
                    // the cache; when bindView is fed from the cache this rewrites the same value.
                    SystemUtils.setSharedPreferences(activity, UserApplyLeaveAcitvity.class.getName(), json);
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
     * Created with the Looper of the thread that builds this object, the main thread when built
     * from an Activity's onCreate. Message what == 1 starts a full reload, and other codes are
     * ignored.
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
                    addListData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Waits 100 ms on handlerRefresh, then sends what = 1 through the same handler, so
     * updateListData starts on that handler's thread about 100 ms after the pull.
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
     * Sends an empty body, with the service code and the stored user id as request headers. The
     * reply goes to bindView, and the refresh header is closed on every outcome, including failure
     * and exceptions inside onResponse.
     */
    private void updateListData() {
        HashMap<String, String> param =new HashMap<>();
        Map<String, String> head =new HashMap<>();
        head.put("servicecode", "ST002001005022");
        head.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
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
                // Reading the body or binding can throw; the catch still calls finishRefresh so
                // the header does not stay in its refreshing state.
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
     * On both outcomes the load-more footer is closed; failure also decrements PAGE.
     */
    private void addListData() {
        Map<String, String> param = new HashMap<>();
        HashMap<String, String> head = new HashMap<>();
        param.put("servicecode", "ST002001005022");
        param.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8089/dispatch/", null,head,new Callback() {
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
     * Opens UserApplyTypeListAcitvity as a new screen on top of the host Activity.
     */
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, UserApplyTypeListAcitvity.class);
            activity.startActivity(intent);
        }
    };


    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.syrator.school.student.add");//添加
        activity.registerReceiver(addReceiver, filter);
    }

    /**
     * addReceiver stays null if getView was never called, so no unregister is tried then.
     * Exceptions from unregisterReceiver are caught and printed so the host's teardown continues.
     */
    public void onDestroy() {
        try {
            if (addReceiver != null) {
                activity.unregisterReceiver(addReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to the add broadcast by calling autoRefresh, which runs the normal refresh path and
     * replaces the list with the server's reply.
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
