/*
 * Builds the student home index page: it inflates its layout on first request, shows the last
 * cached response, then starts a pull-to-refresh that loads fresh data from the network. Refreshes
 * go through a 100 ms delayed runnable, then a Handler message, then updateListData, whose
 * response is parsed by bindView into four list rows that all share one parsed entity. bindView
 * replaces both `list` and the adapter each time, and the adapter callback reads `list` by
 * position, so callback positions always refer to the newest binding. Each successful response
 * body is also stored in shared preferences and becomes the next launch's cache.
 */
package app.syrator.school.student.activity.home.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppDefaultListEntity;
import app.syrator.school.common.entity.AppHomeIndexEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.common.util.TimeTools;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.home.index.AppAdapterCallBack;
import app.syrator.school.student.adapter.home.index.AppCommonRecyclerAdapter;
import app.syrator.school.student.adapter.home.index.NewsView;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class IndexView {
    /**
     * Used for inflation, UI-thread posting, toasts and shared preferences.
     */
    private Activity activity;
    /* *
     * 视图类
     * */
    private View view;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    private TextView app_home_index_title_week_tv, app_home_index_title_date_tv;
    /**
     * Recreated by every successful bindView; never mutated in place except for the status change
     * in the adapter callback.
     */
    private List<AppDefaultListEntity> list;
    private AppCommonRecyclerAdapter appCommonRecyclerAdapter;

    public IndexView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both branches switch to the UI thread through runOnUiThread before touching the list, the
     * adapter or a Toast.
     */
    private AppAdapterCallBack appAdapterCallBack = new AppAdapterCallBack() {


        @Override
        public void success(final int index, String info, String type, final int position) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only results tagged with the NewsView class name are handled; index selects
                    // the entry inside msg3 of the row at position, and other types are ignored.
                    if (NewsView.class.getName().equals(type)) {
                        list.get(position).getAppHomeIndexEntity().getData().getMsg3().get(index)
                                .setStatus("1");
                        appCommonRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void faile(int status, final String msg, String type, int position) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Failures only show msg as a short toast; status, type and position are not
                    // used.
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Manual pull-down and the autoRefresh call in initView both arrive here.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };
    /*刷新*/
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 is the only message code used; any other value is ignored.
            if (msg.what == 1) {
                updateListData();//执行加载，会有网络申请
            }
        }
    };

    /*分页加载*/
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    /**
     * The first call inflates and starts loading; later calls return the same view without
     * reloading.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        // Inflated with a null root, so the caller is responsible for attaching it to a parent.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_index_layout, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_home_index_title_week_tv = view.findViewById(R.id.app_home_index_title_week_tv);
        app_home_index_title_date_tv = view.findViewById(R.id.app_home_index_title_date_tv);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout
                .setOnRefreshListener(onRefreshListener);
        // Chinese weekday on the first line and the current date as yyyy.MM.dd on the second.
        app_home_index_title_date_tv.setText(TimeTools.getDayByWeekForCN() + "\n" + TimeTools.getSystemDateTime("yyyy.MM.dd", new Date()));
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        app_common_list.setLayoutManager(manager);
        // Cached content is bound before autoRefresh starts the request, so old data is visible
        // while the network call runs.
        loadCacheData();
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Leaves the current list and adapter untouched when parsing fails or the response has no data
     * object.
     */
    private void bindView(String data) {
        /*将json转换成实体*/
        final AppHomeIndexEntity appHomeIndexEntity = JSONHelper.getObject(data, AppHomeIndexEntity.class);
        if (appHomeIndexEntity == null || appHomeIndexEntity.getData() == null) {
            return;
        }
        //创建空数组
        list = new ArrayList<>();
        AppDefaultListEntity focusItem = new AppDefaultListEntity();
        AppDefaultListEntity noticeItem = new AppDefaultListEntity();
        AppDefaultListEntity upcomingItem = new AppDefaultListEntity();
        AppDefaultListEntity ruleItem = new AppDefaultListEntity();
        // Each row gets matching id and type strings (1, 3, 5, 7) but all four point to the same
        // parsed entity.
        focusItem.setId("1");
        focusItem.setName("焦点图");
        focusItem.setType("1");
        focusItem.setAppHomeIndexEntity(appHomeIndexEntity);

        noticeItem.setId("3");
        noticeItem.setName("通知");
        noticeItem.setType("3");
        noticeItem.setAppHomeIndexEntity(appHomeIndexEntity);

        upcomingItem.setId("5");
        upcomingItem.setName("待办");
        upcomingItem.setType("5");
        upcomingItem.setAppHomeIndexEntity(appHomeIndexEntity);


        ruleItem.setId("7");
        ruleItem.setName("规章制度");
        ruleItem.setType("7");
        ruleItem.setAppHomeIndexEntity(appHomeIndexEntity);


        // Each row is added whether its collection is empty or not; a row is skipped only when a
        // getter returns null, e.g. a null msg1 makes size() throw, the notice row is left out and
        // the list holds three rows.
        try {
            if (focusItem.getAppHomeIndexEntity().getData().getBannerlist().size() != 0) {
                list.add(focusItem);
            } else {
                list.add(focusItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (noticeItem.getAppHomeIndexEntity().getData().getMsg1().size() != 0) {
                list.add(noticeItem);
            } else {
                list.add(noticeItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (upcomingItem.getAppHomeIndexEntity().getData().getMsg2().size() != 0) {
                list.add(upcomingItem);
            } else {
                list.add(upcomingItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (ruleItem.getAppHomeIndexEntity().getData().getMsg3().size() != 0) {
                list.add(ruleItem);
            } else {
                list.add(ruleItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bindView is also reached from the network callback, so the adapter is built here but
        // attached on the UI thread.
        appCommonRecyclerAdapter = new AppCommonRecyclerAdapter(activity, list, appAdapterCallBack);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
                // The week label comes from the response, while the date label is computed locally
                // in initView.
                app_home_index_title_week_tv.setText(appHomeIndexEntity.getData().getWeek());
            }
        });
    }

    /**
     * After 100 ms a what=1 message reaches handlerRefresh, which calls updateListData.
     */
    public void setOnRefresh() {
        //延迟100毫秒后刷新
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
     * Same delayed-message pattern as setOnRefresh; addListData only stops the refresh indicator.
     */
    public void onLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }


    public void onDestroy() {
    }

    /**
     * 加载缓存数据
     */
    private void loadCacheData() {
        try {
            // The class name is the cache key, the same key onResponse writes, so the cache holds
            // the last stored response body.
            String cacheData = SystemUtils.getSharedPreferences(activity, IndexView.class.getName());
            // A null or empty cache skips binding, leaving the page empty until the network
            // response arrives.
            if (!TextUtils.isEmpty(cacheData)) {
                bindView(cacheData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateListData() {
        /*加载网络数据*/
        Map<String, String> headers = new HashMap<>();
        // The request is identified by the service code header plus the stored user id; the body
        // is null.
        headers.put("servicecode", "ST002001002000");
        headers.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", null, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only stops the refresh indicator; whatever was bound earlier
                // stays on screen.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    // The body is bound first, then the indicator stops, then the body is cached,
                    // whether or not bindView found data in it.
                    bindView(data);
                    app_common_refreshLayout.finishRefresh();
                    SystemUtils.setSharedPreferences(activity, IndexView.class.getName(), data);
                } catch (Exception e) {
                    // If reading or binding throws, the cache write is skipped, so the previous
                    // cache is kept.
                    e.printStackTrace();
                    app_common_refreshLayout.finishRefresh();
                }
            }
        });

    }


    /**
     * No paging data is added; loading more only ends the refresh indicator.
     */
    private void addListData() {
        app_common_refreshLayout.finishRefresh();
    }


}
