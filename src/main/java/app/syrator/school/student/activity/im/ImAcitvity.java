/*
 * Shows a chat with one other user and keeps it in step with a dispatch server over HTTP. On
 * creation it reads the peer from intent extras and shows any JSON cached for the conversation. It
 * then fetches the first page, which replaces the list, writes the cache and starts a five-second
 * poll. Pull-down fetches older pages and inserts them at the top, and each poll fetches page one
 * again and appends only messages whose ids are not yet in mapList. Sending shows a local item at
 * once and posts the text; on success it drops that item and refetches so the server's copy
 * appears.
 */
package app.syrator.school.student.activity.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.dao.AppImContentDao;
import app.syrator.school.common.entity.AppIMSendEntity;
import app.syrator.school.common.entity.AppImDetailEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.common.util.TimeTools;
import app.syrator.school.student.R;
import app.syrator.school.student.adapter.im.IMRecyclerAdapter;
import app.syrator.school.student.adapter.im.IMRecyclerCallBack;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ImAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;

    @BindView(R.id.app_im_msg_edit)
    EditText app_im_msg_edit;

    @BindView(R.id.app_im_send_msg_layout)
    LinearLayout app_im_send_msg_layout;

    private ZLoadingDialog dialog;
    private IMRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Items in display order, top to bottom. The adapter reads this same list instance, so every
     * change is made on the UI thread and followed by a notify.
     */
    LinkedList<AppImContentDao> appImContentDaoList = new LinkedList<>();
    /**
     * Index of the oldest history page requested so far. addListData raises it before each request
     * and lowers it again on failure, while the first-page fetches always ask for page 1 and leave
     * it untouched.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 50;
    private String SELECT_USER_ID = "";
    private String SELECT_USER_NAME = "";
    private String SELECT_USER_PIC = "";
    /**
     * Sent as touserid by fetches and sends, and appended to the class name to form the
     * SharedPreferences key for the cached first page. A successful send overwrites it with the id
     * the server returns.
     */
    private String SELECT_USER_TALK_ID = "";
    /**
     * Read from the "tag" extra and only logged here.
     */
    private String FROM_TAG = "1";
    /**
     * Maps a message id to its item so that bindNewMsg can skip messages already shown. Every
     * fetched message is entered here, but the locally created send item is not.
     */
    private TreeMap<String, AppImContentDao> mapList = new TreeMap<String, AppImContentDao>();
    /**
     * List size at the last render, so a poll that appends nothing neither notifies nor
     * broadcasts. For example, with 12 items shown, a poll adding one makes the size 13; that
     * differs, so the list refreshes and this becomes 13.
     */
    private int LIST_COUNT_SIZE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_im_layout);
        // Binding must follow setContentView, because ButterKnife looks up the annotated views in
        // the content that was just set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // getStringExtra gives null for a missing extra; a null talk id leaves touserid out of the
        // first-page fetches.
        SELECT_USER_ID = intent.getStringExtra("id");
        SELECT_USER_TALK_ID = intent.getStringExtra("talk");
        SELECT_USER_NAME = intent.getStringExtra("name");
        SELECT_USER_PIC = intent.getStringExtra("pic");
        FROM_TAG = intent.getStringExtra("tag");
        XLog.e("SELECT_USER_ID:" + SELECT_USER_ID);
        XLog.e("SELECT_USER_NAME:" + SELECT_USER_NAME);
        XLog.e("SELECT_USER_PIC:" + SELECT_USER_PIC);
        XLog.e("FROM_TAG:" + FROM_TAG);

        app_common_head_tv_title.setText(SELECT_USER_NAME);
        app_common_head_tv_title.setTextSize(15);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        // The adapter wraps the same list that the bind methods change, so their edits show after
        // a notify. bindView also installs a new adapter over that same list.
        appCommonRecyclerAdapter = new IMRecyclerAdapter(this, appImContentDaoList, imRecyclerCallBack);
        app_common_list.setAdapter(appCommonRecyclerAdapter);
        // The cached copy is shown before any network call so the chat appears at once;
        // setOnRefresh then replaces it with the fetched first page about 100 ms later.
        loadCacheData();
        app_im_send_msg_layout.setOnClickListener(sendClickListener);
        setOnRefresh();
    }

    private void loadCacheData() {
        try {
            // The key is the class name plus the talk id, so each conversation has its own entry.
            // bindView rewrites the same key on every first-page bind that passes its checks.
            String jsonStr = SystemUtils.getSharedPreferences(this, ImAcitvity.class.getName() + SELECT_USER_TALK_ID);
            if (!TextUtils.isEmpty(jsonStr)) {
                bindView(jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an empty field is rejected, since just the length is checked.
            if (app_im_msg_edit.getText().toString().length() == 0) {
                SystemUtils.showToast(ImAcitvity.this, "请输入内容");
                return;
            }
            sendData();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Pulling down asks for the next older page rather than reloading the newest;
            // addListData ends the refresh animation when its response or failure arrives.
            addListData();
        }
    };

    /**
     * This is created while the activity is constructed on the main thread, so the no-argument
     * Handler uses the main looper. A message whose what is 1 starts a first-page fetch, and any
     * other value is ignored.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**
     * Same pattern as handlerRefresh, but the message leads to addListData for an older page.
     */
    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    private IMRecyclerCallBack imRecyclerCallBack = new IMRecyclerCallBack() {
        @Override
        public void onItemClick(int groupPos, int childPos) {
        }
    };

    private void bindView(String json) {
        // Shared by the cached JSON and the first-page response. If any of the four checks fails,
        // the method returns without touching the list, the cache or the timer.
        AppImDetailEntity appImDetailEntity = JSONHelper.getObject(json, AppImDetailEntity.class);
        if (appImDetailEntity == null) {
            return;
        }
        if (appImDetailEntity.getSuccess().equals("false")) {
            return;
        }
        if (appImDetailEntity.getData() == null) {
            return;
        }
        if (appImDetailEntity.getData().getParentslist() == null) {
            return;
        }
        // List and adapter work is posted to the UI thread, so the list changes on that one thread
        // whichever thread delivered the JSON.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cache is written only after the checks above pass, so loadCacheData later
                // binds the last response that got this far.
                SystemUtils.setSharedPreferences(ImAcitvity.this, ImAcitvity.class.getName() + SELECT_USER_TALK_ID, json);
                // Clearing first makes a first-page result replace everything shown, including
                // pages loaded by pull-down and any local send item.
                appImContentDaoList.clear();
                // The response is walked from its last element to its first. A response [x, y, z]
                // is therefore shown as z, y, x, with x at the bottom, where scrollToPosition(size
                // - 1) lands.
                for (int i = appImDetailEntity.getData().getParentslist().size() - 1; i >= 0; i--) {
                    // 正向排列初始化，存储到本地中
                    AppImContentDao appImContentDao = new AppImContentDao();
                    appImContentDao.setUser_id(appImDetailEntity.getData().getParentslist().get(i).getId());
                    appImContentDao.setPic(appImDetailEntity.getData().getParentslist().get(i).getHeader());
                    appImContentDao.setTime(appImDetailEntity.getData().getParentslist().get(i).getTime());
                    appImContentDao.setUser_name(SELECT_USER_NAME);
                    appImContentDao.setContent(appImDetailEntity.getData().getParentslist().get(i).getContent());
                    appImContentDao.setSend_type(appImDetailEntity.getData().getParentslist().get(i).getDirect());
                    appImContentDaoList.add(appImContentDao);
                    mapList.put(appImDetailEntity.getData().getParentslist().get(i).getId(), appImContentDao);
                }

                // 更新初始化
                appCommonRecyclerAdapter = new IMRecyclerAdapter(ImAcitvity.this, appImContentDaoList, imRecyclerCallBack);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
                app_common_list.scrollToPosition(appImContentDaoList.size() - 1);
                // Recording the size here means the next poll reports a change only if it really
                // appends something.
                LIST_COUNT_SIZE = appImContentDaoList.size();
                // This runnable can arrive after onDestroy has cancelled the poll; the isDestroyed
                // check keeps it from starting the timer again.
                if (!isDestroyed()) {
                    pollTimer.start();
                }
            }
        });
    }


    /**
     * Same checks as bindView, but the page is added above what is shown, without clearing the
     * list or writing the cache.
     */
    private void bindLoadMoreView(String json) {
        AppImDetailEntity appImDetailEntity = JSONHelper.getObject(json, AppImDetailEntity.class);
        if (appImDetailEntity == null) {
            return;
        }
        if (appImDetailEntity.getSuccess().equals("false")) {
            return;
        }
        if (appImDetailEntity.getData() == null) {
            return;
        }
        if (appImDetailEntity.getData().getParentslist() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each item is pushed onto the head in response order, which reverses it. With z,
                // y, x shown, a response [p, q, r] gives r, q, p, z, y, x, the same reversed order
                // bindView uses.
                for (int i = 0; i < appImDetailEntity.getData().getParentslist().size(); i++) {
                    // 历史消息插入到列表头部
                    AppImContentDao appImContentDao = new AppImContentDao();
                    appImContentDao.setUser_id(appImDetailEntity.getData().getParentslist().get(i).getId());
                    appImContentDao.setPic(appImDetailEntity.getData().getParentslist().get(i).getHeader());
                    appImContentDao.setTime(appImDetailEntity.getData().getParentslist().get(i).getTime());
                    appImContentDao.setUser_name(SELECT_USER_NAME);
                    appImContentDao.setContent(appImDetailEntity.getData().getParentslist().get(i).getContent());
                    appImContentDao.setSend_type(appImDetailEntity.getData().getParentslist().get(i).getDirect());
                    appImContentDaoList.push(appImContentDao);
                    mapList.put(appImDetailEntity.getData().getParentslist().get(i).getId(), appImContentDao);
                }
                LIST_COUNT_SIZE = appImContentDaoList.size();
                // Unlike bindView, this does not scroll to the end.
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /**
     * 异步刷新数据
     */
    public void setOnRefresh() {
        // The 100 ms delay lets initView return and the cached list render first. After that, the
        // request starts through handlerRefresh.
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
     * 异步加载更多数据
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
     * Fetches the first page with the same service code as addListData and getNewData. The result
     * goes through bindView, which replaces the whole list, unlike getNewData, which only appends.
     */
    private void updateListData() {
        Map<String, String> mapContent = new HashMap<String, String>();
        mapContent.put("page", "1");
        mapContent.put("pagesize", PAGE_SIZE + "");
        // touserid is left out, not sent empty, when the talk extra was missing.
        if (SELECT_USER_TALK_ID != null) {
            mapContent.put("touserid", SELECT_USER_TALK_ID);
        }
        Map<String, String> mapHead = new HashMap<String, String>();
        mapHead.put("servicecode", "ST002001003003");
        mapHead.put("userid", SystemUtils.getSharedPreferences(ImAcitvity.this, "userid"));
        XLog.e("userid:" + mapHead);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", mapContent, mapHead, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String data = response.body().string();
                XLog.e(data);
                // bindView switches to the UI thread itself, so the raw body can be handed over
                // from whatever thread runs this callback.
                bindView(data);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    private void addListData() {
        // The page is raised before the request so that the number sent is the next older one; for
        // example, 1 becomes 2 on the first pull. onFailure steps it back so the next pull asks
        // for the same page.
        PAGE = PAGE + 1;
        Map<String, String> mapContent = new HashMap<String, String>();
        mapContent.put("page", PAGE + "");
        mapContent.put("pagesize", PAGE_SIZE + "");
        mapContent.put("touserid", SELECT_USER_TALK_ID);
        Map<String, String> mapHead = new HashMap<String, String>();
        mapHead.put("servicecode", "ST002001003003");
        mapHead.put("userid", SystemUtils.getSharedPreferences(ImAcitvity.this, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", mapContent, mapHead, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
                PAGE = PAGE - 1;
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reading and binding are wrapped so that a bad body only prints a stack trace
                // instead of escaping the callback.
                try {
                    final String data = response.body().string();
                    XLog.e(data);
                    bindLoadMoreView(data);
                    app_common_refreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from the send button on the UI thread, where runOnUiThread runs the Runnable
     * immediately, so the local item is on screen before the request is built.
     */
    private void sendData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AppImContentDao appImContentDao = new AppImContentDao();
                // The local item has an empty user id and is never put into mapList.
                // bindSendResult removes it by position, as the last element, once the server
                // accepts the message.
                appImContentDao.setUser_id("");
                appImContentDao.setPic(SystemUtils.getSharedPreferences(ImAcitvity.this, "user_pic"));
                appImContentDao.setTime(TimeTools.getSystemDateTime("yyyy-MM-dd hh:mm:ss"));
                appImContentDao.setUser_name("");
                appImContentDao.setContent(app_im_msg_edit.getText().toString());
                appImContentDao.setSend_type("send");
                appImContentDaoList.add(appImContentDao);
                appCommonRecyclerAdapter.notifyDataSetChanged();
                app_common_list.scrollToPosition(appImContentDaoList.size() - 1);
            }
        });

        Map<String, String> mapContent = new HashMap<String, String>();
        // The id from the "id" extra goes as talkerids and the talk id as touserid. The text is
        // read from the field again; it is still there because the field is cleared only after
        // success.
        mapContent.put("talkerids", SELECT_USER_ID);
        mapContent.put("touserid", SELECT_USER_TALK_ID);
        mapContent.put("content", app_im_msg_edit.getText().toString());
        Map<String, String> mapHead = new HashMap<String, String>();
        // This service code differs from the one the three fetch methods share.
        mapHead.put("servicecode", "ST002001003002");
        mapHead.put("userid", SystemUtils.getSharedPreferences(ImAcitvity.this, "userid"));
        XLog.e("userid:" + mapHead);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", mapContent, mapHead, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
                // On failure, the local item and the typed text are both left as they are.
                SystemUtils.showToast(ImAcitvity.this, "服务器正忙，请稍后再试");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String data = response.body().string();
                try {
                    // If binding throws, setOnRefresh reloads the first page, which clears the
                    // list and the local item with it.
                    bindSendResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    setOnRefresh();
                }
                XLog.e(data);
            }
        });
    }

    /**
     * A false success or an unparsable body returns early and leaves the local item and the text
     * in place.
     */
    private void bindSendResult(final String json) {

        final AppIMSendEntity appIMSendEntity = JSONHelper.getObject(json, AppIMSendEntity.class);

        if (appIMSendEntity == null) {
            return;
        }
        if (appIMSendEntity.getSuccess().equals("false")) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This removes the last element, which is the local item as long as nothing was
                // appended after it. getNewData then brings the stored message back from the
                // server.
                appImContentDaoList.remove(appImContentDaoList.size() - 1);
                // From here on, the fetches, the poll and the cache key all use this id.
                SELECT_USER_TALK_ID = appIMSendEntity.getData().getId();
                // getNewData completes asynchronously, so the notify below shows the list without
                // the local item until the response appends the server's copy.
                getNewData();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ImAcitvity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                appCommonRecyclerAdapter.notifyDataSetChanged();
                app_common_list.scrollToPosition(appImContentDaoList.size() - 1);
                app_im_msg_edit.setText("");

                //通知其他的地方拉去未读消息
                Intent intent = new Intent();
                // Sent after each accepted message so that any receiver registered for this action
                // can react; bindNewMsg sends the same action when a poll finds new items.
                intent.setAction("app.syrator.school.student.im.add");
                sendBroadcast(intent);
            }
        });

    }

    /**
     * Handles poll and post-send responses. It makes the same checks as bindView, but it only
     * appends items, never clears the list and does not write the cache.
     */
    private void bindNewMsg(String json) {
        AppImDetailEntity appImDetailEntity = JSONHelper.getObject(json, AppImDetailEntity.class);
        if (appImDetailEntity == null) {
            return;
        }
        if (appImDetailEntity.getSuccess().equals("false")) {
            return;
        }
        if (appImDetailEntity.getData() == null) {
            return;
        }
        if (appImDetailEntity.getData().getParentslist() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = appImDetailEntity.getData().getParentslist().size() - 1; i >= 0; i--) {
                    // Only ids missing from mapList are appended. For example, with a and b known
                    // and a response [c, b, a], the backward walk skips a and b and appends c.
                    if (mapList.get(appImDetailEntity.getData().getParentslist().get(i).getId()) == null) {
                        // 发现新的消息，添加到页面中
                        AppImContentDao appImContentDao = new AppImContentDao();
                        appImContentDao.setUser_id(appImDetailEntity.getData().getParentslist().get(i).getId());
                        appImContentDao.setPic(appImDetailEntity.getData().getParentslist().get(i).getHeader());
                        appImContentDao.setTime(appImDetailEntity.getData().getParentslist().get(i).getTime());
                        appImContentDao.setUser_name(SELECT_USER_NAME);
                        appImContentDao.setContent(appImDetailEntity.getData().getParentslist().get(i).getContent());
                        appImContentDao.setSend_type(appImDetailEntity.getData().getParentslist().get(i).getDirect());
                        appImContentDaoList.add(appImContentDao);
                        mapList.put(appImDetailEntity.getData().getParentslist().get(i).getId(), appImContentDao);
                    }
                }
                // An unchanged size means nothing was appended, so no notify, scroll or broadcast
                // takes place.
                if (LIST_COUNT_SIZE != appImContentDaoList.size()) {
                    LIST_COUNT_SIZE = appImContentDaoList.size();
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                    app_common_list.scrollToPosition(appImContentDaoList.size() - 1);

                    //通知其他的地方拉去未读消息
                    Intent intent = new Intent();
                    intent.setAction("app.syrator.school.student.im.add");
                    sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Asks for page 1 like updateListData, but binds through bindNewMsg, so it adds only unseen
     * messages and keeps the older pages loaded by pull-down. Failures are only logged.
     */
    private void getNewData() {
        Map<String, String> mapContent = new HashMap<String, String>();
        mapContent.put("page", "1");
        mapContent.put("pagesize", PAGE_SIZE + "");
        if (SELECT_USER_TALK_ID != null) {
            mapContent.put("touserid", SELECT_USER_TALK_ID);
        }
        Map<String, String> mapHead = new HashMap<String, String>();
        mapHead.put("servicecode", "ST002001003003");
        mapHead.put("userid", SystemUtils.getSharedPreferences(ImAcitvity.this, "userid"));
        XLog.e("userid:" + mapHead);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", mapContent, mapHead, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String data = response.body().string();
                    XLog.e(data);
                    bindNewMsg(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must stay declared above pollTimer, whose initializer reads it as the five-second countdown
     * length; onTick does nothing, so only onFinish matters.
     */
    private int WAIT_TIME = 5000;
    private CountDownTimer pollTimer = new CountDownTimer(WAIT_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Restarting from onFinish makes the timer fire every five seconds until onDestroy
            // cancels it, and each round issues one getNewData.
            pollTimer.cancel();
            pollTimer.start();
            getNewData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further polls, and the isDestroyed check in bindView keeps a late
        // first-page response from starting the timer again.
        pollTimer.cancel();
    }
}
