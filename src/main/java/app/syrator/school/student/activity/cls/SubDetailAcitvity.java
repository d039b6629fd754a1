/*
 * Shows one course's details for the id passed as the "ITEM_ID" extra and lets the student rate
 * it. Opening the screen first renders any cached JSON stored under that id and the detail service
 * code, then posts the same request to the server. Both results go through bindView, which parses
 * into the shared entity field, caches successful replies and updates views on the UI thread.
 * Submitting a rating posts it under a second service code, broadcasts an add action and reloads
 * the details.
 */
package app.syrator.school.student.activity.cls;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.dao.AppCacheDao;
import app.syrator.school.common.entity.AppSubDetailEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.common.util.XutilsManage;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SubDetailAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_sub_detail_title_tv)
    TextView app_sub_detail_title_tv;

    @BindView(R.id.app_sub_detail_tv_1)
    TextView app_sub_detail_tv_1;

    @BindView(R.id.app_sub_detail_tv_2)
    TextView app_sub_detail_tv_2;

    @BindView(R.id.app_sub_detail_tv_3)
    TextView app_sub_detail_tv_3;

    @BindView(R.id.app_sub_detail_tv_4)
    TextView app_sub_detail_tv_4;

    @BindView(R.id.app_sub_detail_tv_5)
    TextView app_sub_detail_tv_5;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_btn_1)
    Button app_common_btn_1;

    @BindView(R.id.app_sub_detail_layout_score)
    CardView app_sub_detail_layout_score;

    @BindView(R.id.app_sub_detail_tv_score)
    TextView app_sub_detail_tv_score;

    @BindView(R.id.app_sub_detail_tv_summary)
    TextView app_sub_detail_tv_summary;

    @BindView(R.id.app_sub_detail_students_layout)
    LinearLayout app_sub_detail_students_layout;

    @BindView(R.id.app_sub_detail_show_students_layout)
    FrameLayout app_sub_detail_show_students_layout;

    private ZLoadingDialog dialog;

    /**
     * Course id from the launching intent. It keys the cache entry and both requests, and is sent
     * as "id" when loading and as "coursetimetable_id" when rating.
     */
    private String ITEM_ID = "";

    /**
     * Last parsed reply, shared by bindView and createView. createView reads the student list from
     * it, so it must be set before any rows are built.
     */
    private AppSubDetailEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_sub_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("课程详情");

        ITEM_ID = getIntent().getStringExtra("ITEM_ID");

        // The score card and the rating button both start hidden, so neither shows before bindView
        // decides which one applies.
        app_sub_detail_layout_score.setVisibility(View.GONE);
        app_common_btn_1.setVisibility(View.GONE);

        // initView runs on the UI thread from onCreate, where runOnUiThread executes the action at
        // once. The cached copy is therefore drawn before the network request starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCacheData();
                updateListData();
            }
        });
    }


    private void loadCacheData() {
        // Any exception from the cache lookup or from rendering it is printed and ignored, leaving
        // the screen to the network request that follows.
        try {
            AppCacheDao appCacheDao = XutilsManage.loadAppCacheData(ITEM_ID, "ST002001004001");

            if (!TextUtils.isEmpty(appCacheDao.getContent())) {
                bindView(appCacheDao.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with cached JSON on the UI thread and with the server body on OkHttp's callback
     * thread. Parsing happens on the caller's thread; only the view updates are posted to the UI
     * thread.
     */
    private void bindView(final String json) {
        entity = JSONHelper.getObject(json, AppSubDetailEntity.class);
        if (null == entity)
            return;

        // A reply whose success field is not the string "true" shows its message and leaves the
        // views and the cache unchanged, so an earlier good render stays visible.
        if (!entity.getSuccess().equals("true")) {
            SystemUtils.showToast(SubDetailAcitvity.this, entity.getMsg());
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only successful replies reach this point, so the cache holds the last reply that
                // rendered. A render from cache writes the same text back.
                XutilsManage.saveAppCacheData(ITEM_ID, "ST002001004001", json);

                app_sub_detail_title_tv.setText(entity.getData().getName());
                app_sub_detail_tv_1.setText(entity.getData().getRoom());
                app_sub_detail_tv_2.setText(entity.getData().getWeektime());
                app_sub_detail_tv_3.setText(entity.getData().getNumber());
                app_sub_detail_tv_4.setText(entity.getData().getTeacherids());
                // The headcount is the list size with a people suffix; for example, three students
                // give "3人".
                app_sub_detail_tv_5.setText(entity.getData().getStudentlist().size() + "人");

                // The list is collapsed and emptied before it is refilled. bindView can run twice
                // per opening, once from cache and once from the server, and without this the rows
                // would be duplicated.
                app_sub_detail_students_layout.setVisibility(View.GONE);
                app_sub_detail_students_layout.removeAllViews();
                for (int i = 0; i < entity.getData().getStudentlist().size(); i++) {
                    app_sub_detail_students_layout.addView(createView(i));
                }

                // flg "1" is checked first. When it is set, the saved score and evaluation are
                // shown and the button stays hidden whatever dateflg holds. Otherwise dateflg "1"
                // makes the button open the rating dialog, and any other value shows the button
                // with a not-yet-time label and no new listener.
                if (entity.getData().getFlg().equals("1")) {
                    app_sub_detail_layout_score.setVisibility(View.VISIBLE);
                    app_common_btn_1.setVisibility(View.GONE);

                    app_sub_detail_tv_score.setText(entity.getData().getScore());
                    app_sub_detail_tv_summary.setText(entity.getData().getEvaluate());
                } else if (entity.getData().getDateflg().equals("1")) {
                    app_sub_detail_layout_score.setVisibility(View.GONE);
                    app_common_btn_1.setVisibility(View.VISIBLE);

                    app_common_btn_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialogSign();
                        }
                    });
                } else {
                    app_sub_detail_layout_score.setVisibility(View.GONE);
                    app_common_btn_1.setVisibility(View.VISIBLE);
                    app_common_btn_1.setText("未到评价时间");
                }

                app_sub_detail_show_students_layout.setOnClickListener(stuClickListener);
            }
        });
    }

    /**
     * Toggles the student rows between visible and gone. It is attached in bindView, so tapping
     * the header does nothing until a successful reply has rendered.
     */
    private View.OnClickListener stuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_sub_detail_students_layout.getVisibility() == View.VISIBLE)
                app_sub_detail_students_layout.setVisibility(View.GONE);
            else
                app_sub_detail_students_layout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Inflated without a parent, so the root's layout attributes from the row XML are not applied;
     * the caller adds the view to the student list layout.
     */
    private View createView(int pos) {
        View childView = getLayoutInflater().inflate(R.layout.app_sub_detail_student_items, null);

        TextView tv = childView.findViewById(R.id.app_common_summary_tv_1);
        tv.setText(entity.getData().getStudentlist().get(pos).getName());

        return childView;
    }

    /**
     * Builds a new dialog on every call, so each updateListData run replaces the dialog field,
     * including the reload after a rating.
     */
    private void showLoad() {
        //自定义加载
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }

    private void updateListData() {
        showLoad();
        dialog.show();
        Map<String, String> requestData = new HashMap<>();
        requestData.put("id", ITEM_ID + "");
        Map<String, String> head = new HashMap<>();
        head.put("servicecode", "ST002001004001");
        head.put("userid", SystemUtils.getSharedPreferences(SubDetailAcitvity.this, "userid"));
        XLog.e("userid:" + head);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", requestData, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    bindView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancelled after the try block, so the dialog closes whether or not reading or
                // parsing succeeded.
                dialog.cancel();
            }
        });
    }

    /**
     * Held in a field because the OK and cancel listeners built in creatDialogSign_S close the
     * dialog through it.
     */
    private AlertDialog alert;
    private void showDialogSign() {
        alert = new AlertDialog.Builder(this).create();
        alert.setView(creatDialogSign_S());
        alert.show();
    }

    private View creatDialogSign_S() {
        View dialogView = getLayoutInflater().inflate(R.layout.app_common_dialog_score_view, null);

        final EditText app_common_edit_1 = dialogView.findViewById(R.id.app_common_edit_1);
        final MaterialRatingBar app_common_rb_1 = dialogView.findViewById(R.id.app_common_rb_1);
        TextView app_common_ok_btn = dialogView.findViewById(R.id.app_common_ok_btn);
        TextView app_common_cancel_btn = dialogView.findViewById(R.id.app_common_cancel_btn);

        app_common_edit_1.setTag("1");

        app_common_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The float rating becomes text by concatenation; for example, 4 stars give "4.0"
                // and three and a half give "3.5".
                String score = app_common_rb_1.getRating() + "";
                // The request starts before the dialog closes. No loading dialog is shown while it
                // runs, and a failure is only logged.
                addSign(score, app_common_edit_1.getText().toString());
                alert.cancel();
            }
        });

        app_common_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        return dialogView;
    }


    private void addSign(String score, String evaluate) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("score", score);
        requestData.put("evaluate", evaluate);
        requestData.put("coursetimetable_id", ITEM_ID);

        Map<String, String> head = new HashMap<>();
        head.put("servicecode", "ST002001004003");
        head.put("userid", SystemUtils.getSharedPreferences(SubDetailAcitvity.this, "userid"));
        XLog.e("userid:" + head);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", requestData, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.e(result);

                    // The body is only logged. Any response triggers the add broadcast and a fresh
                    // load, which redraws the screen with whatever flags the server now returns.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction("app.syrator.school.student.add");
                            intent.putExtra("action", "add");
                            sendBroadcast(intent);

                            updateListData();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
