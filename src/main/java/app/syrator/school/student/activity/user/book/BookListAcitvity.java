/*
 * Shows the user's borrowing record: labels for deposit, arrears and borrow count, plus a list of
 * books. Loading runs through the pull-to-refresh layout. autoRefresh, at start-up or when the add
 * broadcast arrives, fires the refresh listener. The listener waits 100 ms and sends message 1 to
 * handlerRefresh, which calls updateListData. The POST response is parsed in bindView, which puts
 * in a new adapter and updates the labels on the UI thread, and the refresh indicator is then
 * finished.
 */
package app.syrator.school.student.activity.user.book;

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
import app.syrator.school.common.entity.AppUserBookEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.user.book.UserBookRecyclerAdapter;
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

public class BookListAcitvity extends CustomBaseActivity {


    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    @BindView(R.id.app_student_tv_remark)
    TextView app_student_tv_remark;
    @BindView(R.id.app_student_tv_name)
    TextView app_student_tv_name;
    @BindView(R.id.app_student_tv_num)
    TextView app_student_tv_num;

    /**
     * Replaced with a new instance each time bindView gets a parsed response, so items are never
     * appended to an older list.
     */
    private UserBookRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * Kept so onDestroy can unregister the same instance; it stays null if initView never ran.
     */
    private AddReceiver addReceiver;
    private int PAGE = 0;

   /**
    * Last parsed response; the runnable posted in bindView reads it later, so it must be assigned
    * before that runnable is posted.
    */
   private AppUserBookEntity appUserBookEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_book_layout);
        // Must come before initView, which uses the bound views; before binding they are null.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registers the reload receiver; onDestroy undoes this.
        appReceiver();


        app_common_head_tv_title.setText("我的借阅");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // The refresh listener is the entry to loading: each pull or autoRefresh ends in
        // updateListData after a 100 ms delay.
        app_common_refreshLayout.setOnRefreshListener(this.onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);

        // Starts the first load by triggering the refresh listener, as if the user had pulled
        // down.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Called from the HTTP callback with the raw body. If JSONHelper returns null, the method
     * returns before touching any view, so the old list and labels stay on screen; the caller
     * still finishes the refresh. The adapter is built here but only attached inside
     * runOnUiThread, because views may be changed only on the main thread.
     */
    private void bindView(String json) {
        appUserBookEntity = JSONHelper.getObject(json, AppUserBookEntity.class);

        if (appUserBookEntity == null) return;


        appCommonRecyclerAdapter = new UserBookRecyclerAdapter(this, appUserBookEntity.getData().getBooklist());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each label is a fixed prefix plus the raw value; for example, a deposit of 50
                // shows the deposit prefix followed by 50.
                app_student_tv_name.setText("押金金额:" + appUserBookEntity.getData().getDeposit());
                app_student_tv_remark.setText("欠费金额:" + appUserBookEntity.getData().getBorrowfee());
                app_student_tv_num.setText("累计借阅:" + appUserBookEntity.getData().getNumber());
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindLoadMoreView(String json) {
    }

    // OnRefresh
    public void setOnRefresh() {
        // Posts with a 100 ms delay and then sends message 1, so updateListData runs on
        // handlerRefresh's looper rather than inside the listener call.
        handlerRefresh.postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    // OnLoadMore
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);

    }

    private void updateListData() {


        // The body is empty; the request is identified only by the headers below.
        HashMap<String, String> map = new HashMap<>();

        Map<String, String> head = new HashMap<>();
        // add header
        head.put("servicecode", "ST002001005021");
        // The user id is read from shared preferences on each request, so a new login is picked up
        // on the next refresh.
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + head);
        OkHttp3Utlis http = new OkHttp3Utlis();

    String url="http://203.0.113.10:8089/dispatch/";
        // The callback may run on an OkHttp worker thread, which is why bindView hands its view
        // work to runOnUiThread.
        http.postOkhttpForHead(url, map, head, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                XLog.e(e.toString());
                // On network failure the spinner is stopped and the previous list stays on screen.
                app_common_refreshLayout.finishRefresh();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body at once; the body cannot be read a second time
                // after this.
                String json=response.body().string();

                XLog.e(json);
                bindView(json);

                // Called after bindView whether or not parsing succeeded, so the indicator stops
                // even when the body could not be parsed.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }







    /**
     * Reloads the list when another screen broadcasts the add action; any exception from
     * autoRefresh is printed and dropped.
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
     * The filter holds only the add action, which is the one onReceive reacts to.
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter filters = new IntentFilter();
        filters.addAction("app.syrator.school.student.add");
        registerReceiver(addReceiver, filters);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with registerReceiver in appReceiver; the null check covers an
        // activity destroyed before initView ran.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        // Load More
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }

    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        // OnRefresh
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * Created during field initialisation on the main thread, so it handles messages on the main
     * looper; only what == 1 starts a load, and any other value is ignored.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                updateListData();
            }
        }
    };

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message message) {
        }
    };
}
