/*
 * Shows a contact picker list: it fills a RecyclerView from the last saved server reply at once,
 * then asks the server for a fresh list and swaps in the result. Both the startup request from
 * initView and a pull-down refresh go through setOnRefresh, which posts a delayed runnable that
 * sends message 1 to handlerRefresh, and that calls updateListData. The network callback passes
 * the body to bindView. bindView parses it, saves the raw JSON under the class name in shared
 * preferences, and sets a new adapter on the UI thread. The cache therefore holds the latest reply
 * that parsed.
 */
package app.syrator.school.student.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppImPeopleEntity;
import app.syrator.school.common.entity.AppUserClassEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.user.apply.UserApplyAddAcitvity;
import app.syrator.school.student.adapter.im.ImPeopleRecyclerAdapter;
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
 * IM 联系人选择
 */
public class ImClassAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    /**
     * Replaced by a new instance on each successful bindView rather than updated in place.
     */
    private ImPeopleRecyclerAdapter appCommonRecyclerAdapter;


    /**
     * Set by bindClsView; a null parse leaves it null and skips the refresh there.
     */
    private AppUserClassEntity appUserClassEntity;
    /**
     * The data list of the last parsed reply, which the adapter is built over.
     */
    private List<AppImPeopleEntity.DataBean> list;

    private int PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_im_class_layout);
        // Must follow setContentView so the bound views exist before initView touches them.
        ButterKnife.bind(this);

        initView();

    }

    private void initView(){
        app_common_head_tv_title.setText("选择联系人");

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置列表布局管理器
        app_common_list.setLayoutManager(linearLayoutManager);

        // Cached data is bound first so the list is not empty while the request started next is in
        // flight; setOnRefresh fetches directly, without calling autoRefresh.
        loadCacheData();
        setOnRefresh();
    }


    /**
     * 加载缓存数据
     */
    private void loadCacheData(){
        // Any failure reading or parsing the cache is only logged, and the list stays empty until
        // the network reply arrives.
        try {
            // Key is the fully qualified class name, the same key bindView writes to.
            String json = SystemUtils.getSharedPreferences(ImClassAcitvity.this, ImClassAcitvity.class.getName());
            // A null or empty cache skips binding.
            if(!TextUtils.isEmpty(json)){
                bindView(json);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 完成联系人列表填充
     * @param json
     */
    private void bindView(final String json){
        // Parsing runs on the caller's thread, which is an OkHttp worker thread for network
        // replies; only the view work below is posted to the UI thread.
        final AppImPeopleEntity appImPeopleEntity = JSONHelper.getObject(json, AppImPeopleEntity.class);
        // Unparseable JSON leaves the current list, adapter and cache as they were.
        if(appImPeopleEntity == null) return;

        list = appImPeopleEntity.getData();
        appCommonRecyclerAdapter = new ImPeopleRecyclerAdapter(ImClassAcitvity.this, list);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writing only after a successful parse keeps unparseable replies out of the
                    // cache; when called from loadCacheData this writes the same text back.
                    SystemUtils.setSharedPreferences(ImClassAcitvity.this, ImClassAcitvity.class.getName(), json);

                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 分类列表初始化
     * @param json
     */
    private void bindClsView(String json){
        // Parses a class list and, if it parses, starts a visible pull-down refresh. That refresh
        // fires onRefreshListener and so leads to setOnRefresh and a new request.
        appUserClassEntity = JSONHelper.getObject(json, AppUserClassEntity.class);

        if(appUserClassEntity == null) return;


        // Posted to the UI thread because autoRefresh changes the refresh layout's views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //下拉刷新
                app_common_refreshLayout.autoRefresh();
            }
        });
    }


    /**
     * Opens the apply-add screen with no extras.
     */
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent in = new Intent(ImClassAcitvity.this, UserApplyAddAcitvity.class);
            startActivity(in);
        }
    };


    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * Created with the no-argument constructor, it uses the looper of the thread that builds the
     * activity, so updateListData starts on the main thread. Only what 1 is acted on; other codes
     * are ignored.
     */
    private Handler handlerRefresh = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    updateListData();
                    break;
            }
        }
    };

    private Handler handlerLoadMore = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    break;
            }
        }
    };

    /**
     * 下拉刷新
     */
    public void setOnRefresh(){
        // After a 100 ms delay, the runnable sends message 1 through the same handler, so the
        // request starts only after both steps. Each call starts its own request, and repeated
        // pulls are not merged.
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
     * 上拉加载
     */
    public void setLoadMore(){
        // Same two-step pattern as setOnRefresh, but handlerLoadMore takes no action on message 1.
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
     * 更新数据
     */
    private void updateListData(){

        // The body map stays empty; the request carries only header values, a service code and the
        // user id read from shared preferences.
        Map<String, String> params_app = new HashMap<>();
        Map<String, String> params_head = new HashMap<>();
        params_head.put("servicecode", "ST002001003004");
        params_head.put("userid", SystemUtils.getSharedPreferences(ImClassAcitvity.this, "userid"));
        XLog.e("userid:" + params_head);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // Both callback methods run on an OkHttp worker thread, not on the main thread.
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params_app, params_head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // A failed request still ends the refresh so the header does not stay shown.
                app_common_refreshLayout.finishRefresh();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Whether reading, parsing or binding fails or succeeds, the refresh is ended; on
                // failure the previous list stays.
                try {
                    // string() reads the whole body and closes it, so it can be called only once
                    // per response.
                    String json = response.body().string();
                    XLog.e(json);
                    bindView(json);
                    app_common_refreshLayout.finishRefresh();
                }catch (Exception e){
                    e.printStackTrace();
                    app_common_refreshLayout.finishRefresh();
                }
            }
        });
    }
}
