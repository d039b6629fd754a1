/*
 * Shows the academic affairs office screen with its header title. It also holds a loading dialog
 * and a GET request to the dispatch endpoint whose JSON body is handed to bindView. showLoad must
 * run before updateListData, because the request shows and cancels the dialog that showLoad
 * creates.
 */
package app.syrator.school.student.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DeptAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_dept_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("教务处");
    }



    /**
     * Created by showLoad, then shown and cancelled by updateListData and its callback.
     */
    private ZLoadingDialog dialog;
    private void showLoad(){
        dialog = new ZLoadingDialog(this);
        // Configures the builder only; nothing is displayed until show is called.
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    private void updateListData() {
        dialog.show();
        // String.format with no arguments returns the pattern unchanged, so url is the fixed
        // endpoint.
        String url = String.format("http://203.0.113.10:8089/dispatch/");
        XLog.e("url:"+url);
        OkHttp3Utlis httpUtlis = new OkHttp3Utlis();
        // Passes no parameter map; the callback closes the dialog on failure as well as on a
        // reply.
        httpUtlis.getOkHttp(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response respons) throws IOException {
                try {
                    String json = respons.body().string();
                    XLog.e(json);
                    // The dialog is cancelled before bindView, so it closes even if binding later
                    // fails. Any exception from reading the body lands in the catch, which also
                    // closes it.
                    dialog.cancel();
                    bindView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }
        });
    }

    private void bindView(String json){

    }

}
