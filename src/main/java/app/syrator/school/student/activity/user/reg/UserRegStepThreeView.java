/*
 * Builds and drives one page of a multi-step registration flow that lists the user's family
 * members fetched from a server. getView inflates the layout only once; initView registers a
 * broadcast receiver, wires the buttons and starts an automatic refresh. A refresh waits 100 ms,
 * then a Handler message calls updateListData, which POSTs service-code and userid headers; the
 * reply is parsed and shown through a new adapter on the UI thread. The next and previous buttons
 * report neighbouring step indexes to the callback, and a matching broadcast or a deleted item
 * triggers another refresh. onDestroy removes the receiver that initView registered.
 */
package app.syrator.school.student.activity.user.reg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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

public class UserRegStepThreeView {
    /**
     * Replaced by a new adapter after each successful parse; no adapter is reused across loads.
     */
    private UserFamilyRecyclerAdapter appCommonRecyclerAdapter;
    private Activity activity;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    private Button app_common_btn_next;
    private Button app_common_btn_prew;
    private Button app_user_family_add_layout;

    private View view;
    /**
     * Holds the members from the most recent parsed reply; each load replaces it rather than
     * appending.
     */
    private List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list;
    private UserRegCallBack userRegCallBack;
    /**
     * Position of this page in the flow; the buttons pass index + 1 and index - 1 with no range
     * check, so index 2 reports 3 to newxStep and 1 to PrevStep.
     */
    private int index;

    private int PAGE = 0;


    public UserRegStepThreeView(Activity activity, UserRegCallBack userRegCallBack, int index) {
        this.activity = activity;
        this.userRegCallBack = userRegCallBack;
        this.index = index;
    }

    /**
     * The null check makes initView run on the first call only, so repeated getView calls return
     * the same view and register the receiver once.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userRegCallBack.newxStep(index + 1);
        }
    };

    private View.OnClickListener prewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userRegCallBack.PrevStep(index - 1);
        }
    };

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list does not reload when this screen returns; it reloads only on a pull, an
            // item deletion, or an app.syrator.school.student.add broadcast.
            Intent intent = new Intent(activity, UserFamilyAddAcitvity.class);
            activity.startActivity(intent);
        }
    };

    public void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // With a null parent the XML root's layout params are not applied, which is why
        // MATCH_PARENT params are set on the view right after.
        view = activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_three_layout,
                null);
        view.setLayoutParams(layoutParams);
        // Registering here ties the receiver to the view's creation; onDestroy is the matching
        // unregister.
        appReceiver();

        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_user_family_add_layout = view.findViewById(R.id.app_user_family_add_layout);


        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        // Only a refresh listener is attached, so a pull-down goes to setOnRefresh and then
        // updateListData.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);


        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Returns child views to the shared pool when the RecyclerView is detached from its
        // window.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        // autoRefresh animates the header and invokes onRefreshListener, so the first load takes
        // the same delayed path as a manual pull; the request is asynchronous, so the button
        // lookups below still finish first.
        app_common_refreshLayout.autoRefresh();

        app_common_btn_next = view.findViewById(R.id.app_common_btn_next);
        app_common_btn_prew = view.findViewById(R.id.app_common_btn_prew);
        app_common_btn_next.setOnClickListener(nextOnClickListener);
        app_common_btn_prew.setOnClickListener(prewOnClickListener);
        app_user_family_add_layout.setOnClickListener(addOnClickListener);

    }


    /**
     * Runs on the OkHttp callback thread; only setAdapter and the notify call are moved to the UI
     * thread. If parsing returns null the old adapter stays in place and the caller still ends the
     * refresh.
     */
    private void bindView(String json) {
        AppUserFamilyEntity appUserFamilyEntity = JSONHelper.getObject(json, AppUserFamilyEntity.class);
        if (appUserFamilyEntity == null) {
            return;
        }
        // Assumes getData() is non-null whenever the parsed entity is non-null.
        list = appUserFamilyEntity.getData().getFamilymemberlist();

        // A fresh adapter each load means the list scroll position starts over after every
        // refresh.
        appCommonRecyclerAdapter = new UserFamilyRecyclerAdapter(activity, list, commonRecyclerCallBack);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UI Thread work here
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * After the adapter reports a deletion, the whole list is re-fetched from the server instead
     * of removing the single row locally.
     */
    private CommonRecyclerCallBack commonRecyclerCallBack = new CommonRecyclerCallBack() {
        @Override
        public void onItemDel(int pos, int type) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // UI Thread work here
                    app_common_refreshLayout.autoRefresh();
                }
            });
        }
    };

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
     * Created without a Looper, so it binds to the looper of the thread constructing this object;
     * only what == 1 does anything, starting updateListData.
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
     * Two hops: the runnable runs on the handler's thread after 100 ms and then sends message 1,
     * which handleMessage routes to updateListData.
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
        public void handleMessage(Message msg) {   //在handleMessage添加主要逻辑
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
     * Same two-step delay as setOnRefresh, ending in addListData through handlerLoadMore.
     */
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
     * Sends empty form params; the server request is identified only by the servicecode and userid
     * headers, with userid read from shared preferences on each call.
     */
    private void updateListData() {
        HashMap<String, String> params = new HashMap<>();
        Map headers = new HashMap();
        headers.put("servicecode", "ST002001005008");
        headers.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headers);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Ends the header animation on failure too, so a network error does not leave the
                // spinner running.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so the string is kept and reused for
                // logging and parsing.
                String json = response.body().string();
                XLog.e(json);
                bindView(json);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    private void bindLoadMoreView(String json) {
    }

    /**
     * Sends the same headers as updateListData; its reply goes to bindLoadMoreView and then the
     * load-more animation is finished.
     */
    private void addListData() {
        Map headers = new HashMap();
        HashMap<String, String> params = new HashMap<>();

        headers.put("servicecode", "ST002001005008");
        headers.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // PAGE is stepped back by one only when this request fails.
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

    private AddReceiver addReceiver;

    /**
     * The filter accepts only the one add action, so other broadcasts never reach onReceive.
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("app.syrator.school.student.add");
        //注册广播
        activity.registerReceiver(addReceiver, myIntentFilter);
    }

    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reloads through autoRefresh, which takes the same delayed
            // refresh path as a pull; exceptions from that call are caught and printed.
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

    /**
     * addReceiver is set only by appReceiver, so nothing is unregistered if getView or initView
     * never ran.
     */
    public void onDestroy() {
        if (addReceiver != null) {
            activity.unregisterReceiver(addReceiver);
        }
    }

}
