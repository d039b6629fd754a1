/*
 * Builds a read-only panel of a user's personal details for a host activity and fills it from the
 * server. getView inflates the layout on first use through initView, which looks up nineteen text
 * fields and then queues updateListData on the UI thread. updateListData shows a loading dialog
 * and posts an id with service and user headers. The response goes to bindView, which checks the
 * reply and writes the fields on the UI thread. The dialog is cancelled after both failure and
 * response.
 */
package app.syrator.school.student.activity.user.info;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppUserDetailEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserDetailView {

    /**
     * Sent as the id form field; nothing in this class changes it.
     */
    private String ITEM_ID = "";

    /**
     * Null until the first getView or initView call; getView relies on this to inflate only once.
     */
    private View view;
    private Activity activity;

    public UserDetailView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the same view on later calls; a call through getView requests data only when it
     * inflates.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }


    private TextView app_common_summary_tv_1_1;

    private TextView app_common_summary_tv_1;
    private TextView app_common_summary_tv_2;
    private TextView app_common_summary_tv_3;
    private TextView app_common_summary_tv_4;
    private TextView app_common_summary_tv_5;
    private TextView app_common_summary_tv_6;

    private TextView app_common_summary_tv_7;
    private TextView app_common_summary_tv_8;
    private TextView app_common_summary_tv_9;
    private TextView app_common_summary_tv_10;
    private TextView app_common_summary_tv_11;
    private TextView app_common_summary_tv_12;


    private TextView app_common_summary_tv_13;
    private TextView app_common_summary_tv_14;
    private TextView app_common_summary_tv_15;
    private TextView app_common_summary_tv_16;
    private TextView app_common_summary_tv_17;
    private TextView app_common_summary_tv_18;

    /**
     * Public, so calling it again inflates a fresh layout, rebinds the fields and sends another
     * request; a view returned earlier is no longer updated.
     */
    public void initView() {
        // With a null parent the root's layout params are not applied until the caller adds the
        // view to a container.
        view = activity.getLayoutInflater().inflate(R.layout.app_user_info_detail_layout, null);

        app_common_summary_tv_1_1 = view.findViewById(R.id.app_common_summary_tv_1_1);

        app_common_summary_tv_1 = view.findViewById(R.id.app_common_summary_tv_1);
        app_common_summary_tv_2 = view.findViewById(R.id.app_common_summary_tv_2);
        app_common_summary_tv_3 = view.findViewById(R.id.app_common_summary_tv_3);
        app_common_summary_tv_4 = view.findViewById(R.id.app_common_summary_tv_4);
        app_common_summary_tv_5 = view.findViewById(R.id.app_common_summary_tv_5);
        app_common_summary_tv_6 = view.findViewById(R.id.app_common_summary_tv_6);

        app_common_summary_tv_7 = view.findViewById(R.id.app_common_summary_tv_7);
        app_common_summary_tv_8 = view.findViewById(R.id.app_common_summary_tv_8);
        app_common_summary_tv_9 = view.findViewById(R.id.app_common_summary_tv_9);
        app_common_summary_tv_10 = view.findViewById(R.id.app_common_summary_tv_10);
        app_common_summary_tv_11 = view.findViewById(R.id.app_common_summary_tv_11);
        app_common_summary_tv_12 = view.findViewById(R.id.app_common_summary_tv_12);

        app_common_summary_tv_13 = view.findViewById(R.id.app_common_summary_tv_13);
        app_common_summary_tv_14 = view.findViewById(R.id.app_common_summary_tv_14);
        app_common_summary_tv_15 = view.findViewById(R.id.app_common_summary_tv_15);
        app_common_summary_tv_16 = view.findViewById(R.id.app_common_summary_tv_16);
        app_common_summary_tv_17 = view.findViewById(R.id.app_common_summary_tv_17);
        app_common_summary_tv_18 = view.findViewById(R.id.app_common_summary_tv_18);

        // runOnUiThread runs the request at once if already on the UI thread and queues it
        // otherwise; either way showLoad gets the UI thread it needs for the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListData();

            }
        });



    }


    /**
     * Parses the body and stops on a null result. If the success flag is false, it shows the
     * server message as a toast instead of filling the fields. The field writes are wrapped in a
     * try, so a failing getter stops only the remaining assignments and leaves the earlier ones
     * set.
     */
    private void bindView(String json) {
    final AppUserDetailEntity entity = JSONHelper.getObject(json, AppUserDetailEntity.class);

        if (entity == null) return;
        // The flag is compared as the string false; any other value goes on to fill the fields. A
        // null flag throws here, and that exception is caught in onResponse.
        if (entity.getSuccess().equals("false")){
            SystemUtils.showToast(activity,entity.getMsg());
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    app_common_summary_tv_1_1.setText(entity.getData().getName());

                    app_common_summary_tv_1.setText(entity.getData().getSex());
                    app_common_summary_tv_2.setText(entity.getData().getBirthdate());
                    app_common_summary_tv_3.setText(entity.getData().getCardtype());
                    app_common_summary_tv_4.setText(entity.getData().getCardcode());
                    app_common_summary_tv_5.setText(entity.getData().getRace());
                    app_common_summary_tv_6.setText(entity.getData().getPolitical());


                    // Fields 7 and 8 are looked up in initView but not written here, so they keep
                    // the text from the layout.
                    app_common_summary_tv_9.setText(entity.getData().getCountry());
                    app_common_summary_tv_10.setText(entity.getData().getBirthcode());
                    app_common_summary_tv_11.setText(entity.getData().getHometowncode());
                    app_common_summary_tv_12.setText(entity.getData().getAccountcode());

                    app_common_summary_tv_13.setText(entity.getData().getFromsrc());
                    app_common_summary_tv_14.setText(entity.getData().getAccounttype());
                    app_common_summary_tv_15.setText(entity.getData().getResidencetype());
                    app_common_summary_tv_16.setText(entity.getData().getAddress());
                    app_common_summary_tv_17.setText(entity.getData().getPliceoffice());
                    app_common_summary_tv_18.setText(entity.getData().getTrain());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }



    /**
     * Recreated by every showLoad call; the cancel calls in the callback close the most recent
     * one.
     */
    private ZLoadingDialog dialog;

    private void showLoad() {
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍

    }

    /**
     * Must run on the UI thread because it shows the dialog; initView ensures this by posting it.
     */
    private void updateListData() {
        showLoad();
        dialog.show();

        // The form body holds only the id; the servicecode header differs from the book list's,
        // while both use the same dispatch address.
        Map<String, String> map = new HashMap<>();

       map.put("id",""+ITEM_ID);

        Map<String, String> head = new HashMap<>();
        // add header
        head.put("servicecode", "ST002001005007");
        head.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + head);
        OkHttp3Utlis http = new OkHttp3Utlis();
        http.postOkhttpForHead("http://203.0.113.10:8089/dispatch/", map, head, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                XLog.e(e.toString());
                // Cancelled on failure too, so the dialog does not stay up; the fields keep their
                // previous text.
                dialog.cancel();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The catch covers reading the body and all of bindView, so dialog.cancel below
                // runs even when parsing or the success check throws.
                try {
                    String json=response.body().string();
                    XLog.e(json);
                    bindView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();

            }
        });

    }


    public void onDestroy() {

    }
}
