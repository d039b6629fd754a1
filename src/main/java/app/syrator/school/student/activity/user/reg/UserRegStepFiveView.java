/*
 * Builds one page of a step-by-step registration flow: a pull-to-refresh list of experience
 * entries with previous, next and add buttons, handed to the host through getView. Building the
 * page starts an automatic refresh. The refresh listener schedules a message on handlerRefresh,
 * which posts a request with a service code and the stored user id, and bindView turns the reply
 * into a new adapter on the UI thread. A receiver registered during inflation reloads the list the
 * same way when the add broadcast arrives, and stays registered until onDestroy. Navigation and
 * the step counter go through the shared UserRegCallBack.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppUserResumeEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.user.UserFamilyAddAcitvity;
import app.syrator.school.student.adapter.user.info.CommonRecyclerCallBack;
import app.syrator.school.student.adapter.user.info.UserResumeRecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ycuwq.datepicker.date.DatePicker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 注册步骤控件
 */
public class UserRegStepFiveView {

    /**
     * Null until the first getView call; that null check is what keeps inflation and receiver
     * registration to a single time.
     */
    private View view;
    private Activity activity;
    /**
     * Position of this page in the flow; the next and previous buttons pass index+1 and index-1 to
     * the callback.
     */
    private int index;
    /**
     * Owned by the host; this page reads and writes its step counter and asks it to switch pages.
     */
    private UserRegCallBack userRegCallBack;
    private RecyclerView app_common_list;
    private  SmartRefreshLayout app_common_refreshLayout;
    private Button app_user_family_add_layout;
    private Button app_common_btn_next;
    private Button app_common_btn_prew;
    private LinearLayout app_common_date_picker_layout;
    private DatePicker app_common_time_picker;
    private TextView  app_common_time_picker_ok_btn,app_common_time_picker_cancel_btn;
    /**
     * Replaced by a fresh adapter on every successful refresh rather than updated in place.
     */
    private UserResumeRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Experience entries from the last parsed reply; the same list object is handed to the
     * adapter.
     */
    private List<AppUserResumeEntity.DataBean.ExplistBean> list;

    private int PAGE=0;

    /**
     * Only stores its arguments; nothing is inflated or registered until getView.
     */
    public UserRegStepFiveView(Activity activity, UserRegCallBack userRegCallBack, int index) {
        this.activity=activity;
        this.userRegCallBack=userRegCallBack;
        this.index=index;
    }

    /**
     * 获取控件
     * @return
     */
    public View getView() {
        // Inflation, listener wiring and receiver registration happen on the first call only.
        if(view==null){
            initView();
        }
        // Runs on every call, cached view or not, so each call lowers the host's step by one; a
        // step of 5 becomes 4.
        int  step = userRegCallBack.getStep();
             step--;
        userRegCallBack.changeStep(step);
        return view;
    }

    /**
     * 初始化
     */
    public void initView() {
        // Inflated without a parent, so the root element's layout attributes are not applied here.
        view = activity.getLayoutInflater().inflate(R.layout.app_user_resume_layout, null);
        // Registers for the add broadcast; this registration is what onDestroy undoes.
        appReceiver();
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_user_family_add_layout=(Button)view.findViewById(R.id.app_user_family_add_layout);
        //设置 Header 为 Material样式
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        //刷新
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        // Vertical list; recycleChildrenOnDetach returns item views to the shared pool when the
        // list leaves its window.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        // Fires the refresh header and onRefreshListener at once, so the first load starts as soon
        // as the page is built.
        app_common_refreshLayout.autoRefresh();
        app_common_btn_next=(Button)view.findViewById(R.id.app_common_btn_next);
        app_common_btn_prew=(Button)view.findViewById(R.id.app_common_btn_prew);

        app_common_btn_next.setOnClickListener(nextOnClickListener);
        app_common_btn_prew.setOnClickListener(prewOnClickListener);

        // Opens the add screen; the list reloads later through AddReceiver when the add broadcast
        // comes in.
        app_user_family_add_layout.setOnClickListener(addOnClickListener);
    }

    /**
     * 绑定数据
     * @param json
     */
    private  void bindView(String json) {
        // A null parse result returns early and leaves the current list and adapter as they were.
        AppUserResumeEntity appUserResumeEntity = JSONHelper.getObject(json, AppUserResumeEntity.class);
        if(appUserResumeEntity==null){
            return;
        }
        // The adapter is built here on the calling thread; only attaching it is posted to the UI
        // thread.
        list=appUserResumeEntity.getData().getExplist();
        appCommonRecyclerAdapter = new UserResumeRecyclerAdapter(activity, list, commonRecyclerCallBack);
        // RecyclerView must be changed on the main thread, while this method runs from the HTTP
        // callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 上翻刷新
     */
    public void setOnRefresh(){
        // Waits 100 ms, then sends what=1 to handlerRefresh, whose handleMessage starts
        // updateListData; other what values are ignored there.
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
     * 下翻刷新
     */
    public void setLoadMore(){
        // Same 100 ms delay, sending what=1 to handlerLoadMore, which starts addListData.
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
     * Posts an empty body with the service code and stored user id as headers; a readable reply
     * replaces the whole list through bindView.
     */
    private void updateListData() {
        HashMap<String, String> params = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("servicecode", "ST002001005009");
        headers.put("userid", SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headers);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headers, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // The refresh header is stopped on failure as well as success, so the spinner does
                // not keep running.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so the string is kept and used for both
                // logging and parsing.
                String rlt = response.body().string();
                XLog.e(rlt);
                bindView(rlt);
                // Called after bindView returns, even when the reply did not parse.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * 加载新的数据信息
     */
    private void addListData() {
        // Sends the same service code and user id headers as updateListData, but the reply goes to
        // bindLoadMoreView instead of bindView.
        Map<String, String> headers = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();
        headers.put("servicecode", "ST002001005009");
        headers.put("userid", SystemUtils.getSharedPreferences(activity,"userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String rlt = response.body().string();
                XLog.e(rlt);
                bindLoadMoreView(rlt);
                // Ends the load-more footer once the reply has been handled.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 绑定数据
     * @param json
     */
    private  void bindLoadMoreView(String json) {
    }


    /**
     * 下一步
     */
    private View.OnClickListener nextOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks the host to show the page after this one.
            userRegCallBack.newxStep(index+1);
        }
    };

    /**
     * 上一步
     */
    private View.OnClickListener prewOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Lowers the shared step by one before asking for the previous page; with step 3 and
            // index 4, the step becomes 2 and page 3 is requested.
            int  step = userRegCallBack.getStep();
            step--;
            userRegCallBack.changeStep(step);
            userRegCallBack.PrevStep(index-1);
        }
    };


    /**
     * 打开添加页面
     */
    private  View.OnClickListener addOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts UserFamilyAddAcitvity with no extras.
            Intent intent=new Intent(activity, UserFamilyAddAcitvity.class);
            activity.startActivity(intent);
        }
    };


    /**
     * 删除回调方法
     */
    private CommonRecyclerCallBack commonRecyclerCallBack =new CommonRecyclerCallBack(){
        @Override
        public void onItemDel(int postion, int catalog)  {
        }
    };



    /**
     * 下拉滚动加载
     */
    private OnLoadMoreListener onLoadMoreListener =new OnLoadMoreListener() {
        @Override
        public void onLoadMore(final RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };


    /**
     * 刷新方法
     */
    private OnRefreshListener onRefreshListener =new OnRefreshListener() {
        // Every pull, and each autoRefresh call, lands here and schedules the delayed reload.
        @Override
        public void onRefresh(final RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates this object.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
            }
        }


    };


    /**
     * 加载更多Handler
     */
    private  Handler handlerLoadMore = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };



    /**
     * Set by appReceiver; stays null if the view was never inflated.
     */
    private AddReceiver addReceiver;

    /** 注册添加完成广播接收器 **/
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter topFilter = new IntentFilter();
        // The only action the filter accepts, so a sender must use exactly this string.
        topFilter.addAction("app.syrator.school.student.add");
        activity.registerReceiver(addReceiver, topFilter);
    }


    /**
     * Does nothing when getView was never called, because addReceiver is then null.
     */
    public void onDestroy(){
        if (addReceiver != null) {
            activity.unregisterReceiver(addReceiver);
        }
    }



    /**
     * 添加完成后刷新列表的广播接收者
     */
    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.syrator.school.student.add")) {
                String action = intent.getStringExtra("action");
                try {
                    // This reloads the list the same way a pull does.
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    // Any exception from the refresh is printed and swallowed, so onReceive
                    // returns normally.
                    e.printStackTrace();
                }
            }
        }
    }

}
