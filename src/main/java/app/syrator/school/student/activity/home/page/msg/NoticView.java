/*
 * Builds and drives a notice list on the home message screen. It inflates a layout, shows any JSON
 * cached in SharedPreferences right away, then starts a pull-to-refresh that posts a form request
 * and rebinds the list from the reply. Three column tabs set a type filter and a search box sets a
 * keyword. Both are kept in fields and read by the next request, and each change calls
 * autoRefresh, so every refresh goes through the same listener, delayed handler message and
 * network call. A broadcast receiver registered while the view is built also triggers refreshes,
 * and the owner must call onDestroy to unregister it.
 */
package app.syrator.school.student.activity.home.page.msg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppNoticEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.home.msg.NoticRecyclerAdapter;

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

public class NoticView {

    /**
     * The host activity supplies the inflater, resources, system services, the SharedPreferences
     * context and the UI thread for every step below.
     */
    private Activity activity;
    /**
     * Stays null until getView first runs initView; that null check is what keeps setup from
     * running twice through getView.
     */
    private View view;
    private NoticRecyclerAdapter appCommonRecyclerAdapter;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    /**
     * Message list from the most recently bound JSON, whether cached or fetched; each bind
     * replaces it as a whole rather than appending.
     */
    private List<AppNoticEntity.DataBean.MessagelistBean> list;
    private EditText app_common_search_edt;
    private ImageView app_common_search_img;
    private FrameLayout app_home_msg_notic_column_1;
    private FrameLayout app_home_msg_notic_column_2;
    private FrameLayout app_home_msg_notic_column_3;
    private TextView app_home_msg_notic_column_tv_1;
    private TextView app_home_msg_notic_column_tv_2;
    private TextView app_home_msg_notic_column_tv_3;

    /**
     * Created and registered in commonIF during initView, and unregistered in onDestroy.
     */
    private CommonReceiver commonReceiver;
    private int PAGE = 0;
    /**
     * Index of the selected tab: 0, 1 or 2 for columns one to three. It is sent as the "type"
     * parameter in decimal text, so 2 becomes "2".
     */
    private int SELECT_TYPE=0;
    /**
     * Keyword sent as "searchkey"; an empty string means no keyword. It survives tab switches
     * until the next search action overwrites it.
     */
    private String SEARCH_KEY="";


    /**
     * Only stores the activity; no view or receiver work happens until getView is called.
     */
    public NoticView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the view on the first call and returns the same instance afterwards, so listeners and
     * the receiver are set up once per NoticView through this path.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        // Inflates with a null parent, so the layout root is not attached to any container here;
        // the caller places the returned view.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_msg_notic_layout, null);
        // The receiver is registered before the widgets are looked up. Broadcasts are delivered on
        // the main thread, so when this runs on the main thread none can arrive before
        // app_common_refreshLayout is assigned.
        commonIF();
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_home_msg_notic_column_1 = (FrameLayout) view.findViewById(R.id.app_home_msg_notic_column_1);
        app_home_msg_notic_column_2 = (FrameLayout) view.findViewById(R.id.app_home_msg_notic_column_2);
        app_home_msg_notic_column_3 = (FrameLayout) view.findViewById(R.id.app_home_msg_notic_column_3);
        app_home_msg_notic_column_tv_1 = (TextView) view.findViewById(R.id.app_home_msg_notic_column_tv_1);
        app_home_msg_notic_column_tv_2 = (TextView) view.findViewById(R.id.app_home_msg_notic_column_tv_2);
        app_home_msg_notic_column_tv_3 = (TextView) view.findViewById(R.id.app_home_msg_notic_column_tv_3);
        //下拉刷新
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        // Every refresh, whether the user pulls or autoRefresh starts it, goes through
        // onRefreshListener to setOnRefresh.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // Lets the RecyclerView hand its child views back to the recycler pool when it is detached
        // from the window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        // Cached data is bound before autoRefresh, so the last saved reply shows while the request
        // is in flight. With no cache, the list stays empty until the reply arrives.
        loadCacheData();
        // Plays the header animation and fires onRefreshListener, which reaches updateListData
        // only after a 100 ms delay and a handler message.
        app_common_refreshLayout.autoRefresh();
        // Finding the search widgets after autoRefresh works because the request reads SEARCH_KEY
        // later, not the widgets.
        app_common_search_edt = (EditText) view.findViewById(R.id.app_common_search_edt);
        app_common_search_img = (ImageView) view.findViewById(R.id.app_common_search_img);
        app_common_search_img.setOnClickListener(searchOnClickListener);
        app_common_search_edt.setOnKeyListener(searchKeyListener);
        // The starting highlight matches SELECT_TYPE's default of 0: column one gets the accent
        // background and white text, the others a white background and dark text.
        app_home_msg_notic_column_tv_1.setBackgroundColor(activity.getResources().getColor(R.color.app_common_view_color));
        app_home_msg_notic_column_tv_2.setBackgroundColor(activity.getResources().getColor(R.color.white));
        app_home_msg_notic_column_tv_3.setBackgroundColor(activity.getResources().getColor(R.color.white));
        app_home_msg_notic_column_tv_1.setTextColor(activity.getResources().getColor(R.color.white));
        app_home_msg_notic_column_tv_2.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
        app_home_msg_notic_column_tv_3.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
        app_home_msg_notic_column_1.setOnClickListener(typeOnClickListener);
        app_home_msg_notic_column_2.setOnClickListener(typeOnClickListener);
        app_home_msg_notic_column_3.setOnClickListener(typeOnClickListener);
    }

    /**
     * Hides the soft keyboard, copies the box text into SEARCH_KEY (empty text clears the
     * keyword), then refreshes using the current tab type.
     */
    private View.OnClickListener searchOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(app_common_search_edt.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            if (app_common_search_edt.getText().toString().length()==0){
                SEARCH_KEY="";
            }else{
                SEARCH_KEY=app_common_search_edt.getText().toString();
            }
            app_common_refreshLayout.autoRefresh();
        }
    };

    /**
     * Runs the same steps as the search button when Enter is pressed. Returning false leaves the
     * key event unconsumed, so the EditText still handles it too.
     */
    private View.OnKeyListener searchKeyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyCode ==KeyEvent.KEYCODE_ENTER){
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(app_common_search_edt.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (app_common_search_edt.getText().toString().length()==0){
                    SEARCH_KEY="";
                }else{
                    SEARCH_KEY=app_common_search_edt.getText().toString();
                }
                app_common_refreshLayout.autoRefresh();
            }
            return false;
        }
    };

    /**
     * Each column click repaints all three labels so only the tapped one is highlighted, stores
     * its index in SELECT_TYPE and refreshes; the keyword is left as it is. For example, tapping
     * column three sets SELECT_TYPE to 2, and the request then carries type "2".
     */
    private View.OnClickListener typeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_home_msg_notic_column_1:
                    app_home_msg_notic_column_tv_1.setBackgroundColor(activity.getResources().getColor(R.color.app_common_view_color));
                    app_home_msg_notic_column_tv_2.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_3.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_1.setTextColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_2.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    app_home_msg_notic_column_tv_3.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    SELECT_TYPE=0;
                    app_common_refreshLayout.autoRefresh();
                    break;
                case R.id.app_home_msg_notic_column_2:
                    app_home_msg_notic_column_tv_1.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_2.setBackgroundColor(activity.getResources().getColor(R.color.app_common_view_color));
                    app_home_msg_notic_column_tv_3.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_1.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    app_home_msg_notic_column_tv_2.setTextColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_3.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    SELECT_TYPE=1;
                    app_common_refreshLayout.autoRefresh();
                    break;
                case R.id.app_home_msg_notic_column_3:
                    app_home_msg_notic_column_tv_1.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_2.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_3.setBackgroundColor(activity.getResources().getColor(R.color.app_common_view_color));
                    app_home_msg_notic_column_tv_1.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    app_home_msg_notic_column_tv_2.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    app_home_msg_notic_column_tv_3.setTextColor(activity.getResources().getColor(R.color.white));
                    SELECT_TYPE=2;
                    app_common_refreshLayout.autoRefresh();
                    break;
                // Clicks from any view other than the three columns change nothing.
                default:
                    break;
            }
        }
    };

    /**
     * Forwards a load-more gesture to setLoadMore, which leads to addListData through
     * handlerLoadMore.
     */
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
     * The no-argument Handler constructor binds to the Looper of the thread that constructs
     * NoticView, so that thread runs updateListData. Only message code 1 is acted on.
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
                addListData();
            }
        }
    };

    /**
     * Parses the JSON and returns without changing anything if there is no entity, no data part or
     * a null message list. Otherwise it replaces list, builds a new adapter over it and attaches
     * it inside runOnUiThread, so it can be called from an OkHttp callback thread. An empty list
     * is still bound, which clears the display.
     */
    private void bindView(final String json) {
        AppNoticEntity appEntity = JSONHelper.getObject(json, AppNoticEntity.class);
        if (appEntity == null || appEntity.getData() == null) {
            return;
        }
        list = appEntity.getData().getMessagelist();
        if (list == null) {
            return;
        }
        // A fresh adapter is built on each bind rather than updating the old one, so scroll
        // position tied to the old adapter is not kept.
        appCommonRecyclerAdapter = new NoticRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the entry keyed by this class's fully qualified name, the same key updateListData
     * writes, so it holds the last successfully fetched reply. Any exception, including one from
     * bindView, is only printed so view setup can continue.
     */
    private void loadCacheData() {
        //加载SharedPreferences中的缓存数据
        try {
            String json = SystemUtils.getSharedPreferences(activity, NoticView.class.getName());
            if (!TextUtils.isEmpty(json)) {
                this.bindView(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 100 ms, then sends message code 1 to handlerRefresh, whose handleMessage calls
     * updateListData. The delayed runnable and the message both run on that handler's thread.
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
     * Follows the same delay-then-message pattern for load more, ending in addListData on
     * handlerLoadMore's thread.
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
     * Builds form fields from the current tab type and keyword, and headers from a fixed service
     * code plus the user id stored in SharedPreferences, then posts them. Both callbacks run on an
     * OkHttp thread; on failure the refresh animation simply ends.
     */
    private void updateListData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type",SELECT_TYPE+"");
        params.put("searchkey",SEARCH_KEY);
        Map<String, String> headmap = new HashMap<String, String>();
        headmap.put("servicecode", "ST002001003000");
        headmap.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headmap);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        String url = "http://203.0.113.10:8089/dispatch/";
        okHttp3Utlis.postOkhttpForHead(url, params, headmap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so data is the single copy used for logging,
                    // binding and caching.
                    String data = response.body().string();
                    XLog.e(data);
                    bindView(data);
                    app_common_refreshLayout.finishRefresh();
                    // Saves the raw reply under the key loadCacheData reads, so the next view
                    // build starts from this reply.
                    SystemUtils.setSharedPreferences(activity, NoticView.class.getName(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts to the same endpoint with the same headers but only the tab type, with no keyword. A
     * reply goes to bindLoadMoreView, and both outcomes end the load-more animation.
     */
    private void addListData() {
        /**
         * 附加参数
         * */
        Map<String, String> params = new HashMap<String, String>();
        params.put("type",SELECT_TYPE+"");
        /**
         * header参数
         * */
        HashMap<String, String> headmap = new HashMap<String, String>();
        headmap.put("servicecode", "ST002001003000");
        headmap.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        String url = "http://203.0.113.10:8089/dispatch/";
        okHttp3Utlis.postOkhttpForHead(url, params, headmap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE -= 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                bindLoadMoreView(data);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(final String json) {

    }

    /**
     * Listens for the app-specific update action; it pairs with onDestroy, which unregisters the
     * same instance.
     */
    private void commonIF() {
        commonReceiver = new CommonReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.syrator.school.student.update");
        activity.registerReceiver(commonReceiver, intentFilter);
    }

    /**
     * The owner calls this when the page goes away. An exception from unregistering, such as when
     * the receiver was never registered, is printed instead of thrown.
     */
    public void onDestroy() {
        try {
            activity.unregisterReceiver(commonReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any matching broadcast restarts the refresh with whatever type and keyword are currently
     * stored.
     */
    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action by calling equals on the incoming action, so a broadcast with a
            // null action would throw here; the filter already limits delivery to this one action.
            if (intent.getAction().equals("app.syrator.school.student.update")) {
                app_common_refreshLayout.autoRefresh();
            }
        }
    }
}
