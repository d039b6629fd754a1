/*
 * Shows one application with its chain of review steps and lets the user pass or fail it. onCreate
 * loads the record by posting the intent's "ITEM_ID" as "id". bindView fills the header texts,
 * adds one row per review through createView, and keeps as APPLY_ID the review whose sequence
 * matches the application's sequence number. Either button sets APPLY_TYPE; once APPLY_ID is
 * known, applyData posts the decision, and on success it broadcasts
 * "app.syrator.school.student.add" and closes. Each request shows a fresh ZLoadingDialog from
 * showLoad and cancels it in its callback.
 */
package app.syrator.school.student.activity.work;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppBaseEntity;
import app.syrator.school.common.entity.AppWorkApplyEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WorkApplyAcitvity extends CustomBaseActivity {
    // 头部
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    //申请详情
    @BindView(R.id.app_work_apply_name_tv)
    TextView app_work_apply_name_tv;
    @BindView(R.id.app_work_apply_date_tv)
    TextView app_work_apply_date_tv;
    @BindView(R.id.app_work_apply_content_tv)
    TextView app_work_apply_content_tv;
    //流程列表
    @BindView(R.id.app_work_apply_content_layout)
    LinearLayout app_work_apply_content_layout;
    //按钮
    @BindView(R.id.app_work_apply_unpass_btn)
    Button app_work_apply_unpass_btn;
    @BindView(R.id.app_work_apply_pass_btn)
    Button app_work_apply_pass_btn;

    /**
     * Replaced by every showLoad call, so callbacks cancel whichever dialog was created last.
     */
    private ZLoadingDialog dialog;
    private String ITEM_ID = "";
    /**
     * Stays "failed" until a button tap sets it, and is sent as "reviewresult_id".
     */
    private String APPLY_TYPE = "failed";
    /**
     * Empty until bindView finds a matching review; while empty, the click listener refuses to
     * submit.
     */
    private String APPLY_ID = "";
    /**
     * Last parsed detail; createView reads its review list by position.
     */
    private AppWorkApplyEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_work_apply_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("申请详情");
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        // The load starts right away in onCreate; no refresh gesture is involved.
        updateListData();
    }

    private void bindView(String data) {
        // A null parse returns without any message; the caller still cancels the dialog.
        entity = JSONHelper.getObject(data, AppWorkApplyEntity.class);
        if (entity == null) {
            return;
        }

        // The success flag is a string, so anything but exactly "true" shows the server's msg
        // instead.
        if (entity.isSuccess().equals("true")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_work_apply_name_tv.setText(entity.getData().getName());
                    app_work_apply_date_tv.setText(entity.getData().getTime());
                    app_work_apply_content_tv.setText(entity.getData().getTitle());
                    // Both buttons share one listener and are only wired after a successful load,
                    // so taps before then do nothing.
                    app_work_apply_pass_btn.setOnClickListener(applyOnClickListener);
                    app_work_apply_unpass_btn.setOnClickListener(applyOnClickListener);


                    // Returning here ends only the runnable: texts and buttons are already set,
                    // but no review rows are drawn.
                    if (entity.getData().getReview() == null) {
                        return;
                    }
                    // Clears earlier rows so a repeated bind does not duplicate them.
                    app_work_apply_content_layout.removeAllViews();
                    for (int i = 0; i < entity.getData().getReview().size(); i++) {
                        app_work_apply_content_layout.addView(createView(i));
                        // The "" + prefix turns thesequence into a string for the comparison; e.g.
                        // sequence number "2" matches the review with thesequence 2. When several
                        // match, the last one wins because the loop keeps going.
                        if (entity.getData().getSequencenumber().equals("" + entity.getData().getReview().get(i).getThesequence())) {
                            APPLY_ID = entity.getData().getReview().get(i).getId();
                        }
                    }
                }
            });
        } else {
            SystemUtils.showToast(this, entity.getMsg());
        }
    }

    private View.OnClickListener applyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_work_apply_pass_btn:
                    APPLY_TYPE = "passed";
                    break;
                case R.id.app_work_apply_unpass_btn:
                    APPLY_TYPE = "failed";
                    break;
            }

            XLog.e("applyfor_id:" + ITEM_ID + "---review_id:" + APPLY_ID + "--reviewresult_id:" + APPLY_TYPE);
            // No request is sent until bindView has chosen a review id.
            if (APPLY_ID.length() == 0) {
                SystemUtils.showToast(WorkApplyAcitvity.this, "审核内容为空，请稍后再试");
            } else {
                applyData();
            }

        }
    };

    /**
     * Builds one row for the review at position, reading it from entity; the caller has already
     * checked that the review list is non-null.
     */
    private View createView(int position) {
        View convertView = getLayoutInflater().inflate(R.layout.app_work_apply_model_items, null);
        ImageView app_work_apply_type_img = convertView.findViewById(R.id.app_work_apply_type_img);
        TextView app_work_apply_dept_tv = convertView.findViewById(R.id.app_work_apply_dept_tv);
        TextView app_work_apply_type_tv = convertView.findViewById(R.id.app_work_apply_type_tv);
        TextView app_work_apply_idea_tv = convertView.findViewById(R.id.app_work_apply_idea_tv);
        TextView app_work_apply_people_tv = convertView.findViewById(R.id.app_work_apply_people_tv);
        FrameLayout app_work_apply_item_layout = convertView.findViewById(R.id.app_work_apply_item_layout);

        // Only the exact status "审核通过" gets the green icon and text color; any other status gets
        // blue.
        if (entity.getData().getReview().get(position).getStatus().equals("审核通过")) {
            app_work_apply_type_img.setImageResource(R.mipmap.app_work_apply_green);
            app_work_apply_type_tv.setText(entity.getData().getReview().get(position).getStatus());
            app_work_apply_type_tv.setTextColor(getResources().getColor(R.color.app_font_color_5BC13D));
        } else {
            app_work_apply_type_img.setImageResource(R.mipmap.app_work_apply_blue);
            app_work_apply_type_tv.setText(entity.getData().getReview().get(position).getStatus());
            app_work_apply_type_tv.setTextColor(getResources().getColor(R.color.app_font_color_24B1D3));

        }
        app_work_apply_dept_tv.setText(entity.getData().getReview().get(position).getFrom());
        app_work_apply_idea_tv.setText(entity.getData().getReview().get(position).getName());
        app_work_apply_people_tv.setText(entity.getData().getReview().get(position).getFrom());

        return convertView;

    }

    /**
     * 设置加载框
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }

    private void updateListData() {
        showLoad();
        // Shown before the request; both callbacks cancel it.
        dialog.show();
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null ITEM_ID into the text "null" rather than failing.
        params.put("id", "" + ITEM_ID);
        Map<String, String> heads = new HashMap<>();
        heads.put("servicecode", "ST002001005003");
        heads.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + heads);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(WorkApplyAcitvity.this, "服务器异常，请稍后再试");
                // A failed load closes the screen after the toast.
                WorkApplyAcitvity.this.finish();
                dialog.cancel();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                // The dialog is cancelled after bindView whether or not the reply parsed.
                bindView(data);
                dialog.cancel();
            }
        });
    }

    /**
     * Submits the decision with the same service code as the load; only the parameters differ.
     */
    private void applyData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("applyfor_id", "" + ITEM_ID);
        params.put("review_id", "" + APPLY_ID);
        params.put("reviewresult_id", "" + APPLY_TYPE);
        Map<String, String> heads = new HashMap<>();
        heads.put("servicecode", "ST002001005003");
        heads.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + heads);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(WorkApplyAcitvity.this, "服务器正忙，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // Parsed on the callback's thread; only the view work below moves to the UI
                // thread.
                AppBaseEntity appBaseEntity = JSONHelper.getObject(data, AppBaseEntity.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a null parse the screen stays open, so the user can tap again.
                        if (appBaseEntity == null) {
                            SystemUtils.showToast(WorkApplyAcitvity.this, "服务器正忙，请稍后再试");
                            return;
                        }
                        if (!appBaseEntity.getSuccess().equals("true")) {
                            SystemUtils.showToast(WorkApplyAcitvity.this, appBaseEntity.getMsg());
                            return;
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("app.syrator.school.student.add");//action与接收器相同
                            intent.putExtra("action", "add");
                            // The broadcast goes out before finish, so a registered
                            // StuScoreListAcitvity reloads through autoRefresh.
                            WorkApplyAcitvity.this.sendBroadcast(intent);
                            WorkApplyAcitvity.this.finish();
                        }
                    }
                });
                XLog.e(data);
                // Runs right after posting the runnable, so the dialog may be cancelled before the
                // toast or finish happens.
                dialog.cancel();
            }
        });
    }
}
