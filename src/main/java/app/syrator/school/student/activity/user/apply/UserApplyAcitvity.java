/*
 * Builds and runs the "my applications" list that a host activity embeds. It is not an Activity
 * itself: it keeps the host Activity and inflates its layout the first time getView is called.
 * During setup it registers a broadcast receiver, shows any JSON cached in shared preferences,
 * then starts an auto-refresh. The refresh waits on a Handler, then sends a POST whose response
 * bindView parses, caches and shows in a RecyclerView. The add action that UserApplyAddAcitvity
 * broadcasts after a successful submit triggers the same refresh, and the host must call onDestroy
 * to unregister the receiver.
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
import app.syrator.school.common.entity.AppUserApplyEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.apply.UserApplyRecyclerAdapter;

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

//我的申请
public class UserApplyAcitvity {


    /**
     * Null until the first getView call, so it also serves as the "already initialised" flag.
     */
    private View view;
    private Activity activity;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    /**
     * Replaced as a whole on each successful bindView rather than appended to.
     */
    private List<AppUserApplyEntity.DataBean.MessagelistBean> list;
    private UserApplyRecyclerAdapter appCommonRecyclerAdapter;
    private Spinner app_common_search_type_edt;
    private String[] strAdapter = new String[]{"applyfor", "checkforweeken"};
    private LinearLayout app_user_apply_add_layout;

    private int PAGE = 0;

    /**
     * Only stores the host; no inflation or receiver registration happens until getView.
     */
    public UserApplyAcitvity(Activity activity) {
        this.activity = activity;
    }


    /**
     * 获取视图
     */
    public View getView() {
        // Inflates on the first call only; later calls return the same View, so the receiver is
        // registered once per instance.
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // The receiver exists before the refresh layout is assigned; a broadcast arriving in that
        // gap hits the try/catch in AddReceiver instead of crashing.
        appReceiver();
        view = activity.getLayoutInflater().inflate(R.layout.app_user_apply_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_user_apply_add_layout = (LinearLayout) view.findViewById(R.id.app_user_apply_add_layout);
        app_common_search_type_edt=(Spinner)view.findViewById(R.id.app_common_search_type_edt);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // Child views go back to the shared pool when the RecyclerView is detached from its
        // window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        // Must run after app_common_list is assigned, because bindView sets the adapter on it; the
        // cached list stays on screen while the auto-refresh below is in flight.
        loadCacheData();
        // Fires onRefreshListener, which leads through setOnRefresh and handlerRefresh to
        // updateListData.
        app_common_refreshLayout.autoRefresh();
        app_user_apply_add_layout.setOnClickListener(addOnClickListener);
    }


    /**
     * 加载缓存数据
     */
    private void loadCacheData() {
        // Any failure reading or parsing the cache is printed and ignored, so a bad cache never
        // stops initView.
        try {
            // The cache key is this class's fully qualified name, the same key bindView writes to.
            String cache = SystemUtils.getSharedPreferences(activity, UserApplyAcitvity.class.getName());
            XLog.e("cache:" + cache);
            if (!TextUtils.isEmpty(cache)) {
                bindView(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called both with cached JSON on the main thread and with response text on the network
     * callback thread, so every view change is posted through runOnUiThread. A null parse result
     * or a null messagelist returns early and leaves the previous list on screen. Each successful
     * call builds a new adapter instead of updating the old one.
     */
    private void bindView(final String json) {
        AppUserApplyEntity appCommonEntity = JSONHelper.getObject(json, AppUserApplyEntity.class);
        if (appCommonEntity == null) {
            return;
        }
        if (appCommonEntity.getData().getMessagelist() == null) {
            return;
        }
        list = appCommonEntity.getData().getMessagelist();
        appCommonRecyclerAdapter = new UserApplyRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only JSON that parsed and had a non-null messagelist reaches this line, so an
                // unusable response never overwrites a good cache.
                SystemUtils.setSharedPreferences(activity, UserApplyAcitvity.class.getName(), json);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 新增
     */
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, UserApplyTypeListAcitvity.class);
            activity.startActivity(intent);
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
     * Waits 100 ms on handlerRefresh, then sends what=1, which handleMessage routes to
     * updateListData. It is public, so the host can trigger the same reload.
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

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, normally
     * the main thread, so updateListData starts there.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                updateListData();
            }
        }
    };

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

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                addListData();
            }
        }
    };


    /**
     * 获取申请列表
     */
    private void updateListData() {
        // The list, type and submit requests in these files all use this one dispatch URL and
        // differ by their servicecode header. Here the body params are empty and the user is
        // identified only by the stored userid header.
        String url = "http://203.0.113.10:8089/dispatch/";
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("servicecode", "ST002001005005");
        headers.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headers);
        new OkHttp3Utlis().postOkhttpForHead(url, params, headers, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    // The OkHttp response body can be read only once, so the text is kept in a
                    // local variable for logging and binding.
                    String responseText = response.body().string();
                    XLog.e(responseText);
                    bindView(responseText);
                    // bindView only posts the list update, so the list may redraw just after the
                    // header closes.
                    app_common_refreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 加载更多
     */
    private void addListData() {
        String url = "http://203.0.113.10:8089/dispatch/";
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        headers.put("servicecode", "ST002001005005");
        headers.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        new OkHttp3Utlis().postOkhttpForHead(url, null, params, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String responseText = response.body().string();
                XLog.e(responseText);
                bindLoadMoreView(responseText);
                app_common_refreshLayout.finishLoadMore();

            }
        });
    }


    private void bindLoadMoreView(String json) {


    }

    /**
     * Stays null until appReceiver runs, which lets onDestroy skip unregistering when getView was
     * never called.
     */
    private AddReceiver addReceiver;

    /**
     * 注册
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.syrator.school.student.add");
        activity.registerReceiver(addReceiver, intentFilter);
    }

    /**
     * Ignores any action other than the add action and responds by calling autoRefresh, so a new
     * application appears through the normal refresh path.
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
     * The host must call this because the receiver is registered on its Activity. A second call
     * makes unregisterReceiver throw IllegalArgumentException, which is caught and only printed.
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
}
