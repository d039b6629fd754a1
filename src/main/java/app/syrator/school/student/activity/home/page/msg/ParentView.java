/*
 * Builds the parent-contacts page of the home message screen: a pull-to-refresh list of contacts
 * that is first filled from a cached server reply and then from a fresh network request. A refresh
 * goes through a delayed handler message into updateListData. Its reply is parsed by bindView and
 * merged on the UI thread into the local AppImClassDao table by loadImData, which then rebuilds
 * the adapter. The search box and button filter the in-memory appImClassDaoList by name without
 * touching the database. A broadcast receiver registered in initView triggers further refreshes,
 * and onDestroy must be called to unregister it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.dao.AppImClassDao;
import app.syrator.school.common.entity.AppMsgParentEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.common.util.XutilsManage;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.im.ImClassAcitvity;
import app.syrator.school.student.adapter.home.msg.ParentRecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xutils.db.sqlite.WhereBuilder;

public class ParentView {
    private Activity activity;
    private View view;
    private CommonReceiver commonReceiver;
    private RecyclerView app_common_list;
    private ImageView app_common_search_img;
    private LinearLayout app_im_add_layout;
    private EditText app_common_search_edt;
    private SmartRefreshLayout app_common_refreshLayout;
    private ParentRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Rows shown when no search filter is active. loadImData replaces the whole list, and both
     * search handlers filter this list rather than the database.
     */
    private List<AppImClassDao> appImClassDaoList = new ArrayList<>();
    private int PAGE = 0;
    /**
     * The last parent list parsed from a server or cached reply. bindView must set it before
     * loadImData runs, because loadImData reads the field when it executes.
     */
    private List<AppMsgParentEntity.DataBean.ParentslistBean> list;
    /**
     * Sent as the "type" request parameter; nothing in this class changes it from 0.
     */
    private int SELECT_TYPE = 0;

    public ParentView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the view lazily on the first call, so the receiver is registered and the first
     * refresh is started only once per getView user.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        // Registers the broadcast receiver before the layout exists; onDestroy is the only place
        // that unregisters it.
        commonIF();
        // Inflating with a null root means the layout_* attributes of the XML root are ignored
        // until the caller attaches the view to a parent.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_msg_parent_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_im_add_layout = (LinearLayout) view.findViewById(R.id.app_im_add_layout);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // When the RecyclerView is detached from its window, its child views are recycled back to
        // the pool instead of being kept.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        app_common_search_edt = (EditText) view.findViewById(R.id.app_common_search_edt);
        app_common_search_img = (ImageView) view.findViewById(R.id.app_common_search_img);
        app_common_search_img.setOnClickListener(searchOnClickListener);
        app_common_search_edt.setOnKeyListener(searchKeyListener);
        // Binds the cached reply before autoRefresh, so the last saved list is visible while the
        // network request is pending. Here bindView runs on the UI thread, so its runOnUiThread
        // call executes loadImData immediately.
        loadCacheData();
        // Shows the refresh header and fires onRefreshListener, which starts the setOnRefresh to
        // updateListData chain.
        app_common_refreshLayout.autoRefresh();

        app_im_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImClassAcitvity.class);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Parses the JSON reply and returns silently when the entity, its data or the parent list is
     * null, which leaves the current list on screen. It is called from the network callback and
     * from loadCacheData, so the database and adapter work is handed to runOnUiThread.
     */
    private void bindView(String returnStr) {
        AppMsgParentEntity entity = JSONHelper.getObject(returnStr, AppMsgParentEntity.class);
        if (entity == null || entity.getData() == null)
            return;
        list = entity.getData().getParentslist();
        if (list == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadImData();
            }
        });

    }

    /**
     * Converts each server entry into an AppImClassDao, persists the converted rows, then shows
     * them in a new adapter. Which persistence branch runs depends on whether findAll returned
     * null.
     */
    private void loadImData() {
        try {
            // A new list every call, so rows that addPeople inserted into the previous list are no
            // longer shown after a refresh.
            appImClassDaoList = new ArrayList<>();
            List<AppImClassDao> appImClassDaoList_DB = XutilsManage.getDbManager().findAll(AppImClassDao.class);
            if (appImClassDaoList_DB == null) {
                for (int i = 0; i < list.size(); i++) {
                    AppImClassDao appImClassDao = new AppImClassDao();
                    appImClassDao.setContent(list.get(i).getContent());
                    appImClassDao.setUser_id(list.get(i).getId());
                    appImClassDao.setName(list.get(i).getName());
                    appImClassDao.setTime(list.get(i).getTime());
                    appImClassDao.setPic(list.get(i).getPic());
                    appImClassDaoList.add(appImClassDao);
                }
                // With no stored rows found, every row whose user_id is not "0" is deleted before
                // the whole server list is inserted.
                XutilsManage.getDbManager().delete(AppImClassDao.class, WhereBuilder.b("user_id", "<>", "0"));
                XutilsManage.getDbManager().save(appImClassDaoList);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    AppImClassDao appImClassDao = new AppImClassDao();
                    appImClassDao.setContent(list.get(i).getContent());
                    appImClassDao.setUser_id(list.get(i).getId());
                    appImClassDao.setName(list.get(i).getName());
                    appImClassDao.setTime(list.get(i).getTime());
                    appImClassDao.setPic(list.get(i).getPic());
                    // reuse the stored row id so saveOrUpdate updates the existing entry
                    for (AppImClassDao dao : appImClassDaoList_DB) {
                        if (dao.getUser_id().equals(list.get(i).getId())) {
                            appImClassDao.setId(dao.getId());
                        }
                    }
                    appImClassDaoList.add(appImClassDao);
                }
                // Entries with no stored match keep their default id and are inserted. Stored rows
                // missing from the server list stay in the table but are not displayed, because
                // the shown list is built only from the server list.
                XutilsManage.getDbManager().saveOrUpdate(appImClassDaoList);
            }
            appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, appImClassDaoList);
            app_common_list.setAdapter(appCommonRecyclerAdapter);
            appCommonRecyclerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a contact with empty time and picture and puts it at the top of the shown list. It
     * needs loadImData to have created appCommonRecyclerAdapter first. The new row appears only if
     * that adapter is still backed by appImClassDaoList rather than a search result.
     */
    private void addPeople(String id, String name, String pic) {
        try {
            AppImClassDao appImClassDao = new AppImClassDao();
            appImClassDao.setUser_id(id);
            appImClassDao.setName(name);
            appImClassDao.setTime("");
            appImClassDao.setPic("");
            XutilsManage.getDbManager().save(appImClassDao);
            appImClassDaoList.add(0, appImClassDao);
            appCommonRecyclerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindLoadMoreView(String returnStr) {

    }

    /**
     * Hides the keyboard, then an empty query restores the full list. Any other query keeps only
     * rows whose name contains it, matched case-sensitively: "Li" matches "Lisa" but not "lisa".
     * The filtered list shares its row objects with appImClassDaoList.
     */
    private View.OnClickListener searchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(app_common_search_edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String edtStr = app_common_search_edt.getText().toString();
            if (edtStr.length() == 0) {
                appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, appImClassDaoList);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
                return;
            }
            try {
                List<AppImClassDao> arr = new ArrayList<>();
                for (int i = 0; i < appImClassDaoList.size(); i++) {
                    // A row with a null name throws here; the catch below prints it and leaves the
                    // previous adapter on screen.
                    if (appImClassDaoList.get(i).getName().contains(edtStr)) {
                        arr.add(appImClassDaoList.get(i));
                    }
                }
                appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, arr);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Enter runs the same filter as the search button. onKey is called for both key-down and
     * key-up, so the filter runs twice per press. Returning false lets the EditText still handle
     * the key.
     */
    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the currently focused view's window token, so the activity must have a
                // focused view when Enter arrives.
                im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                String edtStr = app_common_search_edt.getText().toString();
                if (edtStr.length() == 0) {
                    appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, appImClassDaoList);
                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                    return false;
                }
                try {
                    List<AppImClassDao> arr = new ArrayList<>();
                    for (int i = 0; i < appImClassDaoList.size(); i++) {
                        if (appImClassDaoList.get(i).getName().contains(edtStr)) {
                            arr.add(appImClassDaoList.get(i));
                        }
                    }
                    appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, arr);
                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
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
     * Waits 100 ms, then sends message 1 to the same handler. As a result, updateListData runs on
     * the looper of the thread that constructed this object.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    /**
     * Only what == 1 starts a refresh request; other messages are ignored.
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
     * Sends the selection type as a parameter, with the service code and the stored user id as
     * headers. On success, the reply is bound, the refresh header is closed, and the raw body is
     * cached under this class name for loadCacheData. The body is cached even when bindView found
     * no list in it.
     */
    private void updateListData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", SELECT_TYPE + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode", "ST002001003001");
        headers.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headers);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    bindView(data);
                    app_common_refreshLayout.finishRefresh();
                    SystemUtils.setSharedPreferences(activity, ParentView.class.getName(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Issues the load-more request; both callbacks close the load-more footer, and a successful
     * reply is passed to bindLoadMoreView.
     */
    private void addListData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", SELECT_TYPE + "");
        Map<String, String> headers = new HashMap<>();
        params.put("servicecode", "ST002001003001");
        params.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", null, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Lowers the page counter by one when the load-more request fails.
                PAGE--;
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

    /**
     * Reads the body saved by the last successful refresh. A missing or empty value skips binding,
     * so the list stays empty until the network reply arrives.
     */
    private void loadCacheData() {
        try {
            String cacheData = SystemUtils.getSharedPreferences(activity, ParentView.class.getName());
            if (!TextUtils.isEmpty(cacheData)) {
                bindView(cacheData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any broadcast with the add action triggers autoRefresh, which reruns the full fetch, merge
     * and rebind cycle.
     */
    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.syrator.school.student.im.add")) {
                app_common_refreshLayout.autoRefresh();
            }
        }
    }

    private void commonIF() {
        commonReceiver = new CommonReceiver();
        IntentFilter commonFilter = new IntentFilter();
        commonFilter.addAction("app.syrator.school.student.im.add");
        // Registered on the activity context, so this receiver lives until onDestroy unregisters
        // it.
        activity.registerReceiver(commonReceiver, commonFilter);
    }

    /**
     * Any exception from unregistering, such as when no receiver was registered, is printed and
     * ignored so that teardown can continue.
     */
    public void onDestroy() {
        try {
            activity.unregisterReceiver(commonReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
